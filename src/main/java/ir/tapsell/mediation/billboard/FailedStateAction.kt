package ir.tapsell.mediation.billboard

/**
 * Runs on the UI thread when a WebViewHost's page fails to load: destroys and drops its web view,
 * if it has one, so that no script runs on it later.
 */
class FailedStateAction(private val host: WebViewHost) : () -> Unit {
    override fun invoke() {
        host.webView?.destroy()
        host.webView = null
    }
}
