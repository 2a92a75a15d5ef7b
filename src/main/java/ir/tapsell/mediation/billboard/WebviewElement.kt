/*
 * A billboard element that shows ad content inside a WebView. The element's view is an empty
 * FrameLayout. When the element is shown, a WebView host is built with a JavaScript bridge for
 * clicks and failures and placed in that frame. Loading then starts on the UI executor. Once the
 * page reports it is ready, the ad content is passed to it, the appear callback fires, and the
 * appear animations run. Resume, pause and mute are forwarded to the page as JavaScript calls, and
 * they do nothing until a host exists or after release.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.animate
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.utils.webview.IllegalWebviewStateException

internal class WebviewElement(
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
    loadContent: String
) : BillboardElement(
    BillboardElement.ElementType.Webview, tag, adId, size, position, visibility, appearTime, time, mandatory,
    onClick, appearAnimations
) {
    /**
     * This stays null until the element is shown and again after release. Each JavaScript call
     * uses a safe call, so it is skipped while no host is set.
     */
    private var host: WebViewHost? = null
    private val content = loadContent
    /**
     * The page address comes from the billboard component's config when one is available.
     * Otherwise a built-in default address is used.
     */
    private val url =
        TapsellInternals
            .getComponent(BillboardComponent::class.java)
            ?.tapsellConfig()
            ?.getWebviewLoadUrl()
            ?: "https://cdn.example/app/frontend/billboard-web/index.html"

    /**
     * The empty frame becomes the container the WebView host is attached to when the element is
     * shown.
     */
    override fun createView(context: Context): View? = FrameLayout(context)

    override fun stop() {}

    override fun setUp(context: Context) {}

    override fun resume() {
        host?.callJs("TAPSELL.resume")
    }

    override fun toggleMute() {
        host?.callJs("TAPSELL.toggleMuteState")
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
        // Do nothing
    }

    /**
     * Dropping the host makes later resume, pause and mute calls no-ops.
     */
    override fun release() {
        host = null
    }

    override fun showAndNotify(context: Context, onAppeared: () -> Unit) {
        // If the view is missing or is not a FrameLayout, showing fails through onShowFailure and
        // no host is built.
        val view = (view as? FrameLayout)
            ?: return onShowFailure(TapsellException("View not created on `Appear` call."))

        // Clicks from the page go to the click handler with this ad id and element tag. Bridge
        // failures go to WebviewShowFailureLambda.
        WebViewHost.Builder(context)
            .withBridge(
                WebviewJsBinding(
                    WebViewAdBridge(
                        onClick = { clickHandler.handleClick(context, adId, tag, it) },
                        onFailure = WebviewShowFailureLambda(this)
                    )
                )
            )
            .withContainer(view)
            .withOnError(JavascriptLoadFailureHandler(this))
            .withOnReady {
                Tlog.debug(
                    "Billboard",
                    "Webview",
                    "Webview loaded successfully",
                    "ElementTag" to tag
                )

                // The content is sent before onAppeared is called. This means the page has been
                // given the ad by the time listeners see it as shown.
                host?.callJs("TAPSELL.showAd", content)
                onAppeared()
                view.animate(animations)
            }.build()
            .apply {
                // If the billboard component is absent, an exception is thrown, and the host is
                // never stored or loaded.
                TapsellInternals
                    .getComponent(BillboardComponent::class.java)
                    ?.injectAdView(this)
                    ?: throw TapsellException("Unable to get billboard component in webview loader")
            }.also {
                // The host is stored before loading is scheduled, so the ready callback's call to
                // the page can reach it.
                host = it
                // Only an idle host may start loading. Any other state is reported through the
                // host's error handler, with the state's name and the load operation.
                if (it.state != WebViewHost.State.IDLE) {
                    it.onError?.invoke(IllegalWebviewStateException(it.state.name, "load"))
                } else {
                    val ctx = it.context
                    // If the host has no context, nothing is loaded and no error is reported.
                    if (ctx != null) {
                        // Loading is posted to the UI executor because the WebView must be driven
                        // from the UI thread.
                        uiExecutor(LoadWebViewLambda(it, ctx, url))
                    }
                }
            }
    }

    override fun pause() {
        host?.callJs("TAPSELL.pause")
    }
}
