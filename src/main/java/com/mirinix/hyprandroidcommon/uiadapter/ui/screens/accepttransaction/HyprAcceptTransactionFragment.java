/*
 * Shows a transaction amount and a question with OK and Cancel buttons, and forwards button taps
 * to a presenter. The screen data travels as a serialized HyprAcceptTransactionBaseFragmentData
 * under the "FragmentDataState" key. newInstance puts it into the arguments, parseArguments reads
 * it back, and onSaveInstanceState and saveArgs write the current copy back under the same key.
 * onViewCreated finds the views and binds the data. onResume creates the presenter if there is
 * none, binds again and attaches the click listeners, so taps reach the presenter only after the
 * first resume.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;

public class HyprAcceptTransactionFragment extends HyprBaseFragment implements HyprBaseScreenView {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    private HyprAcceptTransactionBaseFragmentData fragmentData;

    private TextView amountText;
    private TextView questionText;
    private View okButton;
    private View cancelButton;

    protected HyprAcceptTransactionPresenter mPresenter;

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.hypr_common_fragment_accept_transaction;
    }

    /**
     * Any BaseFragmentData is accepted here, but parseArguments keeps it only when it is a
     * HyprAcceptTransactionBaseFragmentData. Any other type leaves fragmentData null, and the
     * layout's default text stays on screen.
     */
    public static HyprAcceptTransactionFragment newInstance(BaseFragmentData fragmentData) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentDataState", fragmentData);
        HyprAcceptTransactionFragment fragment = new HyprAcceptTransactionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Skipped when no data was parsed, so no null entry replaces the key.
        if (fragmentData != null) {
            outState.putSerializable("FragmentDataState", fragmentData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void saveArgs() {
        Bundle args = getArguments();
        // Writing back into the existing arguments Bundle keeps the key in step with the current
        // data object for later parseArguments calls.
        if (args != null && fragmentData != null) {
            args.putSerializable("FragmentDataState", fragmentData);
        }
        super.saveArgs();
    }

    @Override
    public void parseArguments(Bundle args) {
        super.parseArguments(args);
        if (args != null && args.containsKey("FragmentDataState") &&
                args.get("FragmentDataState") instanceof HyprAcceptTransactionBaseFragmentData) {
            fragmentData = (HyprAcceptTransactionBaseFragmentData)args.get("FragmentDataState");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        restoreBundle(savedInstanceState);

        amountText = (TextView) view.findViewById(R.id.text_transaction_amount);
        questionText = (TextView) view.findViewById(R.id.text_transaction_question);
        okButton = view.findViewById(R.id.button_ok);
        cancelButton = view.findViewById(R.id.button_cancel);

        bindData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A presenter is built only when none is set, so one a subclass supplied earlier through
        // setPresenter is kept.
        if (mPresenter == null) {
            HyprBaseActivity hyprBaseActivity = getBaseActivity();
            if (hyprBaseActivity != null)
                App.isShowDebug(hyprBaseActivity, -1L);
            setPresenter(new HyprAcceptTransactionPresenter(this));
        }

        // Rebinding on every resume refreshes the views from whatever fragmentData holds at that
        // point.
        bindData();

        // The listeners capture this activity. When no activity is attached, no listener is set
        // and the buttons do nothing until a later resume.
        final HyprBaseActivity activity = getBaseActivity();
        if (activity != null) {
            if (okButton != null && mPresenter != null) {
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onOk(activity);
                    }
                });
            }
            if (cancelButton != null && mPresenter != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onCancel(activity);
                    }
                });
            }
        }
    }

    protected void setPresenter(HyprAcceptTransactionPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * An empty string skips its view, so the layout's own text stays. A null string would throw at
     * isEmpty.
     */
    private void bindData() {
        if (questionText != null && fragmentData != null && !fragmentData.getTransactionText().isEmpty())
            questionText.setText(fragmentData.getTransactionText());

        if (amountText != null && fragmentData != null && !fragmentData.getTransactionAmount().isEmpty()) {
            amountText.setText(fragmentData.getTransactionAmount());
        }
    }
}
