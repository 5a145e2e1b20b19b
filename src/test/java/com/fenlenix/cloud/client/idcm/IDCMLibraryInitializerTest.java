/*
 * Checks that starting the app under Robolectric gives the React Native module its client service.
 * It then checks that the MIS server URL is the test server's base URL plus "mis/", and that a
 * fresh app reports an unknown enrolment status.
 */
package com.fenlenix.cloud.client.idcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenlenix.cloud.client.idcm.model.EnrollmentStatus;
import com.fenlenix.cloud.client.rn.idcm.RNIdcmModule;
import com.ixlefen.idcmforcdn.AppStandIn;
import com.sylatix.biometrics.IdCheckConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start gives the RN module the IDCM service, configured from the app's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrustData.class, instrumentedPackages = "com.mirinix.hyprandroidcommon.authenticator")
public class IDCMLibraryInitializerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server must be running before the app's start reads its settings. The test calls
        // start() again and expects the same base URL, so a second call has to give back the
        // running server's address.
        AppStandIn.start();
    }

    @Test
    public void appStartHandsTheIdcmServiceToTheRnModule() throws Exception {
        IDCMService service = RNIdcmModule.getIDCMClient();
        assertNotNull(service);
        assertEquals(AppStandIn.start().baseUrl() + "mis/", IdCheckConfig.getMisServerUrl());
        assertEquals(EnrollmentStatus.Status.UNKNOWN, service.getEnrollmentManager().getCurrentStatus().getStatus());
    }
}
