/*
 * Presenter for one-to-one file lists: it finds the conversation by the other person's contact id
 * and lets a user delete only the files they uploaded themselves.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatFileListPresenter_P2P extends ChatFileListPresenter_Base {

    public ChatFileListPresenter_P2P(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    @Override
    public IConversation getConversation(long contactId) {
        // May return null; unlike the group presenter, no exception is thrown when nothing is
        // found.
        IConversation conversation = MessageEntity.PERSON.getConversation("" + contactId);
        return conversation;
    }

    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        boolean result = false;
        if (fileInfo != null) {
            // 判断是否是自己上传的的文件
            if (fileInfo.getOwnUid() != IMGlobalVariable.getCurrentUid()) {
                mView.toast(R.string.im_chat_cant_delte_file_belong_other);
            } else {
                result = true;
            }
        }
        return result;
    }
}
