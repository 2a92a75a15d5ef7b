/*
 * Models billboard drawing animations as a sealed hierarchy that Moshi decodes from JSON. Each of
 * the four variants carries lists of keyframe values and a shared AnimationConfig for timing. Each
 * variant also passes its AnimationType to the base constructor as the "type" tag.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Animation(@Json(name = "type") type: AnimationType) {

    abstract val config: AnimationConfig

    /**
     * When the JSON omits pivotX or pivotY, the generated adapter keeps the 0.5 Kotlin default.
     */
    @JsonClass(generateAdapter = true)
    data class Rotation(
        val values: List<Float>,
        val pivotX: Float = 0.5f,
        val pivotY: Float = 0.5f,
        override val config: AnimationConfig
    ) : Animation(AnimationType.ROTATION)

    @JsonClass(generateAdapter = true)
    data class Fade(
        val values: List<Float>,
        override val config: AnimationConfig
    ) : Animation(AnimationType.FADE)

    /**
     * The X and Y keyframes come from separate lists, and nothing here checks that their lengths
     * match.
     */
    @JsonClass(generateAdapter = true)
    data class Scale(
        @Json(name = "valuesOfX") val valuesOfX: List<Float>,
        @Json(name = "valuesOfY") val valuesOfY: List<Float>,
        val pivotX: Float = 0.5f,
        val pivotY: Float = 0.5f,
        override val config: AnimationConfig
    ) : Animation(AnimationType.SCALE)

    @JsonClass(generateAdapter = true)
    data class Translation(
        @Json(name = "valuesOfX") val valuesOfX: List<Float>,
        @Json(name = "valuesOfY") val valuesOfY: List<Float>,
        override val config: AnimationConfig
    ) : Animation(AnimationType.TRANSLATION)

    enum class AnimationType {
        ROTATION,
        SCALE,
        TRANSLATION,
        FADE
    }
}
