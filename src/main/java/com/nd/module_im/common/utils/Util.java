/*
 * Formats a byte count in 1024-based units with up to two decimals.
 */
package com.nd.module_im.common.utils;

import java.text.DecimalFormat;

/**
 * 文件大小的显示
 */
public final class Util {
    private Util() {
    }

    /**
     * 字节数的显示文字，如 512B、1.5K、2.25M、1.02G
     */
    public static String getSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            // Under 1024 bytes the raw count is shown, for example 512B.
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // "#.##" drops trailing zeros: 1536 gives "1.5K" and 2048 gives "2K".
            return format.format(size / 1024.0) + "K";
        }
        if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "M";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "G";
    }
}
