/*
 * Builds a TLSv1.2 SSLContext and wraps its socket factory so each socket it creates gets TLSv1.1
 * and TLSv1.2 added to its enabled protocols where the socket supports them. All five createSocket
 * overloads delegate and then pass the socket through patch; cipher suites come straight from the
 * delegate.
 */
package com.galvebex.baselibrary.schedule.host

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** An SSLSocketFactory whose sockets have TLS 1.2 (and 1.1) switched on, for old platforms that leave them off. */
object SSLFactory {
    @JvmStatic
    fun createSSLSocketFactory(): SSLSocketFactory? = try {
        val context = SSLContext.getInstance("TLSv1.2")
        // Null arguments make the context use the platform's default key managers, trust managers
        // and SecureRandom.
        context.init(null, null, null)
        Tls12SocketFactory(context.socketFactory)
    } catch (e: Exception) {
        // Any failure yields null, so callers must expect it.
        null
    }

    private class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
        override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
        override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites
        override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
            patch(delegate.createSocket(s, host, port, autoClose))
        override fun createSocket(host: String?, port: Int): Socket = patch(delegate.createSocket(host, port))
        override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
            patch(delegate.createSocket(host, port, localHost, localPort))
        override fun createSocket(host: InetAddress?, port: Int): Socket = patch(delegate.createSocket(host, port))
        override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
            patch(delegate.createSocket(address, port, localAddress, localPort))

        private fun patch(socket: Socket): Socket {
            if (socket is SSLSocket) {
                val wanted = arrayOf("TLSv1.1", "TLSv1.2").filter { it in socket.supportedProtocols }
                // The set union keeps the protocols already enabled, in order, and adds only
                // missing ones: enabled [TLSv1] with both supported becomes [TLSv1, TLSv1.1,
                // TLSv1.2].
                socket.enabledProtocols = (socket.enabledProtocols.toSet() + wanted).toTypedArray()
            }
            return socket
        }
    }
}
