/*
 * When invoked, logs a failure message reported from JavaScript as an error under the Billboard
 * and Javascript tags.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

internal class JsFailureReporter(
    private val message: String
) : () -> Unit {
    override fun invoke() {
        Tlog.error(
            "Billboard",
            "Javascript",
            "Failure called from JS.",
            "Message" to message
        )
    }
}
