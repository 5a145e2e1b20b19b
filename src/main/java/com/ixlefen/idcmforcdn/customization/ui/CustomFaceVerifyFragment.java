/*
 * Keeps the parent face verification screen's behaviour but supplies the app's own face verify
 * layout resource.
 */
package com.ixlefen.idcmforcdn.customization.ui;

import com.ixlefen.idcmforcdn.R;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.verify.HyprVerifyFragment;

public class CustomFaceVerifyFragment extends HyprVerifyFragment {
    @Override
    public int getFragmentLayout() {
        return R.layout.custom_face_verify_layout;
    }
}
