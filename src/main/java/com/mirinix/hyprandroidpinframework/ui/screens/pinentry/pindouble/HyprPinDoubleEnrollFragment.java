/*
 * Runs the PIN enrollment screen, where a PIN is typed into one row of fields and then into a
 * second row, on top of the shared double-PIN base class. newInstance puts the persona extra data
 * into the arguments under "FragmentDataState", and parseArguments, saveArgs and
 * onSaveInstanceState keep it there across recreation. onViewCreated binds the views and the
 * presenter, and onResume attaches the Cancel and OK listeners and posts a startup runnable. The
 * keyboard show and hide callbacks switch between Cancel and OK and animate the buffer view's
 * height. Listeners are built by reflection with this fragment as argument and reach its private
 * state through the static accessors.
 */
package com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.HyprStatefullEditText;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidpinframework.App;
import com.mirinix.hyprandroidpinframework.R;
import com.mirinix.hyprandroidpinframework.model.data.DataClassLookup;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivityInterface;

import java.util.ArrayList;

/**
 * The base class drives PIN entry and keyboard handling and calls back into the overrides here,
 * which supply field ids, views and the visibility of each state.
 */
public class HyprPinDoubleEnrollFragment extends HyprDoublePinFragment {

    /**
     * Built from the runtime class, so a subclass gets its own simple name in the tag.
     */
    private final String logTag = "HYPR_PI_" + getClass().getSimpleName();

    private View backgroundView;
    private TextView titleView;
    private LinearLayout wrongPinLayout;
    private RelativeLayout cancelButtonLayout;
    private RelativeLayout okButtonLayout;
    private View pinEntryTextBuffer;
    private RelativeLayout movableParentLayout;
    private View bottomAnchorView;
    private View pinTwoLayout;
    private View pinTwoEntryTextLayout;

    /**
     * Height the entry buffer grows back to when the keyboard hides; it is written only through
     * setTargetHeight, so it stays 0 until a listener sets it, and the hide animation then
     * collapses to 0 as well.
     */
    private int targetHeight;
    /**
     * Filled from the arguments or from saved state; here only isUiSkinAlt2 is read, and a null
     * value keeps the layout's default background.
     */
    private HyprPersonaExtraData personaExtraData;

    /**
     * Static methods
     */
    // Accessors used by the listener classes that are resolved at runtime.
    public static void showKeyboardOf(HyprPinDoubleEnrollFragment fragment) {
        fragment.showKeyboard();
    }

    /**
     * Returns the value it stored, so the caller can use the assignment inside a larger
     * expression.
     */
    public static int setTargetHeight(HyprPinDoubleEnrollFragment fragment, int height) {
        fragment.targetHeight = height;
        return height;
    }

    /**
     * Same single showKeyboard call as showKeyboardOf and openKeyboardOf; the three differ only in
     * name.
     */
    public static void requestKeyboardOf(HyprPinDoubleEnrollFragment fragment) {
        fragment.showKeyboard();
    }

    public static void openKeyboardOf(HyprPinDoubleEnrollFragment fragment) {
        fragment.showKeyboard();
    }

    /**
     * Returns null until onViewCreated has bound the view, or when the layout lacks that id.
     */
    public static View pinEntryTextBufferOf(HyprPinDoubleEnrollFragment fragment) {
        return fragment.pinEntryTextBuffer;
    }

    public static View bottomAnchorViewOf(HyprPinDoubleEnrollFragment fragment) {
        return fragment.bottomAnchorView;
    }

    /**
     * Data travels in the arguments bundle rather than through a constructor, because Android
     * recreates fragments with the no-argument constructor and hands back the same arguments.
     */
    public static HyprPinDoubleEnrollFragment newInstance(HyprPersonaExtraData hyprPersonaExtraData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentDataState", hyprPersonaExtraData);
        HyprPinDoubleEnrollFragment hyprPinDoubleEnrollFragment = new HyprPinDoubleEnrollFragment();
        hyprPinDoubleEnrollFragment.setArguments(bundle);
        return hyprPinDoubleEnrollFragment;
    }

    /**
     * Overridden methods
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is written only when data is present, so restoring a state without it leaves
        // parseArguments with nothing to read and the field unchanged.
        if (this.personaExtraData != null) {
            outState.putSerializable("FragmentDataState", this.personaExtraData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void saveArgs() {
        // The data is written back into the existing arguments bundle; if the fragment has no
        // arguments, nothing is stored at this level.
        Bundle arguments = getArguments();
        if (arguments != null && this.personaExtraData != null) {
            arguments.putSerializable("FragmentDataState", this.personaExtraData);
        }
        super.saveArgs();
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // A missing key, a null value or a value of another type all fail the instanceof test, so
        // personaExtraData keeps its previous value instead of failing the cast.
        if (bundle != null && bundle.containsKey("FragmentDataState")
                && bundle.get("FragmentDataState") instanceof HyprPersonaExtraData) {
            personaExtraData = (HyprPersonaExtraData) bundle.get("FragmentDataState");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is restored before the presenter and views are set up below.
        restoreBundle(savedInstanceState);
        // A new presenter is made each time the view is created, so it always refers to this
        // fragment's current view.
        this.mPresenter = new HyprPinDoubleEnrollPresenter(this);
        // findViewById returns null for an id missing from the layout; every later use of these
        // fields checks for null first.
        this.backgroundView = view.findViewById(R.id.hypr_pin_background);
        this.titleView = (TextView) view.findViewById(R.id.text_overlay_pin_title);
        this.wrongPinLayout = (LinearLayout) view.findViewById(R.id.hypr_pin_layout_wrong_pin);
        this.cancelButtonLayout = (RelativeLayout) view.findViewById(R.id.button_cancel);
        this.okButtonLayout = (RelativeLayout) view.findViewById(R.id.button_ok);
        this.movableParentLayout = (RelativeLayout) view.findViewById(R.id.hypr_pin_layout_movable_parent);
        this.bottomAnchorView = view.findViewById(R.id.hypr_pin_view_bottom_anchor_2);
        this.pinEntryTextBuffer = view.findViewById(R.id.hypr_pin_view_pin_entry_text_buffer);
        this.pinTwoLayout = view.findViewById(R.id.hypr_pin_layout_pin_two);
        this.pinTwoEntryTextLayout = view.findViewById(R.id.hypr_pin_layout_pin_entry_text_two);
    }

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.hypr_fragment_pin_double_enroll;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The alternate background applies only when the view, the context and the data all
            // exist and the skin flag is set; otherwise the layout's own background stays.
            if (this.backgroundView != null && getContext() != null && this.personaExtraData != null
                    && this.personaExtraData.isUiSkinAlt2()) {
                this.backgroundView.setBackground(getContext().getResources()
                        .getDrawable(R.drawable.hypr_common_one_primary_alt_2_background));
            }
            if (this.titleView != null) {
                this.titleView.setText(R.string.hypr_pin_registration_title);
            }
            if (this.cancelButtonLayout != null) {
                // The cast throws ClassCastException if the hosting activity does not implement
                // HyprPinActivityInterface.
                HyprPinActivityInterface hyprPinActivityInterface = (HyprPinActivityInterface) getBaseActivity();
                View.OnClickListener listener;
                // Listener classes are resolved at runtime from encoded names.
                try {
                    // Elements go in the constructor's parameter order, fragment then activity;
                    // filling index 1 before index 0 has no effect on the result.
                    Object[] args = new Object[2];
                    args[1] = hyprPinActivityInterface;
                    args[0] = this;
                    listener = (View.OnClickListener) ((Class<?>) DataClassLookup.find('\0', 563, 92))
                            .getDeclaredConstructor(HyprPinDoubleEnrollFragment.class, HyprPinActivityInterface.class)
                            .newInstance(args);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown inside the constructor in
                    // InvocationTargetException, so getCause rethrows the listener's own
                    // exception; a lookup failure with no cause is rethrown as is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Set on every resume, replacing the listener attached by the previous resume.
                this.cancelButtonLayout.setOnClickListener(listener);
            }
            if (this.okButtonLayout != null) {
                View.OnClickListener listener;
                try {
                    // Unlike Cancel, the OK listener gets only the fragment.
                    Object[] args = {this};
                    listener = (View.OnClickListener) ((Class<?>) DataClassLookup.find('\u4bbb', 655, 92))
                            .getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                this.okButtonLayout.setOnClickListener(listener);
                // INVISIBLE hides OK but keeps its layout space. setPinMatchStateView and the
                // keyboard handlers make it VISIBLE once both PINs are complete.
                this.okButtonLayout.setVisibility(View.INVISIBLE);
            }
            if (this.pinEntryTextBuffer != null) {
                Runnable runnable;
                try {
                    Object[] args = {this};
                    runnable = (Runnable) ((Class<?>) DataClassLookup.find('\u7e8a', 747, 92))
                            .getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // post queues the runnable on the UI thread, so it runs after onResume returns
                // rather than inside it.
                this.pinEntryTextBuffer.post(runnable);
            }
            // Looked up again, because the earlier reference exists only inside the Cancel branch.
            HyprPinActivityInterface hyprPinActivityInterface = (HyprPinActivityInterface) getBaseActivity();
            if (hyprPinActivityInterface != null) {
                HyprBaseActivity hyprBaseActivity = hyprPinActivityInterface.getBaseActivity();
                if (hyprBaseActivity != null) {
                    // Records the time the PIN registration UI was shown, only when the base
                    // activity is available.
                    HyprPerf.getInstance().addTimestamp(hyprBaseActivity, HyprTimestampType.SHOW_UI_PIN_REG);
                    App.isShowDebug(hyprBaseActivity, -1L);
                }
            }
        } catch (Throwable e) {
            // Any throwable from the block, checked or not, leaves unchanged; rethrow never
            // returns, and the throw keyword only satisfies the compiler.
            throw rethrow(e);
        }
    }

    @Override
    public int getPinSize() {
        // Read on every call from the activity's data model; it fails with a NullPointerException
        // if the fragment has no activity.
        return ((HyprPinActivityInterface) getBaseActivity()).getDataModel().getPinData()
                .getPinSize(getBaseActivity());
    }

    @Override
    protected ArrayList<Integer> getOneResIdEditTexts() {
        // Four fields are always present; for example, size 4 yields four ids, 5 yields five, and
        // 6 or more yields six, while a size under 4 still yields four.
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.id.hypr_pin_editview_pin_one_first);
        arrayList.add(R.id.hypr_pin_editview_pin_one_second);
        arrayList.add(R.id.hypr_pin_editview_pin_one_third);
        arrayList.add(R.id.hypr_pin_editview_pin_one_fourth);
        if (getPinSize() >= 5) {
            arrayList.add(R.id.hypr_pin_editview_pin_one_fifth);
        }
        if (getPinSize() >= 6) {
            arrayList.add(R.id.hypr_pin_editview_pin_one_sixth);
        }
        return arrayList;
    }

    @Override
    protected ArrayList<Integer> getTwoResIdEditTexts() {
        // The row keeps the same order and length as the first row, so index i refers to the same
        // digit position in both rows.
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.id.hypr_pin_editview_pin_two_first);
        arrayList.add(R.id.hypr_pin_editview_pin_two_second);
        arrayList.add(R.id.hypr_pin_editview_pin_two_third);
        arrayList.add(R.id.hypr_pin_editview_pin_two_fourth);
        // The fifth and sixth fields of the second row are added by PIN size, as in the first row.
        if (getPinSize() >= 5) {
            arrayList.add(R.id.hypr_pin_editview_pin_two_fifth);
        }
        if (getPinSize() >= 6) {
            arrayList.add(R.id.hypr_pin_editview_pin_two_sixth);
        }
        return arrayList;
    }

    @Override
    public void setViewsOnHideKeyboard() {
        try {
            super.setViewsOnHideKeyboard();
            // A full-length second PIN shows OK and removes Cancel (GONE). Otherwise only
            // Cancel is shown. The same rule is repeated when the keyboard shows.
            if (getPinTwoSize() == getPinSize()) {
                if (this.cancelButtonLayout != null) {
                    this.cancelButtonLayout.setVisibility(View.GONE);
                }
                if (this.okButtonLayout != null) {
                    this.okButtonLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.cancelButtonLayout != null) {
                    this.cancelButtonLayout.setVisibility(View.VISIBLE);
                }
                if (this.okButtonLayout != null) {
                    this.okButtonLayout.setVisibility(View.GONE);
                }
            }
            if (this.pinEntryTextBuffer != null) {
                // Animates from the buffer's current measured height to targetHeight; for example,
                // 0 to 120 grows the buffer over the keyboard's animation time, and the listener
                // receives each frame's value.
                ValueAnimator ofInt = ValueAnimator.ofInt(this.pinEntryTextBuffer.getMeasuredHeight(), this.targetHeight);
                ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
                try {
                    Object[] args = {this};
                    animatorUpdateListener = (ValueAnimator.AnimatorUpdateListener) ((Class<?>) DataClassLookup.find('\0',
                            195, 92)).getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ofInt.addUpdateListener(animatorUpdateListener);
                ofInt.setInterpolator(new AccelerateDecelerateInterpolator());
                // mKeyboard comes from the base class and must be set before this callback, or
                // this line throws NullPointerException.
                ofInt.setDuration(this.mKeyboard.getKeyboardAnimDuration());
                ofInt.start();
            }
            if (this.bottomAnchorView != null) {
                // INVISIBLE, not GONE, so the anchor still takes part in layout while it is
                // hidden.
                this.bottomAnchorView.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void setViewsOnShowKeyboard() {
        try {
            super.setViewsOnShowKeyboard();
            // This is the same Cancel or OK choice as the hide path, so the buttons match the
            // second PIN's length whichever keyboard event comes last.
            if (getPinTwoSize() == getPinSize()) {
                if (this.cancelButtonLayout != null) {
                    this.cancelButtonLayout.setVisibility(View.GONE);
                }
                if (this.okButtonLayout != null) {
                    this.okButtonLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.cancelButtonLayout != null) {
                    this.cancelButtonLayout.setVisibility(View.VISIBLE);
                }
                if (this.okButtonLayout != null) {
                    this.okButtonLayout.setVisibility(View.GONE);
                }
            }
            if (this.pinEntryTextBuffer != null) {
                // Collapses the buffer to zero while the keyboard slides in; for example, 120 to 0
                // in the same time as the keyboard animation.
                ValueAnimator ofInt = ValueAnimator.ofInt(this.pinEntryTextBuffer.getMeasuredHeight(), 0);
                ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
                try {
                    Object[] args = {this};
                    animatorUpdateListener = (ValueAnimator.AnimatorUpdateListener) ((Class<?>) DataClassLookup.find('\0',
                            379, 92)).getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ofInt.addUpdateListener(animatorUpdateListener);
                ofInt.setInterpolator(new AccelerateDecelerateInterpolator());
                ofInt.setDuration(this.mKeyboard.getKeyboardAnimDuration());
                ofInt.start();
            }
            if (this.bottomAnchorView != null) {
                // The no-argument Handler binds to the calling thread's looper, the UI thread in
                // this callback.
                Handler handler = new Handler();
                Runnable runnable;
                try {
                    Object[] args = {this};
                    runnable = (Runnable) ((Class<?>) DataClassLookup.find('\u7bf4', 471, 92))
                            .getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The delay equals the keyboard animation time, so the runnable runs only once the
                // slide has finished.
                handler.postDelayed(runnable, this.mKeyboard.getKeyboardAnimDuration());
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected void showWrongPinLayout() {
        super.showWrongPinLayout();
        if (this.wrongPinLayout != null) {
            // VISIBLE after the base class has handled its own state.
            this.wrongPinLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideWrongPinLayout() {
        super.hideWrongPinLayout();
        if (this.wrongPinLayout != null) {
            // GONE, so the message takes no space while hidden.
            this.wrongPinLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPinOneSetToPinTwoSet() {
        if (this.pinTwoLayout != null) {
            // Both the second row and its entry text become visible when input moves from the
            // first PIN to the second.
            this.pinTwoLayout.setVisibility(View.VISIBLE);
        }
        if (this.pinTwoEntryTextLayout != null) {
            this.pinTwoEntryTextLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPinTwoSetToPinOneSet() {
        // The entry text is hidden along with the row, so neither leaves empty space.
        if (this.pinTwoLayout != null) {
            // GONE removes the second row from layout, so the first row gets its space back.
            this.pinTwoLayout.setVisibility(View.GONE);
        }
        if (this.pinTwoEntryTextLayout != null) {
            this.pinTwoEntryTextLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setPinNotMatchStateView() {
        // Same layout as an incomplete second PIN in the keyboard handlers: Cancel shown, OK
        // removed.
        if (this.cancelButtonLayout != null) {
            this.cancelButtonLayout.setVisibility(View.VISIBLE);
        }
        if (this.okButtonLayout != null) {
            this.okButtonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setPinMatchStateView() {
        // Same layout as a full-length second PIN in the keyboard handlers: OK shown, Cancel
        // removed.
        if (this.cancelButtonLayout != null) {
            this.cancelButtonLayout.setVisibility(View.GONE);
        }
        if (this.okButtonLayout != null) {
            this.okButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupListenersOnEditTextOne(View view, int resId) {
        try {
            // The cast assumes each id names a HyprStatefullEditText; an id absent from the view
            // gives null, and the next call throws.
            HyprStatefullEditText editText = (HyprStatefullEditText) view.findViewById(resId);
            View.OnFocusChangeListener focusListener;
            try {
                Object[] args = {this};
                // New focus and click listener instances are made for each field, each holding
                // this fragment.
                focusListener = (View.OnFocusChangeListener) ((Class<?>) ClassLookup.find('\u37ab', 0, 93))
                        .getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            editText.setOnFocusChangeListener(focusListener);
            View.OnClickListener clickListener;
            try {
                Object[] args = {this};
                clickListener = (View.OnClickListener) ((Class<?>) ClassLookup.find('\ub05b', 93, 92))
                        .getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The click listener is set after the focus listener; both replace any earlier ones on
            // the field.
            editText.setOnClickListener(clickListener);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected void setupListenersOnEditTextTwo(View view, int resId) {
        try {
            // Second-row fields are wired the same way but use their own listener classes, so
            // events from the two rows are handled separately.
            HyprStatefullEditText editText = (HyprStatefullEditText) view.findViewById(resId);
            View.OnFocusChangeListener focusListener;
            try {
                Object[] args = {this};
                focusListener = (View.OnFocusChangeListener) ((Class<?>) ClassLookup.find('\0', 185, 92))
                        .getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            editText.setOnFocusChangeListener(focusListener);
            View.OnClickListener clickListener;
            try {
                Object[] args = {this};
                // Second-row click listener; an exception from its constructor surfaces through
                // the cause check below.
                clickListener = (View.OnClickListener) ((Class<?>) DataClassLookup.find('\u8b45',
                        287, 92)).getDeclaredConstructor(HyprPinDoubleEnrollFragment.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            editText.setOnClickListener(clickListener);
        } catch (Throwable e) {
            // Rethrown unchanged, as in the first-row setup.
            throw rethrow(e);
        }
    }

    @Override
    public View getMovableParentView() {
        // The view the base class moves as a whole; null before onViewCreated.
        return this.movableParentLayout;
    }

    @Override
    public View getBottomAnchorView() {
        // Same view the base keyboard code reads, and the one the show and hide callbacks hide and
        // reveal.
        return this.bottomAnchorView;
    }

    @Override
    public int getKeyboardXmlResId() {
        // XML key layout that defines the on-screen keyboard's keys.
        return R.xml.hypr_common_keyboard_view;
    }

    @Override
    public int getKeyboardViewXmlId() {
        // Id of the keyboard view inside this fragment's layout.
        return R.id.hypr_keyboard_view;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, and T is inferred as an unchecked type at each call, so
        // checked exceptions pass without being declared; the RuntimeException return type lets
        // callers write throw rethrow(e).
        throw (T) thrown;
    }
}
