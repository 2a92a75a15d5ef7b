package ir.tapsell.mediation.billboard

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ir.tapsell.internal.TapsellException

/**
 * Reports the load of a WebViewHost's page: a finished page calls loadedAction with the web view,
 * an error of the page itself (not of its subresources) calls failedAction.
 */
class HostWebViewClient(
    private val webView: WebView,
    private val failedAction: (Throwable) -> Unit,
    private val loadedAction: (WebView) -> Unit
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        loadedAction(webView)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        failedAction(TapsellException("Webview page load failure: $errorCode $description ($failingUrl)"))
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (request?.isForMainFrame == true) {
            failedAction(TapsellException("Webview page load failure: HTTP ${errorResponse?.statusCode} (${request.url})"))
        }
    }
}
