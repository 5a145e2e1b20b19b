/*
 * Camera preview fragment that checks the camera permission, opens a camera through CameraFactory
 * at 720x480 with the chosen facing, and hands it to the CameraPreview view it looks up in
 * onResume. startCamera registers one reused callback buffer, starts the preview, then posts
 * setupViews to the UI thread to attach the camera and resize the view to the oriented preview
 * aspect ratio. Any RuntimeException while opening is shown in an alert dialog. asyncStopCamera
 * detaches the camera from the view before the base stop, and stopCamera releases the camera and
 * clears the camera fields. Both setupViews and asyncStopCamera dereference _preview, so onResume
 * must have run first.
 */
package com.veldenia.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veldenia.vvutils.R;

public class CameraFragment extends CameraBaseFragment implements Camera.PreviewCallback {
    private static final String[] PERMS = { Manifest.permission.CAMERA };

    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 480;

    private static final int DEFAULT_CAMERA_FACING = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Camera facing of the camera to open.
     * See {@link Camera.CameraInfo#CAMERA_FACING_BACK} and {@link Camera.CameraInfo#CAMERA_FACING_FRONT}.
     * Defaults to <code>CAMERA_FACING_FRONT</code>.  To change, set this before calling startCamera()
     */
    protected int _cameraFacing = DEFAULT_CAMERA_FACING;

    protected CameraFactory.CameraInstance _camera;
    protected Camera.Parameters _params;
    protected CameraPreview _preview;
    protected byte[] _previewBuffer;

    public int getCameraFacing() {
        return _cameraFacing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    protected void startCamera() {
        // If any permission is not granted, this asks for it with request code 0 and returns
        // without opening a camera; this method does not retry after the request.
        if (!hasPermissions(getPermissionGrantResults(PERMS))) {
            ActivityCompat.requestPermissions(getActivity(), PERMS, 0);
            return;
        }
        try {
            super.startCamera();

            _camera = CameraFactory.getCameraInstance(getActivity(), getCameraFacing(), DEFAULT_WIDTH, DEFAULT_HEIGHT);

            // The buffer is queued before setPreviewCallbackWithBuffer because buffered callbacks
            // deliver a frame only while a buffer is queued; onPreviewFrame re-queues it after
            // each frame.
            _previewBuffer = CameraFactory.makePreviewCallbackBuffer(_camera.camera);
            _camera.camera.addCallbackBuffer(_previewBuffer);
            _camera.camera.setPreviewCallbackWithBuffer(CameraFragment.this);
            _camera.camera.startPreview();

            // save parameters
            _params = _camera.camera.getParameters();
            // View changes must run on the UI thread; the null check skips setup if stopCamera
            // cleared _camera before the runnable ran.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_camera != null)
                        setupViews();
                }
            });
        }
        catch (final RuntimeException e) {
            // Failures such as an unavailable camera become a dialog titled with the exception's
            // simple class name and showing its message.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(e.getClass().getSimpleName())
                            .setMessage(e.getMessage())
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();
                }
            });
        }
    }

    /**
     * Returns checkSelfPermission results in the same order as perms.
     */
    int[] getPermissionGrantResults(String[] perms) {
        int[] grants = new int[perms.length];
        for (int i = 0; i < perms.length; i++)
            grants[i] = ContextCompat.checkSelfPermission(getActivity(), perms[i]);

        return grants;
    }

    /**
     * ANDs every result, so any denial yields false; an empty array yields true.
     */
    boolean hasPermissions(int[] grantResults) {
        boolean result = true;
        for (int grantResult : grantResults)
            result &= (grantResult == PackageManager.PERMISSION_GRANTED);

        return result;
    }

    /**
     * Adjust camera view layout parameters to maintain aspect ratio.
     */
    protected void setupViews() {
        // set camera and resize surface view appropriately
        _preview.setCamera(_camera.camera, _camera.info);
        // Only width and height are copied into the view's existing layout params, so its other
        // layout settings are kept.
        ViewGroup.LayoutParams lp = CameraFactory.makeAspectRatioParams(getOrientedSize(), _preview.getWidth(), _preview.getHeight());
        (_preview.getLayoutParams()).height = lp.height;
        (_preview.getLayoutParams()).width = lp.width;
    }

    /**
     * @return oriented camera preview size, set based on device's camera properties
     */
    protected Camera.Size getOrientedSize() {
        return CameraFactory.getOrientedPreviewSize(getActivity(), _camera.camera);
    }

    /**
     * @return current layout parameters of the {@link CameraPreview} preview view.
     */
    protected ViewGroup.LayoutParams getCameraLayoutParams() {
        return _preview.getLayoutParams();
    }

    /**
     * @return matrix transform required by the camera view
     */
    protected Matrix getCameraOverlayMatrix() {
        // calculate matrix
        Camera.Size previewSize = getOrientedSize();
        ViewGroup.LayoutParams lp = getCameraLayoutParams();
        Matrix matrix = new Matrix();
        // The negative x scale both maps preview pixels to view pixels and mirrors them, and the
        // translate moves the mirrored range back to 0..width; with a width of 960 and a preview
        // width of 480, x=100 becomes -200 and then 760.
        matrix.setScale(-((float)lp.width / previewSize.width), (float)lp.height / previewSize.height);
        matrix.postTranslate(lp.width, 0f);

        return matrix;
    }

    @Override
    protected void asyncStopCamera() {
        // The preview drops its camera reference before the base class stops the camera.
        _preview.setCamera(null, null);
        super.asyncStopCamera();
    }

    @Override
    protected void stopCamera() {
        // The null check lets stopCamera run repeatedly without touching a released camera.
        if (_camera != null) {
            _camera.camera.stopPreview();
            _camera.camera.release();
            _camera = null;
            _params = null;
            _previewBuffer = null;
        }
        super.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview view is looked up again on every resume.
        _preview = (CameraPreview) getView().findViewById(R.id.camera_view);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frame data is ignored; re-queuing the same buffer is what lets the next frame arrive.
        if (_camera != null)
            _camera.camera.addCallbackBuffer(_previewBuffer);
    }
}
