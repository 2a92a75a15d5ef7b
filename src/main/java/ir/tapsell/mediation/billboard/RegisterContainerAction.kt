/*
 * Stores the ad view's container in the registry under adId, replacing any container already
 * stored for that id.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.ad.views.ntv.NativeAdView

class RegisterContainerAction(
        private val registry: NativeAdRegistry,
        private val adId: String,
        private val adView: NativeAdView
) : () -> Unit {

    override fun invoke() {
        registry.adContainers[adId] = adView.getContainer()
    }

}
