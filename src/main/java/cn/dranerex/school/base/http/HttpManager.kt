package cn.dranerex.school.base.http

import cn.dranerex.school.BuildConfig
import cn.dranerex.school.base.gson.CustomGsonConverterFactory
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.scheduler.DisposalApp
import com.google.gson.GsonBuilder
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * The API client: Retrofit at [Constant.BASE_URL] over OkHttp, replies parsed by the app's
 * converter (a non-zero code becomes an ApiException; JSON null strings read as ""), the logged-in
 * user's token sent as the `auth_token` header.
 */
object HttpManager : InterceptorHelper {
    private val apiHost = Constant.BASE_URL.toHttpUrl().host

    /**
     * The setting for the files that the app names on fixed hosts (images, dict.js): the system property
     * `school.resource.url` sends every request for a host other than its own and the API's to that server
     * instead, path and query kept.
     */
    @JvmField
    val resourceHosts = Interceptor { chain ->
        val to = System.getProperty("school.resource.url")?.toHttpUrl()
        val url = chain.request().url
        if (to == null || url.host == to.host || url.host == apiHost) chain.proceed(chain.request())
        else chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme(to.scheme).host(to.host).port(to.port).build()).build())
    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(resourceHosts)
        .addInterceptor { chain ->
            val token = DisposalApp.app?.currentUser?.auth_token
            val toApi = chain.request().url.host == apiHost
            chain.proceed(chain.request().newBuilder().apply { if (toApi && !token.isNullOrEmpty()) header("auth_token", token) }.build())
        }
        .addInterceptor(HttpLoggingInterceptor(HttpLogger()).apply {
            level = if (BuildConfig.LOG_DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        })
        .build()

    @JvmField
    val projectWorkHttpService: HttpService = Retrofit.Builder()
        .baseUrl(Constant.BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(CustomGsonConverterFactory.create(GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(HttpService::class.java)

    fun getProjectWorkHttpService(): HttpService = projectWorkHttpService

    override fun getClient(): OkHttpClient = okHttpClient
}
