/*
 * Shows an image element inside a FrameLayout, which createView returns as the element's view.
 * setUp then fills that frame with a FIT_XY image view and an optional placeholder view, and
 * starts a background bitmap download. When the download succeeds, the bitmap goes into the image
 * view; when it fails, the failure is reported. Either way the placeholder is hidden.
 * showAndNotify calls onAppeared and then animates the image view. stop, pause, resume and
 * toggleMute do nothing, and release drops the views built in setUp.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.ioExecutor
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.animate
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick

/**
 * Image element hosted in a FrameLayout. Its image view, optional placeholder and download are set
 * up in setUp.
 */
class ImageElement(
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
    val url: String,
    val shape: Shape?,
    val placeholder: Placeholder?,
) : BillboardElement(ElementType.Image, tag, adId, size, position, visibility, appearTime, time, mandatory, onClick, appearAnimations) {

    /**
     * Null until setUp runs; also null if the view is neither an ImageView nor a FrameLayout.
     */
    var imageView: ImageView? = null
    /**
     * Set only when a placeholder is given and the view is a FrameLayout.
     */
    var placeholderView: View? = null

    override fun createView(context: Context): View {
        return FrameLayout(context)
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
    }

    override fun showAndNotify(context: Context, onAppeared: () -> Unit) {
        onAppeared()
        imageView?.animate(animations)
    }

    override fun stop() {
    }

    override fun pause() {
    }

    override fun resume() {

    }

    override fun toggleMute() {

    }

    override fun setUp(context: Context) {
        // An existing ImageView is used as it is, with no placeholder; a FrameLayout gets a new
        // ImageView added to it.
        imageView = view as? ImageView ?: (view as? FrameLayout)?.let { frameLayout ->
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                // The outline provider plus clipToOutline cuts the drawn image to the shape.
                shape?.let { outline ->
                    outlineProvider = ShapeOutlineProvider(this, outline)
                    clipToOutline = true
                }
            }.also { imageView ->
                frameLayout.addView(imageView)
                // Added after the image view, so the placeholder draws on top of it until it is
                // hidden.
                placeholder?.let {
                    placeholderView = PlaceholderViewFactory.create(context, it).also { view -> frameLayout.addView(view) }
                }
            }
        }

        // Hiding the placeholder on failure keeps it from staying over an empty image.
        val onFailure = { _: Throwable ->
            onShowFailure(TapsellException("Element image could not be downloaded."))
            placeholderView?.visibility = View.GONE
        }

        // The url is recorded while its download runs. Every element downloads its own copy, so
        // a url already in the set (the same image twice, or in two ads) still reaches its view.
        ImageDownloads.activeUrls.add(url)
        Tlog.trace("Utils", "Starting to download an image.")
        // The success callback reads imageView at delivery time, so a bitmap that arrives after
        // release is dropped.
        ioExecutor(BitmapLoader(url, onFailure) {
            imageView?.setImageBitmap(it)
            placeholderView?.visibility = View.GONE
        })
    }

    /**
     * Only the placeholder is removed from the frame; the image view stays attached and only loses
     * its reference.
     */
    override fun release() {
        placeholderView?.let {
            (view as? FrameLayout)?.removeView(it)
            placeholderView = null
        }
        imageView = null
    }
}
