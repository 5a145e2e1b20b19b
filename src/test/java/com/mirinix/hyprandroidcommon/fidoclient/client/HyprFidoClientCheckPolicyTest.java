/*
 * Sends a CHECK_POLICY intent to HyprFidoClientActivity and checks the reply when the policy names
 * an authenticator that discovery did not find. The helpers from HyprFidoClientActivityTest run in
 * a fixed order: set the foreground flag, install the signing certificate, then build and discover
 * the client. The result intent is inspected only after that.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CHECK_POLICY: after discovery the client matches the request's policy against the
 * discovered authenticators and answers with CHECK_POLICY_RESULT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprFidoClientCheckPolicyTest {

    @Test
    public void policyNoDiscoveredAuthenticatorCanMeetIsAnsweredAsCheckPolicyResult() throws Exception {
        HyprSetup.setIsForeground(true);
        HyprFidoClientActivityTest.installSigningCertificate();
        HyprFidoClientActivity activity = HyprFidoClientActivityTest.discovered(HyprFidoClientActivityTest.clientIntent(
                "CHECK_POLICY", HyprFidoClientActivityTest.regMessage("0045#0005", "1")));

        // No authenticator activity is started, because nothing matched. The failure status still
        // comes back under the CHECK_POLICY_RESULT intent type.
        assertNull(HyprFidoClientActivityTest.awaitStarted(activity));
        assertFalse(HyprFidoClientActivityTest.failure(activity).isSuccess());
        assertEquals("CHECK_POLICY_RESULT", shadowOf(activity).getResultIntent().getStringExtra("UAFIntentType"));
    }
}
