package ir.tapsell.mediation.billboard

import android.widget.FrameLayout
import ir.tapsell.internal.TapsellException
import ir.tapsell.mediation.ad.AdType

/**
 * Keeps views by ad id in registration order; registering an existing id replaces its view.
 */
internal abstract class AdRegistry {
    val binders = LinkedHashMap<String, BillboardAdView>()
    fun register(adId: String, ad: BillboardAdContent, container: FrameLayout) {
        binders[adId] = when (ad.adType) {
            AdType.REWARDED -> BillboardAdView.OverlayAdView(ad, container)
            AdType.INTERSTITIAL -> BillboardAdView.CompactAdView(ad, container)
            AdType.APP_OPEN -> BillboardAdView.ExpandedAdView(ad, container)
            AdType.BANNER -> BillboardAdView.BannerAdView(ad, container)
            AdType.NATIVE -> NativeAdShowPresenter(ad, container)
            // Pre-roll ads have no billboard view, so registering one throws.
            AdType.PRE_ROLL -> throw TapsellException("Unsupported ad type received in onBoardAd registration: `PreRoll`.")
        }
    }
}
