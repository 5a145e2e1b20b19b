/*
 * Verifies a single entered PIN: a completed entry shows a spinner, records a timestamp and starts
 * a runnable on a new thread, built reflectively from this presenter, the PIN, the activity and
 * the caller's runnable, while cancel finishes the hosting activity. The view is held weakly, so
 * both paths do nothing once it is gone. The static counters are shared by every instance and
 * advanced mod 128 on each call, and their parity decides whether the check branches run.
 */
package com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pinsingle;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle.HyprSinglePinPresenter;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidpinframework.App;
import com.mirinix.hyprandroidpinframework.R;

import java.lang.ref.WeakReference;

/**
 * This class is the HyprSinglePinPresenter implementation.
 */
public class HyprPinSingleVerifyPresenter extends HyprSinglePinPresenter {
    // Counters driving the integrity checks below.
    private static int cycleCounter = 1;
    /**
     * Starts at 0; every update reduces mod 128, so both counters stay within 0 to 127.
     */
    private static int nextCycleCounter;
    private final String logTag = "HYPR_PI_" + getClass().getSimpleName();
    /**
     * Weak so the presenter does not keep the screen alive; each use checks get() for null.
     */
    private final WeakReference<HyprBaseScreenView> viewRef;
    /**
     * Changed only through incrementAttempts.
     */
    private int attemptCount;
    public boolean mIsContinueClicked;

    /**
     * Pre-increments, so the first call on a new instance returns 1.
     */
    public static int incrementAttempts(HyprPinSingleVerifyPresenter obj) {
        cycleCounter = (nextCycleCounter + 0x23) % 128;
        int count = ++obj.attemptCount;
        nextCycleCounter = (cycleCounter + 84 - 1) % 128;
        return count;
    }

    /**
     * Example from the initial counters: cycleCounter becomes 0 + 31 = 31, counter is 31 + 61 =
     * 92, which is even, so the check branch is skipped.
     */
    public static String getLogTag(HyprPinSingleVerifyPresenter obj) {
        cycleCounter = (nextCycleCounter + 0x1f) % 128;
        String s = obj.logTag;
        int counter = cycleCounter + 0x3d;
        nextCycleCounter = counter % 128;
        if (counter % 2 != 0) {
            // Integrity trap: always throws
            int length = ((Object[]) null).length;
        }
        return s;
    }

    /**
     * Instantiates a new hypr pin verify presenter.
     *
     * @param view the view
     */
    public HyprPinSingleVerifyPresenter(HyprBaseScreenView view) {
        super(view);
        viewRef = new WeakReference<>(view);
        attemptCount = 0;
        mIsContinueClicked = false;
    }

    /**
     * On pin entry complete. pin entered callback
     *
     * @param pinText  the pin text
     * @param runnable the runnable
     */
    @Override
    public void onPinEntryComplete(String pinText, Runnable runnable) {
        try {
            // Example from the initial counters: counter = 0 + 111 = 111, which is odd, so the
            // branch below is skipped and cycleCounter becomes 111.
            int counter = nextCycleCounter + 111;
            cycleCounter = counter % 128;

            HyprBaseScreenView hyprbasescreenview = viewRef.get();
            if (counter % 2 == 0) {
                // Integrity trap: always throws
                int trap = 92 / 0;
            }

            // With no view or activity, no spinner is shown and the given runnable is not passed
            // on.
            if (hyprbasescreenview != null) {
                HyprBaseActivity activity = hyprbasescreenview.getBaseActivity();
                if (activity != null) {
                    activity.displaySpinner(R.layout.hypr_common_view_progress_spinner);
                    HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.FINISH_UI_PIN_AUTH);
                    App.isShowDebug(activity, -1L);

                    Runnable verifyRunnable;
                    try {
                        // The runnable class is resolved at runtime and built reflectively.
                        verifyRunnable = (Runnable) ((Class) ClassResolver.resolve('\0', 93, 0))
                            .getDeclaredConstructor(HyprPinSingleVerifyPresenter.class, String.class,
                                HyprBaseActivity.class, Runnable.class)
                            .newInstance(this, pinText, activity, runnable);
                    } catch (Throwable e) {
                        // A reflective constructor wraps failures from the constructor body, so
                        // the cause is thrown when present, keeping the real error visible.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Verification runs off the calling thread; this method returns right after
                    // starting it, with the spinner still displayed.
                    new Thread(verifyRunnable).start();
                }
            }

            nextCycleCounter = (cycleCounter + 0x75) % 128;
        } catch (Throwable undeclared) {
            // Lets checked throwables from the reflective call escape without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * On cancel. on cancel clicked
     */
    public void onCancel() {
        int counter = cycleCounter + 0x13;
        nextCycleCounter = counter % 128;

        HyprBaseScreenView hyprbasescreenview = viewRef.get();
        if (counter % 2 != 0) {
            // Integrity trap: always throws
            int trap = 18 / 0;
        }

        // A collected view leaves only the counter update to do.
        if (hyprbasescreenview == null) {
            cycleCounter = (nextCycleCounter + 105) % 128;
            return;
        }

        cycleCounter = (nextCycleCounter + 0x5d) % 128;
        if (hyprbasescreenview.getBaseActivity() != null) {
            counter = nextCycleCounter + 77;
            cycleCounter = counter % 128;
            // Only closes the activity; no failure status is reported from here.
            hyprbasescreenview.getBaseActivity().finish();
            if (counter % 2 == 0) {
                // Integrity trap: always throws
                ((Object) null).hashCode();
            }
            nextCycleCounter = (cycleCounter + 0x6b) % 128;
        }

        cycleCounter = (nextCycleCounter + 105) % 128;
    }

    // Throws a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
