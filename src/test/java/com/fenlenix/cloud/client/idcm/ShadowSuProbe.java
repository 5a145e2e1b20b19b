package com.fenlenix.cloud.client.idcm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The SDK's second root check starts "su"; under Robolectric that would probe the machine running
 * the tests, not the device. The device here has no su binary.
 */
@Implements(className = "com.sylatix.biometrics.root.SUCommandBasedRootDetectionStrategy")
public class ShadowSuProbe {

    @Implementation
    public boolean checkRoot() {
        return false;
    }
}
