/*
 * Six-field PIN screen for licence setup, built on HyprSinglePinFragment. newInstance packs the
 * fragment data into the arguments. onViewCreated attaches HyprLicensePinPresenter and looks up
 * the two views that getMovableParentView and getBottomAnchorView later hand to the base class.
 * The other overrides supply the layout, the PIN field ids and the keyboard resources.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.licensepin;

import android.os.Bundle;
import android.view.View;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle.HyprSinglePinFragment;

import java.util.ArrayList;

/**
 * PIN entry for the out-of-band licence setup: the user types the setup PIN shown by the licence
 * server, and HyprLicensePinPresenter stores it on the current app profile.
 */
public class HyprLicensePinFragment extends HyprSinglePinFragment {

    private View movableParentView;
    private View bottomAnchorView;

    /**
     * Creating the fragment through this method puts the data into the arguments, which Android
     * restores when it recreates the fragment.
     */
    public static HyprLicensePinFragment newInstance(HyprLicensePinFragmentData fragmentData) {
        HyprLicensePinFragment fragment = new HyprLicensePinFragment();
        Bundle arguments = new Bundle();
        // Same key the base fragment restores its data from.
        arguments.putSerializable("FragmentDataState", fragmentData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is set after super.onViewCreated, and a new one is set each time the view
        // is created.
        setPresenter(new HyprLicensePinPresenter(this));
        // Both lookups give null if the layout lacks these ids. Before onViewCreated runs, the two
        // getters below also return null.
        movableParentView = view.findViewById(R.id.hypr_pin_layout_movable_parent);
        bottomAnchorView = view.findViewById(R.id.hypr_pin_view_bottom_anchor);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hypr_fragment_pin_single_verify;
    }

    @Override
    protected ArrayList<Integer> getOneResIdEditTexts() {
        // The ids are listed from the first field to the sixth and must exist in the layout
        // returned by getFragmentLayout.
        ArrayList<Integer> editTexts = new ArrayList<>();
        editTexts.add(R.id.hypr_pin_editview_pin_one_first);
        editTexts.add(R.id.hypr_pin_editview_pin_one_second);
        editTexts.add(R.id.hypr_pin_editview_pin_one_third);
        editTexts.add(R.id.hypr_pin_editview_pin_one_fourth);
        editTexts.add(R.id.hypr_pin_editview_pin_one_fifth);
        editTexts.add(R.id.hypr_pin_editview_pin_one_sixth);
        return editTexts;
    }

    /**
     * Touching a PIN field, or moving the focus onto it, brings up the PIN keyboard.
     */
    @Override
    protected void setupListenersOnEditText(View view, int editTextId) {
        View editText = view.findViewById(editTextId);
        // The keyboard is shown both on focus gain and on click, because tapping a field that
        // already has focus fires no focus change. A missing id makes editText null and throws
        // here.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard();
            }
        });
        editText.setOnClickListener(v -> showKeyboard());
    }

    @Override
    public int getKeyboardViewXmlId() {
        // This view id and the keyboard XML below must match the layout and resources this
        // fragment uses.
        return R.id.hypr_keyboard_view;
    }

    @Override
    public int getKeyboardXmlResId() {
        return R.xml.hypr_common_keyboard_view;
    }

    @Override
    public View getBottomAnchorView() {
        return bottomAnchorView;
    }

    @Override
    public View getMovableParentView() {
        return movableParentView;
    }
}
