/*
 * Adapts billboard ads to the mediation banner interface. requestNewAd hands the zone and banner
 * size to the dispatcher and, on each success, records which billboard ad id answered which
 * mediation request id. showAd and destroyBanner look ids up in that record, so a request must
 * succeed before either is called for its id. Showing moves the loaded ad from the ads holder into
 * the onboard holder on the UI executor, then registers the state listener and the container.
 */
package ir.tapsell.mediation.billboard

import android.app.Activity
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.billboard.ad.load.AdRequest

class BillboardBannerAdapter(
    private val loadCourier: AdRequestDispatcher,
    private val dependencies: BillboardDependencies,
    private val listenerNotifier: AdStateRegistrar,
) : BannerAdapter() {

    /**
     * Maps mediation request id to billboard ad id; filled only by onSuccess and emptied per id by
     * destroyBanner.
     */
    private val billboardIds = LinkedHashMap<String, String>()
    /**
     * Keyed by mediation request id; destroyBanner removes the entry and clears that container's
     * views on the UI executor.
     */
    val containers = LinkedHashMap<String, BannerContainer>()

    override fun requestNewAd(
        request: AdapterRequest.Banner,
        activity: Activity?,
        listener: AdNetworkRequestListener,
    ) {
        loadCourier.requestAds(
            AdRequest.Banner(request.zoneId, request.bannerSize),
            request.mediationRequestIds,
            object : AdLoadListener {
                override fun onFailure(mediationRequestId: String, message: String) {
                    listener.onFailure(mediationRequestId, message, listOf())
                }

                override fun onSuccess(mediationRequestId: String, billboardAdId: String) {
                    billboardIds[mediationRequestId] = billboardAdId
                    listener.onSuccess(mediationRequestId, listOf())
                }
            }
        )
    }

    override fun showAd(
        id: String,
        container: BannerContainer,
        bannerSize: AdOptions.Banner?,
        activity: Activity,
        listener: AdapterAdStateListener.Banner,
    ) {
        // The lookup runs on the calling thread, so an unknown id throws AdNotFoundException at
        // once instead of reaching the listener.
        val billboardAdId = billboardIds[id]

        if (billboardAdId != null) {
            uiExecutor {
                val billboardAd =
                    dependencies.adsHolder.adsById.remove(billboardAdId)
                if (billboardAd != null) {
                    dependencies.onboardAdsHolder.register(billboardAdId, billboardAd, container)
                    dependencies.stateNotifier.triggerShow(billboardAdId)
                    listenerNotifier.registerListener(billboardAdId, listener)
                    cpuExecutor(RegisterBannerAction(this, id, container))
                } else {
                    cpuExecutor(AdFailedAction(listener))
                }
            }
        } else {
            throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)
        }
    }

    override fun destroyBanner(id: String) {
        // Removing first means a second destroy for the same id throws with stage DESTROY, and the
        // container cleanup below is then skipped.
        val billboardAdId = billboardIds.remove(id)
        if (billboardAdId != null) {
            uiExecutor { dependencies.stateNotifier.triggerDestroy(billboardAdId) }
        } else {
            throw AdNotFoundException(
                AdNetwork.Name.Tapsell, type, id, ErrorStage.DESTROY
            )
        }
        val container = containers.remove(id)
        if (container != null) {
            uiExecutor { container.removeAllViews() }
        }
    }
}
