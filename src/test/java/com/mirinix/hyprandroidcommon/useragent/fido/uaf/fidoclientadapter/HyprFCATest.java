/*
 * Drives HyprFCA's public requests through HyprFCAActivity, using the activity launches
 * Robolectric records in place of a real FIDO client. Each test calls one HyprFCA method on a
 * plain host activity. startAdapterActivity then checks the launch HyprFCA made and builds
 * HyprFCAActivity from it. The test inspects the intent that activity sends toward the client and
 * feeds an answer back with receiveResult, after which the Recorder holds what reached the
 * caller's callback. setUp resets FidoClientManager and marks the app foregrounded; one test
 * clears that flag to show the launch being dropped.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirinix.hyprandroidcommon.fidoclient.client.HyprFidoClientActivity;
import com.mirinix.hyprandroidcommon.ui.activities.HyprGetRegistrationsAaidsActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprInit;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import org.json.JSONObject;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The FIDO client adapter as the identity check drives it: HyprFCA stores the request, starts
 * HyprFCAActivity, which hands it to the FIDO client through HyprFidoClientManager and returns the
 * client's answer to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprFCATest {

    /**
     * A one-element UAF registration request array. The tests only check that it travels
     * unchanged, so none of its fields are read here.
     */
    private static final String UAF_REQUEST = "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\",\"appID\":\"https://rp.test\"},\"challenge\":\"Y2hhbGxlbmdl\",\"username\":\"alice\",\"policy\":{\"accepted\":[[{\"aaid\":[\"0045#0001\"]}]]}}]";

    /** Records what the adapter reported. */
    static final class Recorder implements HyprFCACallback {
        /**
         * Each field stays null until the matching callback fires, which lets tests assert that
         * the other outcome never happened.
         */
        HyprStatusResult success;
        HyprStatusResult failure;

        @Override
        public void onSuccess(HyprStatusResult hyprStatusResult) {
            success = hyprStatusResult;
        }

        @Override
        public void onFail(HyprStatusResult hyprStatusResult) {
            failure = hyprStatusResult;
        }
    }

    private Activity host;

    @Before
    public void setUp() {
        HyprInit.getInstance();
        HyprSetup.setIsForeground(true);
        // Clears the client manager singleton so that state from an earlier test is not picked up.
        FidoClientManager.getInstance().reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the adapter's activity from the request HyprFCA sent and returns it resumed. */
    private HyprFCAActivity startAdapterActivity() {
        // Takes the next launch recorded on the host, which must be HyprFCAActivity with request
        // code 11010, and builds the activity from that same intent, as the system would.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(HyprFCAActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11010, started.requestCode);
        return Robolectric.buildActivity(HyprFCAActivity.class, started.intent).setup().get();
    }

    private static Intent clientAnswer(short errorCode, String intentType, String message) {
        // errorCode is put as a short; message is optional and left out when null, as the reset
        // test does.
        Intent answer = new Intent().putExtra("errorCode", errorCode).putExtra("UAFIntentType", intentType);
        if (message != null) {
            answer.putExtra("message", message);
        }
        return answer;
    }

    @Test
    public void registerRequestGoesThroughTheClientAndReturnsItsResponse() throws Exception {
        Recorder recorder = new Recorder();
        HyprFCA.getInstance().registerRequest(host, UAF_REQUEST, recorder);
        HyprFCAActivity adapter = startAdapterActivity();

        ShadowActivity.IntentForResult toClient = shadowOf(adapter).getNextStartedActivityForResult();
        assertEquals(HyprFidoClientActivity.class.getName(), toClient.intent.getComponent().getClassName());
        assertEquals(12110, toClient.requestCode);
        // The request is wrapped in a JSON object under uafProtocolMessage, sent with the
        // fido.uaf_client+json type and the persona data attached.
        assertEquals("UAF_OPERATION", toClient.intent.getStringExtra("UAFIntentType"));
        assertEquals("application/fido.uaf_client+json", toClient.intent.getType());
        assertEquals(UAF_REQUEST, new JSONObject(toClient.intent.getStringExtra("message")).getString("uafProtocolMessage"));
        assertNotNull(toClient.intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA"));

        // The whole message string, outer object included, is what the success payload must equal.
        String response = "{\"uafProtocolMessage\":\"[{\\\"header\\\":{\\\"op\\\":\\\"Reg\\\"}}]\"}";
        // receiveResult delivers the answer to the adapter as the result of its client request,
        // with RESULT_OK.
        shadowOf(adapter).receiveResult(toClient.intent, Activity.RESULT_OK,
                clientAnswer((short) 0, "UAF_OPERATION_RESULT", response));

        assertNull(recorder.failure);
        assertEquals(response, recorder.success.getSuccessPayload());
        // After passing on the response, the adapter finishes itself with 10011.
        assertTrue(adapter.isFinishing());
        assertEquals(10011, shadowOf(adapter).getResultCode());
    }

    @Test
    public void clientErrorCodeWithResultOkIsReportedAsFailure() {
        Recorder recorder = new Recorder();
        HyprFCA.getInstance().authenticateRequest(host, UAF_REQUEST, recorder);
        HyprFCAActivity adapter = startAdapterActivity();
        ShadowActivity.IntentForResult toClient = shadowOf(adapter).getNextStartedActivityForResult();

        // errorCode 6 is PROTOCOL_ERROR: the client answered, but the operation failed
        shadowOf(adapter).receiveResult(toClient.intent, Activity.RESULT_OK,
                clientAnswer((short) 6, "UAF_OPERATION_RESULT", "{}"));

        // RESULT_OK alone is not enough: the nonzero errorCode turns the answer into a failure
        // with 1005, while the adapter still finishes with 10011.
        assertNull(recorder.success);
        assertFalse(recorder.failure.isSuccess());
        assertEquals(1005, recorder.failure.getErrorCode());
        assertEquals(10011, shadowOf(adapter).getResultCode());
    }

    @Test
    public void cancelledClientHandsBackItsOwnStatus() {
        Recorder recorder = new Recorder();
        HyprFCA.getInstance().registerRequest(host, UAF_REQUEST, recorder);
        HyprFCAActivity adapter = startAdapterActivity();
        ShadowActivity.IntentForResult toClient = shadowOf(adapter).getNextStartedActivityForResult();

        HyprStatusResult cancel = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 3, "user cancelled",
                100, "cancelled", HyprStatusResult.ResolveAction.TRY_AGAIN);
        // With RESULT_CANCELED, the adapter hands on the status result the client put in the
        // intent, so the caller sees the client's own code 3 and cancel flag.
        shadowOf(adapter).receiveResult(toClient.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("INTENT_KEY_HYPR_STATUS_RESULT", cancel));

        assertTrue(recorder.failure.isCancel());
        assertEquals(3, recorder.failure.getErrorCode());
    }

    @Test
    public void completionStatusTellsTheClientWhetherTheServerAccepted() throws Exception {
        Recorder recorder = new Recorder();
        // false is the server's answer to report. The completion request uses request code 11070
        // and carries JSON whose statusCode is 1000 for it.
        HyprFCA.getInstance().registerComplete(host, false, recorder);
        HyprFCAActivity adapter = startAdapterActivity();

        ShadowActivity.IntentForResult toClient = shadowOf(adapter).getNextStartedActivityForResult();
        assertEquals(11070, toClient.requestCode);
        assertEquals("UAF_OPERATION_COMPLETION_STATUS", toClient.intent.getStringExtra("UAFIntentType"));
        JSONObject status = new JSONObject(toClient.intent.getStringExtra("INTENT_KEY_COMP_STATUS_MESSAGE"));
        assertEquals(1000, status.getInt("statusCode"));

        // An empty answer with RESULT_OK is reported as success.
        shadowOf(adapter).receiveResult(toClient.intent, Activity.RESULT_OK, new Intent());
        assertTrue(recorder.success.isSuccess());
        assertEquals(10011, shadowOf(adapter).getResultCode());
    }

    @Test
    public void resetAsksTheClientToCleanUpEveryAaidOfThePersona() {
        Recorder recorder = new Recorder();
        HyprFCA.getInstance().reset(host, recorder);
        HyprFCAActivity adapter = startAdapterActivity();

        ShadowActivity.IntentForResult toClient = shadowOf(adapter).getNextStartedActivityForResult();
        assertEquals(HyprFidoClientActivity.class.getName(), toClient.intent.getComponent().getClassName());
        // The persona sent to the client is flagged for clean-up of all deregistered AAIDs, and it
        // carries the same app profile id that HyprFCA gives for the host.
        HyprPersona persona = (HyprPersona) toClient.intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
        assertTrue(persona.getExtraData().isAllDeregAaidsCleanupRequired());
        assertEquals(HyprFCA.getInstance().getHyprPersona(host).getAppProfileDbId(), persona.getAppProfileDbId());

        shadowOf(adapter).receiveResult(toClient.intent, Activity.RESULT_OK,
                clientAnswer((short) 0, "UAF_OPERATION_RESULT", null));
        assertTrue(recorder.success.isSuccess());
        assertEquals(10011, shadowOf(adapter).getResultCode());
    }

    @Test
    public void getRegistrationsAsksForTheGivenAaid() {
        Recorder recorder = new Recorder();
        // Registration queries go to HyprGetRegistrationsAaidsActivity rather than the FIDO
        // client, with request code 11040 and the query data under INTENT_KEY_GET_REGS_DATA.
        HyprFCA.getInstance().getRegistrations(host, "0045#0001", recorder);
        HyprFCAActivity adapter = startAdapterActivity();

        ShadowActivity.IntentForResult started = shadowOf(adapter).getNextStartedActivityForResult();
        assertEquals(HyprGetRegistrationsAaidsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11040, started.requestCode);
        assertNotNull(started.intent.getSerializableExtra("INTENT_KEY_GET_REGS_DATA"));
    }

    @Test
    public void launchWhileBackgroundedIsRefused() {
        Recorder recorder = new Recorder();
        HyprFCA.getInstance().registerRequest(host, UAF_REQUEST, recorder);
        // The flag is cleared after HyprFCA has launched its activity, so the refusal happens as
        // HyprFCAActivity starts: it launches nothing and finishes.
        HyprSetup.setIsForeground(false);
        HyprFCAActivity adapter = startAdapterActivity();

        assertNull(shadowOf(adapter).getNextStartedActivityForResult());
        assertTrue(adapter.isFinishing());
    }
}
