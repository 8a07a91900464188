/*
 * Gives every DownloadListener callback an empty body, so a subclass overrides only the events it
 * needs, such as onProgress or onComplete, and the others do nothing.
 */
package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

/**
 * A simple {@link DownloadListener} implementer with empty implementations
 * of all of its methods.
 * 请使用这个默认实现类来继承自动的方法实现
 */
public class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onAdd(long id) {

    }

    @Override
    public void onStart(long id, int progress) {

    }

    @Override
    public void onPrepared(long id) {

    }

    @Override
    public void onPause(long id, DownloadStatus status) {

    }

    @Override
    public void onProgress(long id, int progress) {

    }

    @Override
    public void onComplete(long id) {

    }

    /**
     * Does nothing by default, so a subclass that wants failure details must override this to read
     * the ErrorType message.
     */
    @Override
    public void onError(long id, ErrorType error) {

    }

    @Override
    public void onWait(long id) {

    }

    @Override
    public void onSpeed(long id, long bytes) {

    }

    @Override
    public void onDeleted(long id) {

    }

    @Override
    public void onReDownload(long id) {

    }

}
