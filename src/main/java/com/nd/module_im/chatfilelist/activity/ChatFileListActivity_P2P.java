/*
 * One-to-one chat file list, launched with contact type 1. It loads the first page through
 * ChatFileListPresenter_P2P and hides the upload menu item. When search collapses, it returns to
 * the normal list.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_P2P;
import com.nd.module_im.common.utils.ToastUtils;

public class ChatFileListActivity_P2P extends ChatFileListActivity_Base {

    @Override
    protected void createPresenter() {
        mPresenter = new ChatFileListPresenter_P2P(this, this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.onActivityCreate(mContactType, mContactId, mConversationId);
        mPresenter.getFileInfo(false, 0);
    }

    @Override
    protected void onSearchMenuItemCollapse(MenuItem item) {
        showNormal();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super builds the menu first, and the upload item is hidden afterwards.
        super.onCreateOptionsMenu(menu);

        mUploadMenuItem.setVisible(false);
        return true;
    }

    public static void startPersonChatFileListActivity(Context context, long contactId, String conversationId) {
        // A null or empty conversation id shows a toast instead of opening the screen, so this
        // list never starts without one.
        if(TextUtils.isEmpty(conversationId)) {
            ToastUtils.display(context, R.string.im_chat_conversation_init_id_fail);
        } else {
            Intent intent = new Intent(context, ChatFileListActivity_P2P.class);
            intent.putExtra("CHAT_CONTACT_TYPE", 1);
            intent.putExtra("CHAT_CONTACT_ID", contactId);
            intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
            context.startActivity(intent);
        }
    }
}
