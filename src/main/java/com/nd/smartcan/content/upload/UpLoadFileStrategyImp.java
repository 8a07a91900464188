/*
 * Allows only a non-null, readable regular file. The context is ignored.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;

import java.io.File;

/**
 * 只上传存在、可读的文件
 */
public class UpLoadFileStrategyImp implements IUpLoadFileStrategy {
    @Override
    public boolean isShouldUpLoad(Context context, File file) {
        return file != null && file.isFile() && file.canRead();
    }
}
