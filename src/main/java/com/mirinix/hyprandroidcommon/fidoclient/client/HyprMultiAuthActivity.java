/*
 * Hosts the multi-authenticator fragment and feeds it the MultiAuthInfo that this activity holds.
 * onCreate and onRestoreInstanceState fill mMultiAuthInfo through restoreBundle, which reads saved
 * state first and then the launching intent. onSaveInstanceState writes the info back under the
 * same key. On every resume the activity presets a cancel result and then shows the fragment, so
 * restoreBundle must have run before that point. onPause reports leaving the app through
 * errorOnBackgroundApp.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;
import android.os.Bundle;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidoclient.model.MultiAuthInfo;
import com.mirinix.hyprandroidcommon.fidoclient.ui.fidoclientmultiauth.HyprMultiAuthFragment;
import com.mirinix.hyprandroidcommon.fidoclient.ui.fidoclientmultiauth.HyprMultiAuthFragmentData;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

public class HyprMultiAuthActivity extends HyprBaseActivity {
    // Opaque-predicate state driving the branches below.
    private static int opaqueState;
    private static int opaqueSeed = 1;
    /**
     * Filled only by restoreBundle and read by onSaveInstanceState and showFragment. It stays null
     * when neither the saved bundle nor the intent carries "INTENT_KEY_MULTI_AUTH_INFO".
     */
    protected MultiAuthInfo mMultiAuthInfo;
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName());

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        int i = (opaqueSeed + 47) % 128;
        opaqueState = i;
        if ((i % 2 != 0 ? ' ' : 2) == 2) {
            // Both branches call super first and restoreBundle second, so the intent extra still
            // overrides the restored value.
            super.onRestoreInstanceState(bundle);
            restoreBundle(bundle);
            return;
        }
        super.onRestoreInstanceState(bundle);
        restoreBundle(bundle);
        try {
            Object[] objArr = null;
            int length = objArr.length;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        int i = ((opaqueSeed | 49) << 1) - (opaqueSeed ^ 49);
        opaqueState = i % 128;
        int i2 = i % 2;
        // Uses the same key that restoreBundle reads from both the bundle and the intent, so a
        // saved value is found again after recreation.
        bundle.putSerializable("INTENT_KEY_MULTI_AUTH_INFO", this.mMultiAuthInfo);
        super.onSaveInstanceState(bundle);
        int i3 = (opaqueState ^ 77) + ((opaqueState & 77) << 1);
        opaqueSeed = i3 % 128;
        if (i3 % 2 == 0) {
            try {
                ((HyprMultiAuthActivity) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    protected void restoreBundle(Bundle bundle) {
        int i = (opaqueState ^ 103) + ((opaqueState & 103) << 1);
        opaqueSeed = i % 128;
        int i2 = i % 2;
        // A null bundle, as on a first launch, skips saved state. A bundle without the key sets
        // the field to null, because getSerializable returns null for a missing key.
        if (bundle != null) {
            int i3 = opaqueSeed + 99;
            opaqueState = i3 % 128;
            int i4 = i3 % 2;
            this.mMultiAuthInfo = (MultiAuthInfo) bundle.getSerializable("INTENT_KEY_MULTI_AUTH_INFO");
            int i5 = opaqueState + 107;
            opaqueSeed = i5 % 128;
            int i6 = i5 % 2;
        }
        Intent intent = getIntent();
        // This runs after the bundle step, so the intent's extra wins. For example, saved info X
        // and intent info Y leave Y in the field. Without the extra, the bundle's value is kept.
        if (intent.hasExtra("INTENT_KEY_MULTI_AUTH_INFO")) {
            int i3 = opaqueState + 107;
            opaqueSeed = i3 % 128;
            boolean even = i3 % 2 == 0;
            this.mMultiAuthInfo = (MultiAuthInfo) intent.getSerializableExtra("INTENT_KEY_MULTI_AUTH_INFO");
            if (even) {
                try {
                    Object[] objArr = null;
                    int length = objArr.length;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        int i7 = opaqueState + 65;
        opaqueSeed = i7 % 128;
        if (i7 % 2 == 0) {
            try {
                int i8 = 79 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        int i = (opaqueSeed ^ 1) + ((opaqueSeed & 1) << 1);
        opaqueState = i % 128;
        int i2 = i % 2;
        // super.onCreate runs before restoreBundle, and restoreBundle runs before the layout is
        // set. The info is therefore ready before any resume shows the fragment.
        super.onCreate(bundle);
        restoreBundle(bundle);
        setContentView(R.layout.hypr_common_activity_fidoclient_multi_auth);
        int i3 = (opaqueState & 35) + (opaqueState | 35);
        opaqueSeed = i3 % 128;
        if (i3 % 2 == 0) {
            try {
                Object[] objArr = null;
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // The result is preset to RESULT_CANCELED with a cancel status: codes 3 and 100 with
        // TRY_AGAIN. Leaving the screen without a later setResult therefore reports a cancel.
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 3, getString(R.string.hypr_error_display_default_operation_cancel), 100, getString(R.string.hypr_error_display_default_operation_cancel), HyprStatusResult.ResolveAction.TRY_AGAIN));
        setResult(RESULT_CANCELED, intent);
        // showFragment runs on every resume, not only the first, so the fragment is re-added each
        // time the screen comes back.
        showFragment();
        int i = (opaqueState & 37) + (opaqueState | 37);
        opaqueSeed = i % 128;
        int i2 = i % 2;
    }

    @Override
    protected void onPause() {
        int i = opaqueState + 101;
        opaqueSeed = i % 128;
        if (i % 2 == 0) {
            super.onPause();
            // errorOnBackgroundApp is called after super.onPause on both branches.
            errorOnBackgroundApp();
            try {
                ((HyprMultiAuthActivity) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            super.onPause();
            errorOnBackgroundApp();
        }
        int i2 = (opaqueSeed ^ 27) + ((opaqueSeed & 27) << 1);
        opaqueState = i2 % 128;
        int i3 = i2 % 2;
    }

    // The override class from resources is shown; if it cannot be instantiated, the default
    // fragment is added with persona extra data instead.
    protected void showFragment() {
        try {
            // The class name comes from a string resource. Class.forName followed by newInstance
            // needs a public no-argument constructor, and failures of that kind fall through to
            // the default fragment in the catch.
            String str = getResources().getString(R.string.hypr_fido_multi_auth_fragment_class_override);
            App.isShowDebug(this, -1L);
            // Only the three listed reflection exceptions are caught. A class that loads but is
            // not a HyprBaseFragment throws ClassCastException, which leaves showFragment.
            HyprBaseFragment fragment = (HyprBaseFragment) Class.forName(str).newInstance();
            // The override gets the default fragment's arguments. It is added without persona
            // extra data and without clearing the container first.
            fragment.setArguments(HyprMultiAuthFragment.newInstance(new HyprMultiAuthFragmentData(this.mMultiAuthInfo)).getArguments());
            addFragmentUniqueByResId(R.id.fragment_main_activity, fragment);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException unused) {
            if (App.isShowDebug(this, -1L)) {
                getString(R.string.hypr_fido_multi_auth_fragment_class_override);
                int i = (opaqueState ^ 25) + ((opaqueState & 25) << 1);
                opaqueSeed = i % 128;
                if (i % 2 == 0) {
                }
            }
            HyprPersonaExtraData hyprPersonaExtraData = new HyprPersonaExtraData();
            // useUiSkinAlt2 returns false in this class, so the three-argument persona data is
            // used only when a subclass overrides it.
            if (useUiSkinAlt2()) {
                hyprPersonaExtraData = new HyprPersonaExtraData(false, true, false);
                int i = opaqueState + 69;
                opaqueSeed = i % 128;
                if (i % 2 == 0) {
                }
            }
            // Unlike the override path, this path clears the container before adding, and it
            // passes the persona extra data along with the info.
            clearThenAddFragmentUniqueByResId(R.id.fragment_main_activity, HyprMultiAuthFragment.newInstance(new HyprMultiAuthFragmentData(this.mMultiAuthInfo, hyprPersonaExtraData)));
            return;
        }
        int i = (opaqueState & 93) + (opaqueState | 93);
        opaqueSeed = i % 128;
        int i2 = i % 2;
    }

    /**
     * A protected hook that returns false on every path here. Subclasses override it to switch the
     * default fragment to the alternate persona data.
     */
    protected boolean useUiSkinAlt2() {
        int i = ((opaqueSeed | 83) << 1) - (opaqueSeed ^ 83);
        opaqueState = i % 128;
        if (i % 2 != 0) {
        }
        int i2 = (opaqueState & 31) + (opaqueState | 31);
        opaqueSeed = i2 % 128;
        int i3 = i2 % 2;
        return false;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
