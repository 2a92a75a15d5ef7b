package ir.tapsell.mediation.billboard.ad.load

import ir.tapsell.mediation.billboard.AdStateForwarder
import ir.tapsell.mediation.billboard.BillboardAdContent

class BannerSizeStore(val bannerAdSizeHolder: AdStateForwarder) {
    val sizesByKey = mutableMapOf<String, BillboardAdContent>()
}
