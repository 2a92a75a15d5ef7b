/*
 * Downloads an image over HttpURLConnection and decodes it to a Bitmap when invoked, blocking the
 * calling thread during the network work. Results are posted through uiExecutor: onSuccess gets a
 * decoded bitmap, and the optional onError is called for a null decode or an exception. Logging is
 * pushed to cpuExecutor.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.uiExecutor
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class BitmapLoader(
    private val url: String,
    private val onError: ((Throwable) -> Unit)?,
    private val onSuccess: (Bitmap) -> Unit
) : () -> Unit {
    override fun invoke() {
        var connection: HttpURLConnection? = null
        var stream: InputStream? = null
        try {
            val httpUrl = URL(url)
            connection = httpUrl.openConnection() as HttpURLConnection
            stream = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(stream)
            bitmap?.let {
                uiExecutor { onSuccess(it) }
            } ?: run {
                cpuExecutor { LogUrlDecodeError(url)() }
                onError?.run {
                    uiExecutor { NullDecodeErrorCallback(this)() }
                }
            }
        } catch (e: Exception) {
            cpuExecutor { ImageDownloadErrorLogger(e)() }
            onError?.let {
                uiExecutor { ImageDownloadFailure(it, e)() }
            }
        } finally {
            // Cleanup runs on every path and posts RemoveImageDownloadAction for the url. Failures
            // during cleanup are logged instead of thrown.
            try {
                connection?.disconnect()
                stream?.close()
                uiExecutor {
                    RemoveImageDownloadAction(url)()
                }
            } catch (e: Exception) {
                Tlog.error("Billboard", "Utils", e)
            }
        }
    }
}
