/*
 * Logs an error that names the image url whose decoded value came out null.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

class LogUrlDecodeError(private val url: String) : () -> Unit {
    override fun invoke() {
        Tlog.error(
            "Utils", "Value decoded from image url was null",
            "Url" to url
        )
    }
}
