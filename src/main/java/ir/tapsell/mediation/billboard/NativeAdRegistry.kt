package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer

class NativeAdRegistry(
    val dependencies: AdDependencies,
    val listenerNotifier: AdStateRegistrar,
    loadCourier: AdRequestDispatcher
): BillboardNativeAdapter(loadCourier) {
    /**
     * Native ads held under a string key.
     */
    val pendingAds = mutableMapOf<String, NativeAdViewContainer>()
}
