/*
 * Shows the fingerprint verification screen and starts authentication each time it resumes, using
 * a presenter that talks to the hosting activity through HyprFingerprintActivityInterface. The
 * persona data in extraData travels under the "FragmentDataState" key: newInstance puts it into
 * the arguments, saveArgs and onSaveInstanceState write it back, and parseArguments reads it out
 * again. onViewCreated looks up the views that onResume later restyles and wires to the cancel
 * listener. onResume starts authentication and onPause cleans up the presenter, so each visible
 * period gets one attempt.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.screens.verify;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirinix.hyprandroidcommon.authenticator.BaseTlv;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprTransactionData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.common.touch.modules.ClassResolver;
import com.mirinix.hyprandroidfingerprintframework.model.DataModel;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivityInterface;

public class HyprFingerVerifyFragment extends HyprBaseFragment
        implements HyprBaseScreenView {

    // Members
    private final String logTag = "HYPR_FP_" + this.getClass().getSimpleName();


    /**
     * Initializes the fragment.
     * @return newly created fragment object
     */
    public static HyprFingerVerifyFragment newInstance(HyprPersonaExtraData fragmentDataState) {
        // The key used here must match the one parseArguments reads, or the persona data is lost
        // on restore.
        Bundle args = new Bundle();

        args.putSerializable("FragmentDataState", fragmentDataState);

        HyprFingerVerifyFragment fragment = new HyprFingerVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written when extraData is null, so a restore then leaves extraData unset
        // rather than storing a null entry.
        if (extraData != null) {
            outState.putSerializable("FragmentDataState", extraData);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Stores the persona data into the fragment arguments before delegating to the base class.
     */
    @Override
    public void saveArgs() {
        Bundle args = getArguments();
        if (args != null) {
            // With no persona data the arguments are left as they are, so an earlier value stored
            // under the key is kept.
            if (extraData == null) {
                super.saveArgs();
                return;
            }
            args.putSerializable("FragmentDataState", extraData);
        }
        super.saveArgs();
    }

    /**
     * Restores the persona data from the given bundle, if present.
     * @param savedInstanceState
     */
    @Override
    public void parseArguments(Bundle savedInstanceState) {
        super.parseArguments(savedInstanceState);
        // The key check and the instanceof check make a missing or wrongly typed entry a no-op
        // instead of a ClassCastException.
        if (savedInstanceState == null || !savedInstanceState.containsKey("FragmentDataState") || !(savedInstanceState.get("FragmentDataState") instanceof HyprPersonaExtraData)) {
            return;
        }
        extraData = (HyprPersonaExtraData) savedInstanceState.get("FragmentDataState");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores state before the views are looked up; the found views are kept in fields and
        // used only from onResume.
        restoreBundle(savedInstanceState);
        mToolbarLayout = view.findViewById(R.id.layout_toolbar);
        mBackgroundView = view.findViewById(R.id.hypr_fingerprint_background);
        mCancelButton = view.findViewById(R.id.hypr_fingerprint_button_cancel);
    }


    @Override
    public String getTagName() {
        return this.getClass().getName();
    }


    @Override
    public int getFragmentLayout() {
        return R.layout.hypr_fragment_fingerprint_verify;
    }

    @Override
    public void onResume() {
        super.onResume();
        // UI overrule
        if (getBaseActivity() != null && extraData != null && extraData.isUiSkinAlt2()) {
            // Hide toolbar
            if (mToolbarLayout != null) {
                mToolbarLayout.setVisibility(View.GONE);
            }
            // Context.getDrawable(int) exists only from API 21, so older devices keep the default
            // background.
            if (mBackgroundView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBackgroundView.setBackground(getBaseActivity().getDrawable(R.drawable.hypr_common_one_primary_alt_2_background));
            }
        }
        if (mCancelButton != null) {
            FragmentActivity activity = getActivity();
            View.OnClickListener listener;
            try {
                // The argument order must match the looked-up constructor, which takes the
                // fragment first and the activity second.
                Object[] objArr = new Object[2];
                objArr[1] = activity;
                objArr[0] = this;
                // The cancel click listener class is resolved at runtime
                listener = (View.OnClickListener) ((Class<?>) ClassResolver.resolveClass('\u715d', 85, 480))
                        .getDeclaredConstructor(HyprFingerVerifyFragment.class, Activity.class).newInstance(objArr);
            } catch (Throwable e) {
                // A constructor that throws inside newInstance arrives wrapped in a reflection
                // exception, so its cause is rethrown to surface the real error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            // A new listener is built and set on every resume, replacing the one from the previous
            // resume.
            mCancelButton.setOnClickListener(listener);
        }
        HyprFingerprintActivityInterface fingerprintInterface = getFingerprintInterface();
        if (fingerprintInterface != null) {
            HyprBaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_FINGER_AUTH);
                App.isShowDebug(baseActivity, -1L);
                // The presenter is created once and reused on later resumes, so the retry count is
                // read from the activity only the first time.
                if (mPresenter == null) {
                    mPresenter = new HyprFingerVerifyPresenter(fingerprintInterface.getNumberRegRetries(), 0);
                }
                // Authentication starts only when the presenter's prerequisite check passes;
                // otherwise the screen stays shown without starting an attempt.
                if (mPresenter.isPrereqsMeet(fingerprintInterface)) {
                    mPresenter.onAuthenticate(getFingerprintInterface());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            // Stops the presenter's work while the fragment is hidden; the next onResume starts a
            // new attempt with the same presenter.
            mPresenter.onCleanup();
        }
    }


    /**
     *
     * @return HyprBaseActivity instance, or null if the hosting activity is not one.
     */
    @Override
    public HyprBaseActivity getBaseActivity() {
        // Returns null when the fragment is detached, since getActivity() is then null and the
        // instanceof check fails.
        if (!(getActivity() instanceof HyprBaseActivity)) {
            return null;
        }
        return (HyprBaseActivity) getActivity();
    }

    public HyprFingerprintActivityInterface getFingerprintInterface() {
        if (!(getActivity() instanceof HyprFingerprintActivityInterface)) {
            return null;
        }
        return (HyprFingerprintActivityInterface) getActivity();
    }

    /**
     * Reads the transaction text from the data model's TLV and parses it as JSON; every missing
     * link in that chain, an empty text or bad JSON gives null.
     */
    protected HyprTransactionData getTransactionData() {
        HyprFingerprintActivityInterface fingerprintInterface = getFingerprintInterface();
        if (fingerprintInterface != null) {
            DataModel dataModel = getFingerprintInterface().getDataModel();
            if (dataModel != null) {
                BaseTlv baseTlv = dataModel.getHyprAuthUserData().getBaseTlv();
                if (baseTlv != null) {
                    String transData = baseTlv.getTransContentText(getActivity());
                    if (!TextUtils.isEmpty(transData)) {
                        try {
                            // A new Gson instance is made per call; the text must be a JSON object
                            // that maps onto HyprTransactionData.
                            return new Gson().fromJson(transData, HyprTransactionData.class);
                        } catch (JsonSyntaxException e) {
                            // The parse error is logged only when a base activity exists and the
                            // App.isShowRelease check passes; null is returned either way.
                            if (getFingerprintInterface().getBaseActivity() != null && App.isShowRelease(getFingerprintInterface().getBaseActivity(), 65553L)) {
                                Log.e(logTag, "getTransactionData() exception: " + e);
                            }
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    // Rethrows any throwable without requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Members
    private HyprPersonaExtraData extraData;

    /**
     * Public and kept across resumes; it is null until the first resume that finds both the
     * fingerprint interface and the base activity.
     */
    public HyprFingerVerifyPresenter mPresenter;

    // Resource elements
    private View mToolbarLayout;
    /**
     * These views may be null if the layout lacks the ids, so onResume checks each before use.
     */
    private View mBackgroundView;
    private Button mCancelButton;
}
