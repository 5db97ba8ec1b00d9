package com.dormevo.scan.duoduo.api

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit service (Gson bodies) against baseUrl as it is when the client is created.
 * The callers all pass type 1; every type uses the same baseUrl.
 */
class DuoDRetrofitClient(val type: Int) {

    /**
     * baseUrl is read only here, so changing it later has no effect on clients already built.
     * Every client shares the one okHttpClient.
     */
    val service: DuoDApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(DuoDApiService::class.java)

    companion object {
        /**
         * The server's address, ending with "/". Set it before making calls (a test sets it to
         * its MockWebServer's url("/")).
         */
        @JvmStatic
        var baseUrl: String = "http://localhost:8080/"

        /** One HTTP client, with its connection pool, shared by all the Retrofit instances. */
        private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }
    }
}
