/*
 * Maps each ad id to a view binder chosen by the ad's type, keeping ids in insertion order.
 * Lookups by id return null for ids that were never registered.
 */
package ir.tapsell.mediation.billboard

import android.widget.FrameLayout
import ir.tapsell.internal.TapsellException
import ir.tapsell.mediation.ad.AdType

abstract class AdRegistry {
    val adViews = LinkedHashMap<String, AdBinder>()

    operator fun get(adId: String) = adViews[adId]

    /**
     * Registering an id that is already present replaces its binder and keeps the id's original
     * place in the order. Pre-roll ads are rejected with an exception, and nothing is stored for
     * them.
     */
    fun register(adId: String, ad: BillboardAdContent, container: FrameLayout) {
        adViews[adId] = when (ad.type) {
            AdType.REWARDED -> AdBinder.OverlayAdView(ad, container)
            AdType.INTERSTITIAL -> AdBinder.CompactAdView(ad, container)
            AdType.APP_OPEN -> AdBinder.ExpandedAdView(ad, container)
            AdType.BANNER -> AdBinder.BannerAdView(ad, container)
            AdType.NATIVE -> NativeBinder(ad, container)
            AdType.PRE_ROLL -> throw TapsellException("Unsupported ad type received in onBoardAd registration: `PreRoll`.")
        }
    }
}
