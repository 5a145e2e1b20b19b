/*
 * Shows one screen that asks the user to continue with a single authentication method, then
 * returns that method's AAID to the hosting activity. The screen's HyprMultiAuthFragmentData
 * travels in a Bundle under "FragmentDataState": newInstance puts it in the arguments,
 * parseArguments reads it back, and both saveArgs and onSaveInstanceState write the current copy
 * out again. onViewCreated binds the four views. onResume then creates the presenter, applies the
 * alternate background skin, sets the title icon and text chosen by the data's user-verify code,
 * and wires the OK button. A press calls onContinue, which gives the AAID to the presenter.
 */
package com.mirinix.hyprandroidcommon.fidoclient.ui.fidoclientmultiauth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

public class HyprMultiAuthFragment extends HyprBaseFragment implements HyprBaseScreenView {
    // Counters driving the parity checks spread through the methods below.
    private static int flowOffset = 0;
    private static int flowIndex = 1;
    // Counters for the parity checks of the OK button's click listener.
    private static int clickFlowOffset = 0;
    private static int clickFlowIndex = 1;
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    /**
     * Stays null until parseArguments finds a HyprMultiAuthFragmentData under "FragmentDataState".
     * getTitleImageResId, getTitle and getAaid read it without a null check, so it must be set
     * before they run.
     */
    private HyprMultiAuthFragmentData data;
    /**
     * Created in onResume on first resume and reused after that. The OK listener is only attached
     * after this is set, so onContinue always has a presenter when it runs from a click.
     */
    private HyprMultiAuthPresenter presenter;
    /**
     * These four views are bound in onViewCreated. Each one is null if the layout lacks its id,
     * and every use in onResume checks for null first.
     */
    private View backgroundView;
    private ImageView titleIcon;
    private TextView titleText;
    private Button buttonOk;

    /**
     * Stores fragmentData under "FragmentDataState", the same key that parseArguments, saveArgs
     * and onSaveInstanceState use. With flowIndex at its initial 1, i is 48, which is even, so the
     * new fragment is returned.
     */
    public static HyprMultiAuthFragment newInstance(HyprMultiAuthFragmentData fragmentData) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentDataState", fragmentData);
        HyprMultiAuthFragment returnLogFragment = new HyprMultiAuthFragment();
        returnLogFragment.setArguments(args);
        int i = flowIndex + 47;
        flowOffset = i % 128;
        if (!(i % 2 != 0)) {
            return returnLogFragment;
        }
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        int i = flowOffset + 89;
        flowIndex = i % 128;
        int i2 = i % 2;
        if (this.data != null) {
            outState.putSerializable("FragmentDataState", this.data);
            int i5 = flowOffset + 21;
            flowIndex = i5 % 128;
            int i6 = i5 % 2;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void saveArgs() {
        int i = flowIndex + 107;
        flowOffset = i % 128;
        Bundle outData = getArguments();
        if (i % 2 != 0) {
            throw null;
        }
        if (outData != null) {
            if (this.data != null) {
                int i2 = flowIndex + 43;
                flowOffset = i2 % 128;
                outData.putSerializable("FragmentDataState", this.data);
                if (i2 % 2 != 0) {
                    throw null;
                }
            }
        }
        super.saveArgs();
        int i4 = flowOffset + 125;
        flowIndex = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void parseArguments(Bundle savedSate) {
        int i = flowIndex + 19;
        flowOffset = i % 128;
        super.parseArguments(savedSate);
        if (i % 2 != 0) {
            throw null;
        }
        if (savedSate == null) {
            int i2 = flowIndex + 49;
            flowOffset = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        if (savedSate.containsKey("FragmentDataState")
                && savedSate.get("FragmentDataState") instanceof HyprMultiAuthFragmentData) {
            this.data = (HyprMultiAuthFragmentData) savedSate.get("FragmentDataState");
        }
        int i6 = flowIndex + 49;
        flowOffset = i6 % 128;
        int i7 = i6 % 2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedSate) {
        int i = flowOffset + 25;
        flowIndex = i % 128;
        int i1 = i % 2;
        super.onViewCreated(view, savedSate);
        // The saved state is restored before the views are looked up, so any data from it is in
        // place before onResume reads it.
        restoreBundle(savedSate);
        this.backgroundView = view.findViewById(R.id.hypr_multi_auth_background);
        this.titleIcon = (ImageView) view.findViewById(R.id.hypr_image_title_icon);
        this.titleText = (TextView) view.findViewById(R.id.hypr_text_multi_auth_title);
        this.buttonOk = (Button) view.findViewById(R.id.hypr_button_ok);
        int i3 = flowOffset + 87;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public String getTagName() {
        int i = flowOffset + 125;
        flowIndex = i % 128;
        String simpleName = getClass().getSimpleName();
        if (i % 2 == 0) {
            throw null;
        }
        int i2 = flowOffset + 119;
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
        return simpleName;
    }

    @Override
    protected int getFragmentLayout() {
        int i = flowIndex + 49;
        flowOffset = i % 128;
        int i1 = i % 2;
        int r = R.layout.hypr_common_fragment_fidoclient_multi_auth;
        int i3 = flowIndex + 39;
        flowOffset = i3 % 128;
        if (i3 % 2 == 0) {
            return r;
        }
        int i4 = 80 / 0;
        return r;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Building the presenter lazily keeps one instance across repeated resumes.
        if (this.presenter == null) {
            this.presenter = new HyprMultiAuthPresenter(this);
        }
        // The alternate background is used only when the view, the context and the data all exist
        // and the extra data flags skin alt 2. In every other case the layout's own background
        // stays.
        if (this.backgroundView != null && getContext() != null) {
            int i = flowIndex + 87;
            flowOffset = i % 128;
            int i1 = i % 2;
            if (this.data != null) {
                int i2 = flowIndex + 9;
                flowOffset = i2 % 128;
                boolean uiSkinAlt2 = this.data.getExtraData().isUiSkinAlt2();
                if (i2 % 2 != 0) {
                    throw null;
                }
                if (uiSkinAlt2) {
                    int i3 = flowOffset + 61;
                    flowIndex = i3 % 128;
                    this.backgroundView.setBackground(getContext().getResources().getDrawable(R.drawable.hypr_common_one_primary_alt_2_background));
                    if (i3 % 2 == 0) {
                        throw null;
                    }
                }
            }
        }
        // A negative id means "no icon", and in that case the icon view is left as the layout set
        // it.
        if (this.titleIcon != null && getTitleImageResId() >= 0) {
            this.titleIcon.setImageResource(getTitleImageResId());
        }
        if (this.titleText != null) {
            this.titleText.setText(getTitle());
            int i10 = flowIndex + 15;
            flowOffset = i10 % 128;
            int i11 = i10 % 2;
        }
        if (this.buttonOk != null) {
            // A new listener is set on every resume and replaces the one from the last resume.
            this.buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int i = clickFlowOffset + 99;
                    clickFlowIndex = i % 128;
                    if (i % 2 == 0) {
                        HyprMultiAuthFragment.this.onContinue();
                        throw null;
                    } else {
                        HyprMultiAuthFragment.this.onContinue();
                    }
                    int i3 = clickFlowOffset + 27;
                    clickFlowIndex = i3 % 128;
                    int r1 = i3 % 2;
                }
            });
        }
        if (getActivity() != null) {
            // Marks when the screen is shown. The presenter records FINISH_UI_MULTI_AUTH when the
            // user continues, so together they bracket the time the screen was on view.
            HyprPerf.getInstance().addTimestamp(getActivity(), HyprTimestampType.SHOW_UI_MULTI_AUTH);
            App.isShowDebug(getActivity(), -1L);
        }
    }

    /**
     * Returns -1 when there is no activity. Only user-verify codes 2, 4 and 16 have an icon: the
     * touch, pin and face drawables. Every other code, including unknown ones, gives -1, which
     * onResume treats as no icon. For example, code 4 returns hypr_common_gen_rect_title_pin_icon.
     */
    protected int getTitleImageResId() {
        if (getActivity() == null) {
            return -1;
        }
        if (App.isShowDebug(getActivity(), -1L)) {
            this.data.getMultiAuthInfo().getUserVerify();
        }
        if (1 == this.data.getMultiAuthInfo().getUserVerify()) {
            int i2 = flowIndex + 109;
            flowOffset = i2 % 128;
            int i3 = i2 % 2;
            return -1;
        } else if (2 == this.data.getMultiAuthInfo().getUserVerify()) {
            return R.drawable.hypr_common_gen_rect_title_touch_icon;
        } else {
            if (4 == this.data.getMultiAuthInfo().getUserVerify()) {
                int i4 = flowOffset + 65;
                flowIndex = i4 % 128;
                if (i4 % 2 == 0) {
                    int i5 = 43 / 0;
                }
                return R.drawable.hypr_common_gen_rect_title_pin_icon;
            } else if (8 == this.data.getMultiAuthInfo().getUserVerify()) {
                return -1;
            } else {
                if (16 == this.data.getMultiAuthInfo().getUserVerify()) {
                    return R.drawable.hypr_common_gen_rect_title_face_icon;
                }
                if (32 == this.data.getMultiAuthInfo().getUserVerify()) {
                    return -1;
                }
                if (64 == this.data.getMultiAuthInfo().getUserVerify()) {
                    int i6 = flowOffset + 97;
                    flowIndex = i6 % 128;
                    if (i6 % 2 == 0) {
                        throw null;
                    }
                    return -1;
                }
                if (128 == this.data.getMultiAuthInfo().getUserVerify()) {
                    return -1;
                }
                if (256 == this.data.getMultiAuthInfo().getUserVerify()) {
                    return -1;
                } else if (512 == this.data.getMultiAuthInfo().getUserVerify()) {
                    int i7 = flowOffset + 105;
                    flowIndex = i7 % 128;
                    if (i7 % 2 == 0) {
                        throw null;
                    }
                    return -1;
                } else if (1024 == this.data.getMultiAuthInfo().getUserVerify()) {
                    return -1;
                } else {
                    int i9 = flowIndex + 115;
                    flowOffset = i9 % 128;
                    if (i9 % 2 != 0) {
                        int i10 = 24 / 0;
                    }
                    return -1;
                }
            }
        }
    }

    /**
     * Returns "" when there is no activity. Codes 1, 2, 4, 8, 16, 32, 64, 128 and 256 each map to
     * their own title string. Codes 512 and 1024, and any code not listed, give "". For example,
     * code 8 gives hypr_multi_auth_title_voiceprint.
     */
    protected String getTitle() {
        int i = flowIndex + 101;
        flowOffset = i % 128;
        if (i % 2 != 0) {
            FragmentActivity activity = getActivity();
            throw null;
        }
        if (getActivity() == null) {
            return "";
        }
        if (App.isShowDebug(getActivity(), -1L)) {
            this.data.getMultiAuthInfo().getUserVerify();
        }
        if (1 == this.data.getMultiAuthInfo().getUserVerify()) {
            return getActivity().getString(R.string.hypr_multi_auth_title_presence);
        }
        if (2 == this.data.getMultiAuthInfo().getUserVerify()) {
            String string = getActivity().getString(R.string.hypr_multi_auth_title_fingerprint);
            int i2 = flowIndex + 31;
            flowOffset = i2 % 128;
            if (i2 % 2 != 0) {
                throw null;
            }
            return string;
        } else if (4 == this.data.getMultiAuthInfo().getUserVerify()) {
            String string2 = getActivity().getString(R.string.hypr_multi_auth_title_passcode);
            int i3 = flowIndex + 91;
            flowOffset = i3 % 128;
            if (i3 % 2 != 0) {
                throw null;
            }
            return string2;
        } else if (8 == this.data.getMultiAuthInfo().getUserVerify()) {
            return getActivity().getString(R.string.hypr_multi_auth_title_voiceprint);
        } else {
            if (16 == this.data.getMultiAuthInfo().getUserVerify()) {
                return getActivity().getString(R.string.hypr_multi_auth_title_faceprint);
            }
            if (32 == this.data.getMultiAuthInfo().getUserVerify()) {
                return getActivity().getString(R.string.hypr_multi_auth_title_location);
            }
            if (64 == this.data.getMultiAuthInfo().getUserVerify()) {
                return getActivity().getString(R.string.hypr_multi_auth_title_eyeprint);
            }
            if (128 == this.data.getMultiAuthInfo().getUserVerify()) {
                int i5 = flowOffset + 51;
                flowIndex = i5 % 128;
                int i6 = i5 % 2;
                return getActivity().getString(R.string.hypr_multi_auth_title_pattern);
            } else if (256 == this.data.getMultiAuthInfo().getUserVerify()) {
                return getActivity().getString(R.string.hypr_multi_auth_title_handprint);
            } else {
                if (512 == this.data.getMultiAuthInfo().getUserVerify()) {
                    return "";
                }
                if (1024 == this.data.getMultiAuthInfo().getUserVerify()) {
                    return "";
                }
                return "";
            }
        }
    }

    /**
     * Takes the AAID from the data's MultiAuthInfo, so data must already be parsed.
     */
    protected String getAaid() {
        int i = flowOffset + 109;
        flowIndex = i % 128;
        int length = i % 2;
        String aaid = this.data.getMultiAuthInfo().getAaid();
        int i2 = flowIndex + 35;
        flowOffset = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return aaid;
    }

    /**
     * getBaseActivity can return null, for example when the fragment is not attached. In that case
     * the press does nothing, and no result is set.
     */
    protected void onContinue() {
        int i = flowIndex + 31;
        flowOffset = i % 128;
        int i1 = i % 2;
        HyprBaseActivity activity = getBaseActivity();
        if (activity != null) {
            this.presenter.onContinue(activity, getAaid());
        }
        int i2 = flowOffset + 111;
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
    }
}
