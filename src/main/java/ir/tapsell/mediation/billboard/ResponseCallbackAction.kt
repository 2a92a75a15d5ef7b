/*
 * Adapts a no-argument callback into a ResponseBody consumer that ignores the body and runs the
 * callback.
 */
package ir.tapsell.mediation.billboard

import okhttp3.ResponseBody

class ResponseCallbackAction(val onComplete: () -> Unit) :
    (ResponseBody) -> Unit {
    override fun invoke(body: ResponseBody) {
        onComplete()
    }
}
