package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass

/**
 * One dimension of an element. Percentage is a fraction of the parent (strictly between 0 and
 * 1), Exact is in dp.
 */
sealed class DimensionSize {
    @JsonClass(generateAdapter = true)
    data class Percentage(val amount: Float) : DimensionSize()

    @JsonClass(generateAdapter = true)
    data class Exact(val amount: Int) : DimensionSize()

    object WrapContent : DimensionSize()

    object MatchConstraint : DimensionSize()
}
