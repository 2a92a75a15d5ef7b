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
     * Ids whose impression was handled. An id is added only once its view can draw, so repeat
     * calls return early.
     */
    private val pendingAdIds = ArrayList<String>()

    fun trackImpression(adId: String) {
        if (pendingAdIds.contains(adId)) {
            return
        }

        // An id with no view in the holder is dropped without a recheck.
        val adView = onboardAdsHolder.adViews[adId] ?: return

        if (adView.canDraw(context)) {
            pendingAdIds.add(adId)

            // The completed state keeps the relay from firing twice for the same ad.
            val relayState = adStateNotifier.pendingCallbacks.getOrPut(adId) { LifecycleState() }
            if (!relayState.isCompleted) {
                Tlog.trace("Billboard", "Show", "Triggering ad impression")
                adStateNotifier.adLoadedRelay.accept(adId)
            }

            relayState.complete()
        } else {
            // the ad can't be drawn yet, check again after an interval
            cpuExecutor(
                tapsellConfig.getTime("billboardImpressionRecheckInterval", millis(500L)),
                PostDispatchAction(this, adId)
            )
        }
    }
}
