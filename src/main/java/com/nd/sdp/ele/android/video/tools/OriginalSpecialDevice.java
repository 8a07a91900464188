/*
 * Decides from Build.DEVICE and Build.MODEL whether the device is listed as unable to play f4v
 * through the native player; VideoFilterFactory uses the answer to remove f4v sources.
 */
package com.nd.sdp.ele.android.video.tools;

import android.os.Build;

/**
 * Original 特殊设备
 */
public class OriginalSpecialDevice {

    // 不支持播放 f4v 格式视频的特殊机型（device 名称）
    private static final String[] DEVICE_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL = {
            "mx3", "A788t", "EOS_lte", "hwmt7"
    };


    // 不支持播放 f4v 格式视频的特殊机型（model & lowercase model）
    private static final String[] MODEL_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL = {
            "TCL S838M"
    };

    /**
     * 使用原生播放器时不支持播放 f4v 格式视频的特殊设备
     * device 或 model 名称中包含 TCL 的设备也视为不支持
     */
    public static boolean isDeviceNotSupportF4vForOriginal() {
        String device = Build.DEVICE;
        String model = Build.MODEL;
        for (String supportPlatform : DEVICE_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL) {
            // Only the Build name is lowercased, so an entry with capitals such as "A788t" matches
            // only that exact spelling.
            if ((supportPlatform.equals(device)) || supportPlatform.equals(device.toLowerCase())) {
                return true;
            }
        }

        for (String supportPlatform : MODEL_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL) {
            if ((supportPlatform.equals(model)) || supportPlatform.equals(model.toLowerCase())) {
                return true;
            }
        }

        // This substring test is case-sensitive, so a lowercase "tcl" does not match.
        if (device.contains("TCL") || model.contains("TCL")) {
            return true;
        }
        return false;
    }
}
