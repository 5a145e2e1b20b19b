/*
 * Robolectric tests start HyprFidoClientActivity with an intent carrying the UAFIntentType, an
 * optional message and empty channel bindings, and follow it until it starts an activity for
 * result or finishes with a failure. The client does its work off the main thread, so awaitStarted
 * polls the main looper until something is started or the activity finishes. For UAF operations
 * the client first starts HyprDiscoverActivity, and discovered() answers that with the single PIN
 * authenticator whose ASM later requests must target. setUp installs a signing certificate for
 * this package, from which the facet id used in the facet tests is derived. Other tests cover the
 * completion-status route, the AAID chooser and the error codes for a bad version, an unmatched
 * policy, an unknown intent type and untrusted facets.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidoclient.model.ClientDataModel;
import com.mirinix.hyprandroidcommon.fidoclient.model.DiscoverIntentInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The FIDO client: HyprFidoClientActivity for UAF_OPERATION and DISCOVER, as the user
 * agent starts it, up to the ASM request it sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprFidoClientActivityTest {

    /**
     * AAID of the one authenticator pinDiscovery reports; policies and completion statuses name it
     * to reach that authenticator's ASM.
     */
    static final String PIN_AAID = "0045#0012";
    /**
     * Class name of the ASM activity that pinDiscovery maps to PIN_AAID; the tests check that ASM
     * requests are aimed at it.
     */
    static final String PIN_ASM = "com.mirinix.hyprandroidpinframework.HyprPinAsmActivity";
    /** A self-signed test certificate (DER, hex): the app's signing certificate. */
    public static final String SIGNING_CERT =
            "3082017330820119a003020102021464924b03aed446f5baf662ca1b6a26facd705990300a06082a8648ce3d04030230"
            + "0f310d300b06035504030c0474657374301e170d3236313231373034343730335a170d3336313231343034343730335a"
            + "300f310d300b06035504030c04746573743059301306072a8648ce3d020106082a8648ce3d03010703420004ce0158c2"
            + "751e4eb6f600f4193b953d1d7da6d9107c1eead9beb456c74a67fc51e2f1507051e3ca14de57365f6e389b7debfde426"
            + "d68cac431ada46c3124a3937a3533051301d0603551d0e041604141248e238200e382696fbdf40360f12a915bf7dcc30"
            + "1f0603551d230418301680141248e238200e382696fbdf40360f12a915bf7dcc300f0603551d130101ff040530030101"
            + "ff300a06082a8648ce3d040302034800304502205770c4b6957902648fbb18b5002bdd3dafcd4480d65065895416d4a9"
            + "c858831e022100cbce60e9f9c3db39b45038c0cb08eb7c61013af4ae71ab7475f387d32f21cf37";

    @Before
    public void setUp() {
        HyprSetup.setIsForeground(true);
        // Runs before any activity is built, so the client can derive this app's facet id from a
        // signing certificate.
        installSigningCertificate();
    }

    /** An installed app always has a signing certificate; its hash is the app's facet id. */
    public static void installSigningCertificate() {
        // Changes the PackageInfo Robolectric keeps for this package in place, so later package
        // lookups see the certificate.
        android.content.pm.PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(SIGNING_CERT)};
        // Maps the calling uid to this package, so a lookup by uid, as getAndroidFacetID takes,
        // resolves to this package and its certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackagesForUid(android.os.Binder.getCallingUid(), RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Empty AppID; the registration test shows the client putting its facet id in its place.
     */
    static String regMessage(String aaid, String upvMajor) {
        return regMessage(aaid, upvMajor, "");
    }

    /**
     * Builds the message extra: a JSON object whose uafProtocolMessage is a string holding a
     * one-element array with a Reg request. upvMajor is spliced in unquoted, so pass a number such
     * as "1". appId goes in unescaped, so it must not contain quotes. The policy accepts only the
     * given AAID.
     */
    static String regMessage(String aaid, String upvMajor, String appId) {
        String request = "[{\"header\":{\"upv\":{\"major\":" + upvMajor + ",\"minor\":0},\"op\":\"Reg\",\"appID\":\"" + appId + "\","
                + "\"serverData\":\"c2VydmVyRGF0YQ\"},\"challenge\":\"Y2hhbGxlbmdlLTEyMzQ1Ng\",\"username\":\"alice\","
                + "\"policy\":{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}}]";
        JsonObject message = new JsonObject();
        message.addProperty("uafProtocolMessage", request);
        return message.toString();
    }

    static Intent clientIntent(String type, String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HyprFidoClientActivity.class);
        intent.putExtra("UAFIntentType", type);
        // Null leaves the message extra out, as the DISCOVER and completion-status intents here
        // carry no UAF message.
        if (message != null) {
            intent.putExtra("message", message);
        }
        intent.putExtra("channelBindings", "{}");
        return intent;
    }

    /** Idles the main looper until the client's worker thread has started something or ended. */
    static ShadowActivity.IntentForResult awaitStarted(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Up to 500 rounds with a 20 ms sleep each, about 10 seconds, before giving up with null.
        for (int i = 0; i < 500; i++) {
            // Idling runs whatever was posted to the main looper, such as a startActivityForResult
            // or finish coming from the worker thread.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            // The started request is checked before finishing, so a request started just before
            // finishing is still returned. Null means the activity finished without starting
            // anything, which tests use to assert nothing was sent.
            if (started != null || activity.isFinishing()) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static DiscoverIntentInfo pinDiscovery() {
        // Reports version 1.0; a request with upv major 1 goes through, while major 2 fails with
        // code 4 in the test below.
        AuthenticatorInfo info = new AuthenticatorInfo((short) 0, PIN_AAID, "PIN", "PIN authenticator", 4L,
                Collections.singletonList((short) 0x3E07), "", Collections.singletonList(new Version((short) 1, (short) 0)));
        LinkedHashMap<String, AsmIntentInfo> map = new LinkedHashMap<>();
        // Keyed by AAID, so an AAID named in a policy or completion status leads to this ASM
        // class.
        map.put(PIN_AAID, new AsmIntentInfo("com.ixlefen.idcmforcdn", PIN_ASM, PIN_AAID, info));
        DiscoverIntentInfo discovery = new DiscoverIntentInfo();
        discovery.setAaidAsmIntentInfos(map);
        return discovery;
    }


    /** Starts the client for result from this app and answers its discovery with the PIN authenticator's ASM. */
    static HyprFidoClientActivity discovered(Intent intent) throws Exception {
        // The caller defaults to this app's own package, so the facet checked is this app's.
        return discovered(intent, RuntimeEnvironment.getApplication().getPackageName());
    }

    static HyprFidoClientActivity discovered(Intent intent, String callingPackage) throws Exception {
        ActivityController<HyprFidoClientActivity> controller = Robolectric.buildActivity(HyprFidoClientActivity.class, intent);
        // Set before setup(), so it is in place when the client starts;
        // anotherAppsRequestIsCheckedAgainstThatAppsFacet passes another package here.
        shadowOf(controller.get()).setCallingPackage(callingPackage);
        HyprFidoClientActivity activity = controller.setup().get();
        // Used without a null check, so if the client finishes before starting discovery this
        // throws NullPointerException.
        ShadowActivity.IntentForResult discover = awaitStarted(activity);
        // Pausing before receiveResult and resuming after matches how Android returns a result to
        // an activity coming back to the foreground.
        controller.pause();
        shadowOf(activity).receiveResult(discover.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_KEY_DISCOVER_RESULTS", pinDiscovery()));
        controller.resume().topActivityResumed(true);
        return activity;
    }

    /**
     * Asserts the client finished with RESULT_CANCELED and returns the HyprStatusResult from its
     * result intent, so callers can check the error code.
     */
    static HyprStatusResult failure(HyprFidoClientActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        return (HyprStatusResult) shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
    }

    @Test
    public void registrationDiscoversThenSendsRegisterToTheMatchingAsm() throws Exception {
        ActivityController<HyprFidoClientActivity> controller =
                Robolectric.buildActivity(HyprFidoClientActivity.class, clientIntent("UAF_OPERATION", regMessage(PIN_AAID, "1")));
        HyprFidoClientActivity activity = controller.setup().get();

        ShadowActivity.IntentForResult discover = awaitStarted(activity);
        assertNotNull("discovery first", discover);
        assertEquals(HyprDiscoverActivity.class.getName(), discover.intent.getComponent().getClassName());
        // A UAF operation's discovery uses request code 11060, while a plain DISCOVER uses 11050
        // in the test below.
        assertEquals(11060, discover.requestCode);

        // The discover screen answers with the ASM of the PIN authenticator.
        controller.pause();
        Intent result = new Intent().putExtra("INTENT_KEY_DISCOVER_RESULTS", pinDiscovery());
        shadowOf(activity).receiveResult(discover.intent, Activity.RESULT_OK, result);
        controller.resume().topActivityResumed(true);

        ShadowActivity.IntentForResult asm = awaitStarted(activity);
        assertNotNull("ASM request sent", asm);
        // 12120 is the request code for the ASM request in every UAF operation test here: Reg,
        // GetInfo, the matcher-protection policy and the trusted facet.
        assertEquals(12120, asm.requestCode);
        assertEquals(PIN_ASM, asm.intent.getComponent().getClassName());
        // The ASM message is a JSON string whose requestType and args carry the UAF request's
        // operation and fields.
        JsonObject asmRequest = JsonParser.parseString(asm.intent.getStringExtra("message")).getAsJsonObject();
        assertEquals("Register", asmRequest.get("requestType").getAsString());
        JsonObject args = asmRequest.getAsJsonObject("args");
        assertEquals("alice", args.get("username").getAsString());
        // The request had no AppID: the client's facet id takes its place.
        assertTrue(args.has("appID") && !args.get("appID").getAsString().isEmpty());
    }

    @Test
    public void discoverStartsTheDiscoverScreen() throws Exception {
        HyprFidoClientActivity activity =
                Robolectric.buildActivity(HyprFidoClientActivity.class, clientIntent("DISCOVER", null)).setup().get();
        ShadowActivity.IntentForResult discover = awaitStarted(activity);
        assertNotNull(discover);
        assertEquals(HyprDiscoverActivity.class.getName(), discover.intent.getComponent().getClassName());
        assertEquals(11050, discover.requestCode);
    }
    @Test
    public void completionStatusOfARegistrationGoesToTheOwningAsm() throws Exception {
        // Stores an AAID-to-ASM map first. The completion-status intent gets no discovery answer
        // here, so the ASM it reaches has to come from this stored map.
        ClientDataModel stored = new ClientDataModel(RuntimeEnvironment.getApplication());
        stored.setAaidAsmIntentInfos(pinDiscovery().getAaidAsmIntentInfos());
        stored.persistAsmIntentInfosOnStatusComplete(RuntimeEnvironment.getApplication());
        Intent intent = clientIntent("UAF_OPERATION_COMPLETION_STATUS", null);
        // The status names PIN_AAID; the client picks the ASM by it and forwards the status under
        // the same extra key.
        intent.putExtra("INTENT_KEY_COMP_STATUS_MESSAGE",
                new CompletionStatusMessage("Register", 1200, PIN_AAID, "https://rp.example/app").getJsonObject().toString());
        HyprFidoClientActivity activity = Robolectric.buildActivity(HyprFidoClientActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult asm = awaitStarted(activity);
        assertNotNull(asm);
        assertEquals(11100, asm.requestCode);
        assertEquals(PIN_ASM, asm.intent.getComponent().getClassName());
        JsonObject forwarded = JsonParser.parseString(asm.intent.getStringExtra("INTENT_KEY_COMP_STATUS_MESSAGE")).getAsJsonObject();
        assertEquals(PIN_AAID, forwarded.get("aaid").getAsString());
    }

    @Test
    public void aaidChooserReturnsThePickOrAnEmptyCancel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HyprChooseAaidActivity.class)
                .putExtra("INTENT_KEY_CLIENT_DATA_MODEL", new ClientDataModel(RuntimeEnvironment.getApplication()));
        // create() alone is enough, because the pick and cancel callbacks are called directly
        // instead of through the chooser UI.
        HyprChooseAaidActivity picked = Robolectric.buildActivity(HyprChooseAaidActivity.class, intent).create().get();
        picked.onAaidPicked("{\"aaidAuthInfos\":[]}");
        assertEquals(Activity.RESULT_OK, shadowOf(picked).getResultCode());
        assertEquals("{\"aaidAuthInfos\":[]}", shadowOf(picked).getResultIntent().getStringExtra("message"));

        HyprChooseAaidActivity cancelled = Robolectric.buildActivity(HyprChooseAaidActivity.class, intent).create().get();
        cancelled.onFail();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // A cancel still sets a result intent with an empty message, so the caller finds a message
        // extra on both paths.
        assertEquals("", shadowOf(cancelled).getResultIntent().getStringExtra("message"));
    }

    /** From the client's side: a GetInfo operation becomes an ASM GetInfo request. */
    @Test
    public void getInfoOperationSendsAnAsmGetInfoRequest() throws Exception {
        JsonObject message = new JsonObject();
        // GetInfo needs only a header; with no policy, the one discovered ASM receives it.
        message.addProperty("uafProtocolMessage",
                "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"GetInfo\",\"appID\":\"\"}}]");
        HyprFidoClientActivity activity = discovered(clientIntent("UAF_OPERATION", message.toString()));

        ShadowActivity.IntentForResult asm = awaitStarted(activity);
        assertNotNull(asm);
        assertEquals(12120, asm.requestCode);
        assertEquals(PIN_ASM, asm.intent.getComponent().getClassName());
        assertEquals("GetInfo", JsonParser.parseString(asm.intent.getStringExtra("message")).getAsJsonObject()
                .get("requestType").getAsString());
    }

    // ---- rules and error paths the client jobs rest on

    @Test
    public void requestWithAnUnsupportedProtocolVersionFailsWithCode4() throws Exception {
        // Same Reg request, but with upv major 2 instead of 1.
        HyprFidoClientActivity activity = discovered(clientIntent("UAF_OPERATION", regMessage(PIN_AAID, "2")));
        // Only waits for the client to finish; failure() then asserts it did.
        awaitStarted(activity);
        assertEquals(4, failure(activity).getErrorCode());
    }

    @Test
    public void policyNamingNoDiscoveredAuthenticatorSendsNothing() throws Exception {
        // The policy accepts only an AAID that discovery did not report, so no ASM may be started
        // and the client must end with a failure.
        HyprFidoClientActivity activity = discovered(clientIntent("UAF_OPERATION", regMessage("0045#0005", "1")));
        assertNull(awaitStarted(activity));
        assertFalse(failure(activity).isSuccess());
    }

    @Test
    public void unknownIntentTypeEndsWithAFailureResult() throws Exception {
        HyprFidoClientActivity activity =
                Robolectric.buildActivity(HyprFidoClientActivity.class, clientIntent("NO_SUCH_TYPE", null)).setup().get();
        // The client knows no such intent type, so it starts nothing and fails with 255.
        assertNull(awaitStarted(activity));
        assertEquals(255, failure(activity).getErrorCode());
    }

    @Test
    public void policyNamingAMatcherProtectionMatchesTheAuthenticator() throws Exception {
        JsonObject message = JsonParser.parseString(regMessage(PIN_AAID, "1")).getAsJsonObject();
        // Replaces the AAID criterion with matcherProtection 1, so the PIN authenticator must be
        // matched by what pinDiscovery reports rather than by its AAID.
        message.addProperty("uafProtocolMessage", message.get("uafProtocolMessage").getAsString()
                .replace("\"aaid\":[\"" + PIN_AAID + "\"]", "\"matcherProtection\":1"));
        HyprFidoClientActivity activity = discovered(clientIntent("UAF_OPERATION", message.toString()));
        ShadowActivity.IntentForResult asm = awaitStarted(activity);
        assertNotNull(asm);
        assertEquals(12120, asm.requestCode);
    }

    @Test
    public void anAppIdWhoseTrustedFacetsLeaveThisAppOutIsRefused() throws Exception {
        // This app's facet id, derived from its signing certificate and uid; used below to build
        // the trusted list that admits it.
        String facetId = BasicTlvUtils.getAndroidFacetID(RuntimeEnvironment.getApplication(), android.os.Binder.getCallingUid());
        assertNotNull(facetId);
        // Clearing the active network info is what makes the device look offline here.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Offline, the client checks the trusted facets it holds for the https AppID.
        new ClientDataModel(RuntimeEnvironment.getApplication()).setFacetsResponse(RuntimeEnvironment.getApplication(),
                "{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":0},\"ids\":[\"android:apk-key-hash:someoneElse\"]}]}");
        HyprFidoClientActivity refused = discovered(clientIntent("UAF_OPERATION",
                regMessage(PIN_AAID, "1", "https://rp.example/facets")));
        assertNull(awaitStarted(refused));
        // Only another key hash is trusted, so the request is refused with code 7 before any ASM
        // is started.
        assertEquals(7, failure(refused).getErrorCode());

        // Overwrites the stored facets with a list naming this app's facet id, so the same request
        // now reaches the ASM.
        new ClientDataModel(RuntimeEnvironment.getApplication()).setFacetsResponse(RuntimeEnvironment.getApplication(),
                "{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":0},\"ids\":[\"" + facetId + "\"]}]}");
        HyprFidoClientActivity trusted = discovered(clientIntent("UAF_OPERATION",
                regMessage(PIN_AAID, "1", "https://rp.example/facets")));
        ShadowActivity.IntentForResult asm = awaitStarted(trusted);
        assertNotNull(asm);
        assertEquals(12120, asm.requestCode);
    }

    @Test
    public void anotherAppsRequestIsCheckedAgainstThatAppsFacet() throws Exception {
        String facetId = BasicTlvUtils.getAndroidFacetID(RuntimeEnvironment.getApplication(), android.os.Binder.getCallingUid());
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.example.otherapp";
        // Changes one hex digit of the certificate, so the other app's signing certificate differs
        // from this app's.
        other.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(SIGNING_CERT.replace("cbce60e9", "cbce60ea"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // Uid 10123 maps to the other package, so a lookup by that uid also resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(10123, "com.example.otherapp");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The trusted facets name only this app; the request comes from another app.
        new ClientDataModel(RuntimeEnvironment.getApplication()).setFacetsResponse(RuntimeEnvironment.getApplication(),
                "{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":0},\"ids\":[\"" + facetId + "\"]}]}");
        HyprFidoClientActivity refused = discovered(clientIntent("UAF_OPERATION",
                regMessage(PIN_AAID, "1", "https://rp.example/facets")), "com.example.otherapp");
        assertNull(awaitStarted(refused));
        assertEquals(7, failure(refused).getErrorCode());
    }
}
