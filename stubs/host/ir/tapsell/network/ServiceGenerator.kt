// Stand-in for the host mediation SDK: builds Retrofit services over OkHttp and the shared Moshi.
package ir.tapsell.network

import android.content.Context
import ir.tapsell.moshi.TapsellMoshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ServiceGenerator {
    private val client by lazy { OkHttpClient() }

    fun <T> createService(baseUrl: String, service: Class<T>, moshi: TapsellMoshi, context: Context): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
            .build()
            .create(service)
}
