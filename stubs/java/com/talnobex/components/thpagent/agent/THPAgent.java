/*
 * Stand-in for the trusted-app manager agent library (com.talnobex.components.thpagent), which is
 * not served and installs trusted apps into a device's TEE. Written from the callers in this tree:
 * only the members they call.
 *
 * The real agent downloads the trusted app from the TAM server and installs it into the device's
 * TEE. No TEE client is reachable from this build, so every install or personalisation request is
 * answered, on the main thread as the real agent does, with an ERROR outcome that says so. The
 * server settings are checked and kept as the real agent would take them.
 */
package com.talnobex.components.thpagent.agent;

import android.content.Context;
import android.os.Handler;

import com.talnobex.components.thpagent.event.Outcome;
import com.talnobex.components.thpagent.listener.InstallTAListener;
import com.talnobex.components.thpagent.listener.PersonalizeTAListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class THPAgent {
    private static final String TAG = "THPAgent";

    private final Context context;
    private final Logger logger = new Logger(TAG, LogLevel.INFO);
    private X509Certificate serverCA;
    private String serverBaseUrl;
    private int serverTimeout;

    public THPAgent(Context context) {
        this.context = context;
    }

    public void setLogLevel(LogLevel logLevel) {
        logger.setLevel(logLevel);
    }

    /**
     * Takes the TAM server's CA as PEM text; text that is not a certificate throws.
     */
    public THPAgent setServerCA(String pemCertificate) throws CertificateException {
        serverCA = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(pemCertificate.getBytes(StandardCharsets.US_ASCII)));
        logger.debug("server CA: %s", serverCA.getSubjectX500Principal().getName());
        return this;
    }

    public THPAgent setServerBaseUrl(String serverBaseUrl) {
        this.serverBaseUrl = serverBaseUrl;
        logger.debug("server base url: %s", serverBaseUrl);
        return this;
    }

    public void setServerTimeout(int timeoutMillis) {
        this.serverTimeout = timeoutMillis;
    }

    public void installOrUpdateTA(String taName, final InstallTAListener listener, TEEMode mode, boolean update) {
        logger.info("install of %s (%s) from %s", taName, mode, serverBaseUrl);
        final Outcome outcome = noTeeClient(taName);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallTACompleted(outcome);
            }
        });
    }

    public void personalizeTA(String taName, final PersonalizeTAListener listener) {
        logger.info("personalisation of %s", taName);
        final Outcome outcome = noTeeClient(taName);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPersonalizeTACompleted(outcome);
            }
        });
    }

    private static Outcome noTeeClient(String taName) {
        return new Outcome(Outcome.EventType.ERROR, null, Outcome.TeeClient.NONE,
                new IllegalStateException("no TEE client reachable to install " + taName));
    }
}
