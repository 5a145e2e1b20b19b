package com.veldenia.smma.session.state;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.veldenia.perms.PermissionsFragment;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Class responsible for capturing permissions for mic and optional camera access
 */
public class GetPermissions<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>> extends RecognizerSessionState<T,P,C> implements PermissionsFragment.PermissionsCallback {

    //Simple constructor that leverages the RecognizerSessionState constructor
    public GetPermissions(C recognitionSession, List<RecognizerDataProvider> dataProviders) {
        super(recognitionSession, dataProviders);
    }

    @Override
    public void entered() {
        // First we must collect the permissions to get
        String[] permissions = getPermissions();
        // Then check them for what we've already got
        int[] permissionsResults = checkSelfPermission(_recognitionSession.getContext(), permissions);

        // Then either ask for them, or move on
        if (allGranted(permissionsResults)) {
            // When everything is already granted the dialog is skipped; the request code is not
            // checked.
            onRequestPermissionsResult(0, permissions, permissionsResults);
        } else {
            // The session context must be a FragmentActivity here, or this cast throws.
            PermissionsFragment.requestPermissions((FragmentActivity) _recognitionSession.getContext(), permissions, this);
        }
    }

    @Override
    public void abortAuthentication(ExitReason abortedExitReason) {
        _logger.debug("Aborted {}", abortedExitReason);
        exit(abortedExitReason);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The result can arrive after this state was aborted or already exited; it is ignored
        // then.
        if (_task.isCancelled() || _task.isCompleted() || _task.isFaulted())
            return;

        if (allGranted(grantResults)) {
            // The reason left by the previous state is passed on unchanged.
            exit(_lastExitReason); //just keep doing what we were doing
        } else {
            exit(ExitReason.Perms);
        }
    }

    /**
     *  Provides the permissions to ask for based on the dataProviders passed in
     * @return String array of permission strings
     */
    protected String[] getPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        // One entry per provider, so two providers with the same mode ask for the same permission
        // twice. With no providers the array is empty and counts as all granted.
        for (RecognizerDataProvider dataProvider : _dataProviders) {
            String permission = getPermissionFromMode(dataProvider.getMode());
            permissions.add(permission);
        }

        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Provides the permission from the current data provider's mode
     * @return String permission
     */
    protected String getPermissionFromMode(int dataProviderMode) {
        switch( dataProviderMode ) {
            case 1:
                return Manifest.permission.RECORD_AUDIO;
            case 2:
                return Manifest.permission.CAMERA;
            default:
                // An unknown mode throws out of entered() before any permission is requested.
                throw new IllegalArgumentException("Unknown mode " + dataProviderMode );
        }
    }

    /**
     * Collects permission check results for permission request
     * @return int array of result code
     */
    protected int[] checkSelfPermission(Context context, String[] permissions) {
        int[] permissionRequestResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            int permissionCheckResult = ContextCompat.checkSelfPermission(context, permissions[i]);
            permissionRequestResults[i] = permissionCheckResult;
        }

        return permissionRequestResults;
    }


    /**
     * Determines if all given permissions have been granted or not
     * @return Boolean showing true if all permissions granted, otherwise false
     */
    protected boolean allGranted(int[] grantResults) {
        int numGranted = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                ++numGranted;
        }

        // An empty result array counts as all granted.
        return (numGranted == grantResults.length);
    }
}
