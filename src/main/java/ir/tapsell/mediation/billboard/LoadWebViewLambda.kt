/*
 * A no-argument function that builds a new AdWebView and attaches the host's bridge, if there is
 * one. Its client reports to the host's failed and loaded actions, and the view takes the host's
 * visibility before the URL starts loading.
 */
package ir.tapsell.mediation.billboard

import android.content.Context

class LoadWebViewLambda(
    private val holder: WebViewHost,
    private val context: Context,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        val webView = AdWebView(context)

        // Add bridge
        holder.bridge?.let { bridge ->
            webView.addJavascriptInterface(bridge.provider, bridge.name)
        }

        // Set client with callbacks
        webView.webViewClient = HostWebViewClient(
            webView,
            holder.failedAction,
            holder.loadedAction
        )

        webView.visibility = holder.visibility.toViewVisibility()
        webView.loadUrl(url)

    }
}
