/*
 * Finishes an enrollment screen for a fragment that the presenter holds only weakly. onSuccess
 * checks that the fragment, its base activity, its data model and its activity interface are all
 * present. It then records the enrollment in the data model and reports success with the ENROLL
 * action. onFail wraps the error in a FIDO authenticator TLV status and reports failure with the
 * DEREG action. Both methods step the two static counters shared by every instance; when a
 * required object is gone the call ends without reporting anything.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.enroll;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidfacevoiceframework.FaceVoiceDataResult;
import com.mirinix.hyprandroidfacevoiceframework.model.DataModel;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivityInterface;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.BaseFragment;
import com.veldenia.smma.MultiEnroller;

import java.lang.ref.WeakReference;

public class HyprEnrollPresenter {
    // Counters that only drive the opaque branch predicates below.
    private static int stateCounter;
    private static int stateIndex = 1;
    private final String logTag = new StringBuilder("HYPR_FV_").append(getClass().getSimpleName()).toString();
    /**
     * Weak, so the presenter does not keep the fragment alive by itself; each callback re-reads it
     * and does nothing once it has been collected.
     */
    private final WeakReference<BaseFragment> fragmentRef;

    public HyprEnrollPresenter(BaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void onSuccess(MultiEnroller enroller) {
        // stateCounter starts at 0, and onFail only ever stores (stateCounter + 112) % 128, which
        // keeps it even; every step below adds an odd constant, so each parity test sees an odd
        // sum.
        int counter = stateCounter;
        // (c ^ k) + ((c & k) << 1) is c + k, the xor giving the sum without carries and the
        // shifted and giving the carries; from 0 this is 69, odd, so the else branch reads the
        // fragment.
        int sum = (counter ^ 0x45) + ((counter & 0x45) << 1);
        stateIndex = sum % 128;
        int parity = sum % 2;
        int presentMarker = 8;
        int oddMarker = 0;
        guard: {
            BaseFragment fragment;
            if (parity == 0) {
                fragment = fragmentRef.get();
                int fragmentMarker;
                try {
                    ((HyprEnrollPresenter) null).superHashCode();
                    fragmentMarker = fragment != null ? 3 : 27;
                } catch (Throwable e) {
                    throw e;
                }
                if (fragmentMarker == 27) {
                    break guard;
                }
            } else {
                fragment = fragmentRef.get();
                if ((fragment != null ? 31 : 8) == 8) {
                    break guard;
                }
            }
            int activityCounter = stateCounter;
            int activityStep = (activityCounter ^ 0x77) + ((activityCounter & 0x77) << 1);
            stateIndex = activityStep % 128;
            if ((activityStep % 2 == 0 ? 0 : 1) != 0) {
                // A fragment without its base activity ends the call, because the activity is
                // passed as the argument to every data model call and status call below.
                if ((fragment.getBaseActivity() != null ? 12 : 79) == 79) {
                    break guard;
                }
            } else {
                HyprBaseActivity baseActivity = fragment.getBaseActivity();
                try {
                    ((HyprEnrollPresenter) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
                if (baseActivity == null) {
                    break guard;
                }
            }
            int dataStep = stateCounter + 25;
            stateIndex = dataStep % 128;
            if ((dataStep % 2 == 0 ? 0 : 1) != 0) {
                // The data model is needed both for the enrolled flag and for the enrollment
                // version.
                if ((fragment.getDataModel() != null ? 91 : 95) != 91) {
                    break guard;
                }
            } else {
                DataModel dataModel = fragment.getDataModel();
                int dataMarker;
                try {
                    ((HyprEnrollPresenter) null).superHashCode();
                    dataMarker = dataModel == null ? 2 : presentMarker;
                } catch (Throwable e) {
                    throw e;
                }
                if (dataMarker == 2) {
                    break guard;
                }
            }
            // Without an activity interface nothing can be reported, so the data model is left
            // untouched as well.
            if (fragment.getHyprFaceVoiceActivityInterface() != null) {
                int enrollStep = stateCounter + 81;
                stateIndex = enrollStep % 128;
                // enrollStep is stateCounter + 81, odd for the even counter, so the flag is
                // written as true.
                if (enrollStep % 2 == 0) {
                    fragment.getDataModel().getFaceVoiceData().setIsAaidEnrolled(fragment.getBaseActivity(), false);
                } else {
                    fragment.getDataModel().getFaceVoiceData().setIsAaidEnrolled(fragment.getBaseActivity(), true);
                }
                // Stored after the flag and before finishSuccess, so both values are already in
                // the data model when success is reported.
                fragment.getDataModel().setEnrollmentVersionToCurrent(fragment.getBaseActivity());
                // The status result is built from the enroller passed in and handed over with the
                // ENROLL TLV action.
                fragment.getHyprFaceVoiceActivityInterface()
                        .finishSuccess(FaceVoiceDataResult.getHyprStatusResult(fragment.getBaseActivity(), enroller),
                        HyprAuthUiResult.TlvRunnableAction.ENROLL);
            }
        }
        // exitStep is stateCounter + 45, odd, so the test compares oddMarker 0 with 1 and the
        // method returns here.
        int exitStep = stateCounter + 45;
        stateIndex = exitStep % 128;
        if ((exitStep % 2 == 0 ? 1 : oddMarker) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * errorMessage fills both message arguments of the status, and the action passed along is
     * DEREG rather than ENROLL.
     */
    public void onFail(short errorDomain, String errorMessage, int errorCode, HyprStatusResult.ResolveAction resolveAction) {
        int counter = stateCounter;
        // The same addition as in onSuccess gives stateCounter + 0x79, odd for an even counter, so
        // the selector is 15 and the first branch reads the fragment.
        int sum = (counter ^ 0x79) + ((counter & 0x79) << 1);
        stateIndex = sum % 128;
        guard: {
            BaseFragment fragment;
            if ((sum % 2 == 0 ? 99 : 15) != 99) {
                fragment = fragmentRef.get();
                if ((fragment != null ? 8 : 67) == 67) {
                    break guard;
                }
            } else {
                fragment = fragmentRef.get();
                int fragmentMarker;
                try {
                    ((HyprEnrollPresenter) null).superHashCode();
                    fragmentMarker = fragment != null ? 1 : 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (fragmentMarker == 0) {
                    break guard;
                }
            }
            // Unlike onSuccess, no base activity or data model is required before reporting the
            // failure.
            HyprFaceVoiceActivityInterface interfaceFromActivity = fragment.getHyprFaceVoiceActivityInterface();
            if (interfaceFromActivity != null) {
                interfaceFromActivity.finishFail(errorDomain,
                        new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, errorDomain, errorMessage, errorCode, errorMessage, resolveAction),
                        HyprAuthUiResult.TlvRunnableAction.DEREG);
                // stateIndex is (stateCounter + 121) % 128, so this stores (stateCounter + 112) %
                // 128; for example 0 becomes 112, keeping the counter even for later calls.
                int failStep = stateIndex + 120 - 1;
                stateCounter = failStep % 128;
                int failParity = failStep % 2;
            }
        }
        int exitCounter = stateCounter;
        // ((c | 9) << 1) - (c ^ 9) is another form of c + 9; only stateIndex changes here.
        int exitSum = ((exitCounter | 9) << 1) - (exitCounter ^ 9);
        stateIndex = exitSum % 128;
        int exitParity = exitSum % 2;
    }

    /**
     * Returns Object's identity hash, skipping any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
