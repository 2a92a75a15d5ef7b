/*
 * Builds the loading placeholder view described by a placeholder definition. The result is a
 * spinner for Circular, an animated row of dots for Dots, or an image for Icon. Every colour
 * string falls back to opaque white when it cannot be parsed, and an optional setting that is null
 * leaves the view's default alone. Each view is centred in a FrameLayout. Exact sizes are
 * converted from dp to pixels, and other sizes wrap their content.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

internal object PlaceholderViewFactory {

    /**
     * Creates a placeholder view based on the given [Placeholder] definition.
     *
     * @param context The [Context] used to create the view.
     * @param placeholder The placeholder configuration to render.
     * @return A [View] instance representing the placeholder.
     */
    fun create(context: Context, placeholder: Placeholder): View = when (placeholder) {
        is Placeholder.Circular -> {
            // Only an Exact size fixes the view's dimensions, and any other size kind falls
            // through to wrap content.
            val size = placeholder.size

            ProgressBar(context).apply {
                isIndeterminate = true

                // The background is set only when a colour is given, so a null value keeps the
                // ProgressBar's own background.
                placeholder.backgroundColor?.let {
                    // Opaque white is the fallback color.
                    setBackgroundColor(it.parseColorOr(Color.WHITE))
                }

                placeholder.color?.let {
                    // The drawable is mutated before its filter is set, so the tint does not
                    // spread to other views that share the same drawable state.
                    val drawable = indeterminateDrawable.mutate()
                    // SRC_IN keeps the drawable's shape and alpha and replaces its colour with the
                    // tint.
                    drawable.colorFilter =
                        PorterDuffColorFilter(it.parseColorOr(Color.WHITE), PorterDuff.Mode.SRC_IN)
                    indeterminateDrawable = drawable
                }

                // An Exact size of 24 gives a square whose sides are both 24 dp converted to
                // pixels.
                layoutParams = if (size is DimensionSize.Exact) {
                    FrameLayout.LayoutParams(
                        size.amount.dpToPixels(context),
                        size.amount.dpToPixels(context),
                        Gravity.CENTER
                    )
                } else {
                    FrameLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT,
                        Gravity.CENTER
                    )
                }
            }
        }

        is Placeholder.Dots -> {
            val size = placeholder.size

            DotsView(context, null, 0).apply {
                placeholder.backgroundColor?.let {
                    setBackgroundColor(it.parseColorOr(Color.WHITE))
                }

                // The count and duration arrive as numbers and are narrowed to Int before reaching
                // the view. The duration passes through Long, which drops any fraction.
                placeholder.dotsCount?.let { setNumberOfDots(it.toInt()) }
                placeholder.duration?.let { setSpeed(it.toLong().toInt()) }
                (size as? DimensionSize.Exact)?.let { setDotRadius(it.amount) }

                placeholder.color?.let { primaryColor ->
                    val color = primaryColor.parseColorOr(Color.WHITE)
                    // When no end colour is given, the primary colour is reused. For example, a
                    // colour of red with no end colour gives red for both ends, so the dots stay
                    // static.
                    val secondaryColor = (placeholder.endColor ?: primaryColor).parseColorOr(Color.WHITE)
                    // The view is changed only when either colour differs from what it already
                    // shows. This avoids restarting the dots for identical settings.
                    if (startColor != color || endColor != secondaryColor) {
                        // A running colour animation is stopped before its endpoints are swapped.
                        if (isColorAnimated) {
                            stopColorAnimation()
                        }
                        startColor = color
                        endColor = secondaryColor
                        // Colors are only animated when the two colors differ
                        isColorAnimated = color != secondaryColor
                        // The dots are redrawn so the new colours and the animation flag take
                        // effect.
                        refreshDots()
                    }
                }

                placeholder.shape?.let {
                    // A shape clips the whole dots view to that outline, background included.
                    outlineProvider = ShapeOutlineProvider(this, it)
                    clipToOutline = true
                }

                (size as? DimensionSize.Exact)?.let { setDotRadius(it.amount.dpToPixels(context)) }

                // The dots view always wraps its content. An Exact size affects only the dot
                // radius, not the layout size.
                layoutParams = FrameLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT,
                    Gravity.CENTER
                )
            }
        }

        is Placeholder.Icon -> {
            val size = placeholder.size

            ImageView(context).apply {
                setImageDrawable(IconDrawableFactory.create(context, placeholder.name))

                // The tint is applied as a colour filter over the icon, and the background is
                // coloured separately.
                placeholder.color?.let { setColorFilter(it.parseColorOr(Color.WHITE)) }
                placeholder.backgroundColor?.let { setBackgroundColor(it.parseColorOr(Color.WHITE)) }

                // This follows the same sizing rule as the spinner: a square of the Exact size in
                // pixels, or wrap content otherwise.
                layoutParams = if (size is DimensionSize.Exact) {
                    FrameLayout.LayoutParams(
                        size.amount.dpToPixels(context),
                        size.amount.dpToPixels(context),
                        Gravity.CENTER
                    )
                } else {
                    FrameLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT,
                        Gravity.CENTER
                    )
                }
            }
        }
    }
}
