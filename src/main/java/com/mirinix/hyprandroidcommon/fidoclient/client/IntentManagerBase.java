/*
 * Base for the serializable managers that each drive one FIDO client intent type. Subclasses
 * supply the type name, start the operation, receive the activity result and process it.
 * handleResult is the shared step. It turns a result code and the returned Intent into a
 * HyprStatusResult stored on the interface's ActivityResultData. For a failing status returned by
 * a lower level, it calls mapLowerLevelStatus, which wraps that status in a FIDO_CLIENT status.
 * Because managers are Serializable, an activity can save one and cast it back later.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.app.Activity;
import android.content.Intent;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.io.Serializable;

public abstract class IntentManagerBase implements Serializable {
    /**
     * The shown subclasses declare the same value. Changing it makes previously serialized
     * managers fail to deserialize.
     */
    private static final long serialVersionUID = 42L;
    // Opaque-predicate state driving the branches below.
    private static int opaqueSeed = 1;
    private static int opaqueState;
    /**
     * Not transient, so the tag is written and read with the manager. It is built from the runtime
     * class, so each subclass gets its own tag.
     */
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName());

    /**
     * Returns null on every normal path here. It is public and non-final, so a subclass that has
     * an operation manager must override it.
     */
    public OperationManagerBase getOperationManager() {
        int i = (opaqueState ^ 121) + ((opaqueState & 121) << 1);
        opaqueSeed = i % 128;
        int i2 = i % 2;
        int i3 = opaqueSeed + 53;
        opaqueState = i3 % 128;
        if (i3 % 2 != 0) {
            try {
                Object[] objArr = null;
                int length = objArr.length;
                return null;
            } catch (Throwable th) {
                throw th;
            }
        }
        return null;
    }

    /**
     * Returns false when the result code is -1 (RESULT_OK), when the base activity's result data
     * already holds a successful status, or when a failing returned status maps to null. In every
     * other case it returns true. Statuses are read from getBaseActivity().getActivityResultData()
     * but written to getActivityResultData() on the interface itself.
     */
    boolean handleResult(HyprFidoClientInterface hyprFidoClientInterface, int i, Intent intent) {
        int i2 = opaqueState + 115;
        opaqueSeed = i2 % 128;
        resultOk:
        {
            if (i2 % 2 == 0) {
                try {
                    Object[] objArr = null;
                    int length = objArr.length;
                } catch (Throwable th) {
                    throw th;
                }
                if (i == -1) {
                    break resultOk;
                }
            } else if (i == -1) {
                break resultOk;
            }
            int i3 = (opaqueSeed ^ 73) + ((opaqueSeed & 73) << 1);
            opaqueState = i3 % 128;
            noPreviousSuccess:
            {
                if (i3 % 2 != 0) {
                    ActivityResultData activityResultData = hyprFidoClientInterface.getBaseActivity().getActivityResultData();
                    try {
                        ((IntentManagerBase) null).superHashCode();
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (activityResultData == null) {
                        break noPreviousSuccess;
                    }
                } else if (hyprFidoClientInterface.getBaseActivity().getActivityResultData() == null) {
                    break noPreviousSuccess;
                }
                // A success already recorded on the base activity is treated like RESULT_OK, so a
                // later non-OK code cannot overwrite it.
                if (hyprFidoClientInterface.getBaseActivity().getActivityResultData().getHyprStatusResult() != null
                        && hyprFidoClientInterface.getBaseActivity().getActivityResultData().getHyprStatusResult().isSuccess()) {
                    break resultOk;
                }
            }
            // A status in the returned Intent takes precedence over the bare result code.
            if (intent != null && intent.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
                int i4 = (opaqueState ^ 101) + ((opaqueState & 101) << 1);
                opaqueSeed = i4 % 128;
                int i5 = i4 % 2;
                HyprStatusResult hyprStatusResult = (HyprStatusResult) intent.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
                // A failing status is replaced by its mapping and true is returned. If the mapping
                // is null, nothing is stored and false is returned.
                if (!hyprStatusResult.isSuccess()) {
                    int i6 = opaqueSeed + 41;
                    opaqueState = i6 % 128;
                    noMappedStatus:
                    {
                        HyprStatusResult mappedResult;
                        if (i6 % 2 != 0) {
                            mappedResult = mapLowerLevelStatus(hyprFidoClientInterface.getBaseActivity(), hyprStatusResult);
                            try {
                                int i7 = 29 / 0;
                            } catch (Throwable th) {
                                throw th;
                            }
                            if (mappedResult == null) {
                                break noMappedStatus;
                            }
                        } else {
                            mappedResult = mapLowerLevelStatus(hyprFidoClientInterface.getBaseActivity(), hyprStatusResult);
                            if (mappedResult == null) {
                                break noMappedStatus;
                            }
                        }
                        hyprFidoClientInterface.getActivityResultData().setHyprStatusResult(mappedResult);
                        int i7 = opaqueSeed + 29;
                        opaqueState = i7 % 128;
                        if (i7 % 2 != 0) {
                        }
                        App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
                        return true;
                    }
                    int i7 = opaqueState + 79;
                    opaqueSeed = i7 % 128;
                    if (i7 % 2 == 0) {
                    }
                    App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
                    return false;
                }
                // A successful returned status with a non-OK result code returns true without
                // storing anything.
                App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
                return true;
            }
            // With no status extra, code 0 (RESULT_CANCELED) records a cancel: codes 3 and 100
            // with TRY_AGAIN. Any other code, for example 1, records codes 255 and 4010 with
            // CONTACT_SUPPORT.
            if (i == 0) {
                hyprFidoClientInterface.getActivityResultData().setHyprStatusResult(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 3, hyprFidoClientInterface.getBaseActivity().getString(R.string.hypr_error_cancel_result_no_status), 100, hyprFidoClientInterface.getBaseActivity().getString(R.string.hypr_error_display_default_operation_cancel), HyprStatusResult.ResolveAction.TRY_AGAIN));
                return true;
            }
            hyprFidoClientInterface.getActivityResultData().setHyprStatusResult(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, hyprFidoClientInterface.getBaseActivity().getString(R.string.hypr_error_fail_result_no_status), 4010, hyprFidoClientInterface.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            int i8 = opaqueState + 81;
            opaqueSeed = i8 % 128;
            int i9 = i8 % 2;
            return true;
        }
        App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
        int i10 = opaqueSeed + 121;
        opaqueState = i10 % 128;
        if (i10 % 2 == 0) {
            return false;
        }
        try {
            Object[] objArr = null;
            int length = objArr.length;
            return false;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Builds a new FIDO_CLIENT status that keeps the original as its lower-level status. Its error
     * code is chosen by the status type's case index and, for index 2, by the original error code.
     */
    HyprStatusResult mapLowerLevelStatus(Activity activity, HyprStatusResult hyprStatusResult) {
        try {
            HyprStatusResult hyprStatusResult2 = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT);
            hyprStatusResult2.setLowerLevelHyprStatusResult(hyprStatusResult);
            // Case index of the status type, read from a switch map that is loaded by reflection.
            int i = ((int[]) ((Class) ClassResolver.resolve(138, '\0', 64)).getDeclaredField("\u02ce").get(null))[hyprStatusResult.getStatusType().ordinal()];
            // Index 1 and any index other than 2 both give code 255 with the check-lower-level
            // message.
            if (i != 1) {
                if (i != 2) {
                    hyprStatusResult2.setErrorCode(255);
                    hyprStatusResult2.setExtraInfo(activity.getString(R.string.hypr_error_check_lower_level_status));
                    int i2 = (opaqueState & 93) + (opaqueState | 93);
                    opaqueSeed = i2 % 128;
                    int i3 = i2 % 2;
                } else {
                    int errorCode = hyprStatusResult.getErrorCode();
                    // For index 2, an original code of 0 returns null, which makes handleResult
                    // return false. Code 3 is carried through as 3. Codes 1, 2 and any other value
                    // become 255. For example, an original code of 7 yields 255.
                    if (errorCode == 0) {
                        hyprStatusResult2 = null;
                    } else if (errorCode == 1) {
                        hyprStatusResult2.setErrorCode(255);
                        hyprStatusResult2.setExtraInfo(activity.getString(R.string.hypr_error_check_lower_level_status));
                    } else if (errorCode == 2) {
                        hyprStatusResult2.setErrorCode(255);
                        hyprStatusResult2.setExtraInfo(activity.getString(R.string.hypr_error_check_lower_level_status));
                        int i2 = (opaqueSeed & 13) + (opaqueSeed | 13);
                        opaqueState = i2 % 128;
                        int i3 = i2 % 2;
                    } else if (errorCode == 3) {
                        hyprStatusResult2.setErrorCode(3);
                        hyprStatusResult2.setExtraInfo(activity.getString(R.string.hypr_error_check_lower_level_status));
                        int i2 = ((opaqueState | 47) << 1) - (opaqueState ^ 47);
                        opaqueSeed = i2 % 128;
                        if (i2 % 2 == 0) {
                        }
                    } else {
                        hyprStatusResult2.setErrorCode(255);
                        hyprStatusResult2.setExtraInfo(activity.getString(R.string.hypr_error_check_lower_level_status));
                    }
                }
            } else {
                hyprStatusResult2.setErrorCode(255);
                hyprStatusResult2.setExtraInfo(activity.getString(R.string.hypr_error_check_lower_level_status));
            }
            int i4 = (opaqueState ^ 91) + ((opaqueState & 91) << 1);
            opaqueSeed = i4 % 128;
            int i5 = i4 % 2;
            return hyprStatusResult2;
        } catch (Throwable th) {
            // Any throwable from the lookup or mapping, checked or not, leaves the method
            // unchanged through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    public abstract String getIntentTypeName();

    /**
     * In IntentManagerDiscover the first int is compared with 12120.
     */
    abstract void onActivityResult(HyprFidoClientInterface hyprFidoClientInterface, int i, int i2, Intent intent);

    public abstract void processResult(HyprFidoClientInterface hyprFidoClientInterface, ActivityResultData activityResultData);

    public abstract void startOperation(HyprFidoClientInterface hyprFidoClientInterface);

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
