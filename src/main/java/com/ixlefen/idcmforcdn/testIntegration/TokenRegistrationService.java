/*
 * Runs in the background through JobIntentService. It fetches an FCM registration token for the
 * sender ID in the intent and reports the outcome to the ResultReceiver carried in the same
 * intent. On success it sends the token; on any exception it sends the exception's class name and
 * message instead.
 */
package com.ixlefen.idcmforcdn.testIntegration;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;

import timber.log.Timber;

public class TokenRegistrationService extends JobIntentService {
    public static final String SENDER_ID_KEY = "SENDER_ID";
    public static final String RECEIVER_KEY = "RESULT_RECEIVER";

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String senderId = intent.getStringExtra(SENDER_ID_KEY);
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER_KEY);
        try {
            FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
            // This call blocks, which is acceptable here because onHandleWork runs off the main
            // thread.
            String token = instance.getToken(senderId, "FCM");
            // Result code 0 signals success, 1 signals failure
            receiver.send(0, createResultBundle(token));
        } catch (Exception e) {
            Timber.e(e, "onHandleWork fail");
            receiver.send(1, createBundleByError(e));
        }
    }

    private Bundle createBundleByError(Exception e) {
        Bundle bundle = new Bundle();
        // These keys must match the ones TokenServiceHelper.TokenReceiver reads.
        bundle.putString("errorClass", e.getClass().getCanonicalName());
        bundle.putString("errorMessage", e.getMessage());
        return bundle;
    }

    private Bundle createResultBundle(String token) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        return bundle;
    }
}
