/*
 * Builds TLS sockets from an SSLContext initialised with a SimpleX509TrustManager and applies
 * timeout, Nagle and buffer options to each socket, with no pinning metadata involved. The
 * no-argument constructor sets up the context, and the three-argument constructor calls it and
 * then stores the options. Every createSocket overload delegates to sslFactory and passes the
 * result through decorateSocketWithParams.
 */
package com.fenlenix.cloud.client.network.ssl;

import com.fenlenix.cloud.client.network.ssl.certificate.SimpleX509TrustManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory backed by a {@link SimpleX509TrustManager}.
 */
public class SimpleSSLSocketFactory extends SSLSocketFactory {

    /**
     * Starts as the platform HTTPS default and is replaced only when the constructor's context
     * setup completes without an exception.
     */
    private SSLSocketFactory sslFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private X509TrustManager trustManager;
    private int soTimeout;
    private boolean tcpNoDelay;
    /**
     * With the no-argument constructor these stay at 0, false and 0, meaning reads without a
     * timeout, Nagle on, and system buffer sizes.
     */
    private int socketBufferSize;

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports no cipher suites rather than forwarding the wrapped factory's lists.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return decorateSocketWithParams(sslFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return decorateSocketWithParams(sslFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return decorateSocketWithParams(sslFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return decorateSocketWithParams(sslFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return decorateSocketWithParams(sslFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket decorateSocketWithParams(Socket socket) throws SocketException {
        socket.setSoTimeout(soTimeout);
        socket.setTcpNoDelay(tcpNoDelay);
        // A size of zero keeps the system default buffer sizes
        if (socketBufferSize > 0) {
            socket.setReceiveBufferSize(socketBufferSize);
            socket.setSendBufferSize(socketBufferSize);
        }
        return socket;
    }

    /**
     * Constructor for SimpleSSLSocketFactory.
     *
     * @throws NoSuchAlgorithmException if cryptographic algorithm is not supported.
     * @throws KeyManagementException if an error occurred during keys processing.
     */
    public SimpleSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // If any step throws, the stack trace is printed and construction still completes. In that
        // case sslFactory keeps the platform default. trustManager is null only when
        // SimpleX509TrustManager's own constructor threw, because it is assigned before init runs.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            trustManager = new SimpleX509TrustManager();
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslFactory = sslContext.getSocketFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SimpleSSLSocketFactory(int soTimeout, boolean tcpNoDelay, int socketBufferSize) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        // Context setup runs first, and the options stored next are read only when a socket is
        // created.
        this();
        this.soTimeout = soTimeout;
        this.tcpNoDelay = tcpNoDelay;
        this.socketBufferSize = socketBufferSize;
    }

    /**
     * Returns the manager handed to the SSLContext, or whatever was assigned before a setup
     * failure.
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
