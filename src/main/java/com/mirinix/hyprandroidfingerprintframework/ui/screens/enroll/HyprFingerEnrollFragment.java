/*
 * Shows the fingerprint enrollment screen and hands the work to a presenter. Persona extra data
 * travels under the key "FragmentDataState": newInstance puts it in the arguments, parseArguments
 * reads it back, and onSaveInstanceState and saveArgs write it out again. onViewCreated binds four
 * views from the layout. onResume then applies the alternate background skin, attaches a cancel
 * listener and records a UI timestamp, and it starts authentication through a presenter it creates
 * on first use. onPause asks that presenter to clean up. The accessors return the bound views, or
 * the host activity cast to one of two interfaces, or null.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.screens.enroll;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.common.touch.modules.ClassResolver;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivityInterface;

public class HyprFingerEnrollFragment extends HyprBaseFragment implements HyprBaseScreenView {
    /**
     * Built per instance from the runtime class's simple name, so a subclass gets its own tag.
     */
    private final String logTag = "HYPR_FP_" + this.getClass().getSimpleName();
    private static int stateSlot = 0;
    private static int stateSeq = 1;

    /**
     * Null until the first onResume whose host is a fingerprint activity and base activity. After
     * that it is reused on every later resume and pause of this instance.
     */
    private HyprFingerEnrollPresenter presenter;

    private View backgroundView;
    private Button cancelButton;
    private TextView statusView;
    private ImageView iconView;

    //--------------------------------------------
    // Persona Specific
    //--------------------------------------------
    private HyprPersonaExtraData personaData;


    //-----------------------------------------------------------------
    // Example: Supporting Stateless Fragments
    //-----------------------------------------------------------------
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        int next = ((stateSeq | 0x3b) << 1) - (stateSeq ^ 0x3b);
        stateSlot = next % 128;

        // Writing only a non-null value keeps a null entry out of the saved state.
        if (personaData != null) {
            next = ((stateSeq | 0x4f) << 1) - (stateSeq ^ 0x4f);
            stateSlot = next % 128;

            // Uses the same key as newInstance and saveArgs, so all bundle paths agree on where
            // the persona lives.
            outState.putSerializable("FragmentDataState", personaData);
            next = (stateSlot ^ 0x79) + ((stateSlot & 0x79) << 1);
            stateSeq = next % 128;
        }

        super.onSaveInstanceState(outState);

        next = stateSlot + 26 - 1;
        stateSeq = next % 128;
        if (next % 2 == 0) {
            int trap = 93 / 0;
        }
    }

    @Override
    public void parseArguments(final Bundle args) {
        int next = ((stateSlot | 0x57) << 1) - (stateSlot ^ 0x57);
        stateSeq = next % 128;

        // The base class parses its own arguments first, and then this fragment looks for its key.
        super.parseArguments(args);

        if (args != null) {
            next = (stateSlot & 3) + (stateSlot | 3);
            stateSeq = next % 128;

            if (args.containsKey("FragmentDataState")) {
                next = ((stateSeq | 0x77) << 1) - (stateSeq ^ 0x77);
                stateSlot = next % 128;

                // A null bundle, a missing key, or a value of another type all leave personaData
                // unchanged. For example, newInstance(null) stores a null under the key, and null
                // instanceof HyprPersonaExtraData is false, so the field stays null.
                boolean isPersonaData = args.get("FragmentDataState") instanceof HyprPersonaExtraData;
                if (next % 2 != 0) {
                    int trap = 17 / 0;
                }

                if (isPersonaData) {
                    next = stateSeq + 31;
                    stateSlot = next % 128;

                    personaData = (HyprPersonaExtraData) args.get("FragmentDataState");
                    if (next % 2 != 0) {
                        int trap = 77 / 0;
                    }
                }
            }
        }

        next = (stateSeq ^ 0x39) + ((stateSeq & 0x39) << 1);
        stateSlot = next % 128;
    }

    @Override
    public void saveArgs() {
        int next = (stateSlot ^ 0x6d) + ((stateSlot & 0x6d) << 1);
        stateSeq = next % 128;

        // Copies the current persona back into the fragment's own argument bundle. Nothing is
        // written when there are no arguments or no persona.
        Bundle args = getArguments();
        if (args != null) {
            next = stateSlot + 94 - 1;
            stateSeq = next % 128;
            if (next % 2 == 0) {
                ((HyprFingerEnrollFragment) null).superHashCode();
            }

            if (personaData != null) {
                next = stateSlot + 124 - 1;
                stateSeq = next % 128;

                args.putSerializable("FragmentDataState", personaData);
                if (next % 2 == 0) {
                    int trap = ((Object[]) null).length;
                }

                next = ((stateSlot | 0x59) << 1) - (stateSlot ^ 0x59);
                stateSeq = next % 128;
            }
        }

        super.saveArgs();

        next = (stateSlot ^ 0x75) + ((stateSlot & 0x75) << 1);
        stateSeq = next % 128;
    }

    /**
     * Factory that puts the data into the arguments as it is, null included. The field is filled
     * later, when parseArguments runs.
     */
    public static HyprFingerEnrollFragment newInstance(HyprPersonaExtraData data) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentDataState", data);

        HyprFingerEnrollFragment fragment = new HyprFingerEnrollFragment();
        fragment.setArguments(args);

        int next = stateSlot + 113;
        stateSeq = next % 128;

        return fragment;
    }



    //-----------------------------------------------------------------
    // View Lifecycle
    //-----------------------------------------------------------------
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        int next = ((stateSlot | 0x7b) << 1) - (stateSlot ^ 0x7b);
        stateSeq = next % 128;

        super.onViewCreated(view, bundle);

        restoreBundle(bundle);

        // findViewById returns null for an id absent from the inflated layout. onResume checks
        // backgroundView and cancelButton for null, but the getters return whatever was found.
        backgroundView =        view.findViewById(R.id.hypr_fingerprint_background);
        cancelButton =          view.findViewById(R.id.hypr_fingerprint_button_cancel);
        statusView =            view.findViewById(R.id.hypr_fingerprint_status);
        iconView =              view.findViewById(R.id.hypr_fingerprint_icon);

        next = (stateSlot ^ 0x33) + ((stateSlot & 0x33) << 1);
        stateSeq = next % 128;
        if (next % 2 == 0) {
            ((HyprFingerEnrollFragment) null).superHashCode();
        }
    }

    @Override
    public String getTagName() {
        int next = stateSeq + 47;
        stateSlot = next % 128;

        // Returns the fully qualified class name, unlike logTag, which uses the simple name.
        String tagName = getClass().getName();
        next = stateSlot + 117;
        stateSeq = next % 128;

        return tagName;
    }

    @Override
    public int getFragmentLayout() {
        int next = stateSeq + 27;
        stateSlot = next % 128;

        // This is the layout whose views onViewCreated looks up by id.
        int layout = R.layout.hypr_fragment_fingerprint_enroll;
        if (next % 2 != 0) {
            ((HyprFingerEnrollFragment) null).superHashCode();
        }

        return layout;
    }

    @Override
    public void onResume() {
        int next = stateSlot + 11;
        stateSeq = next % 128;

        super.onResume();
        if (next % 2 == 0) {
            ((HyprFingerEnrollFragment) null).superHashCode();
        }

        // The alternate drawable replaces the layout's background only when the view and a context
        // exist, a persona is present and isUiSkinAlt2 is true. In every other case the background
        // stays as the layout set it.
        if (backgroundView != null && getContext() != null) {
            next = (stateSlot & 0x17) + (stateSlot | 0x17);
            stateSeq = next % 128;

            if (personaData != null) {
                next = stateSeq + 8 - 1;
                stateSlot = next % 128;

                if (personaData.isUiSkinAlt2()) {
                    backgroundView.setBackground(getContext().getResources().getDrawable(R.drawable.hypr_common_one_primary_alt_2_background));
                }
            }
        }

        if (cancelButton != null) {
            // The listener's constructor receives this fragment and the base activity. That
            // activity is null when the host is not a HyprBaseActivity.
            HyprBaseActivity baseActivity = getBaseActivity();
            View.OnClickListener listener;
            try {
                // the listener class is resolved at runtime
                listener = (View.OnClickListener) ((Class<?>) ClassResolver._new('\0', 85, 395))
                        .getDeclaredConstructor(HyprFingerEnrollFragment.class, Activity.class)
                        .newInstance(this, baseActivity);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the constructor in another exception.
                // Rethrowing the cause, or the caught throwable when there is no cause, surfaces
                // the original failure unchecked.
                Throwable cause = e.getCause();
                throw sneakyThrow(cause != null ? cause : e);
            }
            // A new listener instance replaces the previous one on each resume.
            cancelButton.setOnClickListener(listener);

            next = (stateSlot & 0x2f) + (stateSlot | 0x2f);
            stateSeq = next % 128;
        }

        // The perf, presenter and authentication steps below run only when the host activity
        // implements both the fingerprint interface and HyprBaseActivity.
        HyprFingerprintActivityInterface fpContext = getFingerprintInterface();
        if (fpContext != null) {
            next = (stateSlot ^ 1) + ((stateSlot & 1) << 1);
            stateSeq = next % 128;

            HyprBaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                next = stateSlot + 21;
                stateSeq = next % 128;

                // Recorded on every resume that reaches this point, not just the first.
                HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_FINGER_REG);
                App.isShowDebug(baseActivity, -1L);

                if (presenter == null) {
                    // The first argument is the activity's retry count, read once. A later change
                    // to that count does not reach the existing presenter.
                    presenter = new HyprFingerEnrollPresenter(fpContext.getNumberRegRetries(), 0);

                    next = stateSeq + 99;
                    stateSlot = next % 128;
                }

                // The prerequisites are checked again on each resume. When they fail, the screen
                // shows without starting authentication.
                if (presenter.isPrereqsMeet(fpContext)) {
                    // show Authenticate UI
                    presenter.onAuthenticate(this, getFingerprintInterface());
                }
            }
        }
    }

    @Override
    public void onPause() {
        int next = ((stateSeq | 3) << 1) - (stateSeq ^ 3);
        stateSlot = next % 128;

        super.onPause();
        if (next % 2 != 0) {
            int trap = ((Object[]) null).length;
        }

        // No cleanup is needed if onResume never created a presenter, for example because the host
        // is not a fingerprint activity.
        if (presenter == null) {
            return;
        }

        next = stateSlot + 62 - 1;
        stateSeq = next % 128;

        // Cleanup runs on every pause, and the next resume calls onAuthenticate again on the same
        // presenter when the prerequisites hold.
        presenter.onCleanup();
        if (next % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
    }

    //-----------------------------------------------------------------
    // Accessors
    //-----------------------------------------------------------------
    @Override
    public HyprBaseActivity getBaseActivity() {
        int next = stateSeq + 121;
        stateSlot = next % 128;

        // getActivity() is null while the fragment is detached, which fails instanceof, so this
        // returns null both when detached and when the host has another type.
        if (getActivity() instanceof HyprBaseActivity) {
            next = (stateSeq & 0x65) + (stateSeq | 0x65);
            stateSlot = next % 128;

            HyprBaseActivity activity = (HyprBaseActivity) getActivity();
            if (next % 2 != 0) {
                int trap = ((Object[]) null).length;
            }
            return activity;
        }

        next = (stateSlot ^ 0x73) + ((stateSlot & 0x73) << 1);
        stateSeq = next % 128;
        if (next % 2 == 0) {
            ((HyprFingerEnrollFragment) null).superHashCode();
        }

        return null;
    }

    /**
     * Static access to a given fragment's presenter. It returns null before that fragment's first
     * qualifying onResume, and a null fragment argument throws NullPointerException.
     */
    public static HyprFingerEnrollPresenter getPresenter(HyprFingerEnrollFragment fragment) {
        int next = (stateSlot ^ 0x1b) + ((stateSlot & 0x1b) << 1);
        stateSeq = next % 128;

        HyprFingerEnrollPresenter presenter = fragment.presenter;
        if (next % 2 == 0) {
            int trap = 22 / 0;
        }

        return presenter;
    }

    public TextView getStatusView() {
        int next = (stateSeq ^ 0x71) + ((stateSeq & 0x71) << 1);
        stateSlot = next % 128;

        // Null until onViewCreated has run, or when the layout lacks the status id.
        TextView view = statusView;
        next = stateSeq + 40 - 1;
        stateSlot = next % 128;

        return view;
    }

    public ImageView getImageView() {
        int next = stateSeq + 98 - 1;
        stateSlot = next % 128;

        // Null until onViewCreated has run, or when the layout lacks the icon id.
        ImageView view = iconView;
        if (next % 2 != 0) {
            ((HyprFingerEnrollFragment) null).superHashCode();
        }

        next = stateSlot + 18 - 1;
        stateSeq = next % 128;

        return view;
    }

    public HyprFingerprintActivityInterface getFingerprintInterface() {
        int next = stateSlot + 106 - 1;
        stateSeq = next % 128;

        // Like getBaseActivity, this returns null both when detached and when the host does not
        // implement the interface.
        if (getActivity() instanceof HyprFingerprintActivityInterface) {
            next = (stateSlot ^ 0x4b) + ((stateSlot & 0x4b) << 1);
            stateSeq = next % 128;

            return (HyprFingerprintActivityInterface) getActivity();
        }

        next = stateSlot + 90 - 1;
        stateSeq = next % 128;

        return null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the throwable is thrown unchanged.
        // The RuntimeException return type exists only so callers can write "throw
        // sneakyThrow(...)" as a statement that ends control flow.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
