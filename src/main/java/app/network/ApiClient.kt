package app.network

import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the account service. Calls run on the IO scheduler, off the main thread.
 *
 * The system property `app.api.url` (scheme, host and port, such as http://127.0.0.1:8080/)
 * sends every call to that server instead of the one ApiService names.
 */
object ApiClient {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            val target = System.getProperty("app.api.url")?.toHttpUrl()
            if (target == null) chain.proceed(request) else chain.proceed(
                request.newBuilder().url(
                    request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
                ).build()
            )
        }
        .build()

    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl("https://service.example/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(ApiService::class.java)
    }
}
