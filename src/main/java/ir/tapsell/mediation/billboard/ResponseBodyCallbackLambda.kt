/*
 * A function that ignores the response body and runs the callback.
 */
package ir.tapsell.mediation.billboard

import okhttp3.ResponseBody

class ResponseBodyCallbackLambda(private val callback: () -> Unit): (ResponseBody) -> Unit{
    override fun invoke(body: ResponseBody) {
        callback()
    }
}
