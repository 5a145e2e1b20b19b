/*
 * Reports the local FIDO outcome back to the HyprFCA client adapter and then hands the result to
 * the caller. Each notify method times the round trip with TimeTracker under its own label. It
 * calls the adapter's completion step with the activity and status carried in FidoNotifierData. In
 * both callbacks it cleans up the adapter and passes the IdCheck data to the listener, with an
 * IdCheckError attached on failure.
 */
package com.sylatix.biometrics;

import android.util.Log;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCA;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCACallback;
import com.sylatix.biometrics.models.FidoNotifierData;

/**
 * FidoResultNotifier used of update the HYPR response on the HYPR data
 */
class FidoResultNotifier {
    private static final String TAG = FidoResultNotifier.class.getSimpleName();

    void notifyFidoRegistration(final FidoNotifierData fidonotifierData) {
        TimeTracker.getInstance().start("NotifyRegistrationComplete");
        HyprFCA.getInstance().registerComplete(fidonotifierData.getActivity(), fidonotifierData.getHYPRStatus(), new HyprFCACallback() {
            @Override
            public void onSuccess(HyprStatusResult result) {
                TimeTracker.getInstance().complete("NotifyRegistrationComplete");
                // An adapter success alone does not change the account. Only when the reported
                // status was true does the account move to status 3 and the resource vendor
                // version get saved to preferences.
                if (fidonotifierData.getHYPRStatus()) {
                    Log.d(TAG, "Enrollment: HYPR registerComplete Successful");
                    AccountsController.updateStatus(3);
                    SDKUtils.saveIntToPref("vendorVersion", fidonotifierData.getActivity().getApplicationContext().getResources().getInteger(R.integer.idcm_mc_vendor_version));

                }
                // Cleanup runs before the listener is called, so the adapter is already released
                // when the caller continues.
                HyprFCA.getInstance().cleanup(fidonotifierData.getActivity());
                fidonotifierData.getIdcFidoCompleteListener().onFidoComplete(fidonotifierData.getIdCheckData());
            }
            @Override
            public void onFail(HyprStatusResult result) {
                TimeTracker.getInstance().complete("NotifyRegistrationComplete");
                HyprFCA.getInstance().cleanup(fidonotifierData.getActivity());
                // The adapter's error code and display text are carried into the data returned to
                // the listener.
                fidonotifierData.getIdcFidoCompleteListener().onFidoComplete(fidonotifierData.getIdCheckData().setError(new IdCheckError(result.getErrorCode(), result.getDisplayText())));
            }
        });
    }

    void notifyFidoAuthentication(final FidoNotifierData fidonotifierData) {
        TimeTracker.getInstance().start("NotifyAuthenticationComplete");
        HyprFCA.getInstance().authenticateComplete(fidonotifierData.getActivity(), fidonotifierData.getHYPRStatus(), new HyprFCACallback() {
            @Override
            public void onSuccess(HyprStatusResult result) {
                HyprFCA.getInstance().cleanup(fidonotifierData.getActivity());
                fidonotifierData.getIdcFidoCompleteListener().onFidoComplete(fidonotifierData.getIdCheckData());
                // Unlike registration, this timer stops after the listener returns, so the
                // measured time includes the listener's own work.
                TimeTracker.getInstance().complete("NotifyAuthenticationComplete");
            }

            @Override
            public void onFail(HyprStatusResult result) {
                HyprFCA.getInstance().cleanup(fidonotifierData.getActivity());
                fidonotifierData.getIdcFidoCompleteListener().onFidoComplete(fidonotifierData.getIdCheckData().setError(new IdCheckError(result.getErrorCode(), result.getDisplayText())));
                TimeTracker.getInstance().complete("NotifyAuthenticationComplete");
            }
        });
    }
}
