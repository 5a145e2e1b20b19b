/*
 * Creates a minimal ASM activity under Robolectric, feeds it intents the way a FIDO client would,
 * and checks what restoreBundle does with them. A registration completion status in the intent
 * makes the restored model report that status code. It also reports the key IDs that a first
 * activity of the same class stored for the same app and AAID. A GetRegistrations request in the
 * "message" extra is expected to stop with an UnsupportedOperationException whose message mentions
 * an encoded look-up.
 */
package com.mirinix.hyprandroidcommon.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * An ASM activity taking the requests the FIDO client sends it (ASMRequest in "message",
 * or a completion status), up to the encoded look-ups its request handling goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprBaseAsmActivityTest {

    static final String AAID = "0045#0012";

    /** An ASM with no authenticator of its own behind it (as the frameworks' ASM activities are built). */
    public static class TestAsmActivity extends HyprBaseAsmActivity {
        public HyprBaseAsmAuthenticators getHyprAuthenticators() {
            return new HyprBaseAsmAuthenticators() {
                // The single index 0 resolves to no authenticator, and every AAID resolves to none
                // as well, so no authenticator can be reached from this ASM.
                public ArrayList<Short> getIndexList() { return new ArrayList<>(Collections.singletonList((short) 0)); }
                public HyprAuthenticator getHyprAuthenticator(int index) { return null; }
                public HyprAuthenticator getHyprAuthenticatorFromAaid(String aaid) { return null; }
            };
        }
        /**
         * The ASM's stored data is kept under this name, so both activities in the first test,
         * being the same class, see the same registrations.
         */
        public String getAsmPreDbName() { return "TestAsm"; }
        public Version getAsmVersion() { return new Version((short) 1, (short) 0); }
    }

    private static TestAsmActivity created(Intent intent) {
        // Only onCreate runs; each test calls restoreBundle itself, so its effect can be checked
        // or its exception caught.
        return Robolectric.buildActivity(TestAsmActivity.class, intent).create().get();
    }

    @Test
    public void registrationCompletionStatusRestoresTheKeysOfItsApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestAsmActivity.class);
        TestAsmActivity first = created(intent);
        // The first activity is restored so that its data model exists, and the registration added
        // to it is then stored for the second activity to find.
        HyprBaseAsmActivity.restoreBundle(first);
        first.getAsmDataModel().addAppRegistration(first, "https://rp.example/app", "a2V5LW9uZQ", AAID);

        // The completion status (Register, code 1000) names the same AAID and app ID that the
        // registration used. Restoring the second activity reads this status and loads that app's
        // key IDs.
        intent.putExtra("INTENT_KEY_COMP_STATUS_MESSAGE",
                new CompletionStatusMessage("Register", 1000, AAID, "https://rp.example/app").getJsonObject().toString());
        TestAsmActivity asm = created(intent);
        HyprBaseAsmActivity.restoreBundle(asm);

        assertEquals(1000, asm.getAsmDataModel().getCompletionStatus().getStatusCode());
        assertEquals(Arrays.asList("a2V5LW9uZQ"), asm.getAsmDataModel().getKeyIds());
    }

    @Test
    public void asmRequestHandlingStopsAtTheEncodedRequestTable() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestAsmActivity.class)
                .putExtra("message", "{\"requestType\":\"GetRegistrations\",\"asmVersion\":{\"major\":1,\"minor\":0},\"authenticatorIndex\":0}")
                .putExtra("INTENT_KEY_PERSONA_DATA", new HyprPersona());
        TestAsmActivity asm = created(intent);
        try {
            // Only restoreBundle sits before the throw, so reaching the next line means it did not
            // fail, and the test fails.
            HyprBaseAsmActivity.restoreBundle(asm);
            throw new AssertionError("the request table is an encoded look-up");
        } catch (UnsupportedOperationException expected) {
            assertTrue(expected.getMessage().contains("encoded look-up"));
        }
    }
}
