/*
 * Presenter for the CNF file list, built on ChatFileListPresenter_Base. onActivityCreate registers
 * a broadcast receiver and onActivityDestroy unregisters it, so an in-app broadcast carrying
 * command 100 reloads the list while the screen is alive. Each load fetches the whole file list at
 * once, from local storage when offline and from the network otherwise. Anyone may delete a file.
 * Upload results and file taps are passed on to IMComponent along with the conversation, contact
 * and session data.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.utils.ChatFileUtil;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.smartcan.content.model.Dentry;

import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ChatFileListPresenter_CNF extends ChatFileListPresenter_Base {
    /**
     * Created in onActivityCreate and stays null before that, which is why onActivityDestroy
     * checks it before unregistering.
     */
    private CommandReceiver mCommandReceiver = null;

    public ChatFileListPresenter_CNF(Context context, IChatFileListPresenter.IView view) {
        super(context, view);

    }

    @Override
    public void onActivityCreate(int chatType, long contactId, String conversationId) {
        super.onActivityCreate(chatType, contactId, conversationId);

        // 注册广播监听
        IntentFilter intentFilter = new IntentFilter();
        // A sender must broadcast this exact action string for CommandReceiver to see the command
        // extra.
        intentFilter.addAction("CHAT_FILE_LIST_ACTION");
        mCommandReceiver = new CommandReceiver();
        mContext.registerReceiver(mCommandReceiver, intentFilter);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // 反注册广播
        if (mCommandReceiver != null) {
            mContext.unregisterReceiver(mCommandReceiver);
        }
    }

    @Override
    protected String getUploadManagerId() {
        // Joins the conversation id and contact id, e.g. conversation "abc" and contact 42 give
        // "abc_42".
        return mConversationId + "_" + mContactId;
    }

    @Override
    public IConversation getConversation(long contactId) throws Exception {
        // No conversation lookup is done for this chat type; null is returned for every contact
        // id.
        return null;
    }

    // cnf下面，所有人都有删除的权利
    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        return true;
    }

    /**
     * isLoaderMore and lastUpdateTime are ignored: the list passed in is emptied and refilled with
     * the full set each call, and false is always returned.
     */
    @Override
    protected boolean setNextFileDentries(boolean isLoaderMore, long lastUpdateTime, List<FileDentry> fileDentries)
            throws Exception {
        // 清空列表，重新获取
        fileDentries.clear();

        // cnf的FileDentry采用非分页，一次性获取所有
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            // The offline branch reads the stored list for the current contact type and id; the
            // online branch asks the network for the same pair.
            List<FileDentry> tempFileDentris = ChatFileSdk.getInstance().getFileList().
                    getFileDentryAllListLocal(mContactType, mContactId);
            fileDentries.addAll(tempFileDentris);
        } else {
            List<FileDentry> tempFileDentris = ChatFileSdk.getInstance().getFileList().
                    getFileDentryAllListNet(mContactType, mContactId);
            fileDentries.addAll(tempFileDentris);
        }
        return false;
    }

    @Override
    protected void onFileUploadSucsGetDentrySucs(Dentry dentry) {
        // 第一个再通知列表
        if (ChatFileUtil.isCnfVisibleFile(dentry)) {
            // Only dentries that ChatFileUtil accepts as CNF-visible reach the base handler, while
            // IMComponent below is told about every uploaded dentry, with its id, name and md5.
            super.onFileUploadSucsGetDentrySucs(dentry);
        }
        // 第二个,通知文件列表右边的逻辑
        IMComponent.onFileUploadSuccess(mContext, dentry.getDentryId().toString(), dentry.getName(), dentry.getINode().getMd5());
    }

    @Override
    public boolean onFileSelected(Context context, FileInfo fileInfo) {
        // Stays false when fileInfo is null, and then nothing else runs.
        boolean result = false;
        if (fileInfo != null) {
            Session session = null;
            // If the session lookup throws, the error is only printed and the share call below
            // still runs, with an empty session string.
            try {
                session = ChatFileSdk.getInstance().getFileList().getSession(mContactType, mContactId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A file without a local path is given one derived from its name, and the path is
            // written back onto the FileInfo so later calls see it.
            if (TextUtils.isEmpty(fileInfo.getFilePath())) {
                String localPath = FileInfoUtil.getPersonChatLocalPath(fileInfo.getFileName());
                fileInfo.setFilePath(localPath);
            }
            if (session != null) {
                result = IMComponent.onShareFileSelected(context, fileInfo.getFilePath(),
                        fileInfo.getFileName(), fileInfo.getMd5(), fileInfo.getDentryId(), mConversationId,
                        "" + mContactId, session.session, fileInfo.getSize());
            } else {
                result = IMComponent.onShareFileSelected(context, fileInfo.getFilePath(),
                        fileInfo.getFileName(), fileInfo.getMd5(), fileInfo.getDentryId(), mConversationId,
                        "" + mContactId, "", fileInfo.getSize());
            }
        }
        return result;
    }

    /**
     * 广播监听器 (模式窗口里面刷新使用)
     */
    private class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which falls into the default branch and is ignored.
            int command = intent.getIntExtra("KEY_COMMAND", 0);
            switch (command) {
                // 重新获取文件列表
                case 100:
                    // Reloads from the start (not load-more, time 0), which in this class clears
                    // the list and fetches all files again.
                    getFileInfo(false, 0L);
                    break;
                default:
                    break;
            }
        }
    }
}
