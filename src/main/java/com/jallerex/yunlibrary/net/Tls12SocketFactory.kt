/*
 * SSLSocketFactory backed by a TLSv1.2 SSLContext initialised with the given key managers, trust
 * managers and random source. Every createSocket overload delegates to that context's factory and
 * then limits the socket's enabled protocols to TLSv1.2 alone. Cipher-suite queries pass straight
 * through to the wrapped factory.
 */
package com.jallerex.yunlibrary.net

import java.net.InetAddress
import java.net.Socket
import java.security.SecureRandom
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

class Tls12SocketFactory(km: Array<out KeyManager>?, tm: Array<out TrustManager>, sr: SecureRandom) : SSLSocketFactory() {
    /**
     * getInstance throws NoSuchAlgorithmException when no provider offers TLSv1.2.
     */
    private val context: SSLContext = SSLContext.getInstance("TLSv1.2")
    private val internalSSLSocketFactory: SSLSocketFactory

    init {
        // The trust managers passed in decide which server certificates are accepted; null key
        // managers leave the choice to the installed providers.
        context.init(km, tm, sr)
        internalSSLSocketFactory = context.socketFactory
    }

    override fun getDefaultCipherSuites(): Array<String> = internalSSLSocketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = internalSSLSocketFactory.supportedCipherSuites

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        val ssl = context.socketFactory.createSocket(s, host, port, autoClose) as SSLSocket
        // Assigning this array disables every other protocol version, so a server without TLSv1.2
        // fails the handshake.
        ssl.enabledProtocols = arrayOf("TLSv1.2")
        return ssl
    }

    override fun createSocket(host: String, port: Int): Socket {
        val ssl = context.socketFactory.createSocket(host, port) as SSLSocket
        ssl.enabledProtocols = arrayOf("TLSv1.2")
        return ssl
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        val ssl = context.socketFactory.createSocket(host, port, localHost, localPort) as SSLSocket
        ssl.enabledProtocols = arrayOf("TLSv1.2")
        return ssl
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        val ssl = context.socketFactory.createSocket(host, port) as SSLSocket
        ssl.enabledProtocols = arrayOf("TLSv1.2")
        return ssl
    }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        val ssl = context.socketFactory.createSocket(address, port, localAddress, localPort) as SSLSocket
        ssl.enabledProtocols = arrayOf("TLSv1.2")
        return ssl
    }
}
