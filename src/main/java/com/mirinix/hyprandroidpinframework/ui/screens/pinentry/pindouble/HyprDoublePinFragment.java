package com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle.HyprKeyboardPinFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.HyprStatefullEditText;
import com.mirinix.hyprandroidpinframework.App;
import com.mirinix.hyprandroidpinframework.R;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivityInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class which extends HyprKeyboardPinFragment to implement logic for the double PIN entry view
 * Extend this class with your view binding.
 */
public abstract class HyprDoublePinFragment extends HyprKeyboardPinFragment {
    /**
     * Log Tag
     */
    private final String logTag2 = "HYPR_PI_" + getClass().getSimpleName();
    /**
     * Presenter instance
     */
    public HyprDoublePinPresenter mPresenter;
    /**
     * String which holds the value of the first PIN
     */
    private String pinOneValue;
    /**
     * String which holds the value of the second PIN
     */
    private String pinTwoValue;
    /**
     * List of the EditTexts of the first PIN
     */
    private ArrayList<HyprStatefullEditText> pinOneEditTexts;
    /**
     * List of the EditTexts of the second PIN
     */
    private ArrayList<HyprStatefullEditText> pinTwoEditTexts;
    /**
     * List of the TextWatchers of the first PIN
     */
    private ArrayList<OneTextWatcher> oneTextWatchers;
    /**
     * List of the TextWatchers of the second PIN
     */
    private ArrayList<TwoTextWatcher> twoTextWatchers;
    /**
     * While set, the text watchers ignore changes and setFocus only clears the focus
     */
    private boolean resumed;
    /**
     * View object , root container
     */
    View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restoreBundle(savedInstanceState);
        rootView = view;
        ArrayList<Integer> oneResIdEditTexts = getOneResIdEditTexts();
        ArrayList<Integer> twoResIdEditTexts = getTwoResIdEditTexts();
        // Both lists must exist before setDefaultColor and the listener and watcher setup below,
        // which all read them.
        pinOneEditTexts = createHyprStatefullEditTextsViews(rootView, oneResIdEditTexts);
        pinTwoEditTexts = createHyprStatefullEditTextsViews(rootView, twoResIdEditTexts);
        setDefaultColor();
        setupHyprStatefullEditTextOneListeners(pinOneEditTexts);
        oneTextWatchers = createOneTextWatchers(pinOneEditTexts);
        setupHyprStatefullEditTextOneTextWatcher(pinOneEditTexts, oneTextWatchers);
        setupHyprStatefullEditTextTwoListeners(pinTwoEditTexts);
        twoTextWatchers = createTwoTextWatchers(pinTwoEditTexts);
        setupHyprStatefullEditTextTwoTextWatcher(pinTwoEditTexts, twoTextWatchers);
        setPinNotMatchStateView();
        // Both PIN values start empty on each view creation, after restoreBundle has run.
        pinOneValue = "";
        pinTwoValue = "";
    }

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag resetPins sets, so the watchers and setFocus act normally again.
        resumed = false;
        //Nothing to report if the presenter was set
        if (mPresenter != null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        //Log a message if the presenter was not set
        if (App.isShowRelease(getActivity(), 65553L)) {
            Log.e(logTag2, "No presenter set with setPresenter in extended class before this onResume was called.");
        }
    }

    /**
     * Set the presenter for this View
     *
     * @param presenter the presenter
     */
    protected void setPresenter(HyprDoublePinPresenter presenter) {
        //Set instance of presenter
        mPresenter = presenter;
    }

    protected void setDefaultColor() {
        //First set of EditTexts
        Iterator<HyprStatefullEditText> editTextIteratorOne = pinOneEditTexts.iterator();
        while (editTextIteratorOne.hasNext()) {
            HyprStatefullEditText hyprStatefullEditText = editTextIteratorOne.next();
            //Condition: If current element is non null
            if (hyprStatefullEditText != null) {
                ViewCompat.setBackgroundTintList(hyprStatefullEditText, ColorStateList.valueOf(hyprStatefullEditText.getContext().getResources().getColor(R.color.hyprColorPinNotFocusedLine)));
            }
        }
        //Second set of EditTexts
        Iterator<HyprStatefullEditText> editTextIteratorTwo = pinTwoEditTexts.iterator();
        while (editTextIteratorTwo.hasNext()) {
            HyprStatefullEditText hyprStatefullEditText = editTextIteratorTwo.next();
            //Condition: If current element is non null
            if (hyprStatefullEditText != null) {
                ViewCompat.setBackgroundTintList(hyprStatefullEditText, ColorStateList.valueOf(hyprStatefullEditText.getContext().getResources().getColor(R.color.hyprColorPinNotFocusedLine)));
            }
        }
    }

    protected int getPinOneSize() {
        return pinOneValue.length();
    }

    public int getPinTwoSize() {
        return pinTwoValue.length();
    }

    /**
     * mPresenter is used without a check, so setPresenter must have been called first; the base
     * activity must implement HyprPinActivityInterface or the cast throws ClassCastException.
     */
    public void onPinEntryComplete() {
        //Retrieve the activity with specific implementation of the presenters interface
        HyprPinActivityInterface baseActivity = (HyprPinActivityInterface) getBaseActivity();
        //Notify the presenter that a PIN entry is complete
        mPresenter.onPinEntryComplete(baseActivity, pinOneValue, pinTwoValue);
    }

    /**
     * Set the ids according to the id's returned by child
     */
    protected ArrayList<HyprStatefullEditText> createHyprStatefullEditTextsViews(View rootView, ArrayList<Integer> ids) {
        //ArrayList of the data to be added
        ArrayList<HyprStatefullEditText> hyprStatefullEditTexts = new ArrayList<>();
        //Iterator of PIN provided resource IDs
        Iterator<Integer> integerIteratorOne = ids.iterator();
        // Ids with no matching view are skipped, so the list can be shorter than the id list and
        // later fields move to lower indexes.
        while (integerIteratorOne.hasNext()) {
            //Get the view associated with the resource id
            HyprStatefullEditText hyprStatefullEditText = (HyprStatefullEditText) rootView.findViewById(integerIteratorOne.next().intValue());
            //Condition: If the resource is valid
            if (hyprStatefullEditText != null) {
                //Add the EditText to the data list
                hyprStatefullEditTexts.add(hyprStatefullEditText);
                //Set the EditText's visibility
                hyprStatefullEditText.setVisibility(View.VISIBLE);
            }
        }
        //Return the created list
        return hyprStatefullEditTexts;
    }

    /**
     * Child must implement proper logic for retrieving their EditText's id's
     */
    protected abstract ArrayList<Integer> getOneResIdEditTexts();

    /**
     * Child must implement proper logic for retrieving their EditText's id's
     */
    protected abstract ArrayList<Integer> getTwoResIdEditTexts();

    /**
     * Retrieve the first EditText of the first list
     */
    protected HyprStatefullEditText getFirstHyprStatefullEditText() {
        // Throws IndexOutOfBoundsException when the first list is empty.
        return pinOneEditTexts.get(0);
    }

    /**
     * Retrieve the last EditText in the second list
     */
    protected HyprStatefullEditText getLastHyprStatefullEditText() {
        //End index is one lesser than the size as indexes are zero based
        HyprStatefullEditText hyprStatefullEditText = pinTwoEditTexts.get(getPinSize() - 1);
        // Indexed by getPinSize(), not the list size: a PIN size of 4 gives index 3, so the second
        // list needs at least that many fields.
        return hyprStatefullEditText;
    }

    /**
     * Set the text watchers according to the views added to pinOneEditTexts list
     */
    protected ArrayList<OneTextWatcher> createOneTextWatchers(ArrayList<HyprStatefullEditText> pinOneEditTexts) {
        //ArrayList of the data to be added
        ArrayList<OneTextWatcher> oneTextWatchers = new ArrayList<>();
        //Condition: if there are elements in the first set
        if (pinOneEditTexts.size() > 0) {
            // Bounded by getPinSize() rather than the list size, so a non-empty list must hold at
            // least getPinSize() fields, otherwise get(i) throws IndexOutOfBoundsException.
            // Watcher i belongs to field i, and the attach and detach helpers rely on this order.
            for (int i = 0; i < getPinSize(); i++) {
                //Add the created OneTextWatcher to the data
                oneTextWatchers.add(new OneTextWatcher(pinOneEditTexts.get(i)));
            }
        }
        //Return the created list of OneTextWatchers
        return oneTextWatchers;
    }

    /**
     * Set the text watchers according to the views added to pinTwoEditTexts list
     */
    protected ArrayList<TwoTextWatcher> createTwoTextWatchers(ArrayList<HyprStatefullEditText> pinTwoEditTexts) {
        //ArrayList of the data to be added
        ArrayList<TwoTextWatcher> twoTextWatchers = new ArrayList<>();
        //Condition: if there are elements in the second set
        if (pinTwoEditTexts.size() > 0) {
            // Same bound and the same index pairing as for the first PIN.
            for (int i = 0; i < getPinSize(); i++) {
                //Add the created TwoTextWatcher to the data
                twoTextWatchers.add(new TwoTextWatcher(pinTwoEditTexts.get(i)));
            }
        }
        //Return the created list of TwoTextWatcher
        return twoTextWatchers;
    }

    /**
     * Helper method to set the TextWatchers to the EditText Views
     */
    protected void setupHyprStatefullEditTextOneTextWatcher(ArrayList<HyprStatefullEditText> pinOneEditTexts, ArrayList<OneTextWatcher> oneTextWatchers) {
        //Checking for elements in first set
        if (pinOneEditTexts.size() > 0) {
            // Same bound as when the watchers were created, so watcher i goes to field i.
            for (int i = 0; i < getPinSize(); i++) {
                if (pinOneEditTexts.get(i) != null) {
                    pinOneEditTexts.get(i).addTextChangedListener(oneTextWatchers.get(i));
                }
            }
        }
    }

    /**
     * Helper method to set the TextWatchers to the EditText Views
     */
    protected void setupHyprStatefullEditTextTwoTextWatcher(ArrayList<HyprStatefullEditText> pinTwoEditTexts, ArrayList<TwoTextWatcher> twoTextWatchers) {
        //Checking for elements in second set
        if (pinTwoEditTexts.size() > 0) {
            for (int i = 0; i < getPinSize(); i++) {
                if (pinTwoEditTexts.get(i) != null) {
                    pinTwoEditTexts.get(i).addTextChangedListener(twoTextWatchers.get(i));
                }
            }
        }
    }

    /**
     * Helper method to remove the TextWatchers from the EditText Views
     */
    protected void removeHyprStatefullEditTextOneTextWatcher(ArrayList<HyprStatefullEditText> pinOneEditTexts, ArrayList<OneTextWatcher> oneTextWatchers) {
        //Checking for elements in first set
        if (pinOneEditTexts.size() > 0) {
            for (int i = 0; i < getPinSize(); i++) {
                if (pinOneEditTexts.get(i) != null) {
                    pinOneEditTexts.get(i).removeTextChangedListener(oneTextWatchers.get(i));
                }
            }
        }
    }

    /**
     * Helper method to remove the TextWatchers from the EditText Views
     */
    protected void removeHyprStatefullEditTextTwoTextWatcher(ArrayList<HyprStatefullEditText> pinTwoEditTexts, ArrayList<TwoTextWatcher> twoTextWatchers) {
        //Checking for elements in second set
        if (pinTwoEditTexts.size() > 0) {
            for (int i = 0; i < getPinSize(); i++) {
                if (pinTwoEditTexts.get(i) != null) {
                    pinTwoEditTexts.get(i).removeTextChangedListener(twoTextWatchers.get(i));
                }
            }
        }
    }

    /**
     * Helper method which locates the EditText which needs to be focused
     */
    public HyprStatefullEditText getHyprStatefullEditTextToFocusOn() {
        //Condition: if we can still add digits to the first PIN
        if (getPinOneSize() < getPinSize()) {
            // With a PIN size of 4, first PIN "12" gives index 2 of the first list.
            return pinOneEditTexts.get(getPinOneSize());
        }
        //Condition: the second PIN is full, stay on its last EditText
        if (getPinTwoSize() >= getPinSize()) {
            // Index getPinTwoSize() would be past the end here; a full second PIN of 4 digits
            // gives index 3, the last field.
            return pinTwoEditTexts.get(getPinTwoSize() - 1);
        }
        // First PIN "1234" and second PIN "" give index 0 of the second list.
        return pinTwoEditTexts.get(getPinTwoSize());
    }

    /**
     * Helper method to locate the EditText being focused
     */
    public HyprStatefullEditText getHyprStatefullEditTextFromFocusedOn() {
        //Condition: nothing entered yet
        if (getPinOneSize() == 0) {
            return null;
        }
        //Condition: still on the first PIN
        if (getPinOneSize() <= getPinSize() && getPinTwoSize() <= 0) {
            // With a PIN size of 4, first PIN "12" and an empty second PIN give index 1 of the
            // first list.
            return pinOneEditTexts.get(getPinOneSize() - 1);
        }
        if (getPinTwoSize() < getPinSize()) {
            // Second PIN "12" gives index 1 of the second list.
            return pinTwoEditTexts.get(getPinTwoSize() - 1);
        }
        if (getPinTwoSize() == getPinSize()) {
            // A full second PIN of 4 digits gives index 2.
            return pinTwoEditTexts.get(getPinTwoSize() - 2);
        }
        return null;
    }

    protected void setupHyprStatefullEditTextOneListeners(ArrayList<HyprStatefullEditText> editTextsOneList) {
        //Condition: if there are elements in the first set
        if (editTextsOneList.size() > 0) {
            // Also bounded by getPinSize(); the ids passed come from the fields found in the
            // layout.
            for (int i = 0; i < getPinSize(); i++) {
                setupListenersOnEditTextOne(rootView, editTextsOneList.get(i).getId());
            }
        }
    }

    protected void setupHyprStatefullEditTextTwoListeners(ArrayList<HyprStatefullEditText> editTextsTwoList) {
        //Condition: if there are elements in the second set
        if (editTextsTwoList.size() > 0) {
            for (int i = 0; i < getPinSize(); i++) {
                setupListenersOnEditTextTwo(rootView, editTextsTwoList.get(i).getId());
            }
        }
    }

    /**
     * Returning true, a wrong digit in the second PIN is not kept: the field is cleared and tinted
     * as wrong. Subclasses returning false keep it, mask it and report the mismatch once both PINs
     * have the same length.
     */
    protected boolean isStopForInvalidMode() {
        return true;
    }

    /**
     * Moves the focus from focusState2 to focusState1 and makes focusState2 unfocusable, so only
     * one field can be focused. With no focusState1, or once the second PIN is complete, the match
     * state view is shown instead.
     */
    public void setFocus(View focusState1, View focusState2) {
        //Condition: while the views are being reset only drop the focus
        if (resumed) {
            focusState1.clearFocus();
            return;
        }
        //Condition: there is a view to focus and the second PIN is not complete
        if (focusState1 != null && getPinTwoSize() != getPinSize()) {
            //Disable focus on the previously focused EditText
            if (focusState2 != null) {
                focusState2.setFocusable(false);
                focusState2.setFocusableInTouchMode(false);
            }
            focusState1.setFocusable(true);
            focusState1.setFocusableInTouchMode(true);
            //Add focus for the EditText
            focusState1.requestFocus();
            //Set the background tint as the focused EditText color
            ViewCompat.setBackgroundTintList(focusState1, ColorStateList.valueOf(focusState1.getContext().getResources().getColor(R.color.hyprColorPinFocusedLine)));
            return;
        }
        setPinMatchStateView();
    }

    /**
     * A filled last field of the second PIN is cleared in place. Otherwise the last digit of the
     * second PIN, or of the first when the second is empty, is dropped and the focus moves to the
     * field that held it.
     */
    @Override
    public void onDelete(EditText editText) {
        //Reset the status in case of wrong PIN
        setPinNotMatchStateView();
        //Remove the focus color for the deleted EditText
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(editText.getContext().getResources().getColor(R.color.hyprColorPinNotFocusedLine)));
        //Condition: deleting on the filled last EditText of the second PIN
        if (editText.getId() == getLastHyprStatefullEditText().getId()
                && getLastHyprStatefullEditText().getText() != null
                && getLastHyprStatefullEditText().getText().length() > 0) {
            //Remove the entered EditText text
            getLastHyprStatefullEditText().setText("");
            String pinTwoTampValue = pinTwoValue;
            if (!TextUtils.isEmpty(pinTwoTampValue) && pinTwoTampValue.length() > 0) {
                //Delete the last entered digit
                pinTwoTampValue = pinTwoTampValue.substring(0, pinTwoTampValue.length() - 1);
            }
            pinTwoValue = pinTwoTampValue;
            // The second PIN is now shorter than getPinSize(), so setFocus refocuses this field
            // instead of showing the match state.
            setFocus(editText, null);
            return;
        }
        //Condition: If second PIN has values reduce it, otherwise reduce the first one
        if (getPinTwoSize() > 0) {
            String pinTwoTampValue = pinTwoValue;
            if (!TextUtils.isEmpty(pinTwoTampValue) && pinTwoTampValue.length() > 0) {
                //Delete the last entered digit
                pinTwoTampValue = pinTwoTampValue.substring(0, pinTwoTampValue.length() - 1);
            }
            //Update the value of second PIN after deleting the last item
            pinTwoValue = pinTwoTampValue;
        } else {
            String tempValue = pinOneValue;
            if (!TextUtils.isEmpty(tempValue) && tempValue.length() > 0) {
                //Delete the last entered digit
                tempValue = tempValue.substring(0, tempValue.length() - 1);
            }
            //Update the value of first PIN after deleting the last item
            pinOneValue = tempValue;
        }
        // The value was shortened before this lookup, so the target is the field of the deleted
        // digit: first PIN "123" becomes "12" and the target is index 2 of the first list. With
        // both PINs empty nothing is dropped and the target is index 0.
        HyprStatefullEditText hyprStatefullEditTextOfInterest = getHyprStatefullEditTextToFocusOn();
        //Reset the EditText text before focusing on it
        hyprStatefullEditTextOfInterest.setText("");
        hyprStatefullEditTextOfInterest.setFocusable(true);
        hyprStatefullEditTextOfInterest.setFocusableInTouchMode(true);
        //Call the focus helper method
        setFocus(hyprStatefullEditTextOfInterest, editText);
    }

    /**
     * The old watchers are detached before the fields are cleared and new ones attached
     * afterwards, so the clearing records no digit. The first list must not be empty, since the
     * first field is read at index 0.
     */
    public void resetPins() {
        //Suppress the watchers while resetting
        this.resumed = true;
        //Reset cached entered digits
        this.pinOneValue = "";
        this.pinTwoValue = "";
        //Suspend the OneTextWatchers
        for (OneTextWatcher oneTextWatcher : oneTextWatchers) {
            oneTextWatcher.setEnabled(true);
        }
        //Suspend the TwoTextWatchers
        Iterator<TwoTextWatcher> twoTextWatcherIterator = twoTextWatchers.iterator();
        while (twoTextWatcherIterator.hasNext()) {
            twoTextWatcherIterator.next().setEnabled(true);
        }
        //Remove the EditText listeners
        removeHyprStatefullEditTextOneTextWatcher(pinOneEditTexts, oneTextWatchers);
        removeHyprStatefullEditTextTwoTextWatcher(pinTwoEditTexts, twoTextWatchers);
        Iterator<OneTextWatcher> oneTextWatcherIterator = oneTextWatchers.iterator();
        while (oneTextWatcherIterator.hasNext()) {
            oneTextWatcherIterator.next();
        }
        oneTextWatchers = null;
        Iterator<TwoTextWatcher> twoTextWatcherIterator2 = twoTextWatchers.iterator();
        while (twoTextWatcherIterator2.hasNext()) {
            twoTextWatcherIterator2.next();
        }
        twoTextWatchers = null;
        //Clear the contents of the first set of EditTexts
        for (HyprStatefullEditText hyprStatefullEditText : pinOneEditTexts) {
            if (hyprStatefullEditText != null) {
                hyprStatefullEditText.setText("");
            }
        }
        //Clear the contents of the second set of EditTexts
        Iterator<HyprStatefullEditText> hyprStatefullEditTextIterator = pinTwoEditTexts.iterator();
        while (hyprStatefullEditTextIterator.hasNext()) {
            HyprStatefullEditText hyprStatefullEditText = hyprStatefullEditTextIterator.next();
            if (hyprStatefullEditText != null) {
                hyprStatefullEditText.setText("");
            }
        }
        //Recreate the TextWatchers
        this.oneTextWatchers = createOneTextWatchers(pinOneEditTexts);
        this.twoTextWatchers = createTwoTextWatchers(pinTwoEditTexts);
        //Activate the EditText listeners
        setupHyprStatefullEditTextOneTextWatcher(pinOneEditTexts, oneTextWatchers);
        setupHyprStatefullEditTextTwoTextWatcher(pinTwoEditTexts, twoTextWatchers);
        //Set the default color state of the pin
        setDefaultColor();
        Iterator<HyprStatefullEditText> iterator = pinOneEditTexts.iterator();
        // Every field is made unfocusable so that only the first field of the first PIN can take
        // the focus after the reset.
        while (iterator.hasNext()) {
            HyprStatefullEditText hyprStatefullEditText = iterator.next();
            if (hyprStatefullEditText != null) {
                hyprStatefullEditText.setFocusable(false);
                hyprStatefullEditText.setFocusableInTouchMode(false);
            }
        }
        Iterator<HyprStatefullEditText> iterator1 = pinTwoEditTexts.iterator();
        while (iterator1.hasNext()) {
            HyprStatefullEditText hyprStatefullEditText = iterator1.next();
            if (hyprStatefullEditText != null) {
                hyprStatefullEditText.setFocusable(false);
                hyprStatefullEditText.setFocusableInTouchMode(false);
            }
        }
        //Set focus on the first EditText
        HyprStatefullEditText mHyprStatefullEditText = getFirstHyprStatefullEditText();
        mHyprStatefullEditText.setFocusable(true);
        mHyprStatefullEditText.setFocusableInTouchMode(true);
        getFirstHyprStatefullEditText().requestFocus();
        ViewCompat.setBackgroundTintList(getFirstHyprStatefullEditText(), ColorStateList.valueOf(getFirstHyprStatefullEditText().getContext().getResources().getColor(R.color.hyprPinColorEntrySuccess)));
        this.resumed = false;
    }

    //Instance methods for updating the view in these cases
    protected void hideWrongPinLayout() {
    }

    protected void onPinOneSetToPinTwoSet() {
    }

    protected void onPinTwoSetToPinOneSet() {
    }

    protected void setPinMatchStateView() {
    }

    protected void setPinNotMatchStateView() {
    }

    /**
     * Child must implement logic to apply listeners to first set
     */
    protected abstract void setupListenersOnEditTextOne(View view, int id);

    /**
     * Child must implement logic to apply listeners to second set
     */
    protected abstract void setupListenersOnEditTextTwo(View view, int id);

    protected void showWrongPinLayout() {
    }

    private class TwoTextWatcher implements TextWatcher {
        /**
         * EditText associated with this watcher
         */
        private final HyprStatefullEditText editText;
        /**
         * Set until a digit has been masked in this EditText
         */
        private boolean pinComplete;
        /**
         * Set when the EditText was emptied instead of receiving a digit
         */
        private boolean advancePending;
        /**
         * Set when the input could not be accepted
         */
        private boolean overflow;
        /**
         * While set, this watcher ignores changes
         */
        private boolean enabled;
        /**
         * Set when the entered digit does not match the first PIN
         */
        private boolean wrongPending;

        TwoTextWatcher(HyprStatefullEditText editText) {
            this.editText = editText;
            pinComplete = true;
            advancePending = false;
            overflow = false;
            enabled = false;
            wrongPending = false;
        }

        void setEnabled(boolean enable) {
            enabled = enable;
        }

        /**
         * Check the character against the digit of the first PIN at the current position
         */
        boolean matchesCharAt(char rightChar) {
            // Compares with the first PIN's digit at the second PIN's current length: first PIN
            // "1234" and second PIN "12" compare the typed character with "3". The first PIN must
            // be longer than the second, otherwise substring throws
            // StringIndexOutOfBoundsException.
            return pinOneValue.substring(getPinTwoSize(), getPinTwoSize() + 1).equals(Character.toString(rightChar));
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (enabled) {
                return;
            }
            if (resumed) {
                return;
            }
            //The masking character set by this watcher is not an entered digit
            if (charSequence.toString().equals("*")) {
                return;
            }
            //More than one character at once
            if (charSequence.length() > 1) {
                overflow = true;
                return;
            }
            if (pinComplete) {
                if (TextUtils.isEmpty(charSequence)) {
                    advancePending = true;
                    return;
                }
                // A full second PIN takes no more digits; overflow makes afterTextChanged skip the
                // mask.
                if (getPinTwoSize() < getPinSize()) {
                    if (matchesCharAt(charSequence.charAt(0))) {
                        pinTwoValue = pinTwoValue + charSequence.charAt(0);
                        return;
                    }
                    wrongPending = true;
                    if (!isStopForInvalidMode()) {
                        pinTwoValue = pinTwoValue + charSequence.charAt(0);
                    }
                    return;
                }
                overflow = true;
            }
        }

        /**
         * Each accepted change runs through here twice. The setText call made while pinComplete is
         * set re-enters this watcher, and that inner pass, with pinComplete cleared, restores it
         * and moves the focus. A change flagged as overflow only ends here, with no mask and no
         * focus move.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (enabled) {
                overflow = false;
                return;
            }
            if (resumed) {
                overflow = false;
                return;
            }
            if (overflow) {
                overflow = false;
                return;
            }
            // pinComplete is cleared before any setText below so that the re-entrant pass takes
            // the branch at the end instead of this one.
            if (pinComplete) {
                editText.setNextFocusStateIncomplete(true);
                pinComplete = false;
                if (advancePending) {
                    ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(editText.getContext().getResources().getColor(R.color.hyprColorPinFocusedLine)));
                    editText.setText("");
                    hideWrongPinLayout();
                    return;
                }
                if (isStopForInvalidMode()) {
                    if (wrongPending) {
                        wrongPending = false;
                        // The wrong tint is applied after setText because the re-entrant pass
                        // calls setFocus, which sets the focused tint. The second PIN did not
                        // grow, so the focus target is still the field at its current length.
                        editText.setText("");
                        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(editText.getContext().getResources().getColor(R.color.hyprColorPinWrongLine)));
                        showWrongPinLayout();
                        return;
                    }
                    ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(editText.getContext().getResources().getColor(R.color.hyprColorPinFocusedLine)));
                    editText.setText("*");
                    hideWrongPinLayout();
                    // Only matching digits are added to the second PIN in this mode, so a digit
                    // landing in the last field here means both PINs are equal.
                    if (editText == getLastHyprStatefullEditText()) {
                        setPinMatchStateView();
                    }
                    return;
                }
                // In this mode a wrong digit was still added, so the field is masked either way
                // and the mismatch is reported once both PINs have the same length, e.g. "1234"
                // against "1235" shows the wrong PIN layout.
                if (wrongPending) {
                    wrongPending = false;
                    ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(editText.getContext().getResources().getColor(R.color.hyprColorPinWrongLine)));
                } else {
                    ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(editText.getContext().getResources().getColor(R.color.hyprColorPinFocusedLine)));
                    if (editText == getLastHyprStatefullEditText()) {
                        setPinMatchStateView();
                    }
                }
                editText.setText("*");
                //Both PINs complete and different
                if (!TextUtils.isEmpty(pinTwoValue) && getPinTwoSize() == getPinOneSize()
                        && !pinOneValue.equals(pinTwoValue)) {
                    showWrongPinLayout();
                    return;
                }
                hideWrongPinLayout();
                return;
            }
            // Inner pass: an emptied field keeps the focus; any other change moves it to the field
            // at the second PIN's current length.
            pinComplete = true;
            if (!advancePending) {
                setFocus(getHyprStatefullEditTextToFocusOn(), editText);
            } else {
                advancePending = false;
            }
            editText.setNextFocusStateIncomplete(false);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }

    private class OneTextWatcher implements TextWatcher {
        /**
         * Log Tag
         */
        private final String logTag = "HYPR_PI_" + getClass().getSimpleName();
        /**
         * EditText associated with this watcher
         */
        private HyprStatefullEditText editText;
        /**
         * Set until a digit has been masked in this EditText
         */
        private boolean ready;
        /**
         * Set when the EditText was emptied instead of receiving a digit
         */
        private boolean emptied;
        /**
         * Set when the input could not be accepted
         */
        private boolean wrongPending;
        /**
         * While set, this watcher ignores changes
         */
        private boolean enabled;

        OneTextWatcher(HyprStatefullEditText editText) {
            this.editText = editText;
            ready = true;
            emptied = false;
            wrongPending = false;
            enabled = false;
        }

        void setEnabled(boolean enable) {
            enabled = enable;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (enabled) {
                return;
            }
            if (resumed) {
                return;
            }
            //The masking character set by this watcher is not an entered digit
            if (charSequence.toString().equals("*")) {
                return;
            }
            //More than one character at once
            if (charSequence.length() > 1) {
                wrongPending = true;
                return;
            }
            emptied = false;
            if (ready) {
                if (TextUtils.isEmpty(charSequence)) {
                    emptied = true;
                    return;
                }
                // Once the first PIN holds getPinSize() digits, further input is flagged and not
                // recorded.
                if (getPinOneSize() < getPinSize()) {
                    //Add the entered digit to the first PIN
                    pinOneValue = pinOneValue + charSequence.charAt(0);
                    return;
                }
                wrongPending = true;
            }
        }

        /**
         * Same two passes as in TwoTextWatcher: the setText call below re-enters this watcher with
         * ready cleared, and that inner pass restores ready and moves the focus. A change flagged
         * in wrongPending only ends here, with no mask and no focus move.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (enabled) {
                wrongPending = false;
                return;
            }
            if (resumed) {
                wrongPending = false;
                return;
            }
            if (!wrongPending) {
                if (!ready) {
                    ready = true;
                    if (emptied) {
                        emptied = false;
                    } else {
                        //Move the focus to the next EditText
                        setFocus(getHyprStatefullEditTextToFocusOn(), editText);
                    }
                    editText.setNextFocusStateIncomplete(false);
                    return;
                }
                // ready is cleared before setText so that the re-entrant pass takes the branch
                // above.
                editText.setNextFocusStateIncomplete(true);
                ready = false;
                if (emptied) {
                    editText.setText("");
                    emptied = false;
                    return;
                }
                //Mask the entered digit
                editText.setText("*");
                return;
            }
            wrongPending = false;
        }
    }
}
