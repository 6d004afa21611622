package cn.dranerex.school.base.http

import cn.dranerex.school.BuildConfig
import cn.dranerex.school.base.gson.CustomGsonConverterFactory
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.scheduler.DisposalApp
import com.google.gson.GsonBuilder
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
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val token = DisposalApp.app?.currentUser?.auth_token
            chain.proceed(chain.request().newBuilder().apply { if (!token.isNullOrEmpty()) header("auth_token", token) }.build())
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
