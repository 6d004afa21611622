package cn.dranerex.school.base.http.downloadfile

import android.os.Handler
import android.os.Looper
import cn.dranerex.school.base.http.HttpManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs file downloads. A download resumes where it stopped: with bytes already on disk
 * ([DownInfo.getReadLength]) it asks for the rest (`Range`) and appends them. Progress, end and
 * failure go to the download's listener on the main thread and are written to [DbDownUtil].
 */
class HttpDownManager private constructor() {

    companion object {
        private val INSTANCE = HttpDownManager()

        @JvmStatic
        fun getInstance(): HttpDownManager = INSTANCE
    }

    private val client = OkHttpClient.Builder().addInterceptor(HttpManager.resourceHosts).build()
    private val calls = ConcurrentHashMap<String, Pair<DownInfo, Call>>()
    private val main = Handler(Looper.getMainLooper())

    /**
     * Starts (or resumes) [info]; nothing happens while it is already running. Another DownInfo for a URL that is
     * downloading takes its place: the earlier download stops (the latest caller, which may have deleted its file,
     * gets the whole file).
     */
    fun startDown(info: DownInfo) {
        val url = info.url ?: return
        val file = File(info.savePath)
        if (!file.exists() || file.length() != info.readLength) info.readLength = 0
        val request = Request.Builder().url(url).apply { if (info.readLength > 0) header("Range", "bytes=${info.readLength}-") }.build()
        val call = client.newCall(request)
        val running = calls[url]
        if (running?.first === info) return
        calls[url] = info to call
        running?.second?.cancel()
        info.state = DownState.START
        notify(info) { it.onStart(info) }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = fail(call, info, e)

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use { write(call, info, it, file) }
                } catch (e: IOException) {
                    fail(call, info, e)
                }
            }
        })
    }

    /** Stops [info] where it is, keeping what was written so that a later start resumes. */
    fun remove(info: DownInfo?) {
        info?.url?.let { calls.remove(it)?.second?.cancel() }
    }

    private fun write(call: Call, info: DownInfo, response: Response, file: File) {
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        val append = response.code == 206
        if (!append) info.readLength = 0
        val body = response.body ?: throw IOException("empty body")
        info.countLength = info.readLength + body.contentLength()
        file.parentFile?.mkdirs()
        info.state = DownState.DOWN
        val started = System.currentTimeMillis()
        var read = 0L
        FileOutputStream(file, append).use { out ->
            val input = body.byteStream()
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                out.write(buffer, 0, n)
                read += n
                info.readLength += n
                info.speed = read * 1000 / maxOf(1L, System.currentTimeMillis() - started)
                if (info.updateProgress) notify(info) { it.updateProgress(info) }
            }
        }
        if (info.countLength < info.readLength) info.countLength = info.readLength
        calls.computeIfPresent(info.url) { _, running -> running.takeIf { it.second !== call } }
        info.state = DownState.FINISH
        DbDownUtil.getInstance().update(info)
        notify(info) { it.onComplete(info) }
    }

    private fun fail(call: Call, info: DownInfo, e: IOException) {
        calls.computeIfPresent(info.url) { _, running -> running.takeIf { it.second !== call } }
        if (call.isCanceled()) {
            info.state = DownState.PAUSE
            DbDownUtil.getInstance().update(info)
            notify(info) { it.onPuase(info) }
        } else {
            info.state = DownState.ERROR
            DbDownUtil.getInstance().update(info)
            notify(info) { it.onError(e, info) }
        }
    }

    private fun notify(info: DownInfo, event: (HttpDownOnNextListener<DownInfo>) -> Unit) {
        main.post { info.listener?.let(event) }
    }
}
