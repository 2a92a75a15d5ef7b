/*
 * Passes a TapsellException to the error callback when decoding an image url stream yields null.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellException

class NullDecodeErrorCallback(private val errorCallback: (Throwable) -> Unit) : () -> Unit {
    override fun invoke() {
        errorCallback.invoke(
            TapsellException("Null value was decoded from provided image url stream")
        )
    }
}
