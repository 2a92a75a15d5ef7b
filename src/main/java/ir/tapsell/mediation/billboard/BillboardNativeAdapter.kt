/*
 * Native adapter that loads ads through the request dispatcher. It maps each mediation request id
 * to a billboard ad id, then shows or destroys ads on the UI executor. The concrete subclass must
 * also implement NativeAdRegistry, because show and destroy cast this to that type.
 */
package ir.tapsell.mediation.billboard

import android.app.Activity
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.billboard.ad.load.AdRequest

abstract class BillboardNativeAdapter(val loadCourier: AdRequestDispatcher) : NativeAdapter() {

    /**
     * Maps mediation request id to billboard ad id. Entries are added on load success and removed
     * only by destroyAd.
     */
    val billboardAdIds = LinkedHashMap<String, String>()

    final override fun requestNewAd(
        request: AdapterRequest.Native,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        loadCourier.requestAds(
            AdRequest.Native(request.zoneId),
            request.mediationRequestIds,
            object : AdLoadListener {
                override fun onSuccess(mediationRequestId: String, billboardAdId: String) {
                    // The id is recorded before success is reported, so showAd can resolve it.
                    billboardAdIds[mediationRequestId] = billboardAdId
                    listener.onSuccess(mediationRequestId, emptyList())
                }

                override fun onFailure(mediationRequestId: String, message: String) {
                    listener.onFailure(mediationRequestId, message, emptyList())
                }

            })
    }

    final override fun showAd(
        id: String, view: NativeAdView,
        adOptions: AdOptions.Native?, activity: Activity, listener: AdapterAdStateListener.Native
    ) {
        // An unknown id throws right away, on the caller's thread.
        val billboardAdId = billboardAdIds[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Tapsell,
            type,
            id
        )
        // The cast throws ClassCastException if the subclass does not implement NativeAdRegistry.
        uiExecutor(NativeAdShowAction(this as NativeAdRegistry, id, billboardAdId, view, listener))
    }

    final override fun destroyAd(id: String) {
        // The removal makes destroy one-shot. Destroying the same id again throws
        // AdNotFoundException at the DESTROY stage.
        val billboardAdId = billboardAdIds.remove(id)
            ?: throw AdNotFoundException(
                AdNetwork.Name.Tapsell,
                type,
                id,
                ErrorStage.DESTROY
            )
        val registry = this as NativeAdRegistry
        // The destroy signal is queued on the UI executor before any container teardown.
        uiExecutor(AdDestroyAction(registry, billboardAdId))

        // A container is torn down only if one was recorded for this mediation id.
        registry.adContainers.remove(id)?.let {
            uiExecutor(NativeDestroyAction(it))
        }
    }
}
