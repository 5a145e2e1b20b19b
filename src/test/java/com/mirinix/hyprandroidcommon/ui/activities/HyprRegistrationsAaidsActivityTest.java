/*
 * Tests HyprGetRegistrationsAaidsActivity and HyprDeregisterAaidsActivity, which each start the
 * FIDO client with a GetReg request for the AAIDs in their intent. getRegRequest checks the
 * outgoing request: its target class, request code 12110, and the op GetReg inside the nested
 * uafProtocolMessage. clientAnswer builds the reply, a UAF_OPERATION_RESULT holding one
 * registration of AAID with one key id. The get-registrations activity finishes and returns those
 * keys in its status. The deregister activity keeps them in its operation data and stays open.
 */
package com.mirinix.hyprandroidcommon.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirinix.hyprandroidcommon.fidoclient.client.HyprFidoClientActivity;
import com.mirinix.hyprandroidcommon.fidomodel.data.AppRegistration;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegAndDeregOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.useragent.HyprInit;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprGetRegistrationsData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/**
 * The activities under ui/: HyprGetRegistrationsAaidsActivity and HyprDeregisterAaidsActivity
 * both ask the FIDO client (12110) for the registrations of the AAIDs they were given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprRegistrationsAaidsActivityTest {

    private static final String AAID = "0045#0012";

    @Before
    public void setUp() {
        // Touches HyprInit's instance and sets the foreground flag before any activity in a test
        // is built.
        HyprInit.getInstance();
        HyprSetup.setIsForeground(true);
    }

    /** The client's answer to a GetReg request: one registration of AAID. */
    private static Intent clientAnswer() {
        // The same key id appears under the app registration and under the AAID's DeregAaidKey.
        GetRegAndDeregOut regs = new GetRegAndDeregOut(
                Collections.singletonList(new AppRegistration("https://rp.example/app", Collections.singletonList("a2V5LTE"))),
                Collections.singletonList(new DeregAaidKey(AAID, Collections.singletonList("a2V5LTE"))));
        JsonObject message = new JsonObject();
        // The reply is nested twice. Gson turns the registrations into the uafProtocolMessage
        // string, and that JSON object is itself passed as a string in the message extra.
        message.addProperty("uafProtocolMessage", new Gson().toJson(regs));
        return new Intent().putExtra("UAFIntentType", "UAF_OPERATION_RESULT").putExtra("message", message.toString());
    }

    private static ShadowActivity.IntentForResult getRegRequest(Activity activity) {
        // Takes the next started-for-result intent from the shadow. Each call consumes one, so a
        // test calls this once per request it expects.
        ShadowActivity.IntentForResult toClient = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(toClient);
        assertEquals(HyprFidoClientActivity.class.getName(), toClient.intent.getComponent().getClassName());
        assertEquals(12110, toClient.requestCode);
        // Unwraps the same nesting as the answer: the message extra holds the uafProtocolMessage
        // string, which holds a JSON array. The first request in that array must have GetReg as
        // its header op.
        String request = JsonParser.parseString(toClient.intent.getStringExtra("message")).getAsJsonObject()
                .get("uafProtocolMessage").getAsString();
        assertEquals("GetReg", JsonParser.parseString(request).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("header").get("op").getAsString());
        return toClient;
    }

    @Test
    public void getRegistrationsReturnsTheKeysOfEachAaid() {
        HyprGetRegistrationsData data = new HyprGetRegistrationsData();
        data.setDeregAaids(Collections.singletonList(AAID));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HyprGetRegistrationsAaidsActivity.class)
                .putExtra("INTENT_KEY_GET_REGS_DATA", data)
                .putExtra("INTENT_KEY_PERSONA_DATA", new HyprPersona("1", "app", "2", "alice"));
        HyprGetRegistrationsAaidsActivity activity = Robolectric.buildActivity(HyprGetRegistrationsAaidsActivity.class, intent)
                .setup().topActivityResumed(true).get();

        ShadowActivity.IntentForResult toClient = getRegRequest(activity);
        // Hands the built answer back as the FIDO client's RESULT_OK for the request just read.
        shadowOf(activity).receiveResult(toClient.intent, Activity.RESULT_OK, clientAnswer());

        assertTrue(activity.isFinishing());
        // The activity finishes with 10011 and a HyprStatusResult in its result intent. The keys
        // sit in that status's auth extra data under EXTRA_DATA_KEY_GET_REGISTRATIONS.
        assertEquals(10011, shadowOf(activity).getResultCode());
        HyprStatusResult status = (HyprStatusResult) shadowOf(activity).getResultIntent()
                .getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
        HyprGetRegistrationsData returned = (HyprGetRegistrationsData) status.getStatusExtraData()
                .getAuthExtraData().get("EXTRA_DATA_KEY_GET_REGISTRATIONS");
        assertEquals(AAID, returned.getDeregAaidKeys().get(0).getAaid());
        assertEquals("a2V5LTE", returned.getDeregAaidKeys().get(0).getKeyIds().get(0));
    }

    @Test
    public void deregisterTakesTheClientsRegistrationsBeforeDeregistering() {
        // Deregister operation data is built from the data model's user data, with the last two
        // arguments null. Only the AAID list is added.
        HyprUafOperationData operationData = new HyprUafOperationData(HyprSetup.getDataModel().getUserData(),
                Request.Deregister, null, null);
        operationData.setDeregAaids(Collections.singletonList(AAID));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HyprDeregisterAaidsActivity.class)
                .putExtra("INTENT_KEY_OP_DATA", operationData);
        HyprDeregisterAaidsActivity activity = Robolectric.buildActivity(HyprDeregisterAaidsActivity.class, intent)
                .setup().topActivityResumed(true).get();

        ShadowActivity.IntentForResult toClient = getRegRequest(activity);
        // A successful client answer (RESULT_OK) is read, not taken for a failure.
        shadowOf(activity).receiveResult(toClient.intent, Activity.RESULT_OK, clientAnswer());
        // The activity stays open after the answer, and the AAID's keys from the client are copied
        // into its operationData.
        assertFalse(activity.isFinishing());
        assertEquals(AAID, activity.operationData.getDeregAaidKeys().get(0).getAaid());
    }
}
