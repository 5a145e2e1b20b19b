/*
 * Keeps the parent single-entry PIN verification screen's behaviour but supplies the app's own PIN
 * verify layout.
 */
package com.ixlefen.idcmforcdn.customization.ui;

import com.ixlefen.idcmforcdn.R;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pinsingle.HyprPinSingleVerifyFragment;

public class CustomPinVerifyFragment extends HyprPinSingleVerifyFragment {

    @Override
    public int getFragmentLayout(){
        return R.layout.custom_pin_verify;
    }
}
