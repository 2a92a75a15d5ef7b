/*
 * Deferred task that logs a captured image download exception when invoked.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

internal class ImageDownloadErrorLogger(private val exception: Exception) :
    () -> Unit {
    override fun invoke() = run {
        Tlog.error("Billboard", "Utils", "Error trying to download an image.", exception)
    }
}
