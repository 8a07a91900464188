/*
 * Turns a content-service dentry id into a download URL for either a small or a normal size of the
 * file.
 */
package com.nd.schoollife.ui;

import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;

/**
 * 内容服务中的文件（按dentry id）的下载地址
 */
public class FileCom {

    public static String getFileDownUrlSmallSize(String dentryId) {
        // A null or empty id gives null instead of a URL, so callers must check the result before
        // loading it.
        return TextUtils.isEmpty(dentryId) ? null
                : CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_160);
    }

    public static String getFileDownUrlNormalSize(String dentryId) {
        // Same lookup as the small size, asking for SIZE_960 instead.
        return TextUtils.isEmpty(dentryId) ? null
                : CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_960);
    }
}
