package com.valdevik.app.core

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client of the app. Callers write `RetrofitClient.instance.create(X::class.java)`.
 *
 * The base URL is the system property `kaoyan.base.url` (default [DEFAULT_BASE_URL]); the client is
 * rebuilt when the property changes, so a run can point the app at another server at any time.
 */
object RetrofitClient {

    private const val BASE_URL_PROPERTY = "kaoyan.base.url"
    private const val DEFAULT_BASE_URL = "http://localhost:8080/"

    private var retrofit: Retrofit? = null
    private var builtFor: String? = null

    val instance: Retrofit
        @Synchronized get() {
            var url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL
            if (!url.endsWith("/")) url += "/"
            val current = retrofit
            if (current != null && url == builtFor) return current
            return Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .also {
                    retrofit = it
                    builtFor = url
                }
        }
}
