package ir.tapsell.mediation.billboard.ad.draw.shape

import com.squareup.moshi.JsonClass

/**
 * Outline an element's view is clipped to. radius is in pixels.
 */
sealed class Shape {
    @JsonClass(generateAdapter = true)
    data class Rounded(val radius: Int) : Shape()

    object Circle : Shape()
}
