/*
 * Receives the loaded download task list, or null when no cursor exists.
 */
package com.nd.hy.android.download.ui.views;

import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.List;

/**
 * 更新监听类
 */
@Deprecated
public interface IUpdateListener {

    void onUpdate(List<DownloadTask> data);

}
