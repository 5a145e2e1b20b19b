/*
 * Opens and configures a camera through the older android.hardware.Camera API and gives helpers
 * for sizing and orienting its preview. getCameraInstance opens the first camera with the
 * requested facing. It sets the preview size, formats and rotation on that camera, and returns
 * them in a CameraInstance. The other methods read that camera's parameters to size a preview
 * buffer or a layout, or convert the screen rotation and facing values.
 */
package com.veldenia.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.veldenia.util.OrientationHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraFactory {

    private static Logger logger = LoggerFactory.getLogger(CameraFactory.class);

    /**
     * Holds the opened camera, its info, the rotation written into JPEG output (imageRotation) and
     * the rotation used for the on-screen preview (displayRotation).
     */
    public static class CameraInstance {
        public Camera camera;
        public CameraInfo info;
        public int imageRotation;
        public int displayRotation;
    }

    public static CameraInstance getCameraInstance(Context context) {
        return getCameraInstance(context, 1 /* front facing */, 0, 0);
    }

    public static CameraInstance getCameraInstance(Context context, int preferred_width, int preferred_height) {
        return getCameraInstance(context, 1 /* front facing */, preferred_width, preferred_height);
    }

    public static CameraInstance getCameraInstance(Context context, int facing, int preferred_width, int preferred_height) {
        CameraInstance instance = new CameraInstance();
        instance.info = new CameraInfo();

        // open first camera with the requested facing
        int num_cameras = Camera.getNumberOfCameras();
        int rotation = getRotationDegrees(context);
        // Opens only the first match and then stops. If no camera has that facing, the instance is
        // returned with camera null and info holding the last camera queried.
        for (int i = 0; i < num_cameras; i++) {
            Camera.getCameraInfo(i, instance.info);
            if (instance.info.facing == facing) {
                try {
                    instance.camera = Camera.open(i);
                    if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // rotate different direction for back vs front
                        instance.displayRotation = instance.imageRotation = (instance.info.orientation + rotation) % 360;
                        instance.displayRotation = (360 - instance.imageRotation) % 360;
                    }
                    else  {
                        // For the back camera, both rotations are the same. For example,
                        // orientation 90 with the screen at 90 gives (90 - 90 + 360) % 360 = 0.
                        instance.displayRotation = instance.imageRotation = (instance.info.orientation - rotation + 360) % 360;
                    }

                    Camera.Parameters params = instance.camera.getParameters();

                    // A preferred size is applied only when both sides are positive. The two
                    // shorter overloads pass 0, 0, which keeps the camera's default preview size.
                    if (preferred_width > 0 && preferred_height > 0) {
                        Camera.Size cs = getNearestSize(preferred_width, preferred_height, params.getSupportedPreviewSizes());
                        logger.debug("nearest supported size to ({}x{}) is ({}x{})", preferred_width, preferred_height, cs.width, cs.height);
                        params.setPreviewSize(cs.width, cs.height);
                    }

                    params.setPictureFormat(ImageFormat.JPEG);
                    params.setPreviewFormat(ImageFormat.NV21);
                    params.setJpegQuality(100);
                    params.setRotation(instance.imageRotation);
                    instance.camera.setParameters(params);
                    instance.camera.setDisplayOrientation(instance.displayRotation);
                    // The parameters are read again so the log shows the values the camera
                    // accepted, not the values that were requested.
                    params = instance.camera.getParameters();
                    logger.debug("new values: rate = {}, quality = {}, pictureFormat = {}, previewFormat = {}",
                            params.getPreviewFrameRate(), params.getJpegQuality(), params.getPictureFormat(), params.getPreviewFormat());
                }
                catch (RuntimeException e) {
                    logger.error("Camera failed to open: {}", e.getLocalizedMessage());
                    // make sure to release camera
                    if (instance.camera != null) {
                        instance.camera.release();
                    }
                    throw e;
                }
                break;
            }
        }
        return instance;
    }

    public static Camera.Size getOrientedPreviewSize(Context context, Camera camera) {
        Camera.Size cs;
        int orientation = OrientationHelper.getScreenOrientation(context);
        cs = camera.getParameters().getPreviewSize();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            // Swaps the sides in portrait. Size is an inner class of Camera, so it needs a camera
            // instance to construct it.
            cs = camera.new Size(cs.height, cs.width);
        }
        return cs;
    }

    public static ViewGroup.LayoutParams makeAspectRatioParams(Camera.Size cs, int containerWidth, int containerHeight) {
        // scale dimensions to fill frame
        double im_ar = (float) cs.width / cs.height;
        // Keeps the image aspect ratio and fits the result inside the container, centred. For
        // example, 640x480 in 1080x1920 gives w = 2560, which is too wide, so the result is
        // 1080x810. The same image in 1920x1080 gives 1440x1080.
        int w = (int) Math.round(containerHeight * im_ar), h = (int) Math.round(containerWidth / im_ar);
        if (w > containerWidth) {
            // height is excess, set image width to container width and height to keep original ar
            w = containerWidth;
            h = (int) Math.round(containerWidth / im_ar);
        }
        else {
            // width is excess
            h = containerHeight;
            w = (int) Math.round(containerHeight * im_ar);
        }
        return new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
    }

    protected static Camera.Size getNearestSize(int width, int height, List<Camera.Size> sizes) {
        // The list must not be empty. A later size replaces the current choice only if neither its
        // width gap nor its height gap is larger. For a target of 1280x720 among 1920x1080,
        // 1280x720 and 640x480, the result is 1280x720.
        Camera.Size nearest = sizes.get(0);
        for (Camera.Size cs : sizes) {
            if (Math.abs(cs.width - width) <= Math.abs(nearest.width - width) && Math.abs(cs.height - height) <= Math.abs(nearest.height - height)) {
                nearest = cs;
            }
        }
        return nearest;
    }

    public static byte[] makePreviewCallbackBuffer(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreviewSize();
        float bits_per_pixel = ImageFormat.getBitsPerPixel(params.getPreviewFormat());
        // Sizes the buffer to hold one preview frame. With NV21 at 12 bits per pixel, 640x480
        // needs 640 * 480 * 1.5 = 460800 bytes.
        return new byte[(int) (size.width * size.height * (bits_per_pixel / 8))];
    }

    protected static int getRotationDegrees(Context context) {
        // check display rotation
        int rotation = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Any value outside the four Surface constants leaves the rotation at 0.
        switch (wm.getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_0:
            rotation = 0;
            break;
        case Surface.ROTATION_90:
            rotation = 90;
            break;
        case Surface.ROTATION_180:
            rotation = 180;
            break;
        case Surface.ROTATION_270:
            rotation = 270;
            break;
        }
        return rotation;
    }

    public static int getOppositeFacing(int cameraFacing) {
        switch (cameraFacing) {
        case CameraInfo.CAMERA_FACING_BACK:
            return CameraInfo.CAMERA_FACING_FRONT;
        case CameraInfo.CAMERA_FACING_FRONT:
            return CameraInfo.CAMERA_FACING_BACK;
        // Any facing value other than back or front maps to front.
        default:
            return CameraInfo.CAMERA_FACING_FRONT;
        }
    }
}
