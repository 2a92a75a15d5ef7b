/*
 * Declares the Retrofit endpoints for fetching billboard ads. Both POST an AdRequestModel with
 * user, platform and SDK version headers. Each returns a Call that the caller must execute or
 * enqueue.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AdLoadService {
    @POST("api/v1/ad/load/single")
    fun loadAd(
        @Header("user-id") userId: String,
        @Header("platform") platform: String,
        @Header("sdk-version-name") sdkVersionName: String,
        @Header("sdk-version-code") sdkVersionCode: String,
        @Body body: AdRequestModel
    ): Call<AdResponseModel>

    /**
     * count goes into the query string, so count 3 requests api/v1/ad/load/multiple?count=3. The
     * list returned holds whatever the server sends back.
     */
    @POST("api/v1/ad/load/multiple")
    fun loadAds(
        @Header("user-id") userId: String,
        @Header("platform") platform: String,
        @Header("sdk-version-name") sdkVersionName: String,
        @Header("sdk-version-code") sdkVersionCode: String,
        @Query("count") count: Int,
        @Body body: AdRequestModel
    ): Call<List<AdResponseModel>>
}
