/*
 * Configures Glide so that image URL loads go through a custom OkHttp client in place of Glide's
 * default fetcher. The client is built once in the init block: a socket factory tags the sockets
 * it is handed for traffic statistics, Android API 16 to 21 gets a TLS 1.2 setup, and three
 * application interceptors are added. Glide later calls applyOptions to set logging, the decode
 * format and the memory cache size. It then calls registerComponents, which swaps in an OkHttp
 * loader bound to that client, so the client must already exist when Glide reaches the module.
 */
package cn.dranerex.school.scheduler

import android.content.Context
import android.net.TrafficStats
import android.os.Build
import android.util.Log

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import cn.dranerex.school.base.http.HttpManager
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.schedule.host.SSLFactory

import com.galvebex.baselibrary.utils.Debuger

import androidx.bug.DelegatingSocketFactory

import java.io.IOException
import java.io.InputStream
import java.net.Proxy
import java.net.Socket
import java.net.SocketException
import java.security.KeyStore

import javax.net.SocketFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

@GlideModule
class OkHttpGlideModule : AppGlideModule() {
    /**
     * Fixed to true, so applyOptions always picks Log.DEBUG for Glide's log level.
     */
    private val debugMode = true
    /**
     * Built in init, before Glide can call registerComponents, which hands it to the OkHttp loader
     * factory.
     */
    private var okHttpClient: OkHttpClient

    init {
        // Wraps the default socket factory; the override receives a socket, tags it so its traffic
        // counts under the thread's stats tag, and returns the same socket.
        val factory = object : DelegatingSocketFactory(SocketFactory.getDefault()) {
            @Throws(SocketException::class)
            override fun configureSocket(socket: Socket): Socket {
                // 指定流量统计的tag
                val trafficTag =  10001 //指定一个唯一的Int，自己用来区分流量统计来源

                //开启流量统计
                TrafficStats.setThreadStatsTag(trafficTag)
                //把socket与trafficTag进行绑定
                TrafficStats.tagSocket(socket)
                return socket
            }
        }
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // NO_PROXY makes connections go direct and ignores any system proxy, and sockets come from
        // the tagging factory above.
        builder.proxy(Proxy.NO_PROXY).socketFactory(factory)
        // Only API 16 through 21 takes this branch; on API 22 and later the builder keeps OkHttp's
        // default TLS setup.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
            try {
                val sc = SSLContext.getInstance("TLSv1.2")
                sc.init(null, null, null)
                // The !! throws if the helper returns null. That exception, like any other in this
                // block, is caught below, and the builder keeps only what was set before the
                // failure.
                val sslSocketFactory = SSLFactory.createSSLSocketFactory()!!
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(null as KeyStore?)
                // first throws NoSuchElementException if no X509TrustManager is present, and the
                // same catch handles it.
                val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
                builder.sslSocketFactory(sslSocketFactory, trustManager)
                val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()
                // The TLS 1.2-only modern spec comes first, then the compatible TLS spec;
                // CLEARTEXT keeps plain http URLs working, since a spec list without it rejects
                // them.
                val specs: MutableList<ConnectionSpec> = ArrayList()
                specs.add(cs)
                specs.add(ConnectionSpec.COMPATIBLE_TLS)
                specs.add(ConnectionSpec.CLEARTEXT)
                builder.connectionSpecs(specs)
            } catch (e: Exception) {
                Debuger.print("OkHttpTLSCompat", "Error while setting TLS 1.2", e)
            }
        }
        // Application interceptors run in the order they are added, so the logging interceptor
        // records each request before the User-Agent header and the resourceHosts interceptor act
        // on it.
        okHttpClient = builder
            .retryOnConnectionFailure(true)
            .apply {
                interceptors().add(loggingInterceptor)
                interceptors().add(HeaderInterceptor())
                interceptors().add(HttpManager.resourceHosts)
            }
            .build()
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setLogLevel(if (debugMode) Log.DEBUG else Log.ERROR)
        // Every Glide request defaults to ARGB_8888, preferring full-colour bitmaps over the
        // lower-memory RGB_565.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
        // 0x2800000 is 41,943,040 bytes, which is 40 × 1024 × 1024, the cap on decoded resources
        // kept in memory.
        builder.setMemoryCache(LruResourceCache(0x2800000)) // 40mb
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace drops Glide's existing GlideUrl-to-InputStream loaders, so every URL load goes
        // through okHttpClient.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))

        super.registerComponents(context, glide, registry)

    }

    /**
     * Copies the system http.agent property into a User-Agent header on each request passing
     * through the chain.
     */
    class HeaderInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // If http.agent is unset, the header is still added, with an empty value.
            val userAgent = System.getProperty("http.agent") ?: ""

            return chain.proceed(chain.request().newBuilder()
                .addHeader("User-Agent", userAgent)
                .build())
        }
    }
}
