package com.sylatix.biometrics.fido;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble.HyprPinDoubleEnrollFragment;
import com.sylatix.biometrics.R;

/**
 * A sub-class of {@link HyprPinDoubleEnrollFragment}
 * that extends its implementation to additionally validate
 * the input PIN, on top of validations already implemented
 * in the superclass
 */

public class CustomPinEnrollFragment extends HyprPinDoubleEnrollFragment implements CustomPinEnrollView{

    private LinearLayout mErrorLayout;
    private TextView mErrorText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mErrorLayout = (LinearLayout) view.findViewById(R.id.hypr_pin_layout_wrong_pin);
        mErrorText = ((TextView) mErrorLayout.getChildAt(1));
    }

    @Override
    public void onResume() {
        super.onResume();
        setPresenter(new CustomPinEnrollPresenter(this));
    }

    @Override
    public void onDisallowedPinEntered() {
        mErrorText.setText(R.string.disallowed_pin_error_message);
        mErrorLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the PIN mismatch message when the two entered PINs didn't match
     */
    @Override
    protected void showWrongPinLayout() {
        mErrorText.setText(getResources().getText(R.string.hypr_error_pin_mismatch));
        super.showWrongPinLayout();
    }
}
