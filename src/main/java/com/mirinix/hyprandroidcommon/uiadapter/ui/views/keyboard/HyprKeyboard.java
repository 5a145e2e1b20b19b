/*
 * Runs an in-app soft keyboard whose KeyboardView and key layout come from a
 * HyprKeyboardScreenView host. It routes key presses into the focused HyprStatefullEditText and
 * animates the keyboard in and out. showCustomKeyboard makes the view visible and plays a
 * slide-and-fade-in, then shifts the host's movable parent up if the keyboard would cover the
 * target view; hideCustomKeyboard reverses both. The active flag is shared by these methods and
 * makes the entry and exit animations play once per show/hide cycle.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.views.keyboard;

import android.animation.ObjectAnimator;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.HyprStatefullEditText;

public class HyprKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    private final KeyboardView keyboardView;
    private final HyprKeyboardScreenView screenView;
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    private boolean active = false;

    /**
     * The host's keyboard view must already exist, because it is fetched and configured here;
     * preview balloons stay off for this object's lifetime.
     */
    public HyprKeyboard(HyprKeyboardScreenView screen) {
        this.screenView = screen;
        keyboardView = screenView.getKeyboardView();
        keyboardView.setKeyboard(new Keyboard(screenView.getActivity(), screenView.getKeyboardXmlResId()));
        keyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
        keyboardView.setOnKeyboardActionListener(this);
        if (App.isShowDebug(screenView.getActivity(), -1)) {
            keyboardView.getVisibility();
        }
    }

    @Override
    public View onCreateInputView() {
        if (App.isShowDebug(screenView.getActivity(), -1)) {
            keyboardView.getVisibility();
        }
        // Each time the system asks for an input view, the layout is reloaded from the host's
        // resource and the host's own view is returned instead of a newly inflated one.
        keyboardView.setKeyboard(new Keyboard(screenView.getActivity(), screenView.getKeyboardXmlResId()));
        keyboardView.setOnKeyboardActionListener(this);
        return keyboardView;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        View focusCurrent = ((View) screenView.getActivity().getWindow().getCurrentFocus());
        // The check compares the exact class, so keys are ignored for subclasses of
        // HyprStatefullEditText and for any other focused view.
        if (focusCurrent == null || focusCurrent.getClass() != HyprStatefullEditText.class) return;
        HyprStatefullEditText edittext = (HyprStatefullEditText) focusCurrent;
        switch (primaryCode) {
            case Keyboard.KEYCODE_ALT:
                // NOTE The alt key is ignored
                break;
            case Keyboard.KEYCODE_DELETE:
                screenView.onDelete(edittext);
                break;
            // Because active is cleared before the call, hideCustomKeyboard skips its slide and
            // fade here and only hides the view and resets the parent's offset.
            case Keyboard.KEYCODE_DONE:
                active = false;
                hideCustomKeyboard();
                break;
            default:
                Editable editable = edittext.getText();
                if (editable != null) {
                    int start = edittext.getSelectionStart();
                    // The key code is inserted as a single char at the selection start; for
                    // example, code 65 inserts "A".
                    editable.insert(start, Character.toString((char) primaryCode));
                }
                break;
        }
    }

    public boolean isCustomKeyboardVisible() {
        if (App.isShowDebug(screenView.getActivity(), -1)) {
            keyboardView.getVisibility();
        }
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void showCustomKeyboard(View v) {
        if (App.isShowDebug(screenView.getActivity(), -1)) {
            isCustomKeyboardVisible();
            screenView.getMovableParentView();
        }
        // An already visible keyboard returns early, so repeated calls neither restart the
        // animation nor move the parent again.
        if(isCustomKeyboardVisible()) {
            return;
        }
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        // The entry animation is tied to the active flag, not to visibility, so calling
        // setActive(true) beforehand shows the keyboard without it.
        if (!active) {
            AnimationSet set = new AnimationSet(true);
            Animation animation1 = AnimationUtils.loadAnimation(screenView.getActivity(), R.anim.hypr_common_slide_from_bottom);
            Animation animation2 = AnimationUtils.loadAnimation(screenView.getActivity(), R.anim.hypr_common_keyboard_fade_in);
            set.addAnimation(animation1);
            set.addAnimation(animation2);
            set.setDuration(getKeyboardAnimDuration());
            keyboardView.startAnimation(set);
            active = true;
        }
        if (screenView.getMovableParentView()!=null) {
            if(v!=null){
                // NOTE calculate where to hide, to avoid having the keyboard over the target view
                int keyboardY;
                int[] viewLocation = new int[2];
                v.getLocationOnScreen(viewLocation);
                // The bottom edge of the target view is what must stay above the keyboard's top
                // edge.
                int triggerY = viewLocation[1] + v.getHeight(); // NOTE y-coordinate of Animation trigger based on bottom
                if(App.isShowDebug(screenView.getActivity(), -1));
                int[] location = new int[2];
                keyboardView.getLocationOnScreen(location);
                keyboardY = location[1]; // NOTE y-coordinate of keyboard based on top of keyboard
                if(App.isShowDebug(screenView.getActivity(), -1));
                // Example: a target at y 900 with height 60 gives triggerY 960; with the keyboard
                // top at 800, difference is -160 and the parent slides up 160 px. With the
                // keyboard top at 1000, difference is 40 and the parent returns to 0.
                int difference = keyboardY - triggerY;
                if(App.isShowDebug(screenView.getActivity(), -1));
                if (difference <= 0) { // NOTE If the keyboard covers the trigger -> Move to avoid
                    if(App.isShowDebug(screenView.getActivity(), -1));
                    // translationY is animated to an absolute value, so repeated calls do not add
                    // up.
                    ObjectAnimator animatory = ObjectAnimator.ofFloat(screenView.getMovableParentView(), "translationY", difference);
                    animatory.setInterpolator(new AccelerateDecelerateInterpolator());
                    animatory.setDuration(getKeyboardAnimDuration());
                    animatory.start();
                } else { // NOTE If the trigger is already showing -> Reset to visible
                    if(App.isShowDebug(screenView.getActivity(), -1));
                    ObjectAnimator animatory = ObjectAnimator.ofFloat(screenView.getMovableParentView(), "translationY", 0f);
                    animatory.setInterpolator(new AccelerateDecelerateInterpolator());
                    animatory.setDuration(getKeyboardAnimDuration());
                    animatory.start();
                }
                return;
            }
        }
        // Reached when there is no movable parent or no target view; the keyboard is still shown,
        // only the repositioning is skipped.
        Log.e(logTag,"showCustomKeyboard null view");
    }

    public void hideCustomKeyboard() {
        if(App.isShowDebug(screenView.getActivity(), -1));
        if (active) {
            active = false;
            AnimationSet set = new AnimationSet(true);
            Animation animation1 = AnimationUtils.loadAnimation(screenView.getActivity(), R.anim.hypr_common_slide_to_bottom);
            Animation animation2 = AnimationUtils.loadAnimation(screenView.getActivity(), R.anim.hypr_common_keyboard_fade_out);
            set.addAnimation(animation1);
            set.addAnimation(animation2);
            set.setDuration(getKeyboardAnimDuration());
            keyboardView.startAnimation(set);
        }
        if (screenView.getMovableParentView()!=null) {
            ObjectAnimator animatory = ObjectAnimator.ofFloat(screenView.getMovableParentView(), "translationY", 0f);
            animatory.setInterpolator(new AccelerateDecelerateInterpolator());
            animatory.setDuration(getKeyboardAnimDuration());
            animatory.start();
        }
        // INVISIBLE rather than GONE keeps the keyboard's layout space, so its on-screen top stays
        // measurable for the next show.
        keyboardView.setVisibility(View.INVISIBLE);
        keyboardView.setEnabled(false);
    }

    @SuppressWarnings("unused")
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean newactive) {
        if(App.isShowDebug(screenView.getActivity(), -1));
        this.active = newactive;
    }

    /**
     * One duration, in milliseconds, drives the keyboard's slide and fade and the parent's
     * translation, so overriding it changes all of them together.
     */
    public int getKeyboardAnimDuration() {
        return 250;
    }

    /**
     * UNUSED
     */

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

}
