/*
 * Tracks a WebView's loading outcome in a small state machine and lets callers run JavaScript once
 * loading has succeeded. A Builder collects the context, the optional bridge, callbacks and
 * container, and build copies them into the host. The loadedAction and failedAction callbacks move
 * the state out of IDLE only once, and view changes go through uiExecutor.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.billboard.utils.webview.IllegalWebviewStateException

class WebViewHost(builder: Builder) {
    val context = builder.context
    var webView: WebView? = null
    /**
     * Must be assigned before callJs runs in the LOADED state, or reading it throws.
     */
    lateinit var jsHelper: ObjectAdapterHolder
    val bridge = builder.bridge
    val onReady = builder.onReady
    val onError = builder.onError
    val container = builder.container
    val visibility = builder.visibility
    var state: State =
        State
            .IDLE

    val loadedAction: (WebView) -> Unit = { view ->
        if (state == State.IDLE) {
            state = State.LOADED
            // Set before the layout action is posted, since that action is given only the host and
            // the container.
            webView = view


            container?.apply {
                if (state != State.LOADED) {
                    onError?.invoke(IllegalWebviewStateException(state.name, "show"))
                } else {
                    uiExecutor(AddViewToLayout(this@WebViewHost, this))
                }
            }

            onReady?.invoke(view)
        }
    }

    val failedAction: (Throwable) -> Unit = { error ->
        if (state == State.IDLE) {
            state = State.FAILED
            uiExecutor(FailedStateAction(this))
            onError?.invoke(error)
        }
    }

    fun callJs(name: String, vararg params: String) {
        // Outside LOADED the call is reported through onError, if one is set, and no script runs.
        if (state != State.LOADED) {
            onError?.invoke(IllegalWebviewStateException(state.name, "function execution"))
        } else {
            // Each param is wrapped in backticks and passed through jsHelper.toJsParameter, which
            // returns a string unchanged. For example, f with params a and b becomes f(`a`,`b`);
            val code = "$name(${params.map {
                "`$it`"
            }.joinToString(",") {
                jsHelper.toJsParameter(it)
            }});"

            uiExecutor {
                // If webView is null when the block runs, nothing is evaluated.
                webView?.evaluateJavascript(code, null)
            }
        }
    }

    enum class State {
        IDLE,
        LOADED,
        FAILED,
        TERMINATED
    }

    class Builder(
        val context: Context,
    ) {
        var bridge: WebviewJsBinding? = null
        var onReady: ((WebView) -> Unit)? = null
        var onError: ((Throwable) -> Unit)? = null
        var container: FrameLayout? = null
        /**
         * Fixed at GONE; the builder offers no way to change it.
         */
        val visibility = ViewVisibility.GONE

        fun withBridge(bridge: WebviewJsBinding) = apply { this.bridge = bridge }

        fun withContainer(container: FrameLayout) = apply { this.container = container }

        fun withOnError(onError: (Throwable) -> Unit) = apply { this.onError = onError }

        fun withOnReady(onReady: (WebView) -> Unit) = apply { this.onReady = onReady }

        fun build() = WebViewHost(this)
    }
}
