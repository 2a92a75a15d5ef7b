/*
 * Links the mediation layer's rewarded requests to billboard ads. requestNewAd asks the dispatcher
 * for ads in a zone and, for each mediation request id that succeeds, remembers the resulting
 * billboard ad id. showAd looks that id up, then on the UI thread takes the loaded content out of
 * the ads holder. It registers the content with a full-screen layout, triggers the show, and wires
 * the listener to the state, closure and reward callbacks.
 */
package ir.tapsell.mediation.billboard

import android.app.Activity
import android.widget.FrameLayout
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.RewardedAdapter
import ir.tapsell.mediation.billboard.ad.load.AdRequest

class BillboardRewardedAdapter(
    private val loadCourier: AdRequestDispatcher,
    private val dependencies: BillboardDependencies,
    private val listenerNotifier: AdStateRegistrar,
) : RewardedAdapter() {

    /**
     * Maps mediation request ids to billboard ad ids; entries are written on load success and only
     * read on show.
     */
    private val billboardIds = mutableMapOf<String, String>()

    override fun requestNewAd(
        request: AdapterRequest.Rewarded,
        activity: Activity?,
        listener: AdNetworkRequestListener,
    ) {
        loadCourier.requestAds(
            AdRequest.Rewarded(request.zoneId),
            request.mediationRequestIds,
            object : AdLoadListener {
                override fun onFailure(
                    mediationRequestId: String,
                    message: String,
                ) {
                    listener.onFailure(mediationRequestId, message, emptyList())
                }

                override fun onSuccess(
                    mediationRequestId: String,
                    billboardAdId: String,
                ) {
                    billboardIds[mediationRequestId] = billboardAdId
                    listener.onSuccess(mediationRequestId, emptyList())
                }
            })
    }

    override fun showAd(
        id: String,
        adOptions: AdOptions.Rewarded?,
        activity: Activity,
        listener: AdapterAdStateListener.Rewarded,
    ) {
        val billboardAdId = billboardIds[id]
        if (billboardAdId != null) {
            uiExecutor {
                // Removing the content means a loaded ad can be shown only once; a second show for
                // the same id finds nothing and reports it through RewardedNotFoundTask.
                val content = dependencies.adsHolder.adsById.remove(billboardAdId)
                if (content != null) {
                    val adLayout = FrameLayout(dependencies.context)
                    adLayout.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    dependencies.onboardAdsHolder.register(billboardAdId, content, adLayout)
                    dependencies.stateNotifier.triggerShow(billboardAdId)
                    listenerNotifier.registerListener(billboardAdId, listener)
                    // Closure and reward callbacks are stored under the billboard ad id, so the
                    // notifier reaches this listener only for this ad.
                    listenerNotifier.adStateNotifier.closureCallbacks.addToListMap(billboardAdId, NotifyClosedListener(listener))
                    listenerNotifier.adStateNotifier.rewardCallbacks.addToListMap(billboardAdId, RewardedCpuTask(listener))
                } else {
                    cpuExecutor(RewardedNotFoundTask(listener))
                }
            }
        } else {
            // An id that was never loaded, or whose load failed, throws at once on the caller's
            // thread; missing content is instead reported later through the listener.
            throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)
        }
    }
}
