/*
 * Receives calls from a web view page through the JavaScript interface and turns them into native
 * actions. Clicks are parsed into OnClick objects and forwarded, show failures go to the failure
 * handler, and successes are only logged.
 */
package ir.tapsell.mediation.billboard

import android.webkit.JavascriptInterface

import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.billboard.ad.element.OnClick

/**
 * Handler of a message the page sends through the bridge.
 */
typealias JsMessageHandler = (String) -> Unit

internal class WebViewAdBridge(
    private val onClick: (OnClick) -> Unit,
    private val onFailure: JsMessageHandler,
) : ElementCallback {
    /**
     * Built lazily on the first click.
     */
    private val clickAdapter by lazy { OnClickAdapterProvider.instance() }

    @JavascriptInterface
    override fun onAdClicked(elementId: ElementId, clickInfo: String) {
        // JavaScript interface methods are called on a background thread, so the work moves to the
        // UI executor, while logging goes to the CPU executor.
        uiExecutor {
            cpuExecutor { Tlog.trace("Billboard", "SSP Event", "Webview ad was clicked.") }
            // A null parse result throws TapsellException inside the UI task, so onClick is not
            // called.
            val onClickObject = clickAdapter.fromJson(clickInfo)
                ?: throw TapsellException("Invalid value was received in webview ad on click info: $clickInfo")

            onClick(onClickObject)
        }
    }

    @JavascriptInterface
    fun onAdShowFailure(message: String) {
        uiExecutor {
            cpuExecutor { Tlog.warning("Billboard", "Show", "Webview show failure.") }

            onFailure(message)
        }
    }

    @JavascriptInterface
    fun onAdShowSuccess() {
        cpuExecutor { Tlog.trace("Billboard", "Javascript", "Webview ad was shown successfully.") }
    }
}
