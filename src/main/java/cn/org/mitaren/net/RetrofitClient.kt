/*
 * Holds two Retrofit instances that share one base URL and one OkHttp client and both hand back
 * RxJava 2 types. One converts bodies with Gson, the other reads them as plain strings. init has
 * to run before create or createScalars, because both lateinit fields stay unset until then and
 * reading either throws.
 */
package cn.org.mitaren.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {
    private lateinit var json: Retrofit
    private lateinit var scalars: Retrofit

    fun init(baseUrl: String, client: OkHttpClient) {
        json = build(baseUrl, client).addConverterFactory(GsonConverterFactory.create()).build()
        scalars = build(baseUrl, client).addConverterFactory(ScalarsConverterFactory.create()).build()
    }

    /** A service whose answers are read as JSON. */
    fun <T> create(service: Class<T>): T = json.create(service)

    /** A service whose answers are raw strings. */
    fun <T> createScalars(service: Class<T>): T = scalars.create(service)

    /**
     * Returns an unbuilt builder so each caller adds its own converter before build.
     */
    private fun build(baseUrl: String, client: OkHttpClient) = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
}
