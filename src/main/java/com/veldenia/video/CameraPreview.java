/*
 * FrameLayout that hosts one SurfaceView for a camera preview and sizes it, centered, to the
 * largest box with the camera's aspect ratio that fits. setCamera records the camera's preview
 * size and attaches the surface holder as the preview display. Sizing happens right away if the
 * surface already has a width, or else once on the next surfaceChanged, which also calls the
 * listener. sizeDirty links these two paths so each new camera is sized only once. Destroying the
 * surface stops the camera preview.
 */
package com.veldenia.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.veldenia.util.OrientationHelper;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the camera preview on a SurfaceView sized to keep the camera's aspect ratio.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
    public interface CameraPreviewListener {
        void onPreviewReady();
    }

    private Logger logger = LoggerFactory.getLogger(getClass());

    protected Camera mCamera;
    protected Camera.CameraInfo mCameraInfo;

    protected SurfaceHolder mHolder;
    protected CameraSurfaceView mSurfaceView;
    public CameraPreviewListener _listener;
    protected Camera.Size mCameraSize;
    /**
     * Set to true when a non-null camera is set, and cleared by whichever path sizes the surface
     * first.
     */
    protected boolean sizeDirty = false;

    @SuppressWarnings("deprecation")
    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSurfaceView = new CameraSurfaceView(context);
        addView(mSurfaceView);

        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        // Push buffers were required for camera preview surfaces on old Android versions; newer
        // versions ignore this deprecated call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCameraPreviewListener(CameraPreviewListener listener) {
        _listener = listener;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    public void setCamera(Camera camera, Camera.CameraInfo info) {
        mCamera = camera;
        mCameraInfo = info;
        if (mCamera != null) {
            // The preview size is read only here, so later changes to the camera's preview size
            // are not seen until setCamera is called again.
            mCameraSize = mCamera.getParameters().getPreviewSize();
            sizeDirty = true;
        }
        // A null camera makes setPreviewDisplay do nothing, and mCameraSize keeps the previous
        // camera's size.
        setPreviewDisplay();
    }

    protected void setPreviewDisplay() {
        try {
            if (mCamera != null && mHolder != null) {
                mCamera.setPreviewDisplay(mHolder);
                // A nonzero width means the surface is already laid out, so sizing now and
                // clearing sizeDirty stops surfaceChanged from resizing again; on this path the
                // listener is not called.
                if (mSurfaceView.getWidth() > 0) {
                    sizeDirty = false;
                    mSurfaceView.sizePreviewToFit(mSurfaceView.getWidth(), mSurfaceView.getHeight());
                }
            }
        }
        catch (IOException e) {
            logger.error("IOException caused by setPreviewDisplay()", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers a camera that was set before its surface existed.
        setPreviewDisplay();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Surface will be destroyed when we return, so stop the preview.
        if (mCamera != null)
            mCamera.stopPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
        if (mCamera == null)
            return;

        // resize once after a new camera was set
        if (sizeDirty) {
            sizeDirty = false;
            // The ready callback fires only on this deferred path, once per camera set.
            mSurfaceView.sizePreviewToFit(w, h);
            if (_listener != null)
                _listener.onPreviewReady();
        }
    }

    protected class CameraSurfaceView extends SurfaceView {
        public CameraSurfaceView(Context context) {
            super(context);
        }

        /**
         * Example: a 720x480 camera in portrait becomes 480x720 with aspect 0.667; for a 1080x1920
         * space, the height-fit width round(1920*0.667)=1280 exceeds 1080, so the view gets 1080
         * wide by round(1080/0.667)=1620 high.
         */
        public void sizePreviewToFit(int maxWidth, int maxHeight) {
            // Center gravity splits the unused space evenly on both sides.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0, Gravity.CENTER);

            //  get orientation of the screen
            int screenOrientation = OrientationHelper.getScreenOrientation(getContext());
            int previewWidth;
            int previewHeight;

            // if the screen is in portrait, then flip the width/height
            if ((screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
                previewWidth = mCameraSize.height;
                previewHeight = mCameraSize.width;
            } else {
                previewWidth = mCameraSize.width;
                previewHeight = mCameraSize.height;
            }

            // scale the camera size to fit in our layout
            float aspect = (float)previewWidth / previewHeight;
            int fitHeightWidth = (int)Math.round(maxHeight * (double)aspect);
            int fitWidthHeight = (int)Math.round(maxWidth / (double)aspect);

            // if the width scaled to the full height fits, fit the preview
            // to the height, else, fit to the width
            if (fitHeightWidth <= maxWidth) {
                params.width = fitHeightWidth;
                params.height = maxHeight;
            } else {
                params.width = maxWidth;
                params.height = fitWidthHeight;
            }

            logger.debug("sizing to {}x{}", maxWidth, maxHeight);
            logger.debug("camera    {}x{} ({})", mCameraSize.width, mCameraSize.height, (float)mCameraSize.width / mCameraSize.height);
            logger.debug("preview   {}x{} ({})", previewWidth, previewHeight, aspect);
            logger.debug("surface   {}x{} ({})", params.width, params.height, (float)params.width / params.height);

            // Replaces this view's layout params inside the parent FrameLayout, then requests a
            // new layout pass.
            setLayoutParams(params);
            requestLayout();
        }
    }

}
