/*
 * Opens a camera with the camera2 API as a chain of asynchronous steps that all fill one shared
 * CameraInstance. getCameraInfo chooses the camera and its rotation. The caller then fills
 * surfaces and cameraHandler, and calls openCamera. When the device opens, a capture session is
 * built over the surfaces. When the session is configured, a repeating preview request is started
 * on it. Each step's callback starts the next one on cameraHandler, and checked camera exceptions
 * are rethrown as RuntimeException.
 */
package com.veldenia.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import com.veldenia.util.OrientationHelper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Camera2Factory {

    private static Logger logger = LoggerFactory.getLogger(CameraFactory.class);

    /**
     * Mutable state passed through every step. Later steps read fields that earlier steps or the
     * caller must already have set.
     */
    public static class CameraInstance {
        public CameraManager cameraManager;
        public CameraDevice camera;
        public CameraCharacteristics cameraCharacteristics;
        public CameraCaptureSession captureSession;
        public String cameraId;
        public StreamConfigurationMap streamConfigurationMap;
        public int imageRotation;
        public List<Surface> surfaces = new ArrayList<Surface>();
        public Handler cameraHandler;
    }

    public static void getCameraInfo(CameraInstance instance, Context context) {
        getCameraInfo(instance, context, CameraCharacteristics.LENS_FACING_FRONT);
    }

    public static void getCameraInfo(CameraInstance instance, Context context, int lens_facing) {
        instance.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Takes the first camera whose facing matches and which has a stream configuration
            // map. If none matches, cameraId stays unset while cameraCharacteristics still holds
            // the last camera examined, because that field is overwritten on every pass.
            for (String cameraId : instance.cameraManager.getCameraIdList()) {
                instance.cameraCharacteristics = instance.cameraManager.getCameraCharacteristics(cameraId);
                if (instance.cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == lens_facing) {
                    instance.streamConfigurationMap =
                            instance.cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (instance.streamConfigurationMap != null) {
                        instance.cameraId = cameraId;
                        // The rotation is worked out only for the chosen camera, using the current
                        // screen rotation in degrees.
                        instance.imageRotation = getImageRotation(instance.cameraCharacteristics, OrientationHelper.getRotationDegrees(context));
                        break;
                    }
                }
            }
        } catch (CameraAccessException e) {
            logger.error("Camera failed to open: {}", e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
    }

    public static void openCamera(final CameraInstance cameraInstance) {
        try {
            // Opening is asynchronous, so camera and captureSession are still unset when this
            // method returns. cameraId must come from getCameraInfo first.
            cameraInstance.cameraManager.openCamera(cameraInstance.cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice cameraDevice) {
                    cameraInstance.camera = cameraDevice;
                    // The session is created only once the device exists. Surfaces must therefore
                    // be in the list before openCamera is called.
                    createCameraCaptureSession(cameraInstance);
                }

                @Override
                public void onDisconnected(CameraDevice cameraDevice) {
                    if (cameraInstance != null) {
                        cameraDevice.close();
                    }
                }

                @Override
                public void onError(CameraDevice cameraDevice, int i) {
                    if (cameraInstance != null) {
                        cameraDevice.close();
                    }
                }
            }, cameraInstance.cameraHandler);

        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void createCameraCaptureSession(final CameraInstance cameraInstance) {
        try {
            // The session is configured with exactly the surfaces in the list at this moment.
            // Surfaces added later are not part of it.
            cameraInstance.camera.createCaptureSession(cameraInstance.surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                    cameraInstance.captureSession = cameraCaptureSession;
                    // The repeating request needs the configured session, so it can only start
                    // from this callback.
                    createCameraCaptureRequest(cameraInstance);
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                }
            }, cameraInstance.cameraHandler);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void createCameraCaptureRequest(final CameraInstance cameraInstance) {
        try {
            final CaptureRequest.Builder builder = cameraInstance.camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Every session surface becomes a target. Each frame of the preview goes to all of
            // them.
            for (Surface surface : cameraInstance.surfaces) {
                builder.addTarget(surface);
            }
            // Sets continuous autofocus and automatic 3A control for the whole repeating request.
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            cameraInstance.captureSession.setRepeatingRequest(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                }
            }, cameraInstance.cameraHandler);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected static int getImageRotation(CameraCharacteristics cameraCharacteristics, int screenRotation) {
        int cameraOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        // The front lens adds the screen rotation and the back lens subtracts it, with 360 added
        // so the result stays non-negative. For example, a front sensor at 270 with the screen at
        // 90 gives 0, and a back sensor at 90 with the screen at 270 gives (90 - 270 + 360) % 360
        // = 180.
        return lensFacing == CameraCharacteristics.LENS_FACING_FRONT ?
                (cameraOrientation + screenRotation) % 360 :
                (cameraOrientation - screenRotation + 360) % 360;
    }

    public static Size getOrientedSize(Context context, Size size) {
        int orientation = OrientationHelper.getScreenOrientation(context);
        // In either portrait orientation the width and height are swapped, so 1920x1080 becomes
        // 1080x1920. Any other orientation returns the size unchanged.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            size = new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }
}
