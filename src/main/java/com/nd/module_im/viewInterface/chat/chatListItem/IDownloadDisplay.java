/*
 * Callbacks for showing a message's download state by message id: failed, preparing, in progress
 * with total and progress, succeeded or paused.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

public interface IDownloadDisplay {
    void showDownloadFailLayout(String msgId);

    void showDownloadPrepareLayout(String msgId);

    void showDownloadingLayout(String msgId, long total, long progress);

    void showDownloadSuccessLayout(String msgId);

    void showDownloadPauseLayout(String msgId);

}
