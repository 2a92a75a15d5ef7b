/*
 * A no-argument function that calls the callback with the bitmap it was built with, so the call
 * can be deferred.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Bitmap

class BitmapCallbackLambda(
    private val callback: (Bitmap) -> Unit,
    private val bitmap: Bitmap
): () -> Unit{
    override fun invoke() = callback(bitmap)
}
