/*
 * Builds and starts Android property animations on a view from a list of Animation descriptions,
 * mapping each rotation, scale, translation or fade entry onto ObjectAnimators for the matching
 * view property. Every animator is set up by applyConfig from its entry's config, and all of them
 * run together in one AnimatorSet. Pivot points are written straight onto the view while the list
 * is walked, so they take effect before anything starts.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.AnimatedProperty
import ir.tapsell.mediation.billboard.AnimationRepeatMode
import ir.tapsell.mediation.billboard.Easing

/**
 * Walks the list in order, collects one animator per non-empty value list and starts them all at
 * once. Nothing is returned, so the started set is not kept here. An empty list or a list whose
 * value lists are all empty only logs a warning.
 */
internal fun View.animate(animations: List<Animation>) {
    val animators = mutableListOf<Animator>()

    animations.forEach { animation ->
        when (animation) {
            is Animation.Rotation -> {
                // The pivot is a fraction of the view's current size, for example width 200 with
                // pivotX 0.5 gives 100 px. Before layout, width and height are 0, so the pivot
                // lands at the top-left corner. Pivots live on the view itself, so a later
                // Rotation or Scale entry in the same list overwrites an earlier entry's pivot for
                // every animator.
                this.pivotX = this.width * animation.pivotX
                this.pivotY = this.height * animation.pivotY

                // An empty list is skipped because ObjectAnimator needs at least one value. A
                // single value animates from the property's current value to that value, and more
                // values act as keyframes.
                animation.values.takeIf { it.isNotEmpty() }?.let { values ->
                    animators.add(ObjectAnimator.ofFloat(
                        this,
                        AnimatedProperty.ROTATION.value,
                        *values.toFloatArray()
                    ).apply { applyConfig(this, animation.config) }
                    )
                }
            }

            is Animation.Scale -> {
                this.pivotX = this.width * animation.pivotX
                this.pivotY = this.height * animation.pivotY

                // X and Y become two separate animators that share the entry's config, so one axis
                // can be animated without the other.
                animation.valuesOfX.takeIf { it.isNotEmpty() }?.let { values ->
                    animators.add(ObjectAnimator.ofFloat(
                        this,
                        AnimatedProperty.SCALE_X.value,
                        *values.toFloatArray()
                    ).apply { applyConfig(this, animation.config) }
                    )
                }

                animation.valuesOfY.takeIf { it.isNotEmpty() }?.let { values ->
                    animators.add(ObjectAnimator.ofFloat(
                        this,
                        AnimatedProperty.SCALE_Y.value,
                        *values.toFloatArray()
                    ).apply { applyConfig(this, animation.config) }
                    )
                }
            }

            is Animation.Translation -> {
                // Translation needs no pivot, so the view's pivot is left as it is.
                animation.valuesOfX.takeIf { it.isNotEmpty() }?.let { values ->
                    animators.add(ObjectAnimator.ofFloat(
                        this,
                        AnimatedProperty.TRANSLATION_X.value,
                        *values.toFloatArray()
                    ).apply { applyConfig(this, animation.config) }
                    )
                }

                animation.valuesOfY.takeIf { it.isNotEmpty() }?.let { values ->
                    animators.add(ObjectAnimator.ofFloat(
                        this,
                        AnimatedProperty.TRANSLATION_Y.value,
                        *values.toFloatArray()
                    ).apply { applyConfig(this, animation.config) }
                    )
                }
            }

            is Animation.Fade -> {
                animation.values.takeIf { it.isNotEmpty() }?.let { values ->
                    animators.add(ObjectAnimator.ofFloat(
                        this,
                        AnimatedProperty.ALPHA.value,
                        *values.toFloatArray()
                    ).apply { applyConfig(this, animation.config) }
                    )
                }
            }
        }
    }

    // Only entries that produced no animator are dropped, so this branch is reached just when
    // every value list was empty.
    if (animators.isEmpty()) {
        Tlog.warn(
            "Billboard",
            "Animator",
            "No valid animators found for the given animations."
        )
    } else {
        AnimatorSet().apply {
            // All animators start at the same moment, but each keeps its own duration, repeat and
            // easing, so they can finish at different times.
            playTogether(animators.toList())
            start()
        }
    }
}

private fun applyConfig(animator: ObjectAnimator, config: AnimationConfig) {
    animator.duration = config.duration.time
    // INFINITE is a repeat count, not a mode: it restarts forever.
    animator.repeatCount = if (config.repeatMode == AnimationRepeatMode.INFINITE) ValueAnimator.INFINITE else config.repeatCount
    // A finite repeatCount counts extra plays, so 2 with REVERSE runs forward, backward, forward.
    // RESTART jumps back to the first value before each repeat.
    animator.repeatMode = when (config.repeatMode) {
        AnimationRepeatMode.RESTART -> ValueAnimator.RESTART
        AnimationRepeatMode.REVERSE -> ValueAnimator.REVERSE
        AnimationRepeatMode.INFINITE -> ValueAnimator.RESTART
    }
    animator.interpolator = when (config.interpolator) {
        Easing.LINEAR -> LinearInterpolator()
        Easing.ACCELERATE -> AccelerateInterpolator()
        Easing.DECELERATE -> DecelerateInterpolator()
        Easing.ACCELERATE_DECELERATE -> AccelerateDecelerateInterpolator()
        Easing.BOUNCE -> BounceInterpolator()
        Easing.OVERSHOOT -> OvershootInterpolator()
        Easing.ANTICIPATE -> AnticipateInterpolator()
        Easing.ANTICIPATE_OVERSHOOT -> AnticipateOvershootInterpolator()
        // One cycle follows a full sine wave, so the value swings past both ends of its range and
        // ends where it began.
        Easing.CYCLE -> CycleInterpolator(1.0f)
    }
}
