/*
 * Interstitial adapter that loads ads through the request dispatcher and shows them full screen.
 * It remembers which billboard ad id each mediation request received. On show, it moves the ad
 * content out of the ads holder into an onboard holder together with a new container. It then
 * fires the show signal and attaches the caller's listener for state and closure callbacks.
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
import ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter
import ir.tapsell.mediation.billboard.ad.load.AdRequest

class BillboardInterstitialAdapter(
    val loadCourier: AdRequestDispatcher,
    val dependencies: BillboardDependencies,
    val listenerNotifier: AdStateRegistrar
) : InterstitialAdapter() {
    /**
     * Maps mediation request id to billboard ad id. Entries are added on load and never removed in
     * this class.
     */
    val interstitialAdIds = LinkedHashMap<String, String>()
    final override fun requestNewAd(
        request: AdapterRequest.Interstitial,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {

        // A single dispatch covers all mediation request ids for the zone. Each id then succeeds
        // or fails separately through the listener below.
        loadCourier.requestAds(AdRequest.Interstitial(request.zoneId), request.mediationRequestIds,
            object : AdLoadListener {
                override fun onSuccess(mediationRequestId: String, billboardAdId: String) {
                    // The id is stored before success is reported, so a showAd that follows the
                    // callback can find it.
                    interstitialAdIds[mediationRequestId] = billboardAdId
                    listener.onSuccess(mediationRequestId, emptyList())
                }

                override fun onFailure(mediationRequestId: String, message: String) {
                    listener.onFailure(mediationRequestId, message, emptyList())
                }
            })
    }

    final override fun showAd(
        id: String, adOptions: AdOptions.Interstitial?, activity: Activity,
        listener: AdapterAdStateListener.Interstitial
    ) {
        // An unknown id throws on the caller's thread, before any work is posted to the UI
        // executor.
        val billboardAdId = interstitialAdIds[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Tapsell,
            type,
            id
        )

        uiExecutor {
            dependencies.run {
                // Removing the content means it can be shown only once. A second show of the same
                // id takes the else branch.
                val adContent = adsHolder.adsById.remove(billboardAdId)
                if (adContent != null) {
                    // The container fills its parent in both directions.
                    val adContainer = FrameLayout(context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    }
                    // The content and container are registered under the billboard id before the
                    // show signal is fired.
                    onboardAdsHolder.register(billboardAdId, adContent, adContainer)
                    stateNotifier.triggerShow(billboardAdId)
                    listenerNotifier.registerListener(billboardAdId, listener)
                    listenerNotifier.adStateNotifier.run {
                        // Appends a NotifyClosedListener to this ad's list of closure callbacks,
                        // so the caller's listener hears about closure.
                        closureCallbacks.addToListMap(billboardAdId, NotifyClosedListener(listener))
                    }
                } else {
                    // When the content is gone, the listener is handled by
                    // InterstitialNotFoundAction on the CPU executor instead.
                    cpuExecutor(InterstitialNotFoundAction(listener))
                }
            }
        }

    }
}
