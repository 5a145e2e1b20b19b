/*
 * Shows and hides one non-cancelable progress dialog for the context it was given. showPleaseWait
 * dismisses any dialog still showing before it creates a new one, so only one dialog is tracked.
 * Hiding does nothing when no dialog is showing, and it logs any IllegalStateException from
 * dismiss.
 */
package com.sylatix.biometrics.fido;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

class FidoOpProgressIndicator {
    private Context mActivityContext;
    private ProgressDialog mProgressDialog;

    FidoOpProgressIndicator(Context context) {
        mActivityContext = context;
    }

    void hidePleaseWait() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalStateException e) {
                Log.d("", "Error while dismiss loader dialog.", e);
            }
        }

    }

    void showPleaseWait(String message) {
        hidePleaseWait();
        mProgressDialog = new ProgressDialog(mActivityContext);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

}
