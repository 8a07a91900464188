/*
 * Callbacks for showing upload state: failed, in progress with total and progress, or succeeded
 * with a message id.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

public interface IUploadDisplay {
    void showUploadFailLayout();

    void showUploadingLayout(long total, long progress);

    void showUploadSuccessLayout(String msgId);

}
