package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellException

internal class WebviewShowFailureLambda(
    private val element: WebviewElement
) : (String) -> Unit {
    /**
     * Wraps the message in a prefixed TapsellException for element.
     */
    override fun invoke(message: String) {
        element.onShowFailure(
            TapsellException(
                "Webview ad show failure: $message"
            )
        )
    }
}
