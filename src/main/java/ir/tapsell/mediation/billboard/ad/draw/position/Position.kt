package ir.tapsell.mediation.billboard.ad.draw.position

import androidx.constraintlayout.widget.ConstraintSet
import com.squareup.moshi.JsonClass

/**
 * Where an element sits, per orientation. A missing orientation anchors no side, which centres
 * the element in the page.
 */
@JsonClass(generateAdapter = true)
data class Position(
    val portrait: OrientationPosition = OrientationPosition(),
    val landscape: OrientationPosition = OrientationPosition()
) {
    /**
     * Each side is anchored to a side of another element, or of the page, or left free when null.
     */
    @JsonClass(generateAdapter = true)
    data class OrientationPosition(
        val left: SidePosition? = null,
        val top: SidePosition? = null,
        val right: SidePosition? = null,
        val bottom: SidePosition? = null
    )

    /**
     * elementTag is the anchor's tag, or "PAGE" for the page; margin is in dp.
     */
    @JsonClass(generateAdapter = true)
    data class SidePosition(
        val elementTag: String,
        val elementSide: ElementSide,
        val margin: Int
    )

    /**
     * ref is the matching ConstraintSet side.
     */
    enum class ElementSide(val ref: Int) {
        LEFT(ConstraintSet.LEFT),
        TOP(ConstraintSet.TOP),
        RIGHT(ConstraintSet.RIGHT),
        BOTTOM(ConstraintSet.BOTTOM)
    }
}
