/*
 * Discards the given response body, then invokes the stored callback.
 */
package ir.tapsell.mediation.billboard

import okhttp3.ResponseBody

class ResponseBodyEventLambda(private val callback: () -> Unit): (ResponseBody) -> Unit{
    override fun invoke(body: ResponseBody) {
        callback()
    }
}
