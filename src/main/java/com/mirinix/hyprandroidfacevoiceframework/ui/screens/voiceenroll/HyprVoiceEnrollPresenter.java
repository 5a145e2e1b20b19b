/*
 * Finishes a voice enrollment screen for a weakly held fragment, in the same way as
 * HyprEnrollPresenter. onSuccess needs the fragment, its base activity, its data model and its
 * activity interface. It marks the enrollment as done, stores the current enrollment version and
 * reports success with the ENROLL action. onFail reports a FIDO authenticator TLV status with the
 * DEREG action. A missing object ends either call early, and the two static counters keep
 * stateCounter odd and stateIndex even, which picks one check from each pair.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceenroll;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidfacevoiceframework.FaceVoiceDataResult;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivityInterface;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.BaseFragment;
import com.veldenia.smma.MultiEnroller;

import java.lang.ref.WeakReference;

public class HyprVoiceEnrollPresenter {
    // Counters that only drive the opaque branch predicates below.
    private static int stateCounter = 1;
    private static int stateIndex;
    private final String logTag = new StringBuilder("HYPR_FV_").append(getClass().getSimpleName()).toString();
    private final WeakReference<BaseFragment> fragmentRef;

    public HyprVoiceEnrollPresenter(BaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void onSuccess(MultiEnroller enroller) {
        // onSuccess only writes stateIndex, and every constant added here is odd, so with
        // stateCounter odd (it starts at 1) each step is even; ((c | k) << 1) - (c ^ k) is c + k,
        // giving 82 from 1.
        int counter = stateCounter;
        int sum = ((counter | 0x51) << 1) - (counter ^ 0x51);
        stateIndex = sum % 128;
        int parity = sum % 2;
        BaseFragment fragment = fragmentRef.get();
        if ((fragment != null ? 43 : 91) == 43) {
            int activityCounter = stateCounter;
            int activityStep = (activityCounter ^ 0x61) + ((activityCounter & 0x61) << 1);
            stateIndex = activityStep % 128;
            int activityParity = activityStep % 2;
            if ((fragment.getBaseActivity() != null ? 86 : 20) != 20) {
                int dataStep = stateCounter + 25;
                stateIndex = dataStep % 128;
                int dataParity = dataStep % 2;
                if ((fragment.getDataModel() != null ? 76 : 2) != 2) {
                    int interfaceStep = stateCounter + 37;
                    stateIndex = interfaceStep % 128;
                    // interfaceStep is stateCounter + 37, even for the odd counter (1 gives 38),
                    // so the else-if test reads the interface.
                    if (interfaceStep % 2 != 0) {
                        HyprFaceVoiceActivityInterface interfaceFromActivity = fragment.getHyprFaceVoiceActivityInterface();
                        int interfaceMarker;
                        try {
                            int length = ((Object[]) null).length;
                            interfaceMarker = interfaceFromActivity != null ? 59 : 84;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (interfaceMarker == 84) {
                            return;
                        }
                    } else if ((fragment.getHyprFaceVoiceActivityInterface() != null ? 21 : 39) != 21) {
                        return;
                    }
                    // The flag and the version are stored before finishSuccess, so the data model
                    // already holds the enrollment when success is reported.
                    fragment.getDataModel().getFaceVoiceData().setIsAaidEnrolled(fragment.getBaseActivity(), true);
                    fragment.getDataModel().setEnrollmentVersionToCurrent(fragment.getBaseActivity());
                    fragment.getHyprFaceVoiceActivityInterface()
                            .finishSuccess(FaceVoiceDataResult.getHyprStatusResult(fragment.getBaseActivity(), enroller),
                            HyprAuthUiResult.TlvRunnableAction.ENROLL);
                    // exitSum is stateCounter + 0x2d, even for the odd counter; only stateIndex
                    // changes.
                    int exitCounter = stateCounter;
                    int exitSum = ((exitCounter | 0x2d) << 1) - (exitCounter ^ 0x2d);
                    stateIndex = exitSum % 128;
                    if (exitSum % 2 != 0) {}
                }
            }
        }
    }

    public void onFail(short errorDomain, String errorMessage, int transportErrorCode, HyprStatusResult.ResolveAction resolveAction) {
        // onFail reads stateIndex, which stays even across both methods, so sum is odd (0 gives
        // 111), the else branch reads the fragment, and stateCounter takes that odd value.
        int sum = stateIndex + 111;
        stateCounter = sum % 128;
        int parity = sum % 2;
        int evenMarker = 1;
        BaseFragment fragment;
        if ((parity == 0 ? 1 : 0) != 0) {
            fragment = fragmentRef.get();
            int fragmentMarker;
            try {
                int quotient = 70 / 0;
                fragmentMarker = fragment != null ? 1 : 0;
            } catch (Throwable e) {
                throw e;
            }
            if (fragmentMarker == 0) {
                return;
            }
        } else {
            fragment = fragmentRef.get();
            if ((fragment != null ? 1 : 0) == 0) {
                return;
            }
        }
        // stateCounter + 91 is even for the odd counter, so the test yields evenMarker 1 and the
        // first interface check runs.
        int interfaceStep = stateCounter + 92 - 1;
        stateIndex = interfaceStep % 128;
        if ((interfaceStep % 2 != 0 ? 0 : evenMarker) != 0) {
            if (fragment.getHyprFaceVoiceActivityInterface() == null) {
                return;
            }
        } else {
            HyprFaceVoiceActivityInterface interfaceFromActivity = fragment.getHyprFaceVoiceActivityInterface();
            try {
                ((HyprVoiceEnrollPresenter) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
            if (interfaceFromActivity == null) {
                return;
            }
        }
        // errorMessage is passed for both message arguments, and DEREG is the TLV action, as in
        // HyprEnrollPresenter's failure path.
        HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, errorDomain, errorMessage, transportErrorCode, errorMessage,
                resolveAction);
        fragment.getHyprFaceVoiceActivityInterface().finishFail(errorDomain, result, HyprAuthUiResult.TlvRunnableAction.DEREG);
        // exitStep is the even stateIndex plus 51, so stateCounter is left odd for the next call;
        // stateCounter 111 with stateIndex 74 gives 125.
        int exitStep = stateIndex + 51;
        stateCounter = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
