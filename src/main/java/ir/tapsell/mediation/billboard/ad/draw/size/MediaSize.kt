/*
 * Describes a media element's size as two required per-orientation sizes that are also handed to
 * Size. Each orientation keeps Size.OrientationSize's optional width, height, ratio and padding,
 * and adds resizeMode, which defaults to ScaleMode.FIT.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.ScaleMode

@JsonClass(generateAdapter = true)
data class MediaSize(
    override val portrait: MediaOrientationSize,
    override val landscape: MediaOrientationSize,
) : Size(portrait, landscape) {
    @JsonClass(generateAdapter = true)
    class MediaOrientationSize(
        width: DimensionSize? = null,
        height: DimensionSize? = null,
        dimensionRatio: String? = null,
        padding: Padding? = null,
        val resizeMode: ScaleMode = ScaleMode.FIT,
    ) : Size.OrientationSize(width, height, dimensionRatio, padding)
}
