/*
 * Finishes a verification screen for a weakly held fragment. onSuccess reports success with no TLV
 * action. onFail wraps the error in a FIDO authenticator TLV status and reports it with the action
 * the caller supplies. Both methods need the fragment, its base activity and its activity
 * interface, and the call ends without reporting if any of them is gone. Each method also steps
 * the two static counters shared by all instances, and the parities those counters keep decide
 * which of each pair of checks runs.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.verify;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivityInterface;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.BaseFragment;

import java.lang.ref.WeakReference;

public class HyprVerifyPresenter {
    // Counters that only drive the opaque branch predicates below.
    private static int stateCounter = 1;
    private static int stateIndex;
    private final String logTag = new StringBuilder("HYPR_FV_").append(getClass().getSimpleName()).toString();
    private final WeakReference<BaseFragment> fragmentRef;

    public HyprVerifyPresenter(BaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void onSuccess() {
        // stateCounter starts at 1, and both methods leave it odd. Here it ends as (stateIndex +
        // 55) % 128, with stateIndex = (stateCounter + 67) % 128 even, so from 1 it goes to 68 and
        // then to 123.
        int counter = stateCounter;
        // (c & k) + (c | k) equals c + k, so sum is stateCounter + 0x43.
        int sum = (counter & 0x43) + (counter | 0x43);
        stateIndex = sum % 128;
        int parity = sum % 2;
        BaseFragment fragment = fragmentRef.get();
        guard: {
            if ((fragment != null ? 0 : 1) != 1) {
                int index = stateIndex;
                // stateIndex + 0x21 is odd for the even stateIndex, so the first activity test
                // runs; 68 gives 101.
                int activityStep = (index & 0x21) + (index | 0x21);
                stateCounter = activityStep % 128;
                if ((activityStep % 2 == 0 ? 0 : 1) != 0) {
                    // No base activity means no success report, even when the interface exists.
                    if (fragment.getBaseActivity() == null) {
                        break guard;
                    }
                } else {
                    HyprBaseActivity baseActivity = fragment.getBaseActivity();
                    int activityMarker;
                    try {
                        ((HyprVerifyPresenter) null).superHashCode();
                        activityMarker = baseActivity != null ? 43 : 72;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (activityMarker == 72) {
                        break guard;
                    }
                }
                if ((fragment.getHyprFaceVoiceActivityInterface() != null ? 22 : 96) == 22) {
                    int successStep = stateIndex + 6 - 1;
                    stateCounter = successStep % 128;
                    int successParity = successStep % 2;
                    // Only the TLV action is passed, since verification hands back no enroller
                    // data.
                    fragment.getHyprFaceVoiceActivityInterface().finishSuccess(HyprAuthUiResult.TlvRunnableAction.NONE);
                    int afterStep = stateIndex + 82 - 1;
                    stateCounter = afterStep % 128;
                    if (afterStep % 2 == 0) {}
                }
            }
        }
        // exitSum is stateIndex + 55, odd for the even stateIndex (68 gives 123), so the block
        // inside the test is skipped and this odd value becomes the next stateCounter.
        int exitIndex = stateIndex;
        int exitSum = ((exitIndex | 0x37) << 1) - (exitIndex ^ 0x37);
        stateCounter = exitSum % 128;
        if (exitSum % 2 == 0) {
            try {
                int quotient = 13 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Unlike the enroll presenters, the TLV action comes from the caller, and the base activity
     * must be present before anything is reported.
     */
    public void onFail(short errorDomain, String errorMessage, int transportErrorCode, HyprStatusResult.ResolveAction resolveAction,
            HyprAuthUiResult.TlvRunnableAction tlvRunnableAction) {
        // With stateCounter odd, sum is even (1 gives 92), so the selector is 0 and the first
        // branch reads the fragment.
        int sum = stateCounter + 91;
        stateIndex = sum % 128;
        guard: {
            BaseFragment fragment;
            if ((sum % 2 != 0 ? 1 : 0) != 1) {
                fragment = fragmentRef.get();
                if ((fragment != null ? 1 : 0) != 1) {
                    break guard;
                }
            } else {
                fragment = fragmentRef.get();
                int fragmentMarker;
                try {
                    int quotient = 80 / 0;
                    fragmentMarker = fragment != null ? 0 : 1;
                } catch (Throwable e) {
                    throw e;
                }
                if (fragmentMarker != 0) {
                    break guard;
                }
            }
            if ((fragment.getBaseActivity() != null ? 50 : 16) == 50) {
                // The even stateIndex plus 67 is odd (92 gives 159, stored as 31), so stateCounter
                // stays odd even when the interface check below ends the call.
                int interfaceStep = stateIndex + 67;
                stateCounter = interfaceStep % 128;
                if ((interfaceStep % 2 == 0 ? 1 : 0) != 1) {
                    if (fragment.getHyprFaceVoiceActivityInterface() == null) {
                        break guard;
                    }
                } else {
                    HyprFaceVoiceActivityInterface interfaceFromActivity = fragment.getHyprFaceVoiceActivityInterface();
                    try {
                        int quotient = 9 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (interfaceFromActivity == null) {
                        break guard;
                    }
                }
                // errorMessage is passed for both message arguments of the status.
                HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, errorDomain,
                        errorMessage, transportErrorCode, errorMessage, resolveAction);
                fragment.getHyprFaceVoiceActivityInterface().finishFail(errorDomain, result, tlvRunnableAction);
                int failCounter = stateCounter;
                int failSum = ((failCounter | 0x57) << 1) - (failCounter ^ 0x57);
                stateIndex = failSum % 128;
                int failParity = failSum % 2;
            }
        }
        int exitCounter = stateCounter;
        // exitSum is stateCounter + 0x21, even for the odd counter (31 gives 64), so the selector
        // is 25 and the method just ends.
        int exitSum = (exitCounter ^ 0x21) + ((exitCounter & 0x21) << 1);
        stateIndex = exitSum % 128;
        if ((exitSum % 2 != 0 ? 78 : 25) != 25) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
