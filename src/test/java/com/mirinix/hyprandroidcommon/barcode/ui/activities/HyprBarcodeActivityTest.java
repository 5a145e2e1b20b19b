/*
 * Robolectric tests drive HyprBarcodeActivity to each way it ends. It starts
 * BarcodeCaptureActivity for result, and the tests either feed back that screen's own result, call
 * the permission callback with a denial, or deliver nothing. Each test then checks the result code
 * and the HyprStatusResult serialized into the result intent.
 */
package com.mirinix.hyprandroidcommon.barcode.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mirinix.hyprandroidcommon.barcode.barcode.BarcodeCaptureActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The QR scan for the out-of-band pairing PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprBarcodeActivityTest {

    @Before
    public void setUp() {
        // Set before each test, so no test relies on another having set the foreground flag.
        HyprSetup.setIsForeground(true);
    }

    /**
     * Reads the serialized status from the result intent; it throws NullPointerException if the
     * activity has set no result intent.
     */
    private static HyprStatusResult status(HyprBarcodeActivity activity) {
        return (HyprStatusResult) shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
    }

    @Test
    public void scanOpensTheCaptureScreenAndAFailedCaptureEndsWithTheBarcodeError() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA first lets setup() start the capture screen at once; the denial test
        // leaves it ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HyprBarcodeActivity activity = Robolectric.buildActivity(HyprBarcodeActivity.class).setup().get();

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(HyprBarcodeActivity.BARCODE_CAPTURE_REQUEST_CODE, capture.requestCode);
        assertTrue(capture.intent.hasExtra("INTENT_KEY_PERSONA_EXTRA_DATA"));

        // the capture screen itself: without Google Play services its detector is not operational
        BarcodeCaptureActivity scan = Robolectric.buildActivity(BarcodeCaptureActivity.class, capture.intent).setup().get();
        assertTrue(scan.isFinishing());
        // Hands the capture screen's result code and intent back, as Android would deliver them
        // for this request, which finishes the activity with the barcode error.
        shadowOf(activity).receiveResult(capture.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(HyprBarcodeActivity.STATUS_CODE_BARCODE_ERROR, shadowOf(activity).getResultCode());
        assertEquals(1000, status(activity).getErrorCode());
    }

    @Test
    public void deniedCameraEndsWithTheCameraPermissionStatus() {
        HyprBarcodeActivity activity = Robolectric.buildActivity(HyprBarcodeActivity.class).setup().get();
        // Calls the callback directly with request code 1001 and a denial, so no permission dialog
        // is involved.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
        assertEquals(HyprBarcodeActivity.STATUS_CODE_BARCODE_ERROR, shadowOf(activity).getResultCode());
        assertEquals(HyprStatusResult.ResolveAction.CAMERA_PERMISSION, status(activity).getResolveAction());
    }

    @Test
    public void leavingBeforeAnyScanReturnsTheAbortedStatus() {
        HyprBarcodeActivity activity = Robolectric.buildActivity(HyprBarcodeActivity.class).setup().get();
        // Only setup() has run and no result came back, yet the activity already holds
        // RESULT_CANCELED with error code 1001 for a user who leaves at this point.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1001, status(activity).getErrorCode());
    }
}
