/*
 * Picker over a group's files, started for a result with contact type 2. It lists only files of
 * FileType.DOWNLOAD and uses the selection adapters. Long-press, download and open actions are
 * disabled. A tap returns the chosen FileInfo under "selfileinfo" with RESULT_OK and closes the
 * screen, which is the extra the CNF list reads in onActivityResult.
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
import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_Group;

import java.util.ArrayList;
import java.util.List;

public class ChatFileListActivity_SelGroupFile extends ChatFileListActivity_Base {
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
    protected void initEvent() {
        super.initEvent();

        // Clearing the listener after super.initEvent removes whatever long-press handling was
        // installed there.
        mScrollListView.setOnItemLongClickListener(null);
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

    @Override
    protected ChatFileListAdapter getAdapter() {
        return new ChatFileListAdapter_SelFile(this);
    }

    @Override
    protected ChatFileListAdapter_Search getSearchAdapter() {
        return new ChatFileListAdapter_SearchSelFile(this);
    }

    /**
     * Left empty so download and open taps do nothing while picking.
     */
    @Override
    public void onDown(FileInfo pInfo, int pIndex) {

    }

    @Override
    public void onOpen(FileInfo pInfo) {
    }

    @Override
    public void doItemClick(FileInfo fileInfo) {
        // The whole FileInfo travels as an extra. The CNF screen reads it back with
        // getSerializableExtra and uses its name, md5, dentry id and mime.
        Intent intent = new Intent();

        intent.putExtra("selfileinfo", fileInfo);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetFileInfoComplete(FileGetResult result) {
        // Filtering runs before super, so the base list only sees DOWNLOAD-type files. For
        // example, a page holding two uploaded files and one downloaded file shows a single row.
        List<FileInfo> fileInfos = result.getFileInfos();
        List<FileInfo> temp = new ArrayList<>();

        for(FileInfo fileInfo : fileInfos) {
            if(fileInfo.getType() == FileType.DOWNLOAD) {
                temp.add(fileInfo);
            }
        }

        result.setFileInfos(temp);

        super.onGetFileInfoComplete(result);
    }

    /**
     * The result comes back to the caller's onActivityResult under reqeustCode.
     */
    public static void startSelGroupChatFileListActivity(Activity activity,
                                                         long contactId,
                                                         String conversationId,
                                                         int reqeustCode) {
        Intent intent = new Intent(activity, ChatFileListActivity_SelGroupFile.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 2);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        activity.startActivityForResult(intent, reqeustCode);
    }

    /**
     * Convenience launcher that passes a null conversation id.
     */
    public static void startSelGroupChatFileListActivity(Activity activity, long contactId, int reqeustCode) {
        startSelGroupChatFileListActivity(activity, contactId, null, reqeustCode);
    }
}
