package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.View
import android.widget.ImageView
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
 * A named icon tinted with color over backgroundColor, optionally clipped to a shape. With a
 * secondaryName the mute hook (toggleMute) swaps between the two icons, e.g. volume_on and
 * volume_off.
 */
class IconElement(
    tag: String,
    adId: String,
    appearTime: TriggerTime,
    hideTime: TriggerTime?,
    mandatory: Boolean,
    visibility: Visibility,
    onClick: OnClick,
    position: Position,
    size: Size,
    appearAnimations: List<Animation>,
    val name: String,
    val color: Int,
    val secondaryName: String?,
    val backgroundColor: Int,
    val shape: Shape?,
) : BillboardElement(
    BillboardElement.ElementType.Icon,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    hideTime,
    mandatory,
    onClick,
    appearAnimations
) {

    /**
     * True while the secondary icon is shown; each mute toggle flips it.
     */
    private var secondaryShown = false

    override fun createView(context: Context): View {
        return ImageView(context).apply {
            setImageDrawable(IconDrawableFactory.create(context, name))
            setColorFilter(color)
            setBackgroundColor(backgroundColor)
            shape?.let { outline ->
                outlineProvider = ShapeOutlineProvider(this, outline)
                clipToOutline = true
            }
        }
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
    }

    override fun showAndNotify(context: Context, onAppeared: () -> Unit) {
        onAppeared()
        view?.animate(animations)
    }

    override fun toggleMute() {
        // The mute toggle. An icon without a secondary name stays as it is.
        val secondary = secondaryName ?: return
        val imageView = view as? ImageView ?: return
        secondaryShown = !secondaryShown
        imageView.setImageDrawable(
            IconDrawableFactory.create(imageView.context, if (secondaryShown) secondary else name)
        )
    }

    override fun resume() {
    }

    override fun pause() {
    }

    override fun stop() {
    }

    override fun release() {
    }

    override fun setUp(context: Context) {
    }
}
