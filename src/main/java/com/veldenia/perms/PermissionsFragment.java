/*
 * Asks for runtime permissions through a fragment that is added for one request.
 * requestPermissions stores the permissions in the arguments, keeps the callback in a plain field
 * and commits the add. onCreate then starts the request, and onRequestPermissionsResult passes the
 * answer on. Only the arguments survive when the system recreates the fragment, so a recreated
 * instance has no callback.
 */
package com.veldenia.perms;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Headless fragment that asks for runtime permissions on behalf of a callback and removes itself
 * once the answer arrives.
 */
public class PermissionsFragment extends Fragment {
    public static final String TAG = PermissionsFragment.class.getName();
    static final String PERMISSIONS_ARG = "permissions";
    static final int REQUEST_CODE = 1;

    public interface PermissionsCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    protected PermissionsCallback callback;

    public static void requestPermissions(FragmentActivity activity, String[] permissions, PermissionsCallback callback) {
        PermissionsFragment fragment = new PermissionsFragment();
        Bundle args = new Bundle();
        args.putStringArray(PERMISSIONS_ARG, permissions);
        fragment.setArguments(args);
        fragment.callback = callback;
        // The add is committed allowing state loss, so it still goes through after the activity
        // has saved its state. The request itself starts in onCreate.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system has lost its callback; there is nobody to answer.
        if (callback == null) {
            remove();
            return;
        }
        requestPermissions(getArguments().getStringArray(PERMISSIONS_ARG), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The callback is taken and cleared before the fragment is removed and the callback runs,
        // so a second result reaching this instance is dropped.
        PermissionsCallback cb = callback;
        callback = null;
        remove();
        if (cb != null)
            cb.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void remove() {
        // Skipped when the fragment is not attached, because getParentFragmentManager would throw
        // in that case.
        if (isAdded())
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
