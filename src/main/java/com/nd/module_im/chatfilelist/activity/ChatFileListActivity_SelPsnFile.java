/*
 * Picker over one-to-one chat files, started for a result with contact type 1. It uses the
 * selection adapters, hides the upload menu item, and ignores download and open actions. A tap
 * returns the chosen FileInfo under "selfileinfo" with RESULT_OK. Unlike the group picker, it does
 * not filter files by type or clear the long-press listener.
 */
package com.nd.module_im.chatfilelist.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter_Search;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter_SearchSelFile;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter_SelFile;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_P2P;

public class ChatFileListActivity_SelPsnFile extends ChatFileListActivity_Base {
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
    protected ChatFileListAdapter getAdapter() {
        return new ChatFileListAdapter_SelFile(this);
    }

    @Override
    protected ChatFileListAdapter_Search getSearchAdapter() {
        return new ChatFileListAdapter_SearchSelFile(this);
    }

    @Override
    public void doItemClick(FileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("selfileinfo", fileInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Left empty so download taps do nothing during selection.
     */
    @Override
    public void onDown(FileInfo pInfo, int pIndex) {

    }

    /**
     * Left empty so open taps do nothing during selection.
     */
    @Override
    public void onOpen(FileInfo pInfo) {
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

    /**
     * Unlike startPersonChatFileListActivity, this launcher does not reject an empty conversation
     * id. The result reaches the caller's onActivityResult under reqeustCode.
     */
    public static void startSelPersonChatFileListActivity(Activity activity,
                                                         long contactId,
                                                         String conversationId,
                                                         int reqeustCode) {
        Intent intent = new Intent(activity, ChatFileListActivity_SelPsnFile.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 1);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        activity.startActivityForResult(intent, reqeustCode);
    }

    /**
     * Convenience launcher that passes a null conversation id.
     */
    public static void startSelPersonChatFileListActivity(Activity activity, long contactId, int reqeustCode) {
        startSelPersonChatFileListActivity(activity, contactId, null, reqeustCode);
    }
}
