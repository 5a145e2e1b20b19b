/*
 * Feeds FidoHelper unreadable FIDO payloads on a set-up FragmentActivity: an empty JSON object for
 * offline authentication, and an array holding one empty object for deregistration. Both results
 * are read as soon as the calls return, so each callback must fire before its call returns and
 * report error 1051.
 */
package com.sylatix.biometrics.fido;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.listeners.IdcFidoDeregistrationListener;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A FIDO payload that cannot be read ends the operation with 1051 instead of leaving it hanging. */
@RunWith(RobolectricTestRunner.class)
public class FidoHelperTest {

    /**
     * setup runs create, start and resume, so the helper gets an activity in the resumed state.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void unreadableFidoPayloadsAreReportedAsInvalidData() throws Exception {
        AtomicReference<IdCheckData> offline = new AtomicReference<>();
        FidoHelper.getInstance().authenticateOffline(activity, new JSONObject(), offline::set);
        assertEquals(1051, offline.get().getError().getErrorCode());

        AtomicReference<IdCheckError> dereg = new AtomicReference<>();
        FidoHelper.getInstance().deRegister(activity, new JSONArray("[{}]"), new IdcFidoDeregistrationListener() {
            @Override
            public void onUnEnrollmentSuccess() {
                // Success is recorded as code 0, so the assertion below reports 0 against 1051
                // instead of failing on a null.
                dereg.set(new IdCheckError(0, "success"));
            }

            @Override
            public void onUnEnrollmentFailure(IdCheckError error) {
                dereg.set(error);
            }
        });
        assertEquals(1051, dereg.get().getErrorCode());
    }
}
