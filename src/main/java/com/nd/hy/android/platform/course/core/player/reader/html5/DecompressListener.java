package com.nd.hy.android.platform.course.core.player.reader.html5;

/**
 * Called on the main thread once per request when a decompression task for a path finishes.
 */
public interface DecompressListener {

    /**
     * 解压成功
     *
     * @param destDir 解压路径
     */
    void onComplete(String destDir);


    /**
     * 解压失败
     *
     * @param e 异常信息
     */
    void onError(Throwable e);
}
