/*
 * Forwards the result of a voice verification to the activity interface reached through a fragment
 * that is held only weakly, so the presenter does not keep the fragment alive. Both outcome
 * methods return silently when the fragment has been collected, has no activity, or exposes no
 * activity interface. Success finishes with no TLV action, while failure first packs the error
 * details into a status result.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceverify;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.BaseFragment;

import java.lang.ref.WeakReference;

public class HyprVoiceVerifyPresenter {

    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();

    /**
     * Cleared once the fragment is garbage collected, which is why every call re-reads it and
     * checks for null.
     */
    private final WeakReference<BaseFragment> fragmentRef;

    public HyprVoiceVerifyPresenter(BaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void onSuccess() {
        BaseFragment fragment = fragmentRef.get();

        if (fragment == null) {
            return;
        }

        if (fragment.getBaseActivity() == null) {
            return;
        }

        if (null != fragment.getHyprFaceVoiceActivityInterface()) {
            fragment.getHyprFaceVoiceActivityInterface().finishSuccess(HyprAuthUiResult.TlvRunnableAction.NONE);
        }
        return;
    }

    public void onFail(short errorCode, String errorDescription, int uafProtocolErrorCode, HyprStatusResult.ResolveAction resolveAction, HyprAuthUiResult.TlvRunnableAction tlvRunnableAction) {
        BaseFragment fragment = fragmentRef.get();

        if (fragment == null) {
            return;
        }
        if (fragment.getBaseActivity() == null) {
            return;
        }
        if (null == fragment.getHyprFaceVoiceActivityInterface()) {
            return;
        }
        // The error description fills both description slots of the result, the status type is
        // always FIDO authenticator TLV, and the raw error code is passed again beside the result
        // to finishFail.
        final HyprStatusResult hyprAuthEse = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV,
                errorCode,
                errorDescription,
                uafProtocolErrorCode,
                errorDescription,
                resolveAction);
        fragment.getHyprFaceVoiceActivityInterface().finishFail(errorCode, hyprAuthEse, tlvRunnableAction);
        return;
    }
}
