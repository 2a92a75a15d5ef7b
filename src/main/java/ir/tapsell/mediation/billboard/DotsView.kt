/*
 * Draws numberOfDots circles of dotRadius in a row, each center three radii after the last. When
 * colors are animated, a repeating ValueAnimator moves phase from 0 to 1 over speed milliseconds,
 * and each redraw colors every dot from its own offset along that wave. The animator starts on
 * attach or refreshDots and is cancelled on detach, on stopColorAnimation and on refreshDots. The
 * count and radius setters request a new layout, but setSpeed only takes effect at the next
 * animator start.
 */
package ir.tapsell.mediation.billboard

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A plain row of dots, the image placeholder of the Dots kind. While isColorAnimated, a wave runs
 * along the row from startColor to endColor and back; speed is one wave in milliseconds.
 * refreshDots applies changed settings.
 */
class DotsView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    /**
     * The defaults are three dots, a 1000 ms wave, and a radius of 4 dp converted to pixels.
     */
    private var numberOfDots = 3
    private var speed = 1000
    private var dotRadius = 4.dpToPixels(context)

    var startColor: Int = Color.GRAY
    var endColor: Int = Color.GRAY
    var isColorAnimated = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val evaluator = ArgbEvaluator()
    private var animator: ValueAnimator? = null

    /**
     * Position of the wave along the row, from 0 to 1.
     */
    private var phase = 0f

    fun setNumberOfDots(count: Int) {
        numberOfDots = count
        requestLayout()
    }

    /**
     * Only the stored value changes here. A running animator keeps its old duration until
     * refreshDots or a reattach starts a new one.
     */
    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    fun setDotRadius(radius: Int) {
        dotRadius = radius
        requestLayout()
    }

    fun stopColorAnimation() {
        animator?.cancel()
        animator = null
        phase = 0f
        invalidate()
    }

    fun refreshDots() {
        stopColorAnimation()
        if (isColorAnimated) startColorAnimation()
        requestLayout()
    }

    private fun startColorAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = speed.toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The null check keeps a second animator from starting when refreshDots has already
        // started one.
        if (isColorAnimated && animator == null) startColorAnimation()
    }

    override fun onDetachedFromWindow() {
        stopColorAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * Dots are one radius apart.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = numberOfDots.coerceAtLeast(0)
        // The width is count diameters plus count−1 one-radius gaps. For 3 dots of radius 4 that
        // is 3·8 + 2·4 = 32 px, and the height is 8 px. Zero dots gives a width of 0.
        val width = count * 2 * dotRadius + (count - 1).coerceAtLeast(0) * dotRadius
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(2 * dotRadius + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        for (i in 0 until numberOfDots) {
            paint.color = if (isColorAnimated) {
                // Each dot runs behind the one before it; 0 is startColor, 1 is endColor.
                val offset = (phase + 1f - i.toFloat() / numberOfDots) % 1f
                // fraction is a triangle wave of offset: 0 at 0, 1 at 0.5, and back to 0. With 3
                // dots and phase 0.2, the offsets are 0.2, 0.867 and 0.533, which give fractions
                // 0.4, 0.267 and 0.933.
                val fraction = if (offset < 0.5f) offset * 2 else (1f - offset) * 2
                evaluator.evaluate(fraction, startColor, endColor) as Int
            } else {
                startColor
            }
            // The first center is one radius in from the left padding and the next are 3r apart,
            // matching the 2r diameter plus r gap that onMeasure uses.
            val centerX = paddingLeft + dotRadius + i * 3f * dotRadius
            canvas.drawCircle(centerX, centerY, dotRadius.toFloat(), paint)
        }
    }
}
