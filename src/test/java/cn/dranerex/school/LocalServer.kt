package cn.dranerex.school

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * A small HTTP file server on 127.0.0.1 for the download tests, answering each request with
 * [answer] (path, request headers) -> (status, body); unlike the backend stand-in it lets a test
 * answer `Range` requests. (The app's API goes to [TestServer].)
 */
object LocalServer {
    class Reply(val status: Int, val body: ByteArray, val headers: Map<String, String> = emptyMap())

    /** The headers and form body of the last request. */
    @Volatile
    var lastHeaders: Map<String, String> = emptyMap()

    @Volatile
    var lastBody = ""

    @Volatile
    var answer: (path: String, headers: Map<String, String>) -> Reply = { _, _ -> Reply(404, ByteArray(0)) }

    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    val url = "http://127.0.0.1:${socket.localPort}/"

    init {
        thread(isDaemon = true) { while (true) socket.accept().let { thread(isDaemon = true) { serve(it) } } }
    }

    private fun serve(client: Socket) = client.use {
        val reader = BufferedReader(InputStreamReader(it.getInputStream(), Charsets.ISO_8859_1))
        val path = reader.readLine()?.split(" ")?.getOrNull(1) ?: return
        val headers = generateSequence { reader.readLine()?.takeIf { line -> line.isNotEmpty() } }
            .associate { line -> line.substringBefore(":").trim().toLowerCase() to line.substringAfter(':').trim() }
        val length = headers["content-length"]?.toInt() ?: 0
        lastBody = String(CharArray(length) { reader.read().toChar() })
        lastHeaders = headers
        val reply = answer(path, headers)
        val out = it.getOutputStream()
        val head = StringBuilder("HTTP/1.1 ${reply.status} X\r\nContent-Length: ${reply.body.size}\r\nConnection: close\r\n")
        reply.headers.forEach { (k, v) -> head.append("$k: $v\r\n") }
        out.write(head.append("\r\n").toString().toByteArray(Charsets.ISO_8859_1))
        out.write(reply.body)
        out.flush()
    }
}

/** Runs the main looper until [done] holds (the requests run on other threads). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
