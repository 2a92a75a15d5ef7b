package ir.tapsell.mediation.billboard.ad.draw.visibility

import com.squareup.moshi.JsonClass

/**
 * Whether an element is shown in each orientation.
 */
@JsonClass(generateAdapter = true)
data class Visibility(
    val portrait: Boolean,
    val landscape: Boolean
)
