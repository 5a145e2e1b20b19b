/*
 * Robolectric test walks HyprFidoClientAdapterResetActivity through a reset by answering each
 * activity it starts for result. Discovery gets the PIN authenticator from
 * HyprFidoClientActivityTest, the registrations screen gets a GetRegAndDeregOut, and the ASM
 * answers the completion status. Each answer pauses the activity, delivers the result, resumes it
 * and returns the next started request, so the steps must be answered in the order the activity
 * issues them.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirinix.hyprandroidcommon.fidomodel.data.AppRegistration;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegAndDeregOut;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * Reset: HyprFidoClientAdapterResetActivity discovers the ASMs, fetches the registrations,
 * then sends each ASM a completion status for the AAID's registration so it drops its keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprFidoClientAdapterResetActivityTest {

    /** Hands a result to the paused activity and resumes it, as Android does. */
    private static ShadowActivity.IntentForResult answer(ActivityController<?> controller,
                                                         ShadowActivity.IntentForResult request, Intent result) {
        controller.pause();
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.resume().topActivityResumed(true);
        // Null if the result led the activity to start nothing, as after the last ASM answer.
        return shadowOf(controller.get()).getNextStartedActivityForResult();
    }

    @Test
    public void resetDeregistersEveryAaidUnderTheAppIdHoldingItsKey() {
        // Set before building the activity, as this class has no @Before method.
        HyprSetup.setIsForeground(true);
        ActivityController<HyprFidoClientAdapterResetActivity> controller =
                Robolectric.buildActivity(HyprFidoClientAdapterResetActivity.class).setup().topActivityResumed(true);
        HyprFidoClientAdapterResetActivity activity = controller.get();

        // Read right after setup() with no looper polling, so the discover request has to be
        // started by then.
        ShadowActivity.IntentForResult discover = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HyprDiscoverActivity.class.getName(), discover.intent.getComponent().getClassName());
        assertEquals(11060, discover.requestCode);

        ShadowActivity.IntentForResult getRegs = answer(controller, discover,
                new Intent().putExtra("INTENT_KEY_DISCOVER_RESULTS", HyprFidoClientActivityTest.pinDiscovery()));
        assertNotNull("registrations asked for after discovery", getRegs);
        assertEquals(HyprGetRegistrationsActivity.class.getName(), getRegs.intent.getComponent().getClassName());
        assertEquals(11130, getRegs.requestCode);

        GetRegAndDeregOut regs = new GetRegAndDeregOut(
                Arrays.asList(new AppRegistration("https://other.example", Collections.singletonList("a2V5LTI")),
                        new AppRegistration("https://rp.example/app", Arrays.asList("a2V5LTE", "a2V5LTM"))),
                Collections.singletonList(new DeregAaidKey(HyprFidoClientActivityTest.PIN_AAID,
                        Collections.singletonList("a2V5LTM"))));
        JsonObject message = new JsonObject();
        // The registrations go in as a Gson JSON string under uafProtocolMessage, the same
        // wrapping the client's UAF messages use.
        message.addProperty("uafProtocolMessage", new Gson().toJson(regs));
        ShadowActivity.IntentForResult asm = answer(controller, getRegs, new Intent().putExtra("message", message.toString()));
        assertNotNull("ASM told to drop the registration", asm);
        assertEquals(11100, asm.requestCode);
        assertEquals(HyprFidoClientActivityTest.PIN_ASM, asm.intent.getComponent().getClassName());
        JsonObject status = JsonParser.parseString(asm.intent.getStringExtra("INTENT_KEY_COMP_STATUS_MESSAGE")).getAsJsonObject();
        assertEquals(HyprFidoClientActivityTest.PIN_AAID, status.get("aaid").getAsString());
        assertEquals("https://rp.example/app", status.get("appId").getAsString());

        // The only AAID is done: the reset ends with success.
        answer(controller, asm, new Intent());
        // An empty intent is enough as the ASM's answer; the finished reset's asserted result code
        // is 10011, not RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(10011, shadowOf(activity).getResultCode());
    }
}
