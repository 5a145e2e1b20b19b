package com.ixlefen.idcmforcdn;

import com.facebook.react.ReactActivity;

/**
 * Launcher activity: hosts the React Native root view. ReactActivity is an AppCompatActivity, so
 * the native modules can use it as a FragmentActivity (the manifest gives it an AppCompat theme).
 */
public class MainActivity extends ReactActivity {

    /**
     * Name of the main component registered by the JavaScript bundle.
     */
    @Override
    protected String getMainComponentName() {
        return "IdcmForCdn";
    }
}
