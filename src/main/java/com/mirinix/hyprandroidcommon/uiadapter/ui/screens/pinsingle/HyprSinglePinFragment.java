package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.HyprStatefullEditText;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.keyboard.HyprKeyboardView;

import java.util.ArrayList;

/**
 * The num pad single pin is a pin entry field that accepts one full pin that will then be
 * handed to the presenter all at once.
 */

public abstract class HyprSinglePinFragment extends HyprKeyboardPinFragment {
    // region ------------------------------------------------------------------ PRIVATE VARIABLES
    private final String logTag3 = "HYPR_CM_" + this.getClass().getSimpleName();

    public HyprSinglePinPresenter mPresenter;

    private View pinView;  // view passed into setupListenersOnEditText, use it to findViewById(id)

    private ArrayList<HyprStatefullEditText> editTexts; // ONE PIN - all our new init editText refs

    private String pin; // Actual pin value, from all EditTexts concatenated together.

    private ArrayList<PinTextWatcher> textWatchers; // ONE PIN - Listens for changes in pinView edit texts

    private boolean ignoreChanges; // Ignore any text watcher changes when resetting pins

    // endregion --------------------------------------------------------------- PRIVATE VARIABLES

    // region ------------------------------------------------------------------- ANDROID OVERRIDES

    /**
     * Sets up the edit texts, the keyboard and the text watchers of the pin view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        restoreBundle(savedInstanceState);

        // setupHyprStatefullEditTextOneListeners passes this to setupListenersOnEditText, so it
        // must be set before that call.
        pinView = view;

        // get all our editTexts initialized
        editTexts = createHyprStatefullEditTextsViews(pinView, getOneResIdEditTexts());

        // get our custom keyboard initialized
        mKeyboardView = (HyprKeyboardView) pinView.findViewById(getKeyboardViewXmlId());

        // set the default colours for our editTexts
        setDefaultColor();

        // add our listeners to our editTexts
        setupHyprStatefullEditTextOneListeners(editTexts);

        // Create our un-linked but ready to use textWatchers
        textWatchers = createOneTextWatchers(editTexts);

        // Setup our text watchers for linked changes in editTexts
        setupHyprStatefullEditTextOneTextWatcher(editTexts,textWatchers);

        // Every watcher reads pin.length(), so pin must be non-null before the first keystroke.
        // Each new view starts with an empty pin.
        pin = "";
    }

    /**
     * Returns the simple class name used as tag.
     */
    @Override
    public String getTagName() {
        String tag = this.getClass().getSimpleName();
        return tag;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Watchers and setFocus ignore all changes while this is set. Clearing it here lets input
        // count after resuming.
        ignoreChanges = false;

        // Log an error if our presenter isn't set before resuming, without blowing up the app.
        if (mPresenter == null && getContext() != null && App.isShowDebug(getContext(), -1L)) {
            // Only logged when App.isShowDebug allows it. Without a presenter, onPinEntryComplete
            // fails once the pin is full.
            Log.e(logTag3, "No presenter set with setPresenter in extended class before this onResume was called.");
        }
    }

    // endregion ---------------------------------------------------------------- ANDROID OVERRIDES

    // region --------------------------------------------------- OUR PIN INPUT LIBRARY - THE BASICS

    protected abstract ArrayList<Integer> getOneResIdEditTexts();
    protected abstract void setupListenersOnEditText(View view, int editTextId);

    /**
     * Inheriting classes use this to set the shared presenter.
     */
    protected void setPresenter(HyprSinglePinPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Create all the Hypr... edit text views from our xml resources and make the found ones visible.
     */
    protected ArrayList<HyprStatefullEditText> createHyprStatefullEditTextsViews(
            View view, ArrayList<Integer> editTextsIdList) {

        ArrayList<HyprStatefullEditText> result = new ArrayList<>();
        for(Integer resId : editTextsIdList) {
            HyprStatefullEditText oneHyprStatefullEditText =
                    view.findViewById(resId);

            // Ids missing from the layout are skipped, so list positions can differ from positions
            // in the id list.
            if(oneHyprStatefullEditText != null) {
                result.add(oneHyprStatefullEditText);
                oneHyprStatefullEditText.setVisibility(View.VISIBLE);
            }
        }

        return result;
    }

    /**
     * Set our colour back to the resolved non focused line colour.
     */
    protected void setDefaultColor() {
        for(HyprStatefullEditText editText : editTexts) {
            ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(getColorPinNotFocusedLine()));
        }
    }

    /**
     * Get our pin
     */
    protected String getPin() {
        return pin;
    }

    /**
     * Get the first View in editTexts.
     */
    public HyprStatefullEditText getFirstHyprStatefullEditText() {
        // Throws when no field was found.
        return editTexts.get(0);
    }

    /**
     * Get the last View in editTexts from index getPinSize() - 1
     * @return editTexts.get(getPinSize() - 1)
     */
    protected HyprStatefullEditText getLastHyprStatefullEditText() {
        HyprStatefullEditText hyprStatefullEditText;
        // Uses getPinSize(), not the list size, so fields past the pin size are never treated as
        // last.
        hyprStatefullEditText = editTexts.get(getPinSize() - 1);

        return hyprStatefullEditText;
    }

    // endregion ------------------------------------------------ OUR PIN INPUT LIBRARY - THE BASICS

    // region  -------------------------------------------------- OUR PIN INPUT LIBRARY - THE LOGIC


    /**
     * Return the colour int that is used when the thick bottom line
     * of the pin entry is focused.
     */

    protected int getColorPinFocusedLine() {
        int result = Color.BLACK;
        // Falls back to black when the fragment has no context.
        if(getContext() != null) {
            result = getContext().getResources().getColor(R.color.hyprColorPinFocusedLine);
        }

        return result;
    }

    /**
     * Return the colour int that is used when the thick bottom line
     * of the pin entry is NOT focused.
     * @return result
     */
    protected int getColorPinNotFocusedLine() {
        int result = Color.BLACK;
        if(getContext() != null) {
            result = getContext().getResources().getColor(R.color.hyprColorPinNotFocusedLine);
        }

        return result;
    }

    /**
     * Hands the entered pin to the presenter together with a runnable that resets the pins.
     */
    protected void onPinEntryComplete() {
        // mPresenter must be set through setPresenter before the pin completes. It is not checked
        // for null here.
        mPresenter.onPinEntryComplete(pin, new Runnable() {
            @Override
            public void run() {
                // The presenter runs this when the pin fields have to be reset
                resetPins();
            }
        });
    }

    /**
     * Returns the edit text at the current pin length, or the last filled one when the pin is full.
     */
    protected HyprStatefullEditText getOneHyprStatefullEditTextToFocusOn() {
        HyprStatefullEditText hyprStatefullEditTextToFocusOn;
        // When the pin is full there is no next field, so focus stays on the last filled one.
        // Example: pin "12" gives index 2, and a full pin of size 4 gives index 3.
        if(pin.length() < getPinSize()) {
            hyprStatefullEditTextToFocusOn = editTexts.get(pin.length());
        } else {
            hyprStatefullEditTextToFocusOn = editTexts.get(pin.length() - 1);
        }

        return hyprStatefullEditTextToFocusOn;
    }

    /**
     * Returns the last filled edit text, or null when the pin has one character or less.
     *
     * @return hyprStatefullEditTextFromFocusedOn
     */
    protected HyprStatefullEditText getOneHyprStatefullEditTextFromFocusedOn() {
        HyprStatefullEditText hyprStatefullEditTextFromFocusedOn = null;
        // Example: pin "12" gives field 1.
        if(pin.length() > 1) {
            hyprStatefullEditTextFromFocusedOn = editTexts.get(pin.length() - 1);
        }

        return hyprStatefullEditTextFromFocusedOn;
    }

    /**
     * Sets up the listeners of the first getPinSize() edit texts.
     */

    protected void setupHyprStatefullEditTextOneListeners(ArrayList<HyprStatefullEditText> editTextsList) {

        if(editTextsList.size() > 0) {
            // Assumes at least getPinSize() fields were found, since the list is indexed up to
            // getPinSize() - 1. Fields beyond that get no listeners, and the watcher loops below
            // follow the same rule.
            for(int i = 0; i < getPinSize(); ++i) {
                setupListenersOnEditText(pinView, editTextsList.get(i).getId());
            }
        }
    }

    // endregion ------------------------------------------------ OUR PIN INPUT LIBRARY- THE LOGIC

    // region ------------------------------------------------------- PIN VIEW VISIBILITY FUNCTIONS

    /**
     * Create the array of custom textWatchers, but do not setup or link with edit
     * texts, which setupHyprStatefullEditTextOneTextWatcher does.
     */
    protected ArrayList<PinTextWatcher> createOneTextWatchers(ArrayList<HyprStatefullEditText> editTexts) {

        ArrayList<PinTextWatcher> result = new ArrayList<>();

        if (editTexts.size() > 0) {
            for(int i = 0; i < getPinSize(); ++i) {
                result.add(new PinTextWatcher(editTexts.get(i)));
            }
        }

        return result;
    }

    /**
     * Links each edit text with the text watcher at the same index.
     */
    protected void setupHyprStatefullEditTextOneTextWatcher(ArrayList<HyprStatefullEditText> editTexts,
                                                            ArrayList<PinTextWatcher> textWatchers) {
        if(editTexts.size() <= 0) {
            return;
        }

        for(int i = 0; i < getPinSize(); ++i) {
            editTexts.get(i).addTextChangedListener(textWatchers.get(i));
        }
    }

    /**
     * Unlinks each edit text from the text watcher at the same index.
     */
    protected void removeHyprStatefullEditTextOneTextWatcher(ArrayList<HyprStatefullEditText> editTexts,
                                                             ArrayList<PinTextWatcher> textWatchers) {
        if(editTexts.size() <= 0) {
            return;
        }

        for(int i = 0; i < getPinSize(); ++i) {
            editTexts.get(i).removeTextChangedListener(textWatchers.get(i));
        }
    }

    /**
     * Three main jobs:
     * - Make the previous entrance view not focusable
     * - Make the current entrance view focusable and focus it
     * - Tint the current entrance view with the focused line colour
     * Returns true when there is no view to focus or the pin is full.
     */

    public boolean setFocus(View currentEntranceView, View previousEntranceView) {

        // During resetPins focus is not moved. The field just loses it and false is returned.
        if(ignoreChanges) {
            currentEntranceView.clearFocus();
            return false;
        }

        boolean result;

        // When the pin is full this returns true without moving focus. The watchers store the
        // result as their completion flag.
        if(currentEntranceView == null || (pin.length() == getPinSize())) {
            result = true;
        } else {
            // Only the current field stays focusable, so earlier fields cannot be tapped into.
            if(previousEntranceView != null) {
                previousEntranceView.setFocusable(false);
                previousEntranceView.setFocusableInTouchMode(false);
            }
            currentEntranceView.setFocusable(true);
            currentEntranceView.setFocusableInTouchMode(true);
            currentEntranceView.requestFocus();
            ViewCompat.setBackgroundTintList(currentEntranceView, ColorStateList.valueOf(getColorPinFocusedLine()));

            result = false;
        }

        return result;
    }

    // endregion ---------------------------------------------------- PIN VIEW VISIBILITY FUNCTIONS

    // region ------------------------------------------------- HYPR NUM PAD FRAGMENT INTERFACE IMPL

    @Override
    public void onDelete(EditText deletedView) {
        String updatedPin;

        // Revoke the focused colour from the deleted view
        ViewCompat.setBackgroundTintList(deletedView, ColorStateList.valueOf(getColorPinNotFocusedLine()));

        HyprStatefullEditText nextFocus;

        // The last field is the one at index getPinSize() - 1. With a full pin this case clears
        // its "*" and keeps focus there instead of moving back.
        boolean isLastViewDelete = deletedView.getId() == getLastHyprStatefullEditText().getId();

        boolean viewBeforeDeletedViewHasText = false;

        if (isLastViewDelete) {
            viewBeforeDeletedViewHasText = getLastHyprStatefullEditText().getText() != null &&
                    getLastHyprStatefullEditText().getText().length() > 0;
        }

        // If this the last view to be deleted and it has text
        if (isLastViewDelete && viewBeforeDeletedViewHasText) {
            // The field's enabled watcher only marks it cleared. The pin itself is trimmed below.
            getLastHyprStatefullEditText().setText("");
            updatedPin = pin;

            // Guards substring on an empty pin, where length() - 1 would be -1.
            if (!TextUtils.isEmpty(updatedPin) && updatedPin.length() > 0) {
                updatedPin = updatedPin.substring(0, updatedPin.length() - 1);
            }
            pin = updatedPin;
            setFocus(deletedView, null);

            /*
             *   Otherwise drop the last pin character and focus the
             *   edit text at the new pin length.
              */
        } else {
            updatedPin = pin;

            if (!TextUtils.isEmpty(updatedPin) && updatedPin.length() > 0) {
                updatedPin = updatedPin.substring(0, updatedPin.length() - 1);
            }
            pin = updatedPin;
            // Taken after trimming, so this is the field that held the removed character. Example:
            // pin "123" becomes "12" and focus moves to field 2, whose "*" is cleared. With an
            // empty pin it stays on field 0.
            nextFocus = getOneHyprStatefullEditTextToFocusOn();
            nextFocus.setText("");
            nextFocus.setFocusable(true);
            nextFocus.setFocusableInTouchMode(true);
            // Passing deletedView makes it unfocusable, so only one field can hold focus.
            setFocus(nextFocus, deletedView);
        }
    }

    /**
     * Reset all the pins and set focus back to the first pin field.
     */
    public void resetPins() {
        // Set first so that setFocus and every watcher ignore the setText calls below. It is
        // cleared again only at the end of this method.
        ignoreChanges = true;
        // Clear our pin.
        pin = "";

        // Disabled watchers are never enabled again, so they are removed and replaced below. The
        // new ones start with pending true and complete false, which drops any state left from the
        // old pin.
        for(PinTextWatcher textWatcher : textWatchers) {
            textWatcher.disable();
        }

        removeHyprStatefullEditTextOneTextWatcher(editTexts, textWatchers);
        for(PinTextWatcher textWatcher : textWatchers) {
        }

        textWatchers = null;

        for(HyprStatefullEditText editText : editTexts) {
            editText.setText("");
        }

        // Recreate text watchers for set text to fire actual callback.
        textWatchers = createOneTextWatchers(editTexts);

        setupHyprStatefullEditTextOneTextWatcher(this.editTexts, textWatchers);

        setDefaultColor();

        // Mark all pin fields not focusable, only the first one gets focus back
        for(HyprStatefullEditText editText : editTexts) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }

        HyprStatefullEditText firstField = getFirstHyprStatefullEditText();
        firstField.setFocusable(true);
        firstField.setFocusableInTouchMode(true);
        getFirstHyprStatefullEditText().requestFocus();

        ViewCompat.setBackgroundTintList(getFirstHyprStatefullEditText(),
                ColorStateList.valueOf(getColorPinFocusedLine()));

        ignoreChanges = false;
    }


    // endregion ------------------------------------------------- HYPR NUM PAD FRAGMENT INTERFACE IMPL

    // region ---------------------------------------------------------- OUR PIN TEXT WATCHER CLASS

    /**
     * PinTextWatcher listens to text entered in one edit text, appends it to the pin, masks it
     * and moves the focus to the next view; when the pin is full it calls onPinEntryComplete.
     *
     */
    final class PinTextWatcher
            implements TextWatcher
    {
        private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

        private HyprSinglePinFragment owner = HyprSinglePinFragment.this;

        /**
         * True while waiting for a user keystroke, false while this watcher's own setText is being
         * handled.
         */
        private boolean pending;

        /**
         * Set when a user change left the field empty, so the follow-up callbacks clear it instead
         * of masking it.
         */
        private boolean cleared;

        /**
         * Makes the next afterTextChanged do nothing, for text that onTextChanged ignored.
         */
        private boolean textEntered;

        /**
         * Used to disable the text watcher anytime it needs to be cleared so
         * it can be reset without any callbacks firing.
         */
        private boolean disabled;

        /**
         * Result of the last setFocus call. True means the pin has reached getPinSize()
         * characters.
         */
        private boolean complete;

        private final HyprStatefullEditText editText;

        PinTextWatcher(HyprStatefullEditText thisEditText) {
            this.editText = thisEditText;
            this.pending = true;
            this.cleared = false;
            this.textEntered = false;
            this.disabled = false;
            this.complete = false;
        }

        final void disable() {
            this.disabled = true;
        }

        @Override
        public final void onTextChanged(CharSequence text, int start, int before, int count) {
            if (disabled) return;

            // The "*" mask written by afterTextChanged must not be appended to the pin.
            if(ignoreChanges || text.toString().equals("*"))
                return;

            // More than one character at once is not added to the pin, and the field is left
            // unmasked.
            if(text.length() > 1) {
                textEntered = true;
                return;
            }

            // If it is not pending, we just changed the text to be
            // blank or we set the pending to be true, don't do anything
            if(!pending) {
                return;
            }

            if (TextUtils.isEmpty(text)) {
                cleared = true;
                return;
            }

            // Must be pending and we've not entered or cleared
            // Must have an entered character that is not our symbol, try to add it
            if(pin.length() < owner.getPinSize()) {

                pin = pin + text.charAt(0);
            } else {
                // The pin is already full, so the keystroke is not added and afterTextChanged
                // skips masking it.
                textEntered = true;
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Drops any leftover skip flag so it cannot swallow the first keystroke after a reset.
            if(disabled || ignoreChanges) {
                textEntered = false;
                return;
            }

            if(textEntered) {
                textEntered = false;
                return;
            }

            // Reached from the nested callback of this watcher's own setText, not from user input.
            // Setting pending back here readies the field for the next keystroke.
            if (!pending) {
                pending = true;
                if (cleared) {
                    cleared = false;
                    editText.setNextFocusStateIncomplete(false);
                    return;
                }
                // pin already holds the new character, so this focuses the field at the new
                // length. Example: with pin size 4, typing into field 1 gives pin "12" and focuses
                // field 2. At "1234" setFocus returns true.
                complete = owner.setFocus(owner.getOneHyprStatefullEditTextToFocusOn(), editText);
                editText.setNextFocusStateIncomplete(false);
                return;
            }

            // Mark that we've set our view pending
            editText.setNextFocusStateIncomplete(true);
            // pending false tells the nested callbacks from the setText below that the change is
            // this watcher's own.
            pending = false;

            // A cleared field is written empty again instead of masked. The nested
            // afterTextChanged then resets cleared and pending.
            if(cleared) {
                editText.setText("");
                return;
            }
            editText.setTextColor(owner.getColorPinFocusedLine());
            editText.setText("*");

            // The setText("*") above runs this watcher's callbacks again before it returns. That
            // nested afterTextChanged sets pending back to true and stores setFocus's result in
            // complete, so this check must stay after the setText. Complete becomes true once the
            // pin reaches getPinSize() characters.
            if(complete) {
                owner.onPinEntryComplete();
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
            // No important implementation for this method
        }
    }

    // endregion ------------------------------------------------------ OUR PIN TEXT WATCHER CLASS

}
