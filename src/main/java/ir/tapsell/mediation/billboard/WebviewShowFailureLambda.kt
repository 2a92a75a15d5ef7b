package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellException

internal class WebviewShowFailureLambda(
    private val errorListener: JavascriptErrorListener
) : (String) -> Unit {
    /**
     * Wraps the message in a prefixed TapsellException for errorListener.
     */
    override fun invoke(message: String) {
        errorListener.onShowFailure(
            TapsellException(
                "Webview ad show failure: $message"
            )
        )
    }
}
