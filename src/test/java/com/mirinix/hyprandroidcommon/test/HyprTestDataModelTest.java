/*
 * Checks that the dev settings in HyprTestDataModel leave HyprUafFidoData unchanged while test
 * mode is off. Real values are stored in HyprUafFidoData first. Conflicting values are then
 * written through the HyprTestDataModel singleton. The fidoData getters must still return the real
 * SSL flag and licence URL.
 */
package com.mirinix.hyprandroidcommon.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The dev/test settings stay out of force while test mode is off (a release build), so
 * they cannot turn SSL off or swap the licence server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprTestDataModelTest {

    @Test
    public void savedDevSettingsDoNotOverrideTheRelyingPartyDataOutsideTestMode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HyprUafFidoData fidoData = new HyprUafFidoData(context);
        fidoData.setLicenseDomainUrl(context, "https://license.ixlefen.example");
        fidoData.setSslOn(context, true);

        HyprTestDataModel dev = HyprTestDataModel.getInstance();
        dev.setSslOn(context, false);
        dev.setLicenseUrl(context, "http://dev.example");

        // Nothing here turns test mode on, and the dev setters above do not count as a save. Both
        // flags therefore stay false, and the real values must win.
        assertFalse(dev.isTestModeOn());
        assertFalse(dev.isSavedAtLeastOnce(context));
        assertTrue(fidoData.isSslOn(context));
        assertEquals("https://license.ixlefen.example", fidoData.getLicenseDomainUrl(context));
    }
}
