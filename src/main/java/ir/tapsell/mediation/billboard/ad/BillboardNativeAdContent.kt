package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonClass

/**
 * The native fields of an ad, taken from its first page's tagged elements; a field is null when
 * no fitting element carries it.
 */
@JsonClass(generateAdapter = true)
data class BillboardNativeAdContent(
    val contentId: String,
    val headline: String?,
    val description: String?,
    val logoUrl: String?,
    val cta: String?,
    val imageUrl: String?
)
