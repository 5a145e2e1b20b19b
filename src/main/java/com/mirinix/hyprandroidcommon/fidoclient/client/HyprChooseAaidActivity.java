/*
 * Shows a screen where the user picks an authenticator and returns that pick to the calling
 * activity as its result. Once the base class reports a steady resume, a runnable is posted to the
 * UI thread. It loads a fragment class, named in a string resource, by reflection and adds it to
 * the layout container. onAaidPicked finishes with RESULT_OK and the chosen value under "message",
 * and onFail finishes with RESULT_CANCELED and an empty "message". Every pause calls
 * errorOnBackgroundApp.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;

import java.io.Serializable;

public final class HyprChooseAaidActivity extends HyprBaseClientActivity {

    final private String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    protected IntentManagerBase getNewIntentManager() {
        return new IntentManagerChooseAaid();
    }

    @Override
    protected IntentManagerBase restoreIntentManager(Serializable hyprIntentManager) {
        // The saved manager must be an IntentManagerChooseAaid, or this cast throws
        // ClassCastException.
        return (IntentManagerChooseAaid) hyprIntentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hypr_common_activity_fidoclient_choose_aaid);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after the layout is set, with the saved bundle, which is null on a first launch.
        this.restoreBundle(savedInstanceState);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, not only when the app goes to the background, so a
        // configuration change also reaches errorOnBackgroundApp.
        errorOnBackgroundApp();
    }

    @Override
    public void onResumeSteadyState() {
        // delay addFragment() to runOnUiThread()
        this.runOnUiThread(new HyprChooseAaidAddFragmentRunnableCM(this, this));
    }

    public void onAaidPicked(String indexAaid) {
        // The spinner is shown before the result is set and the activity finishes.
        displaySpinner(R.layout.hypr_common_view_progress_spinner);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("message", indexAaid);
        this.setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    public void onFail() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("message", "");
        this.setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    private void addAaidFragment(Context context) throws java.lang.ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The class name comes from a resource, so it can be changed per build. It must name a
        // HyprBaseFragment subclass with a public no-argument constructor, or the reflection calls
        // below throw.
        String className = this.getResources().getString(R.string.hypr_fido_client_choose_aaid_fragment_class_override);

        App.isShowDebug(context, -1L);
        Class<?> clazz = Class.forName(className);

        HyprBaseFragment aaidsFragment = (HyprBaseFragment) clazz.newInstance();
        this.addFragmentUniqueByResId(R.id.fragment_choose_aaid_activity, aaidsFragment);
    }

    private String getLogTag() {
        return logTag;
    }

    /**
     * The nested class is static, so it holds the activity only through these explicit fields. It
     * maps each of the three reflection exceptions to an alert with its own message string.
     */
    private static class HyprChooseAaidAddFragmentRunnableCM implements Runnable {

        final private HyprChooseAaidActivity hyprChooseAaidActivity;
        final private Context context;

        public HyprChooseAaidAddFragmentRunnableCM(HyprChooseAaidActivity hyprChooseAaidActivity, Context context) {
            this.hyprChooseAaidActivity = hyprChooseAaidActivity;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                hyprChooseAaidActivity.addAaidFragment(this.context);
            } catch (InstantiationException e) {
                hyprChooseAaidActivity.displayAlertDialog(this.context, R.string.hypr_common_alert_generic
                        , R.string.hypr_common_InstantiationException_system_error);
            } catch (IllegalAccessException e) {
                hyprChooseAaidActivity.displayAlertDialog(this.context, R.string.hypr_common_alert_generic
                        , R.string.hypr_common_IllegalAccessException_system_error);
            } catch (java.lang.ClassNotFoundException e) {
                hyprChooseAaidActivity.displayAlertDialog(this.context, R.string.hypr_common_alert_generic
                        , R.string.hypr_common_ClassNotFoundException_system_error);
            }
        }
    }
}
