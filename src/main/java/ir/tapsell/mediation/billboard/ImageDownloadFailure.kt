/*
 * Deferred task that, when run, hands onError a TapsellException carrying the captured download
 * exception as its cause.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellException

internal class ImageDownloadFailure(
    private val onError: (Throwable) -> Unit,
    private val cause: Exception
) :
    () -> Unit {
    override fun invoke() =
        onError(TapsellException(message = "Error trying to download image.", cause = cause))

}
