/*
 * On a failed ad fetch, logs the error once and sends one failure per ad still expected, each
 * carrying the exception message.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import kotlin.jvm.internal.Ref

internal class FetchErrorHandler(
    private val remaining: Ref.IntRef,
    private val listener: RequestCallback
) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Tlog.error(
            "Billboard", "Error trying to fetch new ads",
            e
        )
        // A count of zero or less sends no failures.
        repeat(remaining.element) {
            listener.onFailure("Error trying to fetch new ads: ${e.message}")
        }
    }


}
