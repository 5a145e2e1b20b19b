/*
 * Keeps the parent face enrollment screen's behaviour but supplies the app's own face enroll
 * layout resource.
 */
package com.ixlefen.idcmforcdn.customization.ui;

import com.ixlefen.idcmforcdn.R;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.enroll.HyprEnrollFragment;

public class CustomFaceEnrollFragment extends HyprEnrollFragment {
    @Override
    public int getFragmentLayout(){
        return R.layout.custom_face_enroll_layout;
    }
}
