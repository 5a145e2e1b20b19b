/*
 * Starts token registration without blocking the caller. registerToken packs the sender ID and a
 * ResultReceiver that wraps the listener into an intent and enqueues it for
 * TokenRegistrationService. When the service finishes, the receiver turns the result code and
 * bundle back into a listener callback on the main thread.
 */
package com.ixlefen.idcmforcdn.testIntegration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.core.app.JobIntentService;

public class TokenServiceHelper {

    /**
     * JobIntentService requires the same job ID for every enqueue to the same service class.
     */
    public static final int REGISTRATION_TOKEN_JOB_ID = 1000;

    private TokenServiceHelper() {
    }

    public static void registerToken(Context context, String senderId, TokenListener listener) {
        JobIntentService.enqueueWork(context, TokenRegistrationService.class, REGISTRATION_TOKEN_JOB_ID, createRegistrationIntent(senderId, listener));
    }

    private static Intent createRegistrationIntent(String senderId, TokenListener listener) {
        Intent intent = new Intent();
        TokenReceiver receiver = new TokenReceiver(listener);
        intent.putExtra(TokenRegistrationService.SENDER_ID_KEY, senderId);
        intent.putExtra(TokenRegistrationService.RECEIVER_KEY, receiver);
        return intent;
    }

    public interface TokenListener {
        void onTokenReceived(String token);

        void onTokenRegistrationError(String errorClass, String message);
    }

    private static class TokenReceiver extends ResultReceiver {

        private final TokenListener tokenListener;

        public TokenReceiver(TokenListener tokenListener) {
            // Posting to the main looper makes listener callbacks arrive on the UI thread,
            // whichever thread the service sends from.
            super(new Handler(Looper.getMainLooper()));
            this.tokenListener = tokenListener;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Code 0 means the bundle holds a token. Any other code is read as the error bundle,
            // so a missing key yields a null argument.
            if (resultCode == 0) {
                onTokenReceived(resultData.getString("token"));
            } else {
                onTokenRegistrationError(resultData.getString("errorClass"), resultData.getString("errorMessage"));
            }
        }

        public void onTokenReceived(String data) {
            // With a null listener the result is simply dropped.
            if (tokenListener != null) {
                tokenListener.onTokenReceived(data);
            }
        }

        public void onTokenRegistrationError(String errorClass, String errorMessage) {
            if (tokenListener != null) {
                tokenListener.onTokenRegistrationError(errorClass, errorMessage);
            }
        }
    }
}
