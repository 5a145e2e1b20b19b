/*
 * Shows a full-screen camera preview and feeds camera frames to a QR-only barcode detector until
 * one code is read. onCreate builds the preview, detector and camera source, but the camera starts
 * only in surfaceCreated once the preview surface exists, and it stops in surfaceDestroyed.
 * Detections arrive on the detector's thread and are posted to the UI thread, where finishWith
 * sets the result and finishes; its delivered flag lets only the first outcome through. onDestroy
 * releases the camera source and the detector.
 */
package com.mirinix.hyprandroidcommon.barcode.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

import java.io.IOException;

/**
 * Camera screen that scans one QR code with the Mobile Vision barcode detector. The first code
 * found is returned with result 10011 and the "Barcode" extra; a detector that cannot run on this
 * device, or a camera that cannot start, ends with 10012. The caller has already been granted the
 * camera permission. INTENT_KEY_PERSONA_EXTRA_DATA picks the screen's background skin.
 */
public final class BarcodeCaptureActivity extends HyprBaseActivity implements Detector.Processor<Barcode>, SurfaceHolder.Callback {

    static final int RESULT_BARCODE_FOUND = 10011;
    /**
     * Same code AsmAuthErrorHandling.finishAuthenticatorOnError sets as its activity result.
     */
    static final int RESULT_BARCODE_FAILED = 10012;

    /**
     * Always HYPR_CM_BarcodeCaptureActivity, since the class is final.
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    private BarcodeDetector detector;
    private CameraSource cameraSource;
    private SurfaceView preview;
    /**
     * Several frames can each post a finish before the activity closes; set on the first
     * finishWith so the later posts do nothing.
     */
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new SurfaceView(this);
        HyprPersonaExtraData personaExtraData = (HyprPersonaExtraData) getIntent().getSerializableExtra("INTENT_KEY_PERSONA_EXTRA_DATA");
        // Alt 1 is checked first, so it wins when both flags are set; no extra, or neither flag,
        // keeps the default background.
        if (personaExtraData != null && personaExtraData.isUiSkinAlt1()) {
            preview.setBackgroundResource(R.drawable.hypr_common_one_primary_alt_1_background);
        } else if (personaExtraData != null && personaExtraData.isUiSkinAlt2()) {
            preview.setBackgroundResource(R.drawable.hypr_common_one_primary_alt_2_background);
        }
        setContentView(preview);

        detector = new BarcodeDetector.Builder(getApplicationContext())
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        detector.setProcessor(this);
        if (!detector.isOperational()) {
            // The detector's native part comes with Google Play services; without it nothing can
            // be scanned.
            if (App.isShowRelease(this, 67585L)) {
                Log.e(logTag, "barcode detector not operational");
            }
            // Returning before the surface callback is added means surfaceCreated never runs with
            // cameraSource still null.
            finishWith(RESULT_BARCODE_FAILED, null);
            return;
        }
        cameraSource = new CameraSource.Builder(getApplicationContext(), detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .setRequestedFps(15.0f)
                .build();
        // The camera cannot start until the surface exists, so starting is deferred to
        // surfaceCreated.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            cameraSource.start(holder);
        } catch (IOException | SecurityException e) {
            if (App.isShowRelease(this, 67585L)) {
                Log.e(logTag, "camera start failed", e);
            }
            finishWith(RESULT_BARCODE_FAILED, null);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        if (cameraSource != null) {
            // A later surfaceCreated starts the camera again on the new surface.
            cameraSource.stop();
        }
    }

    /**
     * Runs on the detector's thread; the first code found ends the screen.
     */
    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> items = detections.getDetectedItems();
        if (items.size() > 0) {
            // Only the first code of the frame is used; any others in the same frame are dropped.
            final Barcode barcode = items.valueAt(0);
            runOnUiThread(() -> finishWith(RESULT_BARCODE_FOUND, barcode));
        }
    }

    @Override
    public void release() {
    }

    private void finishWith(int resultCode, Barcode barcode) {
        if (delivered) {
            return;
        }
        delivered = true;
        // A failure still returns an intent, just without the Barcode extra.
        Intent data = new Intent();
        if (barcode != null) {
            data.putExtra("Barcode", barcode);
        }
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the early return in onCreate, which leaves cameraSource unset.
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (detector != null) {
            detector.release();
        }
        super.onDestroy();
    }
}
