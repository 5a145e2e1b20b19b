/*
 * Keeps the parent double-entry PIN enrollment screen's behaviour but supplies the app's own PIN
 * enroll layout.
 */
package com.ixlefen.idcmforcdn.customization.ui;

import com.ixlefen.idcmforcdn.R;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble.HyprPinDoubleEnrollFragment;

public class CustomPinEnrollFragment extends HyprPinDoubleEnrollFragment {

    @Override
    public int getFragmentLayout(){
        return R.layout.custom_pin_enroll;
    }
}
