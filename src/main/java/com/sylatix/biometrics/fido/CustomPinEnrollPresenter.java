package com.sylatix.biometrics.fido;

import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivityInterface;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble.HyprPinDoubleEnrollPresenter;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomPinEnrollPresenter extends HyprPinDoubleEnrollPresenter {

    private final WeakReference<CustomPinEnrollView> mView;

    public CustomPinEnrollPresenter(CustomPinEnrollView view) {
        super(view);
        mView = new WeakReference<>(view);
    }

    /**
     * Invoked when PIN entry is complete
     * @param activity The PIN activity
     * @param inputPin Pin obtained via View layer
     * @param confirmPin Confirmation pin obtained via View layer, should be the same as {@code inputPin}
     *                   */
    @Override
    public void onPinEntryComplete(HyprPinActivityInterface activity, String inputPin, String confirmPin) {
        if (isPinAllowed(inputPin)) {
            super.onPinEntryComplete(activity, inputPin, confirmPin);
        } else {
            mView.get().onDisallowedPinEntered();
        }
    }

    /**
     * To alert the user, not to enter trivial Pin numbers with
     * sequential incrementing or decrementing sequence of digits
     * or 6 digits of the same value as - {@code 012345, 765432, 111111, ...}
     * @param inputPin Pin obtained via View layer
     * @return If is {@code inputPin} allowed in the current application
     */
    private boolean isPinAllowed(String inputPin) {
        String regex = "^(?:0(?:12345|98765)|1(?:23456|09876)|2(?:34567|10987)|3(?:45678|21098)" +
                "|4(?:56789|32109)|5(?:67890|43210)|6(?:78901|54321)|7(?:89012|65432)|8(?:90123" +
                "|76543)|9(?:01234|87654))|^(?=([0-9]))\\1{6}$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputPin);
        return !matcher.matches();
    }
}
