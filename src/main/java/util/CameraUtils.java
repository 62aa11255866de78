/*
 * Holds camera helpers: a static release, a static preview-rotation calculation, and an instance
 * method that picks a preview size. Only that method reads the singleton's camera, which setCamera
 * must supply before it is called with a null or empty size list.
 */
package util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * 相机工具：释放相机、预览方向、最合适的预览尺寸
 */
public class CameraUtils {
    private static CameraUtils instance;
    /**
     * Read only as the fallback when getOptimalPreviewSize gets no sizes; unset there, the call
     * fails.
     */
    private Camera camera;

    public static synchronized CameraUtils getInstance() {
        if (instance == null) {
            instance = new CameraUtils();
        }
        return instance;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /** 停止预览并释放相机 */
    public static void releaseCamera(Camera camera) {
        if (camera != null) {
            // Stops the preview before releasing the camera.
            camera.stopPreview();
            camera.release();
        }
    }

    /** 让预览与屏幕方向一致所需的旋转角度 */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front lenses are mirrored, so the angle is negated: sensor 270 with display rotation
            // 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back lens: sensor 90 with display rotation 90 gives (90 - 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 宽高比与 height:width 相差不到 0.1（竖屏，预览尺寸按横屏给出）的尺寸里高度最接近 width 的；
     * 没有这样的尺寸时不看宽高比；没有可选尺寸时用相机当前的预览尺寸
     */
    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return camera.getParameters().getPreviewSize();
        }
        // Sizes are landscape, so size.width / size.height is compared with height / width; a
        // 1080x1920 view gives 1.78, which a 1920x1080 size matches.
        double targetRatio = (double) height / width;
        Camera.Size optimal = null;
        // Pass 0 keeps only sizes within 0.1 of the ratio; pass 1 runs only when none matched and
        // ignores the ratio.
        for (int pass = 0; pass < 2 && optimal == null; pass++) {
            int minDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (pass == 0 && Math.abs((double) size.width / size.height - targetRatio) > 0.1) {
                    continue;
                }
                // A landscape size's height lines up with the portrait view's width; on ties the
                // earlier size wins.
                if (Math.abs(size.height - width) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - width);
                }
            }
        }
        return optimal;
    }
}
