/*
 * Keeps the parent fingerprint enrollment screen's behaviour but supplies the app's own
 * fingerprint enroll layout resource.
 */
package com.ixlefen.idcmforcdn.customization.ui;

import com.ixlefen.idcmforcdn.R;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.enroll.HyprFingerEnrollFragment;

public class CustomFingerEnrollFragment extends HyprFingerEnrollFragment {
    @Override
    public int getFragmentLayout() {
        return R.layout.custom_fingerprint_enroll;
    }
}
