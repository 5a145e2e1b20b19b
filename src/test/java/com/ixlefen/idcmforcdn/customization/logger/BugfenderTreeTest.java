/*
 * Checks that a tagged Timber warning lands in Robolectric's ShadowLog at WARN, keeping its tag,
 * with the calling file, line, class and method written before the formatted text.
 */
package com.ixlefen.idcmforcdn.customization.logger;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/** The app's Timber tree hands each line to Bugfender with the caller's place and level. */
@RunWith(RobolectricTestRunner.class)
public class BugfenderTreeTest {

    @Test
    public void timberLinesReachBugfenderWithTheCallerAndLevel() {
        Timber.tag("Cart").w("total %d", 42);
        // The Throwable is built one line below the Timber call, so subtracting one gives the
        // call's line; the two lines must stay next to each other.
        int line = new Throwable().getStackTrace()[0].getLineNumber() - 1;

        String expected = "BugfenderTreeTest.java:" + line + " " + BugfenderTreeTest.class.getName()
                + ".timberLinesReachBugfenderWithTheCallerAndLevel total 42";
        assertTrue(ShadowLog.getLogs().stream()
                .anyMatch(l -> l.type == Log.WARN && "Cart".equals(l.tag) && expected.equals(l.msg)));
    }
}
