// Stand-in for the host mediation SDK: the view the host gives for a native ad, holding its container.
package ir.tapsell.mediation.ad.views.ntv

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val adContainer = NativeAdViewContainer(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The child view ads are drawn into (also reachable as getContainer()). */
    val container: NativeAdViewContainer
        @JvmName("container") get() = adContainer

    fun getContainer(): NativeAdViewContainer = adContainer
}

class NativeAdViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
