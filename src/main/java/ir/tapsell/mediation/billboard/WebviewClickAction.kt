/*
 * Logs a webview ad click at trace level with the element id and its onClick value, and does
 * nothing else.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

private class WebviewClickAction(private val elementId: String,
                                 private val onClick: String) : () -> Unit {

    override fun invoke() {
        Tlog.trace(
            "Test",
            "Webview ad was clicked.",
            "ElementId" to elementId,
            "OnClick" to onClick
        )
    }

}
