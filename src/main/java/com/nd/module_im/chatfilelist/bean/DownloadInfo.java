/*
 * Chat-file download record whose constructors only pass nothing, or a URL and a state, to the
 * download manager's base record.
 */
package com.nd.module_im.chatfilelist.bean;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.state.State;

/**
 * 聊天文件的下载记录（下载管理器按地址保存）
 */
public class DownloadInfo extends BaseDownloadInfo {

    public DownloadInfo() {
    }

    public DownloadInfo(String url, State state) {
        super(url, state);
    }
}
