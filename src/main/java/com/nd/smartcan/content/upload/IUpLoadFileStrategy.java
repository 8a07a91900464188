/*
 * Decides before an upload whether a given file should be sent.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;

import java.io.File;

/**
 * 上传前的检查：文件是否应该上传
 */
public interface IUpLoadFileStrategy {
    boolean isShouldUpLoad(Context context, File file);
}
