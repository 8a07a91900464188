/*
 * Two stateless helpers for the recorder's camera. One picks, among the supported preview sizes,
 * the one whose shape best fits the video size. The other sets the preview's display rotation from
 * the screen rotation and how the camera is mounted.
 */
package com.nd.android.social.mediaRecorder.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera settings of the recorder: the preview size nearest the video's, and the display turned
 * to the screen's rotation.
 */
public class CameraHelper {

    /** The supported size closest in ratio to width x height, then closest in height. */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        // Ratio and height are taken without regard to orientation, as long side over short side
        // and the short side. So 320 x 480 and 480 x 320 match the same sizes.
        double targetRatio = (double) Math.max(width, height) / Math.min(width, height);
        int targetHeight = Math.min(width, height);
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double ratioDiff = Math.abs(ratio - targetRatio);
            int heightDiff = Math.abs(Math.min(size.width, size.height) - targetHeight);
            // Ratios within 0.01 count as equal and are then decided by height. For a 480x320
            // target (1.5, 320): 640x480 is taken first (diff 0.167), 720x480 replaces it (diff 0,
            // height diff 160), then 480x320 replaces that (height diff 0).
            if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && heightDiff < bestHeightDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestHeightDiff = heightDiff;
            }
        }
        return best;
    }

    /** Turns the preview to the screen's rotation (front cameras mirrored). */
    public static void setCameraDisplayOrientation(Activity activity, Camera.CameraInfo info, Camera camera) {
        if (activity == null || info == null || camera == null) {
            return;
        }
        int degrees;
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
            // Covers ROTATION_0.
            default:
                degrees = 0;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's sum is turned back to undo the mirroring. For example,
            // orientation 270 with screen 0 gives (360 - 270) % 360 = 90.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Adding 360 keeps the result non-negative. For example, a back camera at 90 with
            // screen 90 gives 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
