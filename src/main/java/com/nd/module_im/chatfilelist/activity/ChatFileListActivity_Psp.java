/*
 * File list for contact type 4. It swaps in its own adapters for the normal and search lists and
 * hides the upload menu item. Its long-press menu is limited to two entries. Like the other lists,
 * it loads the first page at creation through its presenter.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter_Psp;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter_Search;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter_SearchPspFile;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.interfaceview.ChatFileLongLickItem;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_Psp;

import java.util.List;

public class ChatFileListActivity_Psp extends ChatFileListActivity_Base {

    @Override
    protected void createPresenter() {
        mPresenter = new ChatFileListPresenter_Psp(this, this);
    }

    /**
     * Supplies the adapter used for the main list rows.
     */
    @Override
    protected ChatFileListAdapter getAdapter() {
        return new ChatFileListAdapter_Psp(this);
    }

    /**
     * Supplies the adapter used while searching.
     */
    @Override
    protected ChatFileListAdapter_Search getSearchAdapter() {
        return new ChatFileListAdapter_SearchPspFile(this);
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
        super.onCreateOptionsMenu(menu);

        mUploadMenuItem.setVisible(false);
        return true;
    }

    /**
     * super is not called, so only these two entries are added, in this order: save to net disk,
     * then forward.
     */
    @Override
    protected void createLongMenu(FileInfo fileInfo,
                                  List<ChatFileLongLickItem> menuItems) {
        addLongMenuItemSaveNetDisk(fileInfo, menuItems);
        addLongMenuItemForward(fileInfo, menuItems);
    }

    public static void startPspChatFileListActivity(Context context, long contactId, String conversationId) {
        Intent intent = new Intent(context, ChatFileListActivity_Psp.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 4);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }
}
