/*
 * Checks the pinned MIS connection by putting an HTTPS front in front of the server's plain HTTP
 * routes and pointing the MIS URL at it. The front's certificate is made at test time. The front
 * counts requests per path and forwards each one to the server, copying the method, body and
 * status. The JVM's default HTTPS socket factory is replaced so the platform trusts the new
 * certificate while the client's pin does not. After each test, stopHttps stops the front and
 * restores the factory.
 */
package com.sylatix.biometrics.comms;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.fenlenix.cloud.client.idcm.IdcmStandInTest;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sylatix.biometrics.DeviceRegistrationListener;
import com.sylatix.biometrics.IdCheckConfig;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Test;

/**
 * The MIS connection is pinned. When the server's certificate does not chain to the pinned one,
 * the certificate is refreshed and the call retried once; a second pin failure ends the call.
 */
public class MISCommsTaskTest extends IdcmStandInTest {

    /**
     * Set by startHttpsFront; null when a test never starts the front.
     */
    private HttpsServer https;
    /**
     * The JVM-wide default factory saved before it is replaced. Replacing it affects every
     * HttpsURLConnection in the JVM, so stopHttps must put it back.
     */
    private SSLSocketFactory defaultFactory;

    @After
    public void stopHttps() {
        if (https != null) {
            // A delay of 0 stops the server without waiting for exchanges still in progress.
            https.stop(0);
        }
        if (defaultFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        }
    }

    @Test
    public void aPinFailureRefreshesTheCertificateAndRetriesOnce() throws Exception {
        registerDevice();
        // Request counts per path, written from the front's handler threads, hence a concurrent
        // map.
        Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();
        String url = startHttpsFront(calls);
        IdCheckConfig.setMisServerUrl(url);

        // the certificate the server now presents is trusted by the platform, not by the pin
        Bundle bundle = new Bundle();
        bundle.putString("verificationCode", "123456");
        bundle.putString("deviceNickname", nickname);
        // Holds either the text verified or the IdCheckError, whichever callback fires; await
        // polls until one is set.
        AtomicReference<Object> result = new AtomicReference<>();
        IdCheckService.getInstance(app).verifyDevice(bundle, new DeviceRegistrationListener() {
            @Override
            public void onDeviceVerificationSuccess() {
                result.set("verified");
            }

            @Override
            public void onDeviceVerificationFailure(IdCheckError error) {
                result.set(error);
            }
        });
        await(() -> result.get() != null);

        // Counts are taken where requests arrive, so a call that fails its pin check never adds to
        // them. verifyDevice has no entry at all, while the certificate refresh reached the front
        // exactly once before the call ended with -201.
        assertEquals(-201, ((IdCheckError) result.get()).getErrorCode());
        assertEquals(1, calls.get("/mis/latestPubCertRequest").get());
        assertEquals(null, calls.get("/mis/verifyDevice"));
    }

    /** An HTTPS front for the stand-in with a certificate made now, trusted by the platform. */
    private String startHttpsFront(Map<String, AtomicInteger> calls) throws Exception {
        // createTempFile leaves an empty file, which is deleted so keytool writes a new keystore
        // at that path instead of trying to load the empty file.
        File store = File.createTempFile("mis", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "mis", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        // Reading all output before waitFor keeps keytool from blocking on a full pipe; stderr is
        // merged so one read drains both streams.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // No trust managers on the server side: it only presents its key and does not ask for a
        // client certificate.
        serverContext.init(kmf.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // load with nulls makes an empty in-memory store, which then holds only the new
        // certificate.
        trusted.load(null, null);
        trusted.setCertificateEntry("mis", keys.getCertificate("mis"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        // Saved before the replacement on the next line, so stopHttps can restore the original.
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        // Port 0 asks the OS for a free port, read back through getAddress below; a backlog of 0
        // uses the system default.
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        https.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            calls.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            // The front's path, /mis/ prefix included, is reused under the server's base URL after
            // its leading slash is dropped.
            HttpURLConnection forward = (HttpURLConnection) new URL(server.baseUrl() + path.substring(1)).openConnection();
            forward.setRequestMethod(exchange.getRequestMethod());
            // The JDK sends a GET that has output as a POST, so every forwarded request carries
            // the body.
            forward.setDoOutput(true);
            forward.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = forward.getOutputStream()) {
                out.write(exchange.getRequestBody().readAllBytes());
            }
            // getInputStream throws for a status of 400 or more, so only successful answers are
            // copied back; the status is then taken from the forwarded response.
            byte[] body = forward.getInputStream().readAllBytes();
            // In sendResponseHeaders a length of 0 means chunked, so an empty body goes out as an
            // empty chunked response.
            exchange.sendResponseHeaders(forward.getResponseCode(), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        https.start();
        return "https://localhost:" + https.getAddress().getPort() + "/mis/";
    }
}
