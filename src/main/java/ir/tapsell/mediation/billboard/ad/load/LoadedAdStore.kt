/*
 * Keeps loaded ad contents in a mutable map keyed by string id, beside a banner size holder.
 */
package ir.tapsell.mediation.billboard.ad.load

import ir.tapsell.mediation.billboard.BannerSizeHolder
import ir.tapsell.mediation.billboard.BillboardAdContent

class LoadedAdStore(val bannerSizeHolder: BannerSizeHolder) {
    val adsById = mutableMapOf<String, BillboardAdContent>()
}
