/*
 * Does the chat file list's work: paged listing that falls back to local data when offline,
 * search, delete, upload, forwarding, and downloads through the download manager, whose callbacks
 * arrive here as a listener. Background steps run on the io scheduler with RxJava and report to
 * the view on the main thread, and each subscription joins one composite. onActivityCreate stores
 * the contact type, contact id and conversation id used by the SDK calls and registers the
 * listener; onActivityDestroy undoes both, so it must come last. Downloads in progress are tracked
 * by URL so manager callbacks can find and update the matching FileInfo.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileSearchResult;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.bean.UploadDentry;
import com.nd.module_im.chatfilelist.interfaces.IFileList;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.model.Dentry;
import com.nd.contentService.ContentService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 聊天文件列表的业务：文件列表（分页，无网络时取本地）、搜索、删除、下载（下载管理器）、上传、转存网盘。
 * 子类给出会话的查找与删除权限
 */
public abstract class ChatFileListPresenter_Base implements IChatFileListPresenter, DownloadObserver.OnDownloadLisener {
    /** 每页文件数 */
    protected static final int PAGE_SIZE = 20;
    /** 转存网盘的事件 */
    private static final String EVENT_SAVE_TO_NETDISK = "event_save_to_netdisk";

    protected final Context mContext;
    protected final IChatFileListPresenter.IView mView;
    protected int mContactType;
    protected long mContactId;
    protected String mConversationId;
    /**
     * An RxJava CompositeSubscription that is already unsubscribed unsubscribes anything added
     * later, so work started after destroy delivers no results.
     */
    protected final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /** 下载地址到文件 */
    private final Map<String, FileInfo> mDownloading = new HashMap<>();

    public ChatFileListPresenter_Base(Context context, IChatFileListPresenter.IView view) {
        mContext = context;
        mView = view;
    }

    /** 会话（找不到时可抛出异常） */
    public abstract IConversation getConversation(long contactId) throws Exception;

    /** 能否删除该文件（不能时子类负责提示） */
    protected abstract boolean hasRightToDelete(FileInfo fileInfo);

    /** 上传管理的标识 */
    protected String getUploadManagerId() {
        // May be null or empty until getConversationId resolves the id.
        return mConversationId;
    }

    @Override
    public void onActivityCreate(int chatType, long contactId, String conversationId) {
        mContactType = chatType;
        mContactId = contactId;
        mConversationId = conversationId;
        // This registration pairs with the unregister in onActivityDestroy.
        DownloadManager.INSTANCE.registerDownloadListener(mContext, this);
        // The conversation is looked up in the background only when the caller had no id.
        if (TextUtils.isEmpty(mConversationId)) {
            getConversationId(chatType, contactId);
        }
    }

    @Override
    public void onActivityDestroy() {
        DownloadManager.INSTANCE.unregisterDownloadListener(this);
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void getConversationId(int chatType, final long contactId) {
        // getConversation may block or throw, so it runs on the io scheduler and its result is
        // handled on the main thread.
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<IConversation>() {
            @Override
            public void call(Subscriber<? super IConversation> subscriber) {
                try {
                    subscriber.onNext(getConversation(contactId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IConversation>() {
                    @Override
                    public void call(IConversation conversation) {
                        // A null conversation leaves the current id as it is but is still passed
                        // to the view.
                        if (conversation != null) {
                            mConversationId = conversation.getConversationId();
                        }
                        mView.onGetConversation(conversation);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Lookup failures show up only as a toast of the exception message.
                        mView.toast(throwable.getMessage());
                    }
                }));
    }

    @Override
    public boolean hasRightToUpload() {
        return true;
    }

    /**
     * 取下一页文件放入 fileDentries（加载更多时取 lastUpdateTime 之前的），返回是否还有下一页
     */
    protected boolean setNextFileDentries(boolean isLoaderMore, long lastUpdateTime, List<FileDentry> fileDentries)
            throws Exception {
        IFileList fileList = ChatFileSdk.getInstance().getFileList();
        // When offline, every locally stored entry for the contact comes back at once and paging
        // stops.
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            fileDentries.addAll(fileList.getFileDentryAllListLocal(mContactType, mContactId));
            return false;
        }
        // Only a follow-up load with a real timestamp adds the updated-before filter; a first load
        // or a time of 0 asks for the newest page.
        String filter = isLoaderMore && lastUpdateTime > 0 ? IFileList.UPDATEAT_LT + lastUpdateTime : null;
        List<FileDentry> page = fileList.getFileDentryListNet(filter, PAGE_SIZE, null, mContactType, mContactId);
        if (page != null) {
            fileDentries.addAll(page);
        }
        // A full page means there may be more: with PAGE_SIZE 20, a page of 20 returns true, and a
        // page of 13 or a null page returns false.
        return page != null && page.size() >= PAGE_SIZE;
    }

    @Override
    public void getFileInfo(final boolean isLoaderMore, final long lastUpdateTime) {
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<FileGetResult>() {
            @Override
            public void call(Subscriber<? super FileGetResult> subscriber) {
                try {
                    List<FileDentry> dentries = new ArrayList<>();
                    // Fetching and converting both run on the io thread, since toFileInfos checks
                    // the disk for each file.
                    boolean hasNext = setNextFileDentries(isLoaderMore, lastUpdateTime, dentries);
                    FileGetResult result = new FileGetResult();
                    // Append follows isLoaderMore, so the view adds rows on scroll and replaces
                    // the list otherwise.
                    result.setAppend(isLoaderMore);
                    result.setHasNext(hasNext);
                    result.setFileInfos(toFileInfos(dentries));
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FileGetResult>() {
                    @Override
                    public void call(FileGetResult result) {
                        mView.onGetFileInfoComplete(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors reach the view with no FileInfo, and a Throwable that is not an
                        // Exception is wrapped.
                        mView.onException(null, throwable instanceof Exception ? (Exception) throwable
                                : new Exception(throwable));
                    }
                }));
    }

    @Override
    public void search(final String keyword, final boolean searchLocal, final long lastUpdateTime) {
        // The spinner is shown before the work starts and hidden on both success and failure.
        mView.showSearchingPb(true);
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<FileSearchResult>() {
            @Override
            public void call(Subscriber<? super FileSearchResult> subscriber) {
                try {
                    IFileList fileList = ChatFileSdk.getInstance().getFileList();
                    List<FileDentry> dentries;
                    // Local search is used when asked for or when offline, and it returns all
                    // matches at once.
                    boolean local = searchLocal || !NetWorkUtils.isNetworkAvaiable(mContext);
                    if (local) {
                        dentries = fileList.searchAllLocal(keyword, mContactType, mContactId);
                    } else {
                        // As in listing, a lastUpdateTime above 0 asks for entries updated before
                        // it, newest first.
                        String filter = lastUpdateTime > 0 ? IFileList.UPDATEAT_LT + lastUpdateTime : null;
                        dentries = fileList.search(keyword, filter, PAGE_SIZE, IFileList.UPDATEAT_DESC, mContactType, mContactId);
                    }
                    FileSearchResult result = new FileSearchResult();
                    result.setKey(keyword);
                    // A non-zero cursor means a follow-up page, so results are appended; local
                    // results never report a next page.
                    result.setAppend(lastUpdateTime > 0);
                    result.setHasNext(!local && dentries != null && dentries.size() >= PAGE_SIZE);
                    result.setFileInfos(toFileInfos(dentries));
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FileSearchResult>() {
                    @Override
                    public void call(FileSearchResult result) {
                        mView.showSearchingPb(false);
                        mView.onSearchComplete(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showSearchingPb(false);
                        // The error itself is not shown, only a generic failure string.
                        mView.toast(R.string.im_chat_search_failed);
                    }
                }));
    }

    /** 文件项：本地已有同名文件时为已下载 */
    protected List<FileInfo> toFileInfos(List<FileDentry> dentries) {
        List<FileInfo> infos = new ArrayList<>();
        // A null list converts to an empty one, so callers never get null.
        if (dentries == null) {
            return infos;
        }
        for (FileDentry dentry : dentries) {
            FileInfo info = new FileInfo();
            info.setFileName(dentry.getName());
            info.setSize(dentry.getSize());
            // A null uid or update time becomes 0.
            info.setOwnUid(dentry.getUid() == null ? 0 : dentry.getUid());
            info.setDentryId(dentry.getDentryId());
            info.setMd5(dentry.getMd5());
            info.setMime(dentry.getMIME());
            info.setTime(dentry.getUpdateAt() == null ? 0 : dentry.getUpdateAt());
            // Every converted entry is a download row.
            info.setType(FileType.DOWNLOAD);
            String localPath = FileInfoUtil.getPersonChatLocalPath(dentry.getName());
            // A file with the same name in the local chat folder counts as downloaded: if
            // report.pdf is found there, the row gets that path and TRANSMIT_SUCCESS, and
            // otherwise TRANSMIT_UNSTART.
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                info.setFilePath(localPath);
                info.setState(FileState.TRANSMIT_SUCCESS);
            } else {
                info.setState(FileState.TRANSMIT_UNSTART);
            }
            infos.add(info);
        }
        return infos;
    }

    @Override
    public boolean onFileSelected(Context context, FileInfo fileInfo) {
        // Only a row with a local path can be opened, and both branches return false.
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.getFilePath())) {
            return false;
        }
        FileInfoUtil.openFile(context, fileInfo.getFilePath());
        return false;
    }

    @Override
    public void upload(String filePath) {
        // A fresh local file has no md5 yet, and its name is the path's last segment, so
        // /sdcard/docs/report.pdf gives report.pdf.
        quickUpload(filePath, null, new File(filePath).getName());
    }

    @Override
    public void upload(FileInfo fileInfo) {
        // Uploading a row again reuses its stored md5 and file name.
        quickUpload(fileInfo.getFilePath(), fileInfo.getMd5(), fileInfo.getFileName());
    }

    @Override
    public void quickUpload(final String filePath, final String md5, final String fileName) {
        // hasRightToUpload can be overridden; when it refuses, no row is added and nothing is
        // sent.
        if (!hasRightToUpload()) {
            mView.toast(R.string.IMG_NOT_ADMIN_DENIED);
            return;
        }
        final FileInfo info = new FileInfo();
        info.setFileName(fileName);
        info.setFilePath(filePath);
        // File.length gives 0 for a path that does not exist.
        info.setSize(new File(filePath).length());
        info.setType(FileType.UPLOAD);
        info.setState(FileState.TRANSMITTING);
        info.setTime(System.currentTimeMillis());
        // The row appears in the list as transmitting before the upload starts, so progress and
        // failure callbacks have a row to update.
        mView.onUploadNewFile(info);
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<UploadDentry>() {
            @Override
            public void call(Subscriber<? super UploadDentry> subscriber) {
                try {
                    // The uploader is chosen by contact type and keyed by getUploadManagerId.
                    subscriber.onNext(ChatFileSdk.getInstance().getUpload(mContactType)
                            .upload(getUploadManagerId(), filePath, md5, mContactType, mContactId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadDentry>() {
                    @Override
                    public void call(UploadDentry uploadDentry) {
                        // A non-null result triggers no view call here; a null one reports failure
                        // with the file path and an Exception carrying the file name.
                        if (uploadDentry == null) {
                            mView.onUpLoadFileInfoFaild(filePath, new Exception(fileName));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors report the same file path, and throwables that are not Exceptions
                        // are wrapped.
                        mView.onUpLoadFileInfoFaild(filePath, throwable instanceof Exception ? (Exception) throwable
                                : new Exception(throwable));
                    }
                }));
    }

    /** 上传完成并取得目录项后：通知列表 */
    protected void onFileUploadSucsGetDentrySucs(Dentry dentry) {
        // After the view marks the row done, the first page is reloaded so the list shows the
        // server's entry.
        mView.onUpLoadFileInfoSuccess(dentry.getName(), dentry);
        mView.refreshFileList();
    }

    @Override
    public boolean downloadFile(FileInfo fileInfo) {
        // Without a dentry id there is no URL to fetch, so nothing starts and false comes back.
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.getDentryId())) {
            return false;
        }
        String url = ContentService.instance.getDownloadFileUrl(fileInfo.getDentryId());
        // The target is the same per-name local path that toFileInfos checks, so a download saved
        // there is recognized on the next listing.
        String localPath = FileInfoUtil.getPersonChatLocalPath(fileInfo.getFileName());
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        File file = new File(localPath);
        // The local path is split into file name and parent folder for the manager, and no
        // notification-bar entry is shown.
        DownloadOptionsBuilder builder = new DownloadOptionsBuilder()
                .fileName(file.getName())
                .parentDirPath(file.getParent())
                .needNotificationBar(false);
        try {
            // The content-service session is added as a URL parameter when one exists; a failed
            // session lookup is only printed, and the download still starts without it.
            Session session = ChatFileSdk.getInstance().getFileList().getSession(mContactType, mContactId, false);
            if (session != null && !TextUtils.isEmpty(session.session)) {
                builder.urlParam("session", session.session);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadOptions options = builder.build();
        // The state is set and the URL recorded before start, so any callback from the manager
        // finds the row already marked.
        fileInfo.setState(FileState.TRANSMITTING);
        // The URL key lets listener callbacks find this row; complete, cancel and error remove the
        // entry, while pause keeps it.
        mDownloading.put(url, fileInfo);
        DownloadManager.INSTANCE.start(mContext, url, fileInfo.getMd5(), options);
        return true;
    }

    private String urlOf(FileInfo fileInfo) {
        // Builds the same URL as downloadFile, so pause reaches the download that was started.
        return ContentService.instance.getDownloadFileUrl(fileInfo.getDentryId());
    }

    @Override
    public boolean pause(FileInfo fileInfo) {
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.getDentryId())) {
            return false;
        }
        // The map entry stays, and the row turns paused only when the manager calls onPause.
        DownloadManager.INSTANCE.pause(mContext, urlOf(fileInfo));
        return true;
    }

    @Override
    public boolean resume(FileInfo fileInfo) {
        // Resuming is a fresh downloadFile call with the same URL, which records the row again.
        return downloadFile(fileInfo);
    }

    @Override
    public void deleteFile(final FileInfo fileInfo) {
        // Subclasses decide, and show their own message, when deletion is refused.
        if (!hasRightToDelete(fileInfo)) {
            return;
        }
        mView.showPending();
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Only the dentry id and name are filled in for the delete request.
                    FileDentry dentry = new FileDentry();
                    dentry.setDentryId(fileInfo.getDentryId());
                    dentry.setName(fileInfo.getFileName());
                    subscriber.onNext(ChatFileSdk.getInstance().getFileList().deleteFileDentry(dentry, mContactType, mContactId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // The pending dialog closes on both paths, and an exception is reported
                        // the same way as a false result.
                        mView.clearPending();
                        mView.onFileDeleteComplete(result, fileInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearPending();
                        mView.onFileDeleteComplete(false, fileInfo);
                    }
                }));
    }

    @Override
    public void saveToNetDisk(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        MapScriptable param = new MapScriptable();
        param.put("md5", fileInfo.getMd5());
        param.put("filename", fileInfo.getFileName());
        // Fires an app-factory event with the file's md5 and name; nothing comes back, so the view
        // gets no result.
        AppFactory.instance().triggerEvent(mContext, EVENT_SAVE_TO_NETDISK, param);
    }

    @Override
    public void forwardFile(FileInfo fileInfo) {
        // Forwarding needs the downloaded file, so a row without a local path only gets a
        // not-downloaded toast.
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.getFilePath())) {
            ToastUtils.display(mContext, R.string.im_chat_file_not_downloaded);
            return;
        }
        try {
            // A file message is built from the local path and handed to the contact picker, and an
            // IMException from either call becomes a toast.
            SelectContactManager.startSelectContactActivityByForward(mContext,
                    MessageFactory.createFileMessage(fileInfo.getFilePath()));
        } catch (IMException e) {
            mView.toast(e.getMessage());
        }
    }

    // ---- download listener

    @Override
    public void onPause(String url) {
        // Paused rows stay in the map so a resume or a late completion still maps back to them.
        FileInfo info = mDownloading.get(url);
        if (info != null) {
            info.setState(FileState.TRANSMIT_PAUSE);
            mView.onDownloadFileInfoPause(info.getDentryId());
        }
    }

    @Override
    public void onComplete(String url) {
        // remove both reads and drops the entry, so a repeated completion for the same URL does
        // nothing.
        FileInfo info = mDownloading.remove(url);
        if (info != null) {
            File file = DownloadManager.INSTANCE.getDownloadedFile(mContext, url);
            // If the manager has no file for the URL, the expected local path for the name is used
            // instead.
            String path = file == null ? FileInfoUtil.getPersonChatLocalPath(info.getFileName()) : file.getAbsolutePath();
            info.setFilePath(path);
            info.setState(FileState.TRANSMIT_SUCCESS);
            mView.onDownloadFileInfoSuccess(info.getDentryId(), path);
        }
    }

    @Override
    public void onProgress(String url, long current, long total) {
        // Progress for URLs this presenter did not start is ignored.
        FileInfo info = mDownloading.get(url);
        if (info != null) {
            mView.onDownloadFileInfoTransmitChage(info.getDentryId(), current, total);
        }
    }

    @Override
    public void onCancel(String url) {
        // Cancelling only forgets the URL; the row keeps its current state and the view is not
        // told.
        mDownloading.remove(url);
    }

    @Override
    public void onError(String url, int httpState) {
        FileInfo info = mDownloading.remove(url);
        if (info != null) {
            // The row is marked failed, so a later tap starts the download again.
            info.setState(FileState.TRANSMIT_FAIL);
            mView.onDownloadFileInfoFaild(info.getDentryId());
        }
    }
}
