// Stand-in for the host mediation SDK: asynchronous Retrofit calls with two callbacks.
package ir.tapsell.utils.common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Enqueues the call. A 2xx response with a body goes to [onSuccess]; a non-2xx response goes to
 * [onFailure] as an [HttpException] (its code() is the HTTP status), as does a 2xx without body.
 */
fun <T> Call<T>.callBy(onSuccess: (T) -> Unit, onFailure: (Throwable) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) onSuccess(body) else onFailure(HttpException(response))
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onFailure(t)
        }
    })
}
