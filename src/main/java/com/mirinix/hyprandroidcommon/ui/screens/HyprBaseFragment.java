/*
 * Base for app screens: subclasses supply a layout id and a tag name, and the base inflates the
 * layout and routes resume and pause through overridable hooks. onResume runs restoreArgs, which
 * hands getArguments() to parseArguments before super.onResume, and onPause runs saveArgs before
 * super.onPause. parseArguments, saveArgs and the back, refresh and pause hooks hold no screen
 * logic here, so subclasses supply it. The keyboard and host-activity helpers rely on the fragment
 * being attached.
 */
package com.mirinix.hyprandroidcommon.ui.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;

public abstract class HyprBaseFragment extends Fragment {
    // Call counters; on some parities a method deliberately throws.
    private static int flowState = 1;
    private static int flowSeed;

    public abstract String getTagName();

    /**
     * Layout resource id that onCreateView inflates; it must name a valid layout.
     */
    protected abstract int getFragmentLayout();

    public HyprBaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int i2 = flowSeed + 57;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        // attachToRoot is false because container only supplies layout parameters, and the
        // fragment manager adds the returned view itself.
        View returnView = inflater.inflate(getFragmentLayout(), container, false);
        int i4 = flowState + 123;
        flowSeed = i4 % 128;
        if (i4 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return returnView;
    }

    @Override
    public void onResume() {
        int i = flowSeed + 95;
        flowState = i % 128;
        if (i % 2 == 0) {
            restoreArgs();
            super.onResume();
            int i2 = 67 / 0;
        } else {
            // Arguments are parsed first, so state taken from them is in place before the
            // framework's resume handling runs.
            restoreArgs();
            super.onResume();
        }
        int i3 = flowState + 57;
        flowSeed = i3 % 128;
        if (i3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void onPause() {
        int i = flowState + 79;
        flowSeed = i % 128;
        if ((i % 2 != 0)) {
            saveArgs();
            super.onPause();
            int i2 = 39 / 0;
        } else {
            // saveArgs runs before super.onPause, while the fragment is still resumed.
            saveArgs();
            super.onPause();
        }
        int i3 = flowSeed + 45;
        flowState = i3 % 128;
        int i4 = i3 % 2;
    }

    protected void restoreArgs() {
        int i2 = flowState + 31;
        flowSeed = i2 % 128;
        if (i2 % 2 == 0) {
            parseArguments(getArguments());
        } else {
            parseArguments(getArguments());
            int i3 = 18 / 0;
        }
    }

    /**
     * Parses exactly one source: the given bundle if non-null, otherwise the fragment arguments,
     * and nothing if both are null. For example, restoreBundle(null) on a fragment that has
     * arguments parses the arguments.
     */
    protected void restoreBundle(Bundle bundle) {
        int i2 = flowSeed + 115;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            ((HyprBaseFragment) null).superHashCode();
        }
        if (bundle != null) {
            parseArguments(bundle);
            return;
        }
        if (getArguments() != null) {
            parseArguments(getArguments());
        }
        int i3 = flowState + 21;
        flowSeed = i3 % 128;
        int i4 = i3 % 2;
    }

    public void parseArguments(Bundle bundle) {
        int i = flowSeed + 119;
        flowState = i % 128;
        if (i % 2 == 0) {
            ((HyprBaseFragment) null).superHashCode();
        }
    }

    public void saveArgs() {
        int i = flowSeed + 21;
        flowState = i % 128;
        int i2 = i % 2;
    }

    public void onBackPressed() {
        int i = flowSeed + 45;
        flowState = i % 128;
        int i2 = i % 2;
    }

    /**
     * Always false in this base; a subclass returns true to signal that it processed the back
     * press.
     */
    public boolean onBackPressedOverrideProcessed() {
        int i = flowSeed + 75;
        flowState = i % 128;
        int i2 = i % 2;
        return false;
    }

    public void onRefresh() {
        int i = flowSeed + 25;
        flowState = i % 128;
        int i2 = i % 2;
    }

    public void onPauseFragment() {
        int i2 = flowState + 117;
        flowSeed = i2 % 128;
        if ((i2 % 2 != 0)) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Hides the keyboard only when an InputMethodManager exists and some view has focus, because
     * the window token comes from the focused view.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            int i = flowSeed + 91;
            flowState = i % 128;
            int i2 = i % 2;
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        int i3 = flowState + 29;
        flowSeed = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 34 / 0;
        }
    }

    /**
     * The activity this screen is attached to, whatever its type; null while detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Returns the host activity only when it is a HyprBaseActivity. A detached fragment also gets
     * null, since null fails instanceof.
     */
    public HyprBaseActivity getBaseActivity() {
        int i2 = flowSeed + 73;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        if (!(getActivity() instanceof HyprBaseActivity)) {
            return null;
        }
        int i4 = flowSeed + 23;
        flowState = i4 % 128;
        int i5 = i4 % 2;
        HyprBaseActivity activity = (HyprBaseActivity) getActivity();
        int i6 = flowState + 37;
        flowSeed = i6 % 128;
        if (i6 % 2 != 0) {
            ((HyprBaseFragment) null).superHashCode();
        }
        return activity;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
