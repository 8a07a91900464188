/*
 * Treats a permission request as granted only when the result array is non-empty and every entry
 * is PERMISSION_GRANTED.
 */
package com.nd.hy.android.elearning.util;

import android.content.pm.PackageManager;

/**
 * 权限相清地工具类
 */
public class PermissionUtil {

    /**
     * 验证权限通过
     * @param grantResults onRequestPermissionsResult回调数组
     * @return true：验证成功
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Android passes an empty array when the request is interrupted, so that counts as a
        // denial.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
