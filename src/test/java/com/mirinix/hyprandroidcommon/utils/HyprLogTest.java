package com.mirinix.hyprandroidcommon.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stored log filter (kept in the FIDO preferences): categories added one after the other are
 * all kept, and a reset clears them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprLogTest {

    @Test
    public void addedFilterCategoriesAccumulateUntilReset() {
        Context context = RuntimeEnvironment.getApplication();
        HyprLog.addFilter(context, HyprLog.HL_ASM);
        HyprLog.addFilter(context, HyprLog.HL_TLV);
        assertEquals(HyprLog.HL_ASM | HyprLog.HL_TLV, HyprPrefs.getSettingsParam(context, "LOG_FILTER", 0L));

        HyprLog.resetFilter(context, 0L);
        HyprLog.addFilter(context, HyprLog.HL_FC);
        assertEquals(HyprLog.HL_FC, HyprPrefs.getSettingsParam(context, "LOG_FILTER", 0L));
    }
}
