package ir.tapsell.mediation.billboard.unity

import com.squareup.moshi.JsonClass

/**
 * Sent to Unity when a shown native ad is destroyed.
 */
@JsonClass(generateAdapter = true)
data class BillboardNativeAdDestroyInfo(
    val mediationAdId: String,
    val billboardAdId: String
)
