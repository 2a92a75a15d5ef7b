package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

/**
 * One served ad: its pages in show order, the tags of the pages that must be completed for the
 * reward, and the callback URLs to call. Without callbacks in the JSON, callbacks is null.
 */
@JsonClass(generateAdapter = true)
class AdResponseModel(
    val id: String,
    val pages: List<PageModel>,
    val rewardPages: List<String>,
    val callbacks: List<Callback>? = null
) {
    /**
     * A page is dismissed at dismissTime (never, when null) and counts as completed at
     * completeTime, which defaults to an exact trigger with no delay.
     */
    @JsonClass(generateAdapter = true)
    class PageModel(
        val tag: String,
        val elements: List<ElementModel>,
        val backgroundColor: String,
        val dismissTime: TriggerTime?,
        val completeTime: TriggerTime = TriggerTime.Exact(),
        val pauseLayout: PauseLayout? = null
    ) {
        /**
         * A dimmed layer shown over the page at each appearTime and hidden at each dismissTime.
         */
        @JsonClass(generateAdapter = true)
        class PauseLayout(
            val appearTime: List<TriggerTime>,
            val dismissTime: List<TriggerTime>,
            val windowDimLevel: Float,
            val elements: List<ElementModel>
        )
    }
}
