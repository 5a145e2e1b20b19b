/*
 * Shows a progress screen in one of three layouts, chosen by the display mode held in a
 * HyprProgressFragmentData. That data travels through the fragment arguments and the saved
 * instance state under the key "FragmentDataState". newInstance stores it in the arguments, and
 * parseArguments reads it back into mFragmentData. onViewCreated looks up the views, and onResume
 * creates the presenter if none was set and then calls resumeViews. resumeViews picks
 * showOneBlueViews, showLargeSpinner or showSmallSpinner, and each of these hides the other two of
 * the dynamic, large-spinner and small-spinner layouts. The large spinner's cancel button switches
 * its texts to cancel variants and passes the click to the presenter.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;

public class HyprProgressFragment extends HyprBaseFragment implements HyprProgressView {
    // Parity counters: nextIndex always stays odd and recentIndex even, so the division-by-zero branches never run.
    static int nextIndex = 1;
    static int recentIndex = 0;
    /**
     * Built from the runtime class, so a subclass logs under its own simple name after the
     * "HYPR_CM_" prefix.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    /**
     * Either injected through setPresenter or created in onResume. The cancel click forwards to it
     * only when it is non-null.
     */
    HyprProgressPresenter presenter;

    /**
     * Shown and given a listener only by showLargeSpinner, and only when both progress and the
     * cancel button are flagged visible.
     */
    protected View mLargeSpinnerButtonCancel;
    /**
     * Rows of the large spinner. setNormalText and the cancel click fill them, hiding any row
     * whose text is null or empty.
     */
    TextView topTextView;
    TextView middleTextView;
    TextView bottomTextView;
    /**
     * Each of these can be null if the inflated layout lacks the id, because findViewById then
     * returns null. For that reason every use below is null-checked.
     */
    private View largeSpinnerLayout;
    private View dynamicProgressLayout;
    private View stayTunedLayout;
    private View smallSpinnerLayout;


    public static HyprProgressFragment newInstance(HyprProgressFragmentData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentDataState", data);
        HyprProgressFragment fragment = new HyprProgressFragment();
        fragment.setArguments(bundle);

        // With nextIndex at its initial 1 this gives (73 + 1) % 128 = 74. Every update in the
        // class adds an odd constant to the opposite counter, which is why the parity described
        // above holds.
        recentIndex = (73 + nextIndex) % 128;
        int i = recentIndex % 2;

        return fragment;
    }

    /**
     * Stays null until parseArguments or setHyprProgressFragmentData supplies it. While it is
     * null, resumeViews changes no view and setNormalText leaves the texts as they are.
     */
    protected HyprProgressFragmentData mFragmentData;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        nextIndex = (19 + recentIndex) % 128;
        int i = nextIndex % 2;

        // A null mFragmentData writes nothing, so the restored bundle lacks the key and
        // parseArguments leaves the field untouched.
        if (mFragmentData != null) {
            recentIndex = (nextIndex + 71) % 128;
            int i2 = recentIndex % 2;
            outState.putSerializable("FragmentDataState", mFragmentData);
        }
        super.onSaveInstanceState(outState);

        nextIndex = (55 + recentIndex) % 128;
        int i3 = nextIndex % 2;
    }

    @Override
    public void saveArgs() {
        // Writes the current data back into the existing arguments, so a value replaced through
        // setHyprProgressFragmentData is what the arguments then hold. Without arguments, only the
        // base method runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (mFragmentData != null) {
                nextIndex = (119 + recentIndex) % 128;
                int i = nextIndex % 2;
                {
                    arguments.putSerializable("FragmentDataState", mFragmentData);
                }
                nextIndex = (recentIndex + 103) % 128;
                int i2 = nextIndex % 2;
            }
        }
        super.saveArgs();

        recentIndex = (93 + nextIndex) % 128;
        int i3 = recentIndex % 2;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        nextIndex = (103 + recentIndex) % 128;
        int i = nextIndex % 2;
        // The base class parses first. The entry is taken only when it is a
        // HyprProgressFragmentData, so a missing key or a value of another type keeps the old
        // mFragmentData.
        super.parseArguments(bundle);
        if (bundle != null) {
            nextIndex = (85 + recentIndex) % 128;
            int i2 = nextIndex % 2;
            {
                if (bundle.containsKey("FragmentDataState")) {
                    if (bundle.get("FragmentDataState") instanceof HyprProgressFragmentData) {
                        mFragmentData = (HyprProgressFragmentData) bundle.get("FragmentDataState");
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recentIndex = (45 + nextIndex) % 128;
        int i = recentIndex % 2;
        super.onViewCreated(view, savedInstanceState);

        restoreBundle(savedInstanceState);

        // Views are only looked up here. Their visibility is decided later, when onResume or
        // refresh calls resumeViews.
        dynamicProgressLayout = view.findViewById(R.id.layout_progress_hypr_dynamic);
        stayTunedLayout = view.findViewById(R.id.layout_stay_tuned);
        largeSpinnerLayout = view.findViewById(R.id.layout_progress_large_spinner);

        topTextView = view.findViewById(R.id.text_progress_large_spinner_top);
        middleTextView = view.findViewById(R.id.text_progress_large_spinner_middle);
        bottomTextView = view.findViewById(R.id.text_progress_large_spinner_bottom);
        mLargeSpinnerButtonCancel = view.findViewById(R.id.button_cancel);

        smallSpinnerLayout = view.findViewById(R.id.layout_progress_small_spinner);

        recentIndex = (121 + nextIndex) % 128;
        if (recentIndex % 2 != 0) {
            int i2 = 98 / 0;
        }
    }

    @Override
    public String getTagName() {
        // nextIndex is always odd, so the first branch runs and the tag is the runtime class's
        // simple name.
        nextIndex = (97 + recentIndex) % 128;
        if (nextIndex % 2 != 0) {
            return getClass().getSimpleName();
        } else {
            String simpleName = getClass().getSimpleName();
            int i = 57 / 0;
            return simpleName;
        }
    }

    @Override
    public int getFragmentLayout() {
        nextIndex = (93 + recentIndex) % 128;
        int i = nextIndex % 2;

        int hypr_common_fragment_progress = R.layout.hypr_common_fragment_progress;

        recentIndex = (41 + nextIndex) % 128;
        int i2 = recentIndex % 2;

        return hypr_common_fragment_progress;
    }

    @Override
    public void onResume() {
        recentIndex = (77 + nextIndex) % 128;
        int i = recentIndex % 2;
        super.onResume();
        // A presenter built here copies the view's data reference at construction. It therefore
        // holds mFragmentData as it is at this point.
        if (presenter == null) {
            presenter = new HyprProgressPresenter(this);
        }
        resumeViews();

        nextIndex = (23 + recentIndex) % 128;
        int i2 = nextIndex % 2;
    }

    /**
     * Lets a caller supply a presenter before onResume, which then skips creating its own.
     */
    protected void setPresenter(HyprProgressPresenter mPresenter) {
        recentIndex = (83 + nextIndex) % 128;
        int i = recentIndex % 2;

        presenter = mPresenter;

        recentIndex = (1 + nextIndex) % 128;
        int i2 = recentIndex % 2;

        if (i2 != 0) {
            int i3 = 16 / 0;
        }
    }

    @Override
    public boolean onBackPressedOverrideProcessed() {
        recentIndex = (41 + nextIndex) % 128;
        // recentIndex is always even, so 91 is chosen and the method returns true. For example,
        // nextIndex 1 gives 41 + 1 = 42, and 42 % 2 = 0.
        boolean z = (recentIndex % 2 != 0 ? 4 : 91) == 91;

        recentIndex = (65 + nextIndex) % 128;
        int i = recentIndex % 2;
        return z;
    }

    private void resumeViews() {
        nextIndex = (27 + recentIndex) % 128;
        int i = nextIndex % 2;
        // Null data or a null mode leaves every view as it is. A mode outside the three cases only
        // logs an error, and only when App.isShowRelease allows it.
        if (mFragmentData != null) {
            if (mFragmentData.getDisplayProgressMode() != null) {
                switch (mFragmentData.getDisplayProgressMode()) {
                    case HYPR_ONE_BLUE:
                        showOneBlueViews();
                        return;
                    case SPINNER_LARGE:
                        showLargeSpinner();
                        return;
                    case SPINNER_SMALL:
                        showSmallSpinner();
                        return;
                    default:
                        if (App.isShowRelease(getContext(), 67585L)) {
                            recentIndex = (95 + nextIndex) % 128;
                            int i3 = recentIndex % 2;
                            Log.e(logTag, "resumeViews invalid DisplayProgressMode");
                        }
                        break;
                }
            }
        }

        recentIndex = (37 + nextIndex) % 128;
        int i5 = recentIndex % 2;
    }

    /**
     * Requires a non-null mFragmentData, which resumeViews checks before calling. It hides both
     * spinners, then sets the dynamic progress and stay-tuned layouts from their own visibility
     * flags.
     */
    private void showOneBlueViews() {
        if (largeSpinnerLayout != null) {
            recentIndex = (121 + nextIndex) % 128;
            int i = recentIndex % 2;

            largeSpinnerLayout.setVisibility(View.GONE);
        }
        if (smallSpinnerLayout != null) {
            smallSpinnerLayout.setVisibility(View.GONE);
        }
        if (dynamicProgressLayout != null) {
            recentIndex = (81 + nextIndex) % 128;
            int i2 = recentIndex % 2;

            if (mFragmentData.isProgressVisible()) {
                dynamicProgressLayout.setVisibility(View.VISIBLE);
            } else {
                dynamicProgressLayout.setVisibility(View.GONE);
            }
        }
        if (stayTunedLayout != null) {
            if (mFragmentData.isStayTunedVisible()) {
                stayTunedLayout.setVisibility(View.VISIBLE);
            } else {
                stayTunedLayout.setVisibility(View.GONE);

                recentIndex = (61 + nextIndex) % 128;
                int i3 = recentIndex % 2;
            }
        }
    }

    private void showLargeSpinner() {
        // Hides the dynamic and small layouts. The large layout is shown only when data is present
        // and progress is visible; otherwise it is hidden as well.
        nextIndex = (21 + recentIndex) % 128;
        int i = nextIndex % 2;

        if (dynamicProgressLayout != null) {
            dynamicProgressLayout.setVisibility(View.GONE);
        }

        if (smallSpinnerLayout != null) {
            nextIndex = (3 + recentIndex) % 128;
            int i2 = nextIndex % 2;
            smallSpinnerLayout.setVisibility(View.GONE);
        }
        if (largeSpinnerLayout != null) {
            nextIndex = (33 + recentIndex) % 128;
            int i3 = nextIndex % 2;

            if (mFragmentData != null && mFragmentData.isProgressVisible()) {
                recentIndex = (31 + nextIndex) % 128;
                int i4 = recentIndex % 2;

                largeSpinnerLayout.setVisibility(View.VISIBLE);
                // Runs on each show, so texts switched to cancel variants by a click return to the
                // normal ones on the next resume or refresh.
                setNormalText();
                if (mLargeSpinnerButtonCancel != null) {
                    if (mFragmentData.isCancelButtonVisible()) {
                        mLargeSpinnerButtonCancel.setVisibility(View.VISIBLE);
                        // Called on every show. setOnClickListener replaces any earlier listener,
                        // so only one is attached.
                        setCancelButtonOnClick();
                    } else {
                        mLargeSpinnerButtonCancel.setVisibility(View.GONE);
                    }
                    return;
                }
                return;
            }

            largeSpinnerLayout.setVisibility(View.GONE);

            nextIndex = (49 + recentIndex) % 128;
            int i5 = nextIndex % 2;
        }
    }

    /**
     * Shows each row with its text from mFragmentData, or hides it when that text is null or
     * empty. A null mFragmentData changes nothing.
     */
    public void setNormalText() {
        if (mFragmentData != null) {
            recentIndex = (55 + nextIndex) % 128;
            int i = recentIndex % 2;

            if (topTextView != null) {
                nextIndex = (77 + recentIndex) % 128;
                // nextIndex is odd here, so the else-if branch below decides the top row.
                if (nextIndex % 2 == 0) {
                    boolean isEmpty = TextUtils.isEmpty(mFragmentData.getTextTop());
                    int i2 = 55 / 0;
                    if (!isEmpty) {
                        topTextView.setVisibility(View.VISIBLE);
                        topTextView.setText(mFragmentData.getTextTop());
                    } else {
                        topTextView.setVisibility(View.GONE);

                        recentIndex = (9 + nextIndex) % 128;
                        int i3 = recentIndex % 2;
                    }
                } else if (TextUtils.isEmpty(mFragmentData.getTextTop())) {
                    topTextView.setVisibility(View.GONE);

                    recentIndex = (9 + nextIndex) % 128;
                    int i3 = recentIndex % 2;
                } else {
                    topTextView.setVisibility(View.VISIBLE);
                    topTextView.setText(mFragmentData.getTextTop());
                }
            }
            if (middleTextView != null) {
                recentIndex = (65 + nextIndex) % 128;
                int i4 = recentIndex % 2;
                if (TextUtils.isEmpty(mFragmentData.getTextMiddle())) {
                    middleTextView.setVisibility(View.GONE);
                } else {
                    nextIndex = (55 + recentIndex) % 128;
                    int i5 = nextIndex % 2;

                    middleTextView.setVisibility(View.VISIBLE);
                    middleTextView.setText(mFragmentData.getTextMiddle());
                }
            }
            if (bottomTextView != null) {
                if (TextUtils.isEmpty(mFragmentData.getTextBottom())) {
                    bottomTextView.setVisibility(View.GONE);
                } else {
                    bottomTextView.setVisibility(View.VISIBLE);
                    bottomTextView.setText(mFragmentData.getTextBottom());
                }
            }
        }
    }

    @Override
    public void refresh() {
        nextIndex = (75 + recentIndex) % 128;
        int i = nextIndex % 2;

        resumeViews();

        recentIndex = (61 + nextIndex) % 128;
        if (recentIndex % 2 != 0) {
            int i2 = 83 / 0;
        }
    }

    protected void setCancelButtonOnClick() {
        nextIndex = (101 + recentIndex) % 128;
        int i = nextIndex % 2;
        if (mLargeSpinnerButtonCancel == null) {
            return;
        }
        // The activity is captured when the listener is set, not when it is clicked. If it is null
        // at this point, later clicks only change the texts.
        final HyprBaseActivity baseActivity = getBaseActivity();
        mLargeSpinnerButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Switch the texts to their cancel variants before notifying the presenter.
                if (mFragmentData != null) {
                    if (topTextView != null) {
                        if (!TextUtils.isEmpty(mFragmentData.getCancelTextTop())) {
                            topTextView.setVisibility(View.VISIBLE);
                            topTextView.setText(mFragmentData.getCancelTextTop());
                        } else {
                            topTextView.setVisibility(View.GONE);
                        }
                    }
                    if (middleTextView != null) {
                        if (TextUtils.isEmpty(mFragmentData.getCancelTextMiddle())) {
                            middleTextView.setVisibility(View.GONE);
                        } else {
                            recentIndex = (19 + nextIndex) % 128;
                            int i3 = recentIndex % 2;

                            middleTextView.setVisibility(View.VISIBLE);
                            middleTextView.setText(mFragmentData.getCancelTextMiddle());
                        }
                    }
                    if (bottomTextView != null) {
                        if (TextUtils.isEmpty(mFragmentData.getCancelTextBottom())) {
                            bottomTextView.setVisibility(View.GONE);
                        } else {
                            recentIndex = (45 + nextIndex) % 128;
                            int i4 = recentIndex % 2;

                            bottomTextView.setVisibility(View.VISIBLE);
                            bottomTextView.setText(mFragmentData.getCancelTextBottom());
                        }
                    }
                }
                // The presenter receives the captured activity and the shared
                // HyprUserAgentOperation instance.
                if (presenter != null && baseActivity != null) {
                    presenter.onCancel(baseActivity, HyprUserAgentOperation.getInstance());
                }
            }
        });

        recentIndex = (123 + nextIndex) % 128;
        int i2 = recentIndex % 2;
    }

    private void showSmallSpinner() {
        // Same pattern as showLargeSpinner but without texts or a button. The small layout is
        // shown only when data is present and progress is visible.
        recentIndex = (25 + nextIndex) % 128;
        int i = recentIndex % 2;
        if (dynamicProgressLayout != null) {
            dynamicProgressLayout.setVisibility(View.GONE);
        }
        if (largeSpinnerLayout != null) {
            largeSpinnerLayout.setVisibility(View.GONE);
        }
        if (smallSpinnerLayout != null) {
            if (mFragmentData != null) {
                nextIndex = (75 + recentIndex) % 128;
                int i2 = nextIndex % 2;
                if (mFragmentData.isProgressVisible()) {
                    smallSpinnerLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            smallSpinnerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHyprProgressFragmentData(HyprProgressFragmentData mFragmentData) {
        nextIndex = (95 + recentIndex) % 128;
        int i = nextIndex % 2;
        this.mFragmentData = mFragmentData;
        nextIndex = (5 + recentIndex) % 128;
        int i2 = nextIndex % 2;

        if (i2 == 0) {
            int i3 = 47 / 0;
        }
    }

    @Override
    public HyprProgressFragmentData getHyprProgressFragmentData() {
        nextIndex = (51 + recentIndex) % 128;
        int i = nextIndex % 2;
        HyprProgressFragmentData hyprProgressFragmentData = this.mFragmentData;

        recentIndex = (3 + nextIndex) % 128;
        int i2 = recentIndex % 2;

        return hyprProgressFragmentData;
    }
}
