/*
 * Sends one GET or POST request through HttpURLConnection and returns the response body as bytes.
 * The fields are set by the constructors or by the chainable setters, and sendRequest reads them
 * all when it runs. sendRequest checks the required fields, and for an HTTPS connection builds a
 * TLS context that trusts only the supplied certificates. It then applies headers, adds a
 * content-length for POST when none is given, writes the body after connecting, and reads either
 * the body or the error stream. The connection is disconnected whether the call returns or throws,
 * and each call opens a new connection, so an instance can be sent again.
 */
package com.talnobex.utils.httpclient;

import com.talnobex.components.thpagent.agent.LogLevel;
import com.talnobex.components.thpagent.agent.Logger;
import com.talnobex.utils.IOUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AndroidHttpClient {

    private static final String ENCODING = "UTF-8";
    /**
     * Loaded into a fresh in-memory keystore on every HTTPS request and used as the whole trust
     * set, so a server chain that does not lead to one of these certificates fails the handshake;
     * must be non-null whenever the URL yields an HTTPS connection.
     */
    private List<X509Certificate> httpsCertificates;
    private Map<String, String> requestHeaders;
    /**
     * Used for both the connect and the read timeout, in milliseconds, so 2000 allows up to 2
     * seconds for each phase.
     */
    private int timeoutInMs = 2000;
    private URL url;
    private RequestMethod requestMethod;
    private Logger logger;

    /**
     * POST body, encoded as UTF-8 when sent; left null for GET.
     */
    private String request;

    /**
     * Leaves url, logger and request method null, so they must be set through the setters before
     * sendRequest, which otherwise throws IllegalArgumentException.
     */
    public AndroidHttpClient() {}

    /**
     * Creates a client sending a GET request to the given URL
     */
    public AndroidHttpClient(URL url, Logger logger) {
        this.url = url;
        requestMethod = RequestMethod.GET;
        this.logger = logger;
        request = null;
    }

    /**
     * Creates a client sending the given request to the given URL using POST
     */
    public AndroidHttpClient(URL url, String request, Logger logger) {
        this.url = url;
        requestMethod = RequestMethod.POST;
        this.logger = logger;
        this.request = request;
    }

    public List<X509Certificate> getHttpsCertificates() {
        return httpsCertificates;
    }

    /**
     * Optional certificates used if the remote server is using HTTPS
     */
    public AndroidHttpClient setHttpsCertificates(List<X509Certificate> httpsCertificates) {
        this.httpsCertificates = httpsCertificates;
        return this;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /**
     * Allows adding specific HTTP request headers to the connection
     */
    public AndroidHttpClient setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public int getTimeoutInMs() {
        return timeoutInMs;
    }

    /**
     * Socket timeout (connections and read). Optional. Default value is 2 seconds
     */
    public AndroidHttpClient setTimeoutInMs(int timeoutInMs) {
        this.timeoutInMs = timeoutInMs;
        return this;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * Mandatory. The URL the request is sent to
     */
    public AndroidHttpClient setUrl(URL url) {
        this.url = url;
        return this;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Required logger
     */
    public AndroidHttpClient setLogger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public String getRequest() {
        return request;
    }

    /**
     * Request body. Should be set only if the request method is POST
     */
    public AndroidHttpClient setRequest(String request) {
        this.request = request;
        return this;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * Mandatory.
     */
    public AndroidHttpClient setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    /**
     * Sends a HTTP request to the specified URL using the configured request method
     *
     * @return the response (possibly empty)
     */
    public byte[] sendRequest() throws IOException, KeyStoreException, KeyManagementException {
        // Validation happens before any connection is opened, so a misconfigured client fails
        // without network traffic.
        if (url == null ||
                logger == null ||
                requestMethod == null) {
            throw new IllegalArgumentException("at least url, logger and request method must be defined before a request can be sent");
        }
        if (RequestMethod.POST.equals(requestMethod) && request == null) {
            throw new IllegalArgumentException("Request method is set to POST, but no request was provided");
        }
        // openConnection does not connect yet, which is why timeouts, the socket factory and
        // headers can still be set below.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeoutInMs);
        conn.setReadTimeout(timeoutInMs);
        // if HTTPS
        if (conn instanceof HttpsURLConnection) {
            // Whether HTTPS is used follows from the connection type that the URL scheme produced,
            // not from a flag on this client.
            if (httpsCertificates == null) {
                throw new IllegalArgumentException("The server returned an HTTPS connection, but no" +
                        "certificates were supplied");
            }
            // For the connection to be successful, we need to check that the server certificate
            // is verified against our in-memory temporarly keystore
            // To do this, create a SSLContext. This will allow the HTTPS connection to verify
            // the server certificate against our in-memory keystore.
            // load the supplied certificates into the keystore
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                // Loading with null stream and password creates an empty keystore; it must be
                // loaded before setCertificateEntry or that call throws KeyStoreException.
                keyStore.load(null, null);
            } catch (CertificateException e) {
                throw new RuntimeException("unable to create in-memory keystore for HTTPS connection: " + e.getMessage(), e);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("unable to create in-memory keystore for HTTPS connection: " + e.getMessage(), e);
            }
            // Each certificate gets a distinct alias (cert_0, cert_1, ...), so no entry overwrites
            // another; an empty list yields a keystore that trusts nothing.
            for (int i = 0; i < httpsCertificates.size(); i++) {
                keyStore.setCertificateEntry("cert_" + i, httpsCertificates.get(i));
            }
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf;
            try {
                tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("unable to instantiate TrustManagerFactory with default algorithm: " + e.getMessage(), e);
            }
            // The trust managers are built from this keystore alone, so the platform's default
            // trusted certificates play no part in this connection.
            tmf.init(keyStore);
            SSLContext sc;
            try {
                sc = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("TLS not supported: " + e.getMessage(), e);
            }
            // Null key managers mean no client certificate is presented, and a null SecureRandom
            // lets the platform pick its default source.
            sc.init(null, tmf.getTrustManagers(), null);
            ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
        }
        // set header if any
        if (requestHeaders != null) {
            // setRequestProperty replaces any earlier value for the same key, so each map entry
            // sets exactly one header value.
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        BufferedOutputStream os = null;
        try {
            //Open connection
            if (logger.isLoggable(LogLevel.INFO)) {
                logger.info("Contacting %s", url.toString());
            }
            // Send request
            conn.setRequestMethod(requestMethod.name);
            // Stays null for GET; for POST it is computed once so the same bytes give the header
            // length and the written body.
            byte[] postBody = null;
            if (RequestMethod.POST.equals(requestMethod)) {
                conn.setDoOutput(true);
                // The length is counted in encoded bytes, not characters: a body of "é" is one
                // character but two UTF-8 bytes, so content-length is 2.
                postBody = request.getBytes(Charset.forName(ENCODING));
                // The lookup matches the key content-length exactly as written; only an entry
                // under that exact key keeps the computed header from being added.
                if (requestHeaders == null ||
                        !requestHeaders.containsKey("content-length")) {
                    // add content-length header
                    if (logger.isLoggable(LogLevel.TRACE)) {
                        logger.trace("missing content-length header. Adding it with value %d", postBody.length);
                    }
                    conn.setRequestProperty("content-length", Integer.toString(postBody.length));
                }
            }
            // The connection is established before writing, so the body goes to an open stream;
            // getOutputStream requires setDoOutput(true) set above.
            conn.connect();
            //Send data
            if (RequestMethod.POST.equals(requestMethod)) {
                os = new BufferedOutputStream(conn.getOutputStream());
                os.write(postBody);
                os.flush();
            }
            //Get the response
            int responseCode = conn.getResponseCode();
            // getResponseCode blocks until the status line arrives, so the read timeout also
            // bounds this wait.
            if (logger.isLoggable(LogLevel.DEBUG)) {
                logger.debug("Received HTTP response %d", responseCode);
            }
            try {
                // HttpURLConnection throws IOException from getInputStream for error statuses such
                // as 404 or 500, which sends control to the catch below.
                return IOUtils.inputStreamToByteArray(conn.getInputStream());
            } catch (IOException e) {
                byte[] errorStream = null;
                // getErrorStream returns null when the server sent no error body, so the exception
                // may carry null content.
                if (conn.getErrorStream() != null) {
                    errorStream = IOUtils.inputStreamToByteArray(conn.getErrorStream());
                }
                // HttpException extends IOException, so callers that catch IOException, such as
                // HttpFetcher, also catch and retry HTTP error statuses.
                throw new HttpException("Unable to read response. HTTP code: " + responseCode + " message: " + e.getMessage(), responseCode, errorStream);
            }
        } finally {
            // Runs on both the return and the throw path, so the output stream is closed and the
            // connection released even after an HTTP error.
            if (os != null) {
                os.close();
            }
            conn.disconnect();
        }
    }

    /**
     * The constant's name string is passed to HttpURLConnection.setRequestMethod, so it must be a
     * method name that the connection accepts.
     */
    public enum RequestMethod {
        POST("POST"), GET("GET");

        private String name;

        RequestMethod(String name) {
            this.name = name;
        }


    }

}
