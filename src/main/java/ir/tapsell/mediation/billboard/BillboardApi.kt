/*
 * Retrofit interface for the billboard backend: two POST endpoints send batched events and URL
 * callback reports with the same user, platform and SDK-version headers, and a GET fetches an
 * arbitrary address.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.ad.event.Event

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface BillboardApi {
    /**
     * A relative path, resolved against the Retrofit instance's base URL.
     */
    @POST("api/v1/ad")
    fun postEvents(
        @Header("user-id") userId: String,
        @Header("platform") platform: String,
        @Header("sdk-version-name") sdkName: String,
        @Header("sdk-version-code") sdkVersion: String,
        @Body eventsForPost: List<@JvmSuppressWildcards Event>
    ): Call<ResponseBody>

    @POST("api/v1/callback")
    fun postCallback(
        @Header("user-id") userId: String,
        @Header("platform") platformName: String,
        @Header("sdk-version-name") sdkVersionName: String,
        @Header("sdk-version-code") sdkVersionCode: String,
        @Body reports: List<UrlCallbackReport>
    ): Call<ResponseBody>

    @GET
    fun fetchUrl(@Url url: String): Call<ResponseBody>
}
