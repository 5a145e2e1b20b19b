/*
 * Keeps the parent fingerprint verification screen's behaviour but supplies the app's own
 * fingerprint verify layout resource.
 */
package com.ixlefen.idcmforcdn.customization.ui;

import com.ixlefen.idcmforcdn.R;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.verify.HyprFingerVerifyFragment;

public class CustomFingerVerifyFragment extends HyprFingerVerifyFragment {
    @Override
    public int getFragmentLayout() {
        return R.layout.custom_fingerprint_verify;
    }
}
