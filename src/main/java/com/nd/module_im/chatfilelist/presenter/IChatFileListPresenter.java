package com.nd.module_im.chatfilelist.presenter;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileSearchResult;
import com.nd.smartcan.content.model.Dentry;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Presenter contract for the chat file list screen; each implementation decides the conversation
 * lookup and the delete and upload rights for one chat type.
 */
public interface IChatFileListPresenter {
    /**
     * 生命周期创建
     * @param chatType
     * @param contactId
     * @param conversationId
     */
    void onActivityCreate(int chatType, long contactId, String conversationId);

    /**
     * 生命周期销毁
     */
    void onActivityDestroy();

    /**
     * 获取从net还是从local获取会话
     * @param contactId 会话的contact id
     */
    void getConversationId(int chatType, long contactId);

    /**
     * 是否有上传文件的权限
     * @return 文件上传权限
     */
    boolean hasRightToUpload();

    /**
     * 搜索从net还是从local搜索文件
     * @param keyword 关键字
     * @param searchLocal 是否搜索本地
     * @param lastUpdateTime 最后更新时间
     */
    void search(String keyword, boolean searchLocal, long lastUpdateTime);

    /**
     * 获取从net还是从local获取文件列表
     * @param isLoaderMore 是否加载更多
     * @param lastUpdateTime 最后更新时间
     */
    void getFileInfo(boolean isLoaderMore, long lastUpdateTime);

    /**
     * 点击文件时处理预览或下载
     */
    boolean onFileSelected(Context context, FileInfo fileInfo);

    /**
     * 上传文件
     * @param filePath 文件绝对路径
     */
    void upload(String filePath);
    /**
     * Uploads a file already described by a FileInfo rather than a raw path.
     */
    void upload(FileInfo fileInfo);
    /**
     * Upload variant that also takes an md5 along with the path and file name.
     */
    void quickUpload(String filePath, String md5, String fileName);

    /**
     * 下载文件
     * @param fileInfo 下载文件的信息
     */
    boolean downloadFile(FileInfo fileInfo);

    /**
     * 暂停下载
     * @param fileInfo 需要暂停下载的文件信息
     */
    boolean pause(FileInfo fileInfo);

    /**
     * 重新开始下载
     * @param fileInfo 重新下载的文件信息
     */
    boolean resume(FileInfo fileInfo);

    /**
     * 删除文件
     * @param fileInfo 待删除的文件
     */
    void deleteFile(FileInfo fileInfo);

    /**
     * 保存到网盘
     * @param fileInfo 保存文件的信息
     */
    void saveToNetDisk(FileInfo fileInfo);

    /**
     * 转发文件
     * @param fileInfo 转发文件的信息
     */
    void forwardFile(FileInfo fileInfo);

    /* view */
    interface IView {
        /**
         * 获取文件信息结束
         * @param result 获取到的文件信息结果
         */
        void onGetFileInfoComplete(FileGetResult result);

        /**
         * 删除文件结束
         * @param isSuc 是否删除成功
         * @param fileInfo 删除文件的信息
         */
        void onFileDeleteComplete(boolean isSuc, FileInfo fileInfo);

        /**
         * 搜索文件结束
         * @param fileSearchResult 搜索到的文件信息
         */
        void onSearchComplete(FileSearchResult fileSearchResult);

        /**
         * 退出文件列表
         */
        void finishView();

        /**
         * 过程处理
         */
        void onUpLoadFileInfoTransmitChage(String fileName, long cur, long total);
        /**
         * Upload callbacks are keyed by file name, while download callbacks are keyed by an id, so
         * a view must track the two kinds of transfer separately.
         */
        void onUpLoadFileInfoSuccess(String fileName, Dentry dentry);
        void onUpLoadFileInfoFaild(String fileName, Exception e);
        void onUploadNewFile(FileInfo fileInfo);

        /**
         * Download progress, reported as cur bytes out of total for the entry with the given id.
         */
        void onDownloadFileInfoTransmitChage(String id, long cur, long total);
        void onDownloadFileInfoSuccess(String id, String filePath);
        void onDownloadFileInfoFaild(String id);
        void onDownloadFileInfoPause(String id);

        /**
         * Reports a failure tied to a specific file; toast takes either a literal message or a
         * string resource id.
         */
        void onException(FileInfo fileInfo, Exception e);
        void toast(String msg);
        void toast(int strid);

        /**
         * 获取会话
         * @param conversation 会话信息
         */
        void onGetConversation(IConversation conversation);

        /**
         * 清除进度框
         */
        void clearPending();

        /**
         * 显示进度框
         */
        void showPending();

        /**
         * 显示进度框
         * @param resId 显示的提示语id
         */
        void showPending(int resId);

        /**
         * 刷新文件列表
         */
        void refreshFileList();

        /**
         * 显示搜索进度条
         * @param isShow
         */
        void showSearchingPb(boolean isShow);
    }
}
