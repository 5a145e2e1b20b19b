/*
 * HTTPS front of the stand-in servers (tests only), for clients that pin the server's certificate
 * (com.talnobex.utils.httpclient): an HttpsServer on this machine with a self-signed certificate
 * for localhost, made at start with the JDK's keytool, that forwards every request to the
 * StandInServer over plain HTTP and hands its answer back.
 */
package com.ixlefen.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Makes a fresh RSA key with a self-signed localhost certificate valid for two days by running
 * keytool into a temporary directory, then loads it through the SUN and SunJSSE providers and
 * serves HTTPS on a free loopback port. Each request is replayed over plain HTTP to the backend's
 * base URL with the same method, path, query, headers and body. The backend's status, body and
 * Content-Type are then handed back. The backend must already be started, because its port is read
 * on every request.
 */
public final class TlsFront {

    private static final char[] PASSWORD = "standin".toCharArray();

    private final StandInServer backend;
    private final X509Certificate certificate;
    private final HttpsServer server;

    private TlsFront(StandInServer backend, X509Certificate certificate, HttpsServer server) {
        this.backend = backend;
        this.certificate = certificate;
        this.server = server;
    }

    /** Starts on a free port in front of the given (started) stand-in. */
    public static TlsFront start(StandInServer backend) throws Exception {
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File store = new File(dir, "localhost.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        // the JDK's own TLS on the server side, whatever providers the test's sandbox puts first
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        TlsFront front = new TlsFront(backend, (X509Certificate) keyStore.getCertificate("localhost"), https);
        https.createContext("/", front::forward);
        https.start();
        return front;
    }

    /** The server's certificate, to pin. */
    public X509Certificate certificate() {
        return certificate;
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void forward(HttpExchange exchange) throws IOException {
        String target = backend.baseUrl() + exchange.getRequestURI().toString().substring(1);
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setRequestMethod(exchange.getRequestMethod());
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            for (String v : h.getValue()) {
                conn.addRequestProperty(h.getKey(), v);
            }
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length > 0) {
            conn.setDoOutput(true);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
        }
        int status = conn.getResponseCode();
        InputStream answer = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        byte[] out = answer == null ? new byte[0] : answer.readAllBytes();
        String type = conn.getContentType();
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        conn.disconnect();
    }
}
