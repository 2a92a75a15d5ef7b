package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellException

/**
 * Wraps any load failure in a TapsellException and reports it to the listener.
 */
internal class JavascriptLoadFailureHandler(
    private val listener: JavascriptErrorListener
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        listener.onShowFailure(TapsellException("Javascript load failure", e))
    }
}
