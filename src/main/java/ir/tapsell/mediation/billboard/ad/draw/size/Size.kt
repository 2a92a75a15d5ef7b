package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass

/**
 * An element's size per orientation. Size() leaves both orientations unsized, so the element
 * fills what its constraints allow. MediaSize narrows both orientations to MediaOrientationSize.
 */
@JsonClass(generateAdapter = true)
open class Size(
    open val portrait: OrientationSize = OrientationSize(),
    open val landscape: OrientationSize = OrientationSize()
) {
    /**
     * Every part is optional. dimensionRatio uses the ConstraintSet form, e.g. "16:9" or "H,1:1".
     */
    @JsonClass(generateAdapter = true)
    open class OrientationSize(
        val width: DimensionSize? = null,
        val height: DimensionSize? = null,
        val dimensionRatio: String? = null,
        val padding: Padding? = null
    )
}
