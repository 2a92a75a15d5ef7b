package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.BannerSize

/**
 * The "request" of an ad load. adType is not written: the "type" label comes from the
 * polymorphic factory, and the subtype adapters write only zoneId (and bannerSize for banners).
 */
sealed class AdRequest(val adType: AdType) {

    @JsonClass(generateAdapter = true)
    class Banner(val zoneId: String, val bannerSize: BannerSize) : AdRequest(AdType.BANNER)

    @JsonClass(generateAdapter = true)
    class Interstitial(val zoneId: String) : AdRequest(AdType.INTERSTITIAL)

    @JsonClass(generateAdapter = true)
    class Native(val zoneId: String) : AdRequest(AdType.NATIVE)

    @JsonClass(generateAdapter = true)
    class PreRoll(val zoneId: String) : AdRequest(AdType.PRE_ROLL)

    @JsonClass(generateAdapter = true)
    class Rewarded(val zoneId: String) : AdRequest(AdType.REWARDED)
}
