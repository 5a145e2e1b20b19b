/*
 * Extends ReactApplication so the hosting app can also supply a VCKConfiguration.
 */
package com.fenlenix.cloud.client.rn.kit.integration;

import com.facebook.react.ReactApplication;
import com.fenlenix.cloud.client.commons.VCKConfiguration;

public interface VCKReactApplication extends ReactApplication {

    VCKConfiguration getVCKConfiguration();
}
