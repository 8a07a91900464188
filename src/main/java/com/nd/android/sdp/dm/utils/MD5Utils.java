/*
 * Wraps IoUtils.md5 for a path and turns any IOException, such as one from a missing file, into a
 * null result.
 */
package com.nd.android.sdp.dm.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件 md5 工具
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /** 文件内容的 md5 (小写十六进制)，文件读不了时为 null */
    public static String getFileMd5(String path) {
        try {
            return IoUtils.md5(new File(path));
        } catch (IOException e) {
            return null;
        }
    }
}
