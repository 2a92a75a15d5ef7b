package ir.tapsell.mediation.billboard

import android.content.Context
import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.log.Tlog
import ir.tapsell.utils.common.LifecycleState
import ir.tapsell.utils.common.millis

class BillboardImpressionTracker(
    private val context: Context,
    val adStateNotifier: AdStateNotifier,
    private val onboardAdsHolder: OnboardAdsHolder,
    private val tapsellConfig: TapsellConfig
) {
    /**
     * Ids whose impression was handled. An id is added only once its view has a visible element, so repeat
     * calls return early.
     */
    private val impressedAdIds = ArrayList<String>()

    fun trackImpression(adId: String) {
        if (impressedAdIds.contains(adId)) {
            return
        }

        // An id with no view in the holder is dropped without a recheck.
        val adView = onboardAdsHolder.adViews[adId] ?: return

        if (adView.hasVisibleElement(context)) {
            impressedAdIds.add(adId)

            // The completed state keeps the relay from firing twice for the same ad.
            val impressionState = adStateNotifier.impressionStates.getOrPut(adId) { LifecycleState() }
            if (!impressionState.isCompleted) {
                Tlog.trace("Billboard", "Show", "Triggering ad impression")
                adStateNotifier.impressionRelay.accept(adId)
            }

            impressionState.complete()
        } else {
            // no element of the ad is visible yet, check again after an interval
            cpuExecutor(
                tapsellConfig.getTime("billboardImpressionRecheckInterval", millis(500L)),
                PostDispatchAction(this, adId)
            )
        }
    }
}
