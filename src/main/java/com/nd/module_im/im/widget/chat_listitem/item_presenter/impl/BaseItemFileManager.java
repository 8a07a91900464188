/*
 * Drives the download and upload state shown by one file item in a chat list. setMessage must run
 * first: it binds the message and file, picks the upload manager for the conversation, derives the
 * download URL and registers the download listener, and every later lookup keys on that URL or the
 * file path. Download events from the shared download manager and upload events from the
 * conversation's upload manager arrive through two listeners that drop anything not for this item
 * and forward the rest to the display interfaces. showLayout rebuilds the display from stored
 * state, and destroy detaches both listeners.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BaseFileHelpReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BaseFileHelpSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IBaseFileHelperStragedy;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;

import java.io.File;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.IUploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.fileTransmit.UploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class BaseItemFileManager {
    protected ISDPMessage mMessage;
    protected ISDPFile mISDPFile;
    private Context mContext;

    /**
     * Chosen once in the constructor and fixed for the manager's life; it receives every message
     * passed to setMessage and handles failed-icon clicks.
     */
    private IBaseFileHelperStragedy mStragedy;
    protected IDownloadDisplay mDownloadDisplay;
    protected IUploadDisplay mUploadDisplay;
    /**
     * Null until setMessage runs; obtained by conversation id and reset to null by destroy.
     */
    private CSFileUploadManager mUploadManager;

    /**
     * Derived from the file's URL in setMessage; it is null when there is no file or its URL is
     * empty, and then isValidUrl rejects every download event.
     */
    protected String mDownloadUrl;

    public BaseItemFileManager(Context context, IDownloadDisplay downloadDisplay, IUploadDisplay uploadDisplay, boolean isSelfSend) {
        mContext = context;
        mDownloadDisplay = downloadDisplay;
        mUploadDisplay = uploadDisplay;

        // Own messages use the send strategy built from the context; other messages use the
        // receive strategy, which is handed this manager.
        if (isSelfSend) {
            mStragedy = new BaseFileHelpSendStragedy(mContext);
        } else {
            mStragedy = new BaseFileHelpReceiveStragedy(this);
        }

    }

    /**
     * Receives callbacks for every download the manager runs, so each callback first checks that
     * the URL is this item's.
     */
    private DownloadObserver.OnDownloadLisener mOnDownloadListener = new DownloadObserver.OnDownloadLisener() {
        // Per-listener timestamp that limits session refreshes after a 403 to one per 60 seconds.
        private long mLastRefreshSessionTime = 0;

        @Override
        public void onPause(String url) {
            if (isValidUrl(url)) {
                mDownloadDisplay.showDownloadPauseLayout(url);
            }
        }

        @Override
        public void onComplete(String url) {
            if (isValidUrl(url)) {
                mDownloadDisplay.showDownloadSuccessLayout(url);
            }
        }

        @Override
        public void onProgress(String url, long current, long total) {
            if (isValidUrl(url)) {
                mDownloadDisplay.showDownloadingLayout(url, current, total);
            }
        }

        @Override
        public void onCancel(String url) {
            if (isValidUrl(url)) {
                mDownloadDisplay.showDownloadPrepareLayout(url);
            }
        }

        @Override
        public void onError(String url, int state) {
            if (isValidUrl(url)) {
                // A 403 triggers at most one restart with a fresh session every 60 seconds: a 403
                // at 0 s restarts the download, a second one at 30 s falls through to the fail
                // layout, and one at 70 s restarts again. Without a download record there is
                // nothing to restart from, so the fail layout is shown.
                if (state == 403
                        && System.currentTimeMillis() - mLastRefreshSessionTime > 60 * 1000) {
                    mLastRefreshSessionTime = System.currentTimeMillis();
                    IDownloadInfo downloadInfo = getDownloadInfo();
                    if (downloadInfo != null) {
                        startGetSession(downloadInfo);
                        // Return here so the fail layout is not shown while the restart is
                        // pending.
                        return;
                    }
                }

                mDownloadDisplay.showDownloadFailLayout(url);
            }
        }
    };

    /**
     * Returns null rather than an empty string when there is no usable URL; getFullImageUrl is
     * called with a second argument of 0.
     */
    private String initDownloadUrl() {
        String url = null;
        if (mISDPFile != null) {
            if (!TextUtils.isEmpty(mISDPFile.getUrl())) {
                url = IMStringUtils.getFullImageUrl(mISDPFile.getUrl(), 0);
            }
        }
        return url;
    }

    /**
     * Order matters: initUploadManager reads the message's conversation id and status, and the URL
     * must be set before the listener is registered because isValidUrl compares against it.
     */
    public void setMessage(ISDPMessage message, ISDPFile sdpFile) {
        mMessage = message;
        mISDPFile = sdpFile;
        initUploadManager();
        mDownloadUrl = initDownloadUrl();
        mStragedy.setMessage(mMessage);

        DownloadManager.INSTANCE.registerDownloadListener(mContext, mOnDownloadListener);
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void failedIconClick() {
        mStragedy.failedIconClick();
    }

    /**
     * isSelf picks between the upload view, driven by the message status, and the download view,
     * driven by the download manager's stored record.
     */
    public void showLayout(boolean isSelf) {
        if (isSelf) {
            MessageStatus status = mMessage.getStatus();
            if (status == MessageStatus.SEND_SUCCESS) {
                mUploadDisplay.showUploadSuccessLayout(null);
            } else if (status == MessageStatus.SEND_FAIL
                    || status == MessageStatus.SEND_FORBIDDEN) {
                mUploadDisplay.showUploadFailLayout();
            } else if (status == MessageStatus.SEND_SENDING) {
                // While sending, the layout is updated only if the upload manager has a record for
                // the file's path; otherwise the display is left as it is.
                IUploadInfo uploadInfo = null;
                if (!TextUtils.isEmpty(mISDPFile.getPath())) {
                    uploadInfo = getUploadInfo(mISDPFile.getPath());
                }
                if (uploadInfo != null) {
                    mUploadDisplay.showUploadingLayout(uploadInfo.getNow(), uploadInfo.getTotal());
                }
            }
        } else {
            IDownloadInfo downloadInfo = getDownloadInfo();
            if (downloadInfo != null) {
                showLayoutByDownloadState(downloadInfo);
            } else {
                mDownloadDisplay.showDownloadPrepareLayout(mDownloadUrl);
            }
        }
    }

    /**
     * A null state or a cancelled download shows the prepare layout; states not listed leave the
     * display unchanged.
     */
    private void showLayoutByDownloadState(@NonNull IDownloadInfo downloadInfo) {
        if (downloadInfo.getState() == null) {
            mDownloadDisplay.showDownloadPrepareLayout(downloadInfo.getUrl());
        } else {
            switch (downloadInfo.getState()) {
                case FINISHED:
                    String filePath = downloadInfo.getFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        // A finished record whose file is missing or whose size differs from the
                        // recorded total, for example 1024 bytes on disk against 2048 expected, is
                        // shown as not downloaded so it can be fetched again. A finished record
                        // with no path is trusted and shown as done.
                        if (file.exists() && file.length() == downloadInfo.getTotalSize()) {
                            mDownloadDisplay.showDownloadSuccessLayout(downloadInfo.getUrl());
                        } else {
                            mDownloadDisplay.showDownloadPrepareLayout(downloadInfo.getUrl());
                        }
                    } else {
                        mDownloadDisplay.showDownloadSuccessLayout(downloadInfo.getUrl());
                    }
                    break;
                case ERROR:
                    mDownloadDisplay.showDownloadFailLayout(downloadInfo.getUrl());
                    break;
                case PAUSING:
                    mDownloadDisplay.showDownloadPauseLayout(downloadInfo.getUrl());
                    break;
                case DOWNLOADING:
                    mDownloadDisplay.showDownloadingLayout(downloadInfo.getUrl(),
                            downloadInfo.getCurrentSize(), downloadInfo.getTotalSize());
                    break;
                case CANCEL:
                    mDownloadDisplay.showDownloadPrepareLayout(downloadInfo.getUrl());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When startFromNoStatus is set, connectivity is checked first and a toast replaces the
     * download when offline; calls without it skip that check.
     */
    public void download(boolean startFromNoStatus) {
        if (startFromNoStatus
                && !NetWorkUtils.isNetworkAvaiable(mContext)) {
            ToastUtils.display(mContext, R.string.im_chat_connect_failuer_toast);
            return;
        }

        IDownloadInfo downloadInfo = getDownloadInfo();

        // An existing record with a state and a file path resumes into the same local file with
        // the record's md5; otherwise the target file and md5 come from the message's file.
        if (downloadInfo != null
                && downloadInfo.getState() != null
                && !TextUtils.isEmpty(downloadInfo.getFilePath())) {
            File file = new File(downloadInfo.getFilePath());
            startDownload(file,
                    mDownloadUrl,
                    downloadInfo.getMd5(),
                    false);
        } else {
            downloadBySDPFile();
        }
    }

    public void downloadPause() {
        DownloadManager.INSTANCE.pause(mContext, mDownloadUrl);
    }

    /**
     * Each failure path either shows a toast or shows the fail layout instead of starting a
     * download.
     */
    private void downloadBySDPFile() {
        if (mISDPFile == null) {
            ToastUtils.display(mContext, "download file but file is null");
        } else {
            try {
                File file = mISDPFile.getTransmitFile();
                if (null == file) {
                    ToastUtils.display(mContext, "download file but file can't not create local path");
                } else {
                    startDownload(file,
                            mDownloadUrl,
                            mISDPFile.getMd5(), false);
                }
            } catch (IMException e) {
                // Failure prints a trace and shows the fail layout.
                e.printStackTrace();
                mDownloadDisplay.showDownloadFailLayout(mDownloadUrl);
            }
        }
    }

    /**
     * Returns null before setMessage has created the upload manager or after destroy.
     */
    protected UploadInfo getUploadInfo(@NonNull String path) {
        return mUploadManager != null ? mUploadManager.getUploadInfo(path) : null;
    }

    /**
     * The upload listener is removed only when a file was set.
     */
    public void destroy() {
        DownloadManager.INSTANCE.unregisterDownloadListener(mOnDownloadListener);

        if (mUploadManager != null
                && mISDPFile != null) {
            mUploadManager.removeUploadListener(uploadListener);
            mUploadManager = null;
        }

    }

    /**
     * Any exception from the lookup is printed and treated like a missing record, so callers only
     * need to handle null.
     */
    @Nullable
    public IDownloadInfo getDownloadInfo() {
        IDownloadInfo downloadInfo = null;
        try {
            downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(mContext,
                    BaseDownloadInfo.class,
                    mDownloadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    private boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && url.equals(mDownloadUrl);
    }

    /**
     * Restarts a download with a session fetched from the server; the restart runs on the RxJava
     * io scheduler, off the listener's thread, and nothing observes the result.
     */
    private void startGetSession(@NonNull IDownloadInfo info) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                File file = new File(info.getFilePath());
                startDownload(file,
                        info.getUrl(),
                        info.getMd5(), true);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * getSessionFromServer is true only on the 403 restart path; the session, possibly empty, is
     * sent as the session URL parameter, and the local file's name and parent directory set where
     * the download is written.
     */
    private void startDownload(File localFile, String url, String md5, boolean getSessionFromServer) {

        String session = getSessionId(getSessionFromServer);
        // the session value is a credential, so only its presence is logged
        Logger.d("ChatListItemVIew", "startDownload:" + (TextUtils.isEmpty(session) ? "no session" : "session set") + ",url:" + url);
        if (TextUtils.isEmpty(session) && getSessionFromServer) {
            Logger.e("ChatListItemVIew", "RefreshSessionThread fail by null session");
            //do nothing
        }

        DownloadOptions options = new DownloadOptionsBuilder()
                .fileName(localFile.getName())
                .parentDirPath(localFile.getParent())
                .urlParam("session", session)
                .downloadLogger(CSDownloadLogger.INSTANCE)
                .build();

        DownloadManager.INSTANCE.start(mContext,
                url,
                md5,
                options);
    }

    /**
     * Returns an empty string when the provider has no session for the message's conversation; the
     * content type is derived from the message's content-type string.
     */
    private String getSessionId(boolean getSessionFromServer) {
        String ret = "";
        ISession session = SessionProvider.instance.getSessionByConversationId(mMessage.getConversationId(),
                getSessionFromServer,
                ContentType.getTypeByString(mMessage.getContentType()));
        if (session != null) {
            ret = session.getSession();
        }
        return ret;
    }

    /**
     * Upload callbacks carry only a file path, so an event belongs to this item only when it
     * matches the current file's path; a null file or an empty path rejects it.
     */
    protected boolean isValidPath(String path) {
        if (null == mISDPFile) {
            Logger.e("ChatListItemVIew", "isValidPath but file is null");
            return false;
        }
        if (TextUtils.isEmpty(path)
                || !path.equals(mISDPFile.getPath())) {
            Logger.e("ChatListItemVIew", "isValidPath but path not match:notify=" + path + ",current=" + mISDPFile.getPath());
            return false;
        }

        return true;
    }

    /**
     * Prefers the file's own local path and falls back to the download manager's file only when
     * that path is empty. A set path whose file no longer exists yields null without trying the
     * download record.
     */
    public File getLocalFileIfReady() {
        File imageFile = null;
        if (null == mISDPFile) {
            Logger.e("ChatListItemVIew", "getLocalFileIfReady but sdp file not found");
            return imageFile;
        }

        String path = mISDPFile.getLocalPath();
        if (TextUtils.isEmpty(path)) {
            return getDownloadFile();
        }

        imageFile = new File(path);
        Logger.d("ChatListItemVIew", "getLocalFileIfReady:file size ="
                + mISDPFile.getFilesize()
                + ",local file size = " + imageFile.length() + ",local file path = " + imageFile.getAbsolutePath());
        if (!imageFile.exists()) {
            Logger.d("ChatListItemVIew", "getLocalFileIfReady but local file not ready");
            imageFile = null;
        }

        return imageFile;
    }

    /**
     * Returns the downloaded file only when a record with a state and a path exists and the file
     * on disk is non-empty; unlike the FINISHED check in showLayoutByDownloadState, it does not
     * compare against the total size.
     */
    public File getDownloadFile() {
        IDownloadInfo downloadInfo = getDownloadInfo();
        File ret = null;
        if (downloadInfo != null
                && downloadInfo.getState() != null
                && !TextUtils.isEmpty(downloadInfo.getFilePath())) {
            File file = new File(downloadInfo.getFilePath());
            if (file.exists() && file.length() > 0) {
                ret = file;
            }
        }
        return ret;
    }

    /**
     * Reuses the manager across setMessage calls; the listener is attached only while the message
     * is still sending and detached otherwise, so rebinding to a message that is no longer sending
     * stops upload callbacks.
     */
    private void initUploadManager() {
        if (null == mUploadManager) {
            mUploadManager = UploadManagerFactory.INSTANCE.getUploadManager(mMessage.getConversationId());
        }

        if (mMessage.getStatus() == MessageStatus.SEND_SENDING) {
            mUploadManager.addUploadListener(uploadListener);
        } else {
            mUploadManager.removeUploadListener(uploadListener);
        }
    }

    private ICSFileUploadListener uploadListener = new ICSFileUploadListener() {

        @Override
        public void onSuccess(Dentry dentry, String path) {
            if (isValidPath(path)) {
                mUploadDisplay.showUploadSuccessLayout(path);
            }
        }

        @Override
        public void onFail(String path, Exception errorMsg) {
            if (isValidPath(path)) {
                mUploadDisplay.showUploadFailLayout();
            }
        }

        @Override
        public void onProgress(String path, long uploaded, long total) {
            if (isValidPath(path)) {
                // A zero total is logged and not passed to the display.
                if (total == 0) {
                    Logger.e("ChatListItemVIew", "onUploadProgress but size is zero");
                } else {
                    Logger.d("ChatListItemVIew", "onUploadProgress:" + uploaded + "/" + total);
                    mUploadDisplay.showUploadingLayout(uploaded, total);
                }
            }
        }
    };
}
