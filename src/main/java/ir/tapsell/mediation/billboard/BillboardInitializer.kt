package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry

/**
 * The class the host starts: hands it the four adapters that the component builds.
 */
class BillboardInitializer : AbstractBillboardInitializer() {
    override fun createAdapterRegistry(): AdapterRegistry = AdapterRegistry(
        interstitial = component.provideInterstitialAdapter(),
        rewarded = component.provideRewardedAdapter(),
        banner = component.provideBannerAdapter(),
        native = component.provideNativeAdapter()
    )
}
