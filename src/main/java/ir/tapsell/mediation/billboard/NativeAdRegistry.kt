package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer

class NativeAdRegistry(
    val dependencies: AdDependencies,
    val listenerNotifier: AdStateRegistrar,
    loadCourier: AdRequestDispatcher
): BillboardNativeAdapter(loadCourier) {
    /**
     * Native ad containers held under their mediation request id.
     */
    val adContainers = mutableMapOf<String, NativeAdViewContainer>()
}
