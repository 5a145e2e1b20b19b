/*
 * Shows a legacy Camera preview on an inner SurfaceView, sizes that view to the preview's aspect
 * ratio and tells an optional listener when it is ready. Passing a non-null camera to setCamera
 * marks a resize as pending. Whichever path first has a usable size, setPreviewDisplay on an
 * already laid-out view or surfaceChanged, does that resize, turns the black background
 * transparent and fires onPreviewReady. The shared needsResize flag makes this happen at most once
 * per non-null camera, and destroying the surface stops the preview.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mirinix.hyprandroidfacevoiceframework.R;
import com.veldenia.util.OrientationHelper;
import com.veldenia.video.CameraPreview;

import java.io.IOException;

public class CustomCameraPreview extends CameraPreview implements SurfaceHolder.Callback {

    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();

    /**
     * Set only when a non-null camera arrives and cleared by whichever path resizes first, so the
     * later path skips the resize and the listener.
     */
    private boolean needsResize = false;
    private Camera.Size previewSize;

    private Camera camera;
    private Camera.CameraInfo cameraInfo;

    private final SurfaceHolder surfaceHolder;
    private final CameraSurfaceView surfaceView;

    private CameraPreviewListener listener;

    public CustomCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        surfaceView = new CameraSurfaceView(context);
        addView(surfaceView);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Older Android versions need this surface type for a camera preview, and newer ones
        // ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setBackgroundColor(getContext().getResources().getColor(R.color.hyprColorBlack));
    }

    public void setCameraPreviewListener(CameraPreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    @Override
    public void setCamera(Camera camera, Camera.CameraInfo info) {
        this.camera = camera;
        this.cameraInfo = info;

        if (this.camera != null) {
            // Captured only here, so sizePreviewToFit must not run before a non-null camera has
            // been set, or previewSize is null.
            previewSize = this.camera.getParameters().getPreviewSize();
            needsResize = true;
        }
        // Also reached with a null camera, in which case setPreviewDisplay does nothing.
        setPreviewDisplay();
    }

    @Override
    protected void setPreviewDisplay() {
        try {
            if (camera != null && surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);

                // A width of 0 means the view is not laid out yet, so the resize waits for
                // surfaceChanged, which brings real dimensions.
                if (needsResize && surfaceView.getWidth() > 0) {
                    needsResize = false;
                    surfaceView.sizePreviewToFit(CustomCameraPreview.this.surfaceView.getWidth(), CustomCameraPreview.this.surfaceView.getHeight());

                    surfaceView.setBackgroundColor(getContext().getResources().getColor(R.color.hyprColorTrans)); // make transparent

                    if (listener != null) {
                        listener.onPreviewReady();
                    }
                }
            }
        } catch (IOException e) {
            // On failure needsResize stays set, so a later surfaceChanged can still resize and
            // notify.
            Log.e(logTag, e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setPreviewDisplay();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can fire many times, and after the first resize the flag stops the view
        // being re-fitted or the listener firing again.
        if (camera == null || !needsResize) {
            return;
        }

        needsResize = false;
        surfaceView.sizePreviewToFit(width, height);

        surfaceView.setBackgroundColor(getContext().getResources().getColor(R.color.hyprColorTrans)); // make transparent

        if (listener != null) {
            listener.onPreviewReady();
        }
    }

    public interface CameraPreviewListener {
        void onPreviewReady();
    }

    protected class CameraSurfaceView extends SurfaceView {

        public CameraSurfaceView(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(R.color.hyprColorTransparentOverlay));
        }

        /**
         * Chooses the larger of two candidates so the view covers the whole available area and the
         * overflow is centred. Portrait, preview 640x480, available 1080x1920: the ratio is
         * 480/640 = 0.75, possibleHeight = round(1920*0.75) = 1440, possibleWidth =
         * round(1080/0.75) = 1440, and 1440 > 1080, so the view becomes 1440x1920.
         */
        public void sizePreviewToFit(int availWidth, int availHeight) {
            // The zero sizes are placeholders that the branch below always overwrites.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0, Gravity.CENTER);

            int screenAngle = OrientationHelper.getScreenOrientation(getContext());

            // In portrait the camera's preview size is rotated relative to the screen
            int rotatedWidth = 0;
            int rotatedHeight = 0;
            if (screenAngle == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || screenAngle == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                rotatedWidth = previewSize.height;
                rotatedHeight = previewSize.width;
            } else {
                rotatedWidth = previewSize.width;
                rotatedHeight = previewSize.height;
            }

            float previewRatio = (float) rotatedWidth / (float) rotatedHeight;
            // Despite its name, this is the width that matches the full available height, and
            // possibleWidth is the height that matches the full available width.
            int possibleHeight = (int) Math.round((double) availHeight * previewRatio);
            int possibleWidth = (int) Math.round((double) availWidth / previewRatio);

            if (possibleHeight <= availWidth) {
                layoutParams.width = availWidth;
                layoutParams.height = possibleWidth;
            } else {
                layoutParams.width = possibleHeight;
                layoutParams.height = availHeight;
            }

            setLayoutParams(layoutParams);
            requestLayout();
        }
    }
}
