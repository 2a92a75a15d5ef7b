/*
 * Draws a solid colour block as a billboard element. createView builds a FrameLayout filled with
 * the background colour and, when a shape is given, clips the view to that shape's outline.
 * showAndNotify reports the appearance before starting the appear animations, so the callback does
 * not wait for them to finish.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.animate
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick

/**
 * A solid colour block, optionally clipped to a shape. It has no media or resources, so its stop,
 * pause, resume, toggleMute, release and setUp hooks do nothing.
 */
class RectangleElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    time: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    private val backgroundColor: Int,
    private val shape: Shape?,
) : BillboardElement(
    BillboardElement.ElementType.Rectangle,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    time,
    mandatory,
    onClick,
    appearAnimations
) {

    override fun showAndNotify(context: Context, onAppeared: () -> Unit) {
        onAppeared.invoke()
        // The view is null if no view was created for this element; the callback has then still
        // fired, but no animation plays.
        this.view?.animate(this.animations)
    }

    override fun createView(context: Context): View {
        val view = FrameLayout(context)
        view.setBackgroundColor(backgroundColor)
        shape?.let {
            view.outlineProvider = ShapeOutlineProvider(view, it)
            // Without clipToOutline the outline provider would only shape shadows; with it, the
            // background and any children are cut to the shape.
            view.clipToOutline = true
        }
        return view
    }

    override fun resume() {
    }

    override fun toggleMute() {
    }

    override fun release() {
    }

    /**
     * No extra constraints, so applyLayout's generic sizing and anchors decide the layout alone.
     */
    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
    }

    override fun stop() {
    }

    override fun pause() {
    }

    override fun setUp(context: Context) {
    }
}
