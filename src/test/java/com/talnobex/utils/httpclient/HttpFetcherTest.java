/*
 * Starts two HTTPS servers once for the class, each wrapping its own AppStandIn, and drives
 * AndroidHttpClient through HttpFetcher against them. Each test builds its client with pinned(),
 * which trusts the certificate of one given server and sets a 5000 ms timeout. Pinning to front
 * reaches front, while pinning to other makes a request to front fail. The tests check a POST then
 * GET round trip, that a 404 is retried and then surfaced with its error body, and that a wrong
 * certificate or no certificate fails.
 */
package com.talnobex.utils.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlefen.idcmforcdn.AppStandIn;
import com.ixlefen.standin.TlsFront;
import com.talnobex.components.thpagent.agent.LogLevel;
import com.talnobex.components.thpagent.agent.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.net.ssl.SSLException;

/**
 * Fetch over HTTPS with the server's certificate pinned, with retries. Conscrypt is off: the
 * JDK's TLS serves both ends (the stand-in's HttpsServer does not run with Conscrypt installed).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HttpFetcherTest {

    /**
     * Shared by every test: started once in startServers and stopped in stopServers.
     */
    private static TlsFront front;
    /**
     * A second server with its own certificate, used only as the wrong pin in
     * aServerWithAnotherCertificateIsRefused.
     */
    private static TlsFront other;

    @BeforeClass
    public static void startServers() throws Exception {
        front = TlsFront.start(AppStandIn.start());
        other = TlsFront.start(AppStandIn.start());
    }

    @AfterClass
    public static void stopServers() {
        front.stop();
        other.stop();
    }

    /**
     * Pins the client to pin's certificate alone, so the tests expect a handshake with any other
     * server to fail. The timeout keeps a hung connection from stalling the run.
     */
    private static AndroidHttpClient pinned(AndroidHttpClient client, TlsFront pin) {
        return client.setHttpsCertificates(Collections.singletonList(pin.certificate())).setTimeoutInMs(5000);
    }

    @Test
    public void postAndGetThroughThePinnedCertificate() throws Exception {
        Logger logger = new Logger("fetch", LogLevel.INFO);
        String body = "{\"os\":\"android\",\"deviceModel\":\"TEE phone\"}";
        AndroidHttpClient post = pinned(new AndroidHttpClient(new URL(front.baseUrl() + "devicemanager/devices"), body, logger)
                .setRequestHeaders(Collections.singletonMap("Content-Type", "application/json")), front);
        // The POST answer is parsed as JSON, and its appInstanceId is appended to the GET path
        // below to fetch the same device.
        JsonObject created = JsonParser.parseString(new String(new HttpFetcher(post, 3).fetch(), StandardCharsets.UTF_8)).getAsJsonObject();
        String id = created.get("appInstanceId").getAsString();

        AndroidHttpClient get = pinned(new AndroidHttpClient(new URL(front.baseUrl() + "devicemanager/devices/" + id), logger), front);
        JsonObject fetched = JsonParser.parseString(new String(new HttpFetcher(get, 3).fetch(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("TEE phone", fetched.getAsJsonObject("deviceInfo").get("deviceModel").getAsString());
    }

    @Test
    public void failingAnswersAreRetriedThenReportedWithTheErrorBody() throws Exception {
        Logger logger = new Logger("fetch-retry", LogLevel.INFO);
        AndroidHttpClient get = pinned(new AndroidHttpClient(new URL(front.baseUrl() + "devicemanager/devices/gone"), logger), front);
        try {
            new HttpFetcher(get, 3).fetch();
            fail("missing device fetched");
        } catch (HttpException e) {
            // Once the attempts run out, the HttpException reaches the caller carrying both the
            // status and the server's error body.
            assertEquals(404, e.getHttpCode());
            assertTrue(new String(e.getErrorStreamContent(), StandardCharsets.UTF_8).contains("DEVICE_NOT_FOUND"));
        }
        // A fetcher built with 3 is expected to log one Contacting line per attempt, so 3 lines.
        // The tag is used only by this test, so only its lines are counted.
        assertEquals(3, ShadowLog.getLogsForTag("fetch-retry").stream().filter(l -> l.msg.startsWith("Contacting")).count());
    }

    @Test
    public void aServerWithAnotherCertificateIsRefused() throws Exception {
        // The URL points at front, but the only pinned certificate is other's.
        AndroidHttpClient get = pinned(new AndroidHttpClient(new URL(front.baseUrl() + "devicemanager/devices/x"),
                new Logger("fetch-pin", LogLevel.INFO)), other);
        try {
            new HttpFetcher(get, 2).fetch();
            fail("unpinned server trusted");
        } catch (SSLException expected) {
            // The handshake failure is retried as well: a fetcher built with 2 leaves two entries
            // under this tag before the SSLException propagates.
            assertEquals(2, ShadowLog.getLogsForTag("fetch-pin").size());
        }
        try {
            // Building the client with no certificates is accepted; the check happens only when
            // sendRequest is called.
            new AndroidHttpClient(new URL(front.baseUrl()), new Logger("fetch-pin", LogLevel.INFO)).sendRequest();
            fail("HTTPS without certificates");
        } catch (IllegalArgumentException expected) {
            // no certificates to pin: refused before connecting
        }
    }
}
