package ir.tapsell.mediation.billboard.ad.draw

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

/**
 * What an image element shows while its picture loads. Only color is required in every kind;
 * size is used when Exact.
 */
sealed class Placeholder {
    abstract val color: String
    abstract val backgroundColor: String?
    abstract val size: DimensionSize?
    abstract val shape: Shape?

    /**
     * An indeterminate circular progress bar.
     */
    @JsonClass(generateAdapter = true)
    data class Circular(
        override val color: String,
        override val backgroundColor: String? = null,
        override val size: DimensionSize? = null,
        override val shape: Shape? = null
    ) : Placeholder()

    /**
     * Animated dots, fading from color to endColor; duration is the animation speed.
     */
    @JsonClass(generateAdapter = true)
    data class Dots(
        override val color: String,
        override val backgroundColor: String? = null,
        override val size: DimensionSize? = null,
        override val shape: Shape? = null,
        val endColor: String? = null,
        val duration: Long? = null,
        val dotsCount: Int? = null
    ) : Placeholder()

    /**
     * A named icon drawable, tinted with color.
     */
    @JsonClass(generateAdapter = true)
    data class Icon(
        override val color: String,
        override val backgroundColor: String? = null,
        override val size: DimensionSize? = null,
        override val shape: Shape? = null,
        val name: String
    ) : Placeholder()
}
