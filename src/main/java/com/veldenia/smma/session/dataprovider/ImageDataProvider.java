package com.veldenia.smma.session.dataprovider;

import android.content.Context;
import android.hardware.Camera;

import com.veldenia.smma.ImageContainer;
import com.veldenia.smma.ImageDescriptor;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.executors.ResourceExecutor;
import com.veldenia.smma.smma;
import com.veldenia.video.CameraFactory;
import com.veldenia.video.CameraPreview;

import java.util.concurrent.Executor;

/**
 * This is the Data provider responsible for emitting image containers
 */
public class ImageDataProvider extends RecognizerDataProvider implements Camera.PreviewCallback, Camera.ErrorCallback {
    protected Executor _foregroundExecutor;
    protected ResourceExecutor _cameraExecutor;
    protected CameraFactory.CameraInstance _camera;
    protected CameraPreview _preview;
    protected Context _context;
    protected ImageDescriptor _imageDescriptor;
    protected byte[] _imageBuffer;
    /**
     * Set by start() once the camera open is queued on the camera executor, cleared by stop().
     */
    protected volatile boolean _started;


    /**
     * Gets an instance of ImageDataProvider Object
     * @param context Context whose application context is used to open the camera
     * @param preview The View that is used for a preview of the images coming in
     * @param foregroundExecutor Executor used to run preview and shutdown work on the main thread
     * @param cameraExecutor Executor used to do heavy lifting of handling camera
     */
    public ImageDataProvider(Context context, CameraPreview preview, Executor foregroundExecutor, ResourceExecutor cameraExecutor) {
        // The application context is kept so the provider does not hold on to a shorter-lived
        // Context such as an Activity.
        _context = context.getApplicationContext();
        _preview = preview;
        _foregroundExecutor = foregroundExecutor;
        _cameraExecutor = cameraExecutor;
    }

    @Override
    public int getMode() {
        // Mode 2 is the value passed to notifyListeners below, and GetPermissions maps it to
        // CAMERA.
        return 2;
    }

    @Override
    public void start() {
        try {
            // The executor is initialized on every start because stopCameraThread shuts it down.
            _cameraExecutor.initialize();
            _started = true;
            _cameraExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    startCamera();
                }
            });
        } catch (Exception e) {
            notifyErrored(DataProviderError.UNAVAILABLE);
        }
    }

    @Override
    public void stop() {
        // If start() queued no camera open, or stop() already ran, there is nothing to close, but
        // listeners are still told the provider is released.
        if (!_started) {
            notifyReleased();
            return;
        }
        _started = false;

        // The preview view is detached here before the camera is released on the camera executor.
        // The release runs there after an open that start() may still have queued, so that camera
        // is released too.
        _preview.setCamera(null, null);
        _cameraExecutor.execute(new Runnable() {
            @Override
            public void run() {
                stopCamera();
            }
        });
    }

    protected void startCamera() {
        try {
            _camera = CameraFactory.getCameraInstance(_context, 720, 480);

            //Create the descriptor and hook up the callbacks for the preview
            _imageDescriptor = SmmaParams.makeImageDescriptor(_camera.camera, _camera.imageRotation);
            // Only this one buffer is queued, so each frame must hand it back in onPreviewFrame or
            // no further frames arrive.
            _imageBuffer = CameraFactory.makePreviewCallbackBuffer(_camera.camera);
            _camera.camera.addCallbackBuffer(_imageBuffer);
            _camera.camera.setErrorCallback(this);
            _camera.camera.setPreviewCallbackWithBuffer(this);

            //Start the preview to get frames coming in
            _camera.camera.startPreview();

            //Post to main thread to hook the camera up to the preview view
            _foregroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    startPreview();
                }
            });

        } catch (Exception e) {
            // Released and cleared so that the stopCamera() of a later stop() has nothing to close.
            // The camera is null when no front-facing camera was found.
            if (_camera != null && _camera.camera != null)
                _camera.camera.release();
            _camera = null;
            notifyErrored(DataProviderError.UNAVAILABLE);
        }
    }

    protected void startPreview() {
        // A stop() that came first keeps the preview detached from the camera it is releasing.
        if (!_started)
            return;
        try {
            //Hook up the camera to the view
            _preview.setCamera(_camera.camera, _camera.info);
            notifyReady();
        } catch (Exception e) {
            notifyErrored(DataProviderError.UNAVAILABLE);
        }
    }

    protected void stopCamera() {
        //Close down the camera
        if (_camera != null) {
            // The frame callback is removed first so no frame is delivered for a camera that is
            // being released.
            _camera.camera.setPreviewCallbackWithBuffer(null);
            _camera.camera.stopPreview();
            _camera.camera.release();
            _camera = null;
        }

        //Close down the executor that we were using for the camera work
        _foregroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                stopCameraThread();
            }
        });
    }

    protected void stopCameraThread() {
        _cameraExecutor.shutDown();
        notifyReleased();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        //Wrap the frame in a container and pass it on to the listeners
        ImageContainer imageContainer = smma.makeImageContainer(System.currentTimeMillis(), data, _imageDescriptor);

        notifyListeners(2, imageContainer);
        // The container is deleted as soon as listeners return, so listeners must not keep it.
        imageContainer.delete();

        //Make sure to re-queue this buffer so that the next frame can reuse it
        if (_camera != null)
            _camera.camera.addCallbackBuffer(_imageBuffer);
    }

    @Override
    public void onError(int error, Camera camera) {
        // stop() only posts the shutdown, so listeners may receive this error before the release
        // notification.
        stop();
        notifyErrored(DataProviderError.FAILED);
    }

}
