/*
 * Turns failures into callbacks on the listener that started an operation. Overloads pick the
 * callback by listener type: EnrollmentListener and AuthorizationListener receive onError, and
 * ApiListener receives onFail. A biometrics IdCheckError is wrapped in a new IDCMError, a VCKError
 * is passed through unchanged, and the remaining cases build an IDCMError from a fixed code and
 * message. No method checks its listener, so each needs a non-null one.
 */
package com.fenlenix.cloud.client.idcm;

import com.sylatix.biometrics.IdCheckError;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.error.IDCMError;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.listeners.AuthorizationListener;
import com.fenlenix.cloud.client.idcm.listeners.EnrollmentListener;

import org.json.JSONException;

public class ErrorNotifier {
    public static void notifyInvalidSDKData(EnrollmentListener listener) {
        listener.onError(new IDCMError("INVALID_IDC_SDK_DATA", "invalid idc data"));
    }

    public static void notifyInvalidContext(EnrollmentListener listener) {
        listener.onError(new IDCMError("INVALID_ACTIVITY_CONTEXT", "invalid activity context context"));
    }

    public static void notifySDKError(IdCheckError sdkError, EnrollmentListener listener) {
        listener.onError(new IDCMError(sdkError));
    }

    public static void notifySDKError(IdCheckError sdkError, ApiListener<?> listener) {
        listener.onFail(new IDCMError(sdkError));
    }

    public static void notifySDKError(IdCheckError sdkError, AuthorizationListener listener) {
        listener.onError(new IDCMError(sdkError));
    }

    public static void notifyVCKError(VCKError vckError, EnrollmentListener listener) {
        listener.onError(vckError);
    }

    public static void notifyVCKError(VCKError vckError, AuthorizationListener listener) {
        listener.onError(vckError);
    }

    public static void notifyVCKError(VCKError vckError, ApiListener<?> listener) {
        listener.onFail(vckError);
    }

    public static void notifyInvalidJSON(JSONException e, EnrollmentListener listener) {
        // The message comes from the JSONException itself, so it is null if the exception was
        // created without one.
        listener.onError(new IDCMError("INVALID_JSON", e.getMessage()));
    }

    public static void notifyInvalidParameter(ApiListener<?> listener, String parameter) {
        // The parameter name is appended to the message, so a parameter named cardId gives Illegal
        // parameter cardId.
        listener.onFail(new IDCMError("ILLEGAL_PARAMETER_ERROR", "Illegal parameter " + parameter));
    }
}
