/*
 * Builds TLS sockets whose server certificate chain must pass both the platform's default
 * validation and the pinning rules in a PinningCheck, then applies the configured timeout, Nagle
 * and buffer options to each socket. Each constructor builds one SSLContext around a pinning trust
 * manager and keeps that context's socket factory. Every createSocket overload delegates to that
 * factory and passes the result through decorateSocketWithParams. getTrustManager returns the
 * manager instance the context uses.
 */
package com.fenlenix.cloud.client.network.ssl;

import android.os.Build;

import com.fenlenix.cloud.client.commons.PinningCheck;
import com.fenlenix.cloud.client.network.ssl.certificate.PinningX509ExtendedTrustManager;
import com.fenlenix.cloud.client.network.ssl.certificate.PinningX509TrustManager;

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

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Base class that wrap a SSL socket with a {@link PinningX509ExtendedTrustManager} or {@link PinningX509TrustManager}.
 */
public class PinningSocketFactory extends SSLSocketFactory {

    /**
     * Socket factory of the pinning SSLContext, to which all five createSocket overloads delegate.
     */
    private SSLSocketFactory socketFactory;
    private X509TrustManager trustManager;
    /**
     * These options are copied onto every socket. With the two-argument constructor they stay at
     * 0, false and 0, which means no read timeout, Nagle's algorithm on, and system buffer sizes.
     */
    private int soTimeout;
    private boolean tcpNoDelay;
    private int socketBufferSize;

    /**
     * Reports no cipher suites rather than forwarding the wrapped factory's lists.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s, and autoClose decides whether closing
        // the TLS socket also closes s. The options go on the returned TLS socket.
        return decorateSocketWithParams(socketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return decorateSocketWithParams(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return decorateSocketWithParams(socketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return decorateSocketWithParams(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return decorateSocketWithParams(socketFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket decorateSocketWithParams(Socket socket) throws SocketException {
        // Applied to every socket even when the value is 0, which for setSoTimeout means reads
        // block without limit.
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
     *
     * @param pinningCheck pinning metadata the server certificate is checked against.
     * @param soTimeout value of {@link Socket#setSoTimeout(int)}
     * @param tcpNoDelay value of {@link Socket#setTcpNoDelay(boolean)}
     * @param socketBufferSize value of {@link Socket#setReceiveBufferSize(int)} and {@link Socket#setSendBufferSize(int)}
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     * @throws KeyStoreException
     */
    public PinningSocketFactory(PinningCheck pinningCheck, boolean debugPrintSSLCertificateData, int soTimeout, boolean tcpNoDelay, int socketBufferSize) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The context is built first and the options are set afterwards; the options are read only
        // when a socket is created, so this order is enough.
        this(pinningCheck, debugPrintSSLCertificateData);
        this.soTimeout = soTimeout;
        this.tcpNoDelay = tcpNoDelay;
        this.socketBufferSize = socketBufferSize;
    }

    /**
     *
     * @param pinningCheck pinning metadata the server certificate is checked against.
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     * @throws KeyStoreException
     */
    public PinningSocketFactory(PinningCheck pinningCheck, boolean debugPrintSSLCertificateData) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException , UnrecoverableKeyException {
        SSLContext context;
        context = SSLContext.getInstance("TLS");

        // From API level 24 the extended manager is used, with its Socket and SSLEngine overloads;
        // older levels get the plain X509TrustManager version. Both run the same pin checks after
        // default validation.
        if (Build.VERSION.SDK_INT >= 24) {
            trustManager = new PinningX509ExtendedTrustManager(pinningCheck, debugPrintSSLCertificateData);
        } else {
            trustManager = new PinningX509TrustManager(pinningCheck, debugPrintSSLCertificateData);
        }
        // Null key managers leave key selection to the provider default. The single trust manager
        // decides whether the server is accepted.
        context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        socketFactory = context.getSocketFactory();
    }

    /**
     * Returns the same instance the SSLContext was initialised with, so the factory and the
     * manager can be passed on as a matching pair.
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
