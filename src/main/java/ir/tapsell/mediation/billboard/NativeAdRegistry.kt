package ir.tapsell.mediation.billboard

internal class NativeAdRegistry(
    private val nativeAdShowCourier: AdDependencies,
    private val listenerNotifier: AdStateRegistrar,
    loadCourier: AdRequestDispatcher
): NativeAdProvider(loadCourier) {
    /**
     * Native ads held under a string key.
     */
    private val pendingAds = mutableMapOf<String, NativeAd>()
}
