/*
 * Logs a failure to send callback reports, with the throwable, and then runs the given onFailure
 * action.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

internal class CallbackErrorHandler(private val onFailure: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Tlog.error(
            "Billboard",
            "Callback",
            "Failure trying to send callback reports.",
            e
        )
        onFailure()
    }

}
