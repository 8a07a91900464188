/*
 * Conference variant of the chat file list, launched with contact type 3. It hides its toolbar and
 * leaves the options menu empty. It shows only files that ChatFileUtil accepts as visible for
 * conferences. Picking a transferred file is handed to the presenter, whose answer decides whether
 * the screen closes. Successful deletions, and files chosen through CHAT_FILE_REQUEST, are
 * reported to IMComponent.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_CNF;
import com.nd.module_im.chatfilelist.utils.ChatFileUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatFileListActivity_CNF extends ChatFileListActivity_Base {
    /**
     * Request code matched in onActivityResult; the selection screens return their choice under
     * the "selfileinfo" extra.
     */
    public static final int             CHAT_FILE_REQUEST = 1004;

    @Override
    protected void initComponentValue() {
        super.initComponentValue();

        // When the screen is hosted inside a parent activity, the up arrow is turned off.
        if(getParent() != null && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        mAdapter.setOpenICon(R.drawable.chat_cnf_file_show);
        mNoFileHeader.setText(R.string.im_chat_no_cnf_file);
    }

    @Override
    public void doItemClick(FileInfo fileInfo) {
        // Only fully transferred files go to the presenter, and the list closes only when
        // onFileSelected returns true. Files in any other state fall back to the base click
        // handling.
        if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
            if (mPresenter.onFileSelected(ChatFileListActivity_CNF.this, fileInfo)) {
                finish();
            }
        } else {
            super.doItemClick(fileInfo);
        }
    }

    @Override
    protected void createPresenter() {
        mPresenter = new ChatFileListPresenter_CNF(this, this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.onActivityCreate(mContactType, mContactId, mConversationId);

        mPresenter.getFileInfo(false, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty and the base menu items
        // never appear.
        return true;
    }

    @Override
    protected boolean isValidFile(String filePath) {
        return ChatFileUtil.isCnfSupportFile(filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHAT_FILE_REQUEST: {
                    // 会议内文件选择发送
                    FileInfo fileInfo = (FileInfo) data.getSerializableExtra("selfileinfo");
                    IMComponent.onChatFileSelected(this, fileInfo.getFileName(), fileInfo.getMd5(),
                            fileInfo.getDentryId(), fileInfo.getMime());
                    break;
                }
            }
        }
    }

    @Override
    public void onGetFileInfoComplete(FileGetResult result) {
        // Filtering runs before super, so the base list only ever receives visible files. A null
        // or empty list becomes an empty list and shows the no-file header. For example, three
        // files of which one passes the filter give a one-row list with the header hidden.
        List<FileInfo> fileInfos = result.getFileInfos();
        List<FileInfo> tempList = new ArrayList<>();

        if(fileInfos != null && fileInfos.size() > 0) {
            for(FileInfo fileInfo : fileInfos) {
                if(ChatFileUtil.isCnfVisibleFileByName(fileInfo.getFileName())) {
                    tempList.add(fileInfo);
                }
            }
        }

        fileInfos = tempList;
        result.setFileInfos(fileInfos);
        super.onGetFileInfoComplete(result);

        if(fileInfos.size() == 0) {
            mNoFileHeader.setVisibility(View.VISIBLE);
        } else {
            mNoFileHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOpen(FileInfo pInfo) {
        if (mPresenter.onFileSelected(this, pInfo)) {
            finish();
        }
    }

    @Override
    public void onDown(FileInfo pInfo, int index) {
        if (pInfo.getState() == FileState.TRANSMIT_UNSTART
                || pInfo.getState() == FileState.TRANSMIT_FAIL
                || pInfo.getState() == FileState.TRANSMIT_SUCCESS) {
            // The presenter's decision is taken before super.onDown runs, but finish is deferred
            // until after it. Files in states other than these three are ignored.
            boolean finish = mPresenter.onFileSelected(this, pInfo);
            super.onDown(pInfo, index);

            if (finish) {
                finish();
            }
        }
    }

    @Override
    public void onUpload(FileInfo pInfo) {
        super.onUpload(pInfo);
    }

    @Override
    public void onFileDeleteComplete(boolean result, FileInfo fileInfo) {
        super.onFileDeleteComplete(result, fileInfo);
        // Only a successful delete of a known file is reported, using its dentry id and name.
        if(result && fileInfo != null) {
            IMComponent.onCnfFileDeleteSuccess(this, fileInfo.getDentryId(), fileInfo.getFileName());
        }
    }

    @Override
    public void onUploadNewFile(FileInfo fileInfo) {
        // A new upload that would fail the visibility filter is dropped, so the list stays
        // consistent with onGetFileInfoComplete.
        if(ChatFileUtil.isCnfVisibleFileByName(fileInfo.getFileName())) {
            super.onUploadNewFile(fileInfo);
        }
    }

    public static void startMeetingChatFileListActivity(Context context, long contactId, String conversationId) {
        Intent intent = new Intent(context, ChatFileListActivity_CNF.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 3);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }
}
