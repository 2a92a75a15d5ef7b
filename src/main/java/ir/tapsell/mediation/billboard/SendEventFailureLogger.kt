/*
 * Logs a failed ad event send as an error with its throwable, then runs the given failure
 * callback.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

class SendEventFailureLogger(
    private val onFailure: () -> Unit
) : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        Tlog.error("Billboard", "Event", "Failure trying to send ad events.", t)
        onFailure()
    }

}
