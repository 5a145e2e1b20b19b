/*
 * Contract a host screen fulfils to give HyprKeyboard its activity, keyboard view, layout resource
 * and view to shift, and to handle the delete key.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.views.keyboard;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

public interface HyprKeyboardScreenView {
    Activity getActivity();
    void onDelete(EditText editText);
    @SuppressWarnings("unused")
    int getKeyboardViewXmlId();
    @SuppressWarnings("unused")
    int getKeyboardXmlResId();
    View getBottomAnchorView();
    View getMovableParentView();
    KeyboardView getKeyboardView();
}
