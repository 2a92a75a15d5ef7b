package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass

/**
 * Inner padding of an element's view, in pixels as View.setPadding takes them.
 */
@JsonClass(generateAdapter = true)
data class Padding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
