/*
 * Shows the single PIN entry screen used to verify a PIN and wires its views, listeners and
 * keyboard animations. onViewCreated looks up the view fields, and onResume then sets the title,
 * attaches cancel and buffer behaviour, and records a performance timestamp. Each listener or
 * runnable is an instance of a class returned by ClassDecoder.decode, built through reflection
 * with this fragment as a constructor argument. The public static accessors near the end expose
 * private fields and inherited calls to those helper instances. The keyboard show and hide hooks
 * animate the spacer height between 0 and targetHeight, and getTransactionData parses the
 * authenticator's transaction text as JSON.
 */
package com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pinsingle;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirinix.hyprandroidcommon.authenticator.BaseTlv;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle.HyprSinglePinFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle.HyprSinglePinPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.HyprStatefullEditText;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprTransactionData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidpinframework.App;
import com.mirinix.hyprandroidpinframework.R;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivityInterface;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble.ClassDecoder;

import java.util.ArrayList;

/**
 * A pin fragment to show a single pin entry page for verifying the pin.
 */
public class HyprPinSingleVerifyFragment extends HyprSinglePinFragment {
    /**
     * Log tag used by getTransactionData; getClass() gives the runtime class, so a subclass logs
     * under its own simple name.
     */
    private final String logTag4 = "HYPR_PI_"
            + getClass().getSimpleName();

    /**
     * Start a new instance of pin single verify fragment.
     *
     * @param dataFromIntent fragment data the fragment restores itself from
     * @return new {@link HyprPinSingleVerifyFragment} object.
     */
    public static HyprPinSingleVerifyFragment newInstance(
            final BaseFragmentData dataFromIntent) {
        // Data travels in the arguments Bundle rather than through a constructor because the
        // framework re-creates fragments with the no-argument constructor and keeps their
        // arguments.
        final HyprPinSingleVerifyFragment fragment = new HyprPinSingleVerifyFragment();

        final Bundle arguments = new Bundle();
        arguments.putSerializable("FragmentDataState", dataFromIntent);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is restored before the presenter is built, and a new presenter replaces any
        // earlier mPresenter each time the view is created.
        restoreBundle(savedInstanceState);
        mPresenter = new HyprPinSingleVerifyPresenter(this);

        // findViewById returns null when the layout lacks an id, which is why later methods check
        // these fields for null before use.
        titleTextView = view.findViewById(R.id.text_overlay_pin_title);
        cancelButtonLayout = view.findViewById(R.id.button_cancel);
        movableParentLayout = view
                .findViewById(R.id.hypr_pin_layout_movable_parent);
        bottomAnchorView = view
                .findViewById(R.id.hypr_pin_view_bottom_anchor);
        textBufferView = view
                .findViewById(R.id.hypr_pin_view_pin_entry_text_buffer);
    }

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.hypr_fragment_pin_single_verify;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the title is set again and fresh listener and runnable
        // instances replace those from the previous resume.
        if (titleTextView != null) {
            titleTextView.setText(R.string.hypr_pin_authentication_title);
        }

        if (cancelButtonLayout != null) {
            // The host activity must implement HyprPinActivityInterface, or this cast throws
            // ClassCastException.
            final HyprPinActivityInterface pinActivity = (HyprPinActivityInterface) getBaseActivity();
            View.OnClickListener cancelListener;
            // The listener class is resolved from an encoded name at runtime
            try {
                Object[] args = {this, pinActivity};
                // The decoded class must declare a constructor taking
                // (HyprPinSingleVerifyFragment, HyprPinActivityInterface) in that order, matching
                // args; otherwise getDeclaredConstructor fails and the catch below rethrows.
                cancelListener = (View.OnClickListener) ((Class<?>) ClassDecoder.decode('\0',
                        553, 92))
                        .getDeclaredConstructor(HyprPinSingleVerifyFragment.class, HyprPinActivityInterface.class)
                        .newInstance(args);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown inside the constructor in
                // InvocationTargetException, so its cause is rethrown when present; the screen
                // fails loudly rather than leaving the button without a listener.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            cancelButtonLayout.setOnClickListener(cancelListener);
        }

        if (textBufferView != null) {
            Runnable bufferRunnable;
            try {
                Object[] args = {this};
                bufferRunnable = (Runnable) ((Class<?>) ClassDecoder.decode('\0',
                        645, 92)).getDeclaredConstructor(HyprPinSingleVerifyFragment.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            // post queues the runnable on the view's message queue instead of running it now, so
            // it runs after onResume returns.
            textBufferView.post(bufferRunnable);
        }

        {
            // The timestamp is recorded only when both the activity and its HyprBaseActivity are
            // present; the boolean returned by App.isShowDebug is ignored.
            final HyprPinActivityInterface ac = (HyprPinActivityInterface) getBaseActivity();
            if (ac != null) {
                final HyprBaseActivity hyprAc = ac.getBaseActivity();
                if (hyprAc != null) {
                    HyprPerf.getInstance().addTimestamp(hyprAc,
                            HyprTimestampType.SHOW_UI_PIN_AUTH);

                    App.isShowDebug(hyprAc, -1L);
                }
            }
        }
    }

    @Override
    public int getPinSize() {
        // Read from the activity's data model on each call, so getOneResIdEditTexts asks for it
        // twice and a changed size is picked up immediately.
        final int size = ((HyprPinActivityInterface) getBaseActivity())
                .getDataModel().getPinData().getPinSize(getBaseActivity());
        return size;
    }

    @Override
    public ArrayList<Integer> getOneResIdEditTexts() {
        // The first four ids are always included and further ones are added by size: a PIN size of
        // 4 or less gives four fields, 5 gives five, and 6 or more gives six.
        final ArrayList<Integer> edittextList = new ArrayList<>();
        edittextList.add(R.id.hypr_pin_editview_pin_one_first);
        edittextList.add(R.id.hypr_pin_editview_pin_one_second);
        edittextList.add(R.id.hypr_pin_editview_pin_one_third);
        edittextList.add(R.id.hypr_pin_editview_pin_one_fourth);
        if (getPinSize() >= 5) {
            edittextList.add(R.id.hypr_pin_editview_pin_one_fifth);
        }
        if (getPinSize() >= 6) {
            edittextList.add(R.id.hypr_pin_editview_pin_one_sixth);
        }

        return edittextList;
    }

    @Override
    public void setViewsOnHideKeyboard() {
        super.setViewsOnHideKeyboard();

        if (textBufferView != null) {
            // Grows or shrinks the spacer from its current measured height to targetHeight, which
            // stays 0 until setTargetHeight is called; for example, 0 to 120 runs over the
            // keyboard's animation duration.
            final ValueAnimator animator = ValueAnimator.ofInt(
                    textBufferView.getMeasuredHeight(), targetHeight);
            ValueAnimator.AnimatorUpdateListener updateListener;
            try {
                Object[] args = {this};
                updateListener = (ValueAnimator.AnimatorUpdateListener) ((Class<?>) ClassDecoder.decode('\ub2f7',
                        277, 92)).getDeclaredConstructor(HyprPinSingleVerifyFragment.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            animator.addUpdateListener(updateListener);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // mKeyboard from the base class is dereferenced here, so it must already be set when
            // the keyboard hides.
            animator.setDuration(mKeyboard.getKeyboardAnimDuration());
            animator.start();
        }

        if (bottomAnchorView != null) {
            bottomAnchorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setViewsOnShowKeyboard() {
        super.setViewsOnShowKeyboard();

        if (textBufferView != null) {
            // Collapses the spacer to height 0 while the keyboard slides in, with the same
            // interpolator and duration as the hide animation.
            final ValueAnimator animator = ValueAnimator.ofInt(
                    textBufferView.getMeasuredHeight(), 0);
            ValueAnimator.AnimatorUpdateListener updateListener;
            try {
                Object[] args = {this};
                updateListener = (ValueAnimator.AnimatorUpdateListener) ((Class<?>) ClassDecoder.decode('\0',
                        369, 92)).getDeclaredConstructor(HyprPinSingleVerifyFragment.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            animator.addUpdateListener(updateListener);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(mKeyboard.getKeyboardAnimDuration());
            animator.start();
        }

        if (bottomAnchorView != null) {
            // Runs once the keyboard animation has finished
            Runnable anchorRunnable;
            try {
                Object[] args = {this};
                anchorRunnable = (Runnable) ((Class<?>) ClassDecoder.decode('\u058e',
                        461, 92)).getDeclaredConstructor(HyprPinSingleVerifyFragment.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // Looper thread such as the UI thread; the delay equals the keyboard animation
            // duration.
            new Handler().postDelayed(anchorRunnable,
                    mKeyboard.getKeyboardAnimDuration());
        }
    }

    @Override
    public void setupListenersOnEditText(
            final View inputtedScrPinEntryHolderView, final int editTextId) {
        // editTextId must name a HyprStatefullEditText inside the holder view; a null result makes
        // the setOnFocusChangeListener call throw NullPointerException.
        final HyprStatefullEditText edit = inputtedScrPinEntryHolderView
                .findViewById(editTextId);

        View.OnFocusChangeListener focusListener;
        try {
            Object[] args = {this};
            // Focus and click listeners are built the same way as those in onResume, each taking
            // only this fragment as a constructor argument.
            focusListener = (View.OnFocusChangeListener) ((Class<?>) ClassDecoder.decode('\0',
                    737, 92)).getDeclaredConstructor(HyprPinSingleVerifyFragment.class).newInstance(args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        edit.setOnFocusChangeListener(focusListener);

        View.OnClickListener clickListener;
        try {
            Object[] args = {this};
            clickListener = (View.OnClickListener) ((Class<?>) ClassDecoder.decode('\u352b',
                    829, 93)).getDeclaredConstructor(HyprPinSingleVerifyFragment.class).newInstance(args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        edit.setOnClickListener(clickListener);
    }

    @Override
    public View getMovableParentView() {
        return movableParentLayout;
    }

    @Override
    public View getBottomAnchorView() {
        return bottomAnchorView;
    }

    @Override
    public int getKeyboardXmlResId() {
        return R.xml.hypr_common_keyboard_view;
    }

    @Override
    public int getKeyboardViewXmlId() {
        return R.id.hypr_keyboard_view;
    }

    ///////////////////////////////////////////////////////////////////////
// View references
///////////////////////////////////////////////////////////////////////

    /**
     * Prompt title text.
     */
    private TextView titleTextView;

    /**
     * Cancel button layout.
     */
    private RelativeLayout cancelButtonLayout;

    /**
     * Parent view that is movable.
     */
    private RelativeLayout movableParentLayout;

    /**
     * A view below the pin entry, hidden when the keyboard hides.
     */
    private View bottomAnchorView;

    /**
     * A spacer view whose height is animated when the keyboard shows or hides.
     */
    private View textBufferView;

    /**
     * Height the text buffer view is animated back to when the keyboard hides.
     */
    private int targetHeight;

    // Static accessors for the fragment's state

    public static View readBottomAnchor(
            final HyprPinSingleVerifyFragment outerObj) {
        // These static accessors take the fragment explicitly, so helper instances created through
        // reflection can reach private fields and inherited methods through a public entry point.
        return outerObj.bottomAnchorView;
    }

    public static View readTextBufferView(
            final HyprPinSingleVerifyFragment outerObj) {
        return outerObj.textBufferView;
    }

    public static int setTargetHeight(
            final HyprPinSingleVerifyFragment outerObj, final int targetHeight) {
        // Stores the height that the next hide animation will end at and returns the same value
        // unchanged.
        outerObj.targetHeight = targetHeight;
        return targetHeight;
    }

    public static boolean callSetFocus(
            final HyprPinSingleVerifyFragment outerObj,
            final View currInputView,
            final View requestedFocusView) {
        // Delegates to the inherited setFocus and passes its boolean result straight back.
        final boolean focus = outerObj.setFocus(currInputView,
                requestedFocusView);
        return focus;
    }

    public static void invokeShowKeyboard(
            final HyprPinSingleVerifyFragment outerObj) {
        outerObj.showKeyboard();
    }

    public static HyprStatefullEditText getFocusFromEditText(
            final HyprPinSingleVerifyFragment outerObj) {
        final HyprStatefullEditText oneHyprStatefullEditTextFromFocusedOn = outerObj
                .getOneHyprStatefullEditTextFromFocusedOn();
        return oneHyprStatefullEditTextFromFocusedOn;
    }

    public static HyprStatefullEditText getFocusOnEditText(
            final HyprPinSingleVerifyFragment outerObj) {
        // getFocusOnEditText and getFocusOnEditTextSecond make the same inherited call and return
        // the same result.
        final HyprStatefullEditText oneHyprStatefullEditTextToFocusOn = outerObj
                .getOneHyprStatefullEditTextToFocusOn();
        return oneHyprStatefullEditTextToFocusOn;
    }

    public static HyprStatefullEditText getFocusOnEditTextSecond(
            final HyprPinSingleVerifyFragment outerObj) {
        final HyprStatefullEditText oneHyprStatefullEditTextToFocusOn = outerObj
                .getOneHyprStatefullEditTextToFocusOn();
        return oneHyprStatefullEditTextToFocusOn;
    }

    public static HyprSinglePinPresenter readPresenter(
            final HyprPinSingleVerifyFragment outerObj) {
        // Hands out the current presenter, which onViewCreated replaces on each view creation, so
        // callers should not cache it across recreations.
        final HyprSinglePinPresenter mPresenter = outerObj.mPresenter;
        return mPresenter;
    }

    protected HyprTransactionData getTransactionData() {
        // Returns null when there is no TLV, no host activity, empty transaction text, or text
        // that is not valid JSON; for example, "{}" yields a HyprTransactionData whose fields keep
        // their defaults.
        final BaseTlv baseTlv = ((HyprPinActivityInterface) getBaseActivity())
                .getDataModel().getHyprAuthUserData().getBaseTlv();
        final boolean hasTlv = baseTlv != null;
        final boolean hasActivity = getHostActivity() != null;
        if (hasTlv && hasActivity) {
            String transContentText = baseTlv.getTransContentText(getHostActivity());
            App.isShowDebug(getHostActivity(), -1L);
            if (TextUtils.isEmpty(transContentText)) {
                return null;
            }
            try {
                return new Gson().fromJson(transContentText, HyprTransactionData.class);
            } catch (JsonSyntaxException e) {
                // The parse error is logged only when App.isShowRelease returns true for this host
                // activity; null is returned either way.
                if (App.isShowRelease(getHostActivity(), 65553L)) {
                    Log.e(logTag4, "getTransactionData() exception: " + e);
                }
                return null;
            }
        }
        return null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so a checked Throwable passes
        // through without a throws clause; the RuntimeException return type lets callers write
        // throw rethrow(...) so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
