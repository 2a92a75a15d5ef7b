/*
 * An element that shows a circular or horizontal progress bar, which either spins or fills from
 * playback progress. It appears at once, because showAndNotify calls onAppeared directly, and its
 * pause, resume, setUp, stop and toggleMute hooks do nothing. createView builds the bar and keeps
 * a reference to it, and onPlayerProgress sets the fill as a percentage of playback. release drops
 * the reference, so progress updates after that are ignored.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.utils.media.Player

class LoadingElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    time: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
    private val color: Int,
    private val backgroundColor: Int,
    private val trackColor: Int,
    private val indeterminate: Boolean,
    horizontal: Boolean,
) :
    BillboardElement(
        BillboardElement.ElementType.Loading,
        tag,
        adId,
        size,
        position,
        visibility,
        appearTime,
        time,
        mandatory,
        onClick
    ) {

    /**
     * Picks the horizontal bar style or the default circular one. The value is passed as
     * defStyleAttr when the bar is built.
     */
    private val styleAttr = if (horizontal) {
        android.R.attr.progressBarStyleHorizontal
    } else {
        android.R.attr.progressBarStyle
    }

    private var progressBar: ProgressBar? = null

    override fun stop() {
    }

    override fun showAndNotify(context: Context, onAppeared: () -> Unit) {
        onAppeared()
    }

    override fun createView(context: Context): View {
        val progressBar = ProgressBar(context, null, styleAttr)
        progressBar.isIndeterminate = indeterminate
        progressBar.progress = 0
        progressBar.max = 100
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
        progressBar.progressDrawable?.setColorFilter(
            color, PorterDuff.Mode.SRC_IN
        )
        progressBar.setBackgroundColor(backgroundColor)
        // The bar is drawn as a LayerDrawable: a solid track shape underneath, with the fill shape
        // clipped from the left on top. A progress of 40 out of a max of 100 therefore shows the
        // left 40 percent.
        val backGroundDrawable = ShapeDrawable()
        backGroundDrawable.paint.color = trackColor
        val progressDrawable = ShapeDrawable()
        progressDrawable.paint.color = color
        val clipDrawable =
            ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        val layerDrawable = LayerDrawable(arrayOf<Drawable>(backGroundDrawable, clipDrawable))
        // These ids let ProgressBar find the background and progress layers, so the clip level
        // follows the progress value.
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        progressBar.progressDrawable = layerDrawable
        // Kept so onPlayerProgress can update it; release clears it.
        this.progressBar = progressBar
        return progressBar
    }

    override fun onPlayerProgress(position: Player.PlaybackPosition) {
        val bar = progressBar ?: return
        // Multiplies before dividing to keep precision: a position of 30000 in a duration of
        // 120000 gives 25. A zero or negative duration shows 0 instead of dividing by zero.
        bar.progress = if (position.duration > 0) {
            (position.position * 100 / position.duration).toInt()
        } else {
            0
        }
    }

    override fun pause() {
    }

    override fun setUp(context: Context) {
    }

    override fun resume() {
    }

    override fun toggleMute() {
    }

    override fun release() {
        progressBar = null
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
    }

}
