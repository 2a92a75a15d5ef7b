package ir.tapsell.mediation.billboard.ad.load

import ir.tapsell.mediation.billboard.AdStateForwarder

internal class BannerSizeStore(private val bannerAdSizeHolder: AdStateForwarder) {
    private val sizesByKey = mutableMapOf< Any, Any >()
}
