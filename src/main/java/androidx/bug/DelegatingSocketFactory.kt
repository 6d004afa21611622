package androidx.bug

import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/** A SocketFactory that makes its sockets with [delegate] and passes each through [configureSocket]. */
open class DelegatingSocketFactory(private val delegate: SocketFactory) : SocketFactory() {

    /** Adjusts a newly made socket; returns it as it is by default. */
    open fun configureSocket(socket: Socket): Socket = socket

    override fun createSocket(): Socket = configureSocket(delegate.createSocket())

    override fun createSocket(host: String?, port: Int): Socket = configureSocket(delegate.createSocket(host, port))

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        configureSocket(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket = configureSocket(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        configureSocket(delegate.createSocket(address, port, localAddress, localPort))
}
