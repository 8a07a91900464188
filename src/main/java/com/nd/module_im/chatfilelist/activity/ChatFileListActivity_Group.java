/*
 * Group-chat file list, launched with contact type 2. It loads the first page through
 * ChatFileListPresenter_Group. It then shows or hides the no-file header as pages arrive and after
 * deletions.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_Group;

import java.util.List;

public class ChatFileListActivity_Group extends ChatFileListActivity_Base {
    @Override
    protected void createPresenter() {
        mPresenter = new ChatFileListPresenter_Group(this, this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.onActivityCreate(mContactType, mContactId, mConversationId);

        mPresenter.getFileInfo(false, 0);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
    }

    @Override
    public void onGetFileInfoComplete(FileGetResult result) {
        super.onGetFileInfoComplete(result);
        List<FileInfo> fileInfos = result.getFileInfos();

        // An appended page never shows the empty header, even when it brings no files, because
        // earlier rows are already on screen. Only a fresh load with no files shows it.
        if(result.isAppend() ||
           (fileInfos != null && fileInfos.size() > 0)) {
            mNoFileHeader.setVisibility(View.GONE);
        } else {
            mNoFileHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFileDeleteComplete(boolean result, FileInfo fileInfo) {
        super.onFileDeleteComplete(result, fileInfo);
        // The header reappears once the adapter count drops to zero after a delete; it is not
        // hidden here while rows remain.
        if(mAdapter.getCount() == 0) {
            mNoFileHeader.setVisibility(View.VISIBLE);
        }
    }

    public static void startGroupChatFileListActivity(Context context, long contactId, String conversationId) {
        Intent intent = new Intent(context, ChatFileListActivity_Group.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 2);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    /**
     * Convenience launcher that passes a null conversation id.
     */
    public static void startGroupChatFileListActivity(Context context, long contactId) {
        startGroupChatFileListActivity(context, contactId, null);
    }
}
