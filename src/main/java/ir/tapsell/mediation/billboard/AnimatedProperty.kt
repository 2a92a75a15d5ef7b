package ir.tapsell.mediation.billboard

/**
 * A view property an animation drives; value is the property name ObjectAnimator sets.
 */
enum class AnimatedProperty(val value: String) {
    ROTATION("rotation"),
    SCALE_X("scaleX"),
    SCALE_Y("scaleY"),
    TRANSLATION_X("translationX"),
    TRANSLATION_Y("translationY"),
    ALPHA("alpha")
}
