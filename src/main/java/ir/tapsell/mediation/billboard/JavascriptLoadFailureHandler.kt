package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellException

/**
 * Wraps any load failure in a TapsellException and reports it to the element.
 */
internal class JavascriptLoadFailureHandler(
    private val element: WebviewElement
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        element.onShowFailure(TapsellException("Javascript load failure", e))
    }
}
