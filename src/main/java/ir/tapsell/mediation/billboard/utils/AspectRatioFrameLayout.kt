package ir.tapsell.mediation.billboard.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.ScaleMode
import kotlin.math.abs

/**
 * A FrameLayout that resizes itself to the aspect ratio of its content (width / height), as the
 * resize mode says. A ratio of 0 or less leaves the measured size unchanged.
 */
class AspectRatioFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Told on every measure of the content's ratio, the view's own ratio and whether they differ.
     */
    interface AspectRatioListener {
        fun onAspectRatioUpdated(
            targetAspectRatio: Float,
            naturalAspectRatio: Float,
            aspectRatioMismatch: Boolean
        )
    }

    private var aspectRatio = 0f
    private var resizeMode = ScaleMode.FIT
    private var aspectRatioListener: AspectRatioListener? = null

    fun setAspectRatio(widthHeightRatio: Float) {
        if (aspectRatio != widthHeightRatio) {
            aspectRatio = widthHeightRatio
            requestLayout()
        }
    }

    fun setResizeMode(resizeMode: ScaleMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode
            requestLayout()
        }
    }

    fun setAspectRatioListener(listener: AspectRatioListener?) {
        aspectRatioListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio <= 0f) return
        var width = measuredWidth
        var height = measuredHeight
        if (width == 0 || height == 0) return

        val viewAspectRatio = width.toFloat() / height
        // Positive when the content is wider than the view, negative when it is taller.
        val difference = aspectRatio / viewAspectRatio - 1
        val mismatch = abs(difference) > MAX_ASPECT_RATIO_DEFORMATION
        aspectRatioListener?.onAspectRatioUpdated(aspectRatio, viewAspectRatio, mismatch)
        if (!mismatch) return

        when (resizeMode) {
            ScaleMode.FIXED_WIDTH -> height = (width / aspectRatio).toInt()
            ScaleMode.FIXED_HEIGHT -> width = (height * aspectRatio).toInt()
            ScaleMode.ZOOM ->
                if (difference > 0) width = (height * aspectRatio).toInt()
                else height = (width / aspectRatio).toInt()
            ScaleMode.FIT ->
                if (difference > 0) height = (width / aspectRatio).toInt()
                else width = (height * aspectRatio).toInt()
            // Fills the view, stretching the content.
            ScaleMode.FILL -> return
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    private companion object {
        /** Ratios that differ by at most this fraction count as equal. */
        const val MAX_ASPECT_RATIO_DEFORMATION = 0.01f
    }
}
