package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonClass

/**
 * Sent to Unity when a native ad is shown: the host's mediation id and the ad's native fields.
 */
@JsonClass(generateAdapter = true)
data class BillboardNativeAdShowInfo(
    val mediationAdId: String,
    val content: BillboardNativeAdContent
)
