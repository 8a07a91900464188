/*
 * Tracks single-file uploads to the content service for one upload id. It keeps an in-memory list
 * of UploadInfo records backed by UploadInfoDbOperator, plus a map from local path to the
 * IUploadSupport that started each upload. doUpload checks the entity on an RxJava io thread,
 * records the support and an in-progress UploadInfo, then starts the upload with requestListener
 * as callback. The callbacks update the matching record, saving it on success and failure, and
 * post SUCCESS, PROGRESS or FAIL to a main-looper handler, which fans each event out to a copy of
 * the registered listeners. Records are looked up by exact local path, first in memory and then in
 * the database.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.CustomerLogReportUtils;
import nd.sdp.android.im.core.utils.SyncArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * contentService单文件上传manager
 */
public class CSFileUploadManager {
    /**
     * Message codes posted by requestListener and switched on in DispatchHandler.
     */
    private static final int SUCCESS = 0;
    private static final int PROGRESS = 1;
    private static final int FAIL = 2;
    /**
     * Bundle keys that carry path, byte counts and error text from the callbacks to the handler.
     */
    private static final String NOW = "NOW";
    private static final String TOTAL = "TOTAL";
    private static final String PATH = "PATH";
    private static final String ERROR = "ERROR";

    /**
     * Keyed by absolute local path; holds the support that started an upload so onRefreshSession
     * can reach it, and the entry is dropped once SUCCESS or FAIL is dispatched.
     */
    private final ConcurrentHashMap<String, IUploadSupport> mUploadSupportMap = new ConcurrentHashMap<>();
    private String mUploadId;
    private final SyncArrayList<ICSFileUploadListener> mCommonListeners = new SyncArrayList<>();
    /**
     * Records for this upload id, seeded with the database's unfinished ones and grown lazily by
     * getUploadInfo; readers such as getUploadInfo and getUploadInfoList copy it before use.
     */
    private List<UploadInfo> mUploadInfoList;
    private DispatchHandler mHandler;

    /**
     * Only unfinished records are preloaded, so a record finished earlier is found later through
     * the database fallback in getUploadInfo.
     */
    CSFileUploadManager(@NonNull String uploadId) {
        mUploadId = uploadId;
        mUploadInfoList = UploadInfoDbOperator.getUnfinishedUploadInfoList(uploadId);
        // Bound to the main looper so listener callbacks run on the UI thread whatever thread the
        // content service reports from.
        mHandler = new DispatchHandler(Looper.getMainLooper());
    }

    /**
     * Returns at once and does its work on an io thread; the subscriber never receives anything,
     * so callers learn the outcome only through registered listeners.
     */
    public void doUpload(@NonNull final IUploadSupport support) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ContentServiceUploadEntity entity = support.getUploadEntity();
                // A missing entity, file or md5 is reported to the log service and abandoned; no
                // listener receives FAIL for it.
                if (entity == null || entity.file == null || TextUtils.isEmpty(entity.fileMd5)) {
                    Logger.e("CSFileUploadManager", "do upload but no local path or file or md5");
                    CustomerLogReportUtils.reportException(
                            new FileTransmitException("do upload but no local path or file or md5"));
                    return;
                }

                String path = entity.file.getAbsolutePath();

                // Registered before the duplicate check; addUpload keeps the first support for a
                // path, so a repeated call does not replace it.
                addUpload(path, support);

                UploadInfo info = getUploadInfo(path);
                if (info != null) {
                    // An upload already marked running for this path is not started a second time.
                    if (info.isUploading()) {
                        Logger.d("CSFileUploadManager", "the file is uploading:" + path);
                        return;
                    }

                    // A finished record whose md5 differs from the new one is dropped from memory
                    // and database, so addUploadInfo builds a fresh record; with the same md5 the
                    // old record is reused.
                    if (!TextUtils.isEmpty(info.getDentryId())) {
                        if (!entity.fileMd5.equals(info.getMD5())) {
                            Logger.d("CSFileUploadManager", "same file path but different md5:"
                                    + path + "," + "old md5:" + info.getMD5() + ",new md5:" + entity.fileMd5);
                            //相同local path不同md5上传情况下，认为是覆盖的情况
                            UploadInfoDbOperator.delete(info);
                            mUploadInfoList.remove(info);
                        }
                    }
                }

                // Creates and saves a record if none exists, then marks it uploading so
                // isUploading and the check above see it.
                addUploadInfo(path, entity);
                try {
                    ContentService.instance.doUploadFile(IMSDKGlobalVariable.getContext(), entity,
                            1024 * 10, -1, -1, requestListener, true);
                } catch (ContentServiceException e) {
                    e.printStackTrace();
                    // A failure to start is sent through the same onException path, so the record
                    // is reset and listeners get FAIL.
                    requestListener.onException(path, path, false, e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    //=====================文件上传==================
    private ContentServiceRequestListener requestListener = new ContentServiceRequestListener() {
        // Validates the dentry, fills a missing md5 on either side, stores the dentry id and final
        // size, saves the record, then posts SUCCESS with the dentry as message.obj.
        @Override
        public void onUploadSuccess(String path, Dentry dentry, String md5) {
            if (TextUtils.isEmpty(path)) {
                Logger.e("CSFileUploadManager", "onSuccess but path is null：md5=" + md5);
                return;
            }

            // A dentry without inode or id is turned into a failure, so listeners get FAIL instead
            // of SUCCESS.
            if (dentry.getINode() == null || dentry.getDentryId() == null || TextUtils.isEmpty(dentry.getDentryId().toString())) {
                onException(null, path, false, new Exception("upload success but dentry id is null"));
                return;
            }

            Logger.d("CSFileUploadManager", "onSuccess:" + path + "," + md5 + ",dentryMd5:" + dentry.getINode().getMd5());
            UploadInfo info = getUploadInfo(path);
            // With no record found, one is rebuilt for this path, preferring the callback md5 over
            // the dentry's; it is cached here and saved below.
            if (info == null){
                info = new UploadInfo();
                info.setUploadId(mUploadId);
                info.setPath(path);
                if (TextUtils.isEmpty(md5)) {
                    info.setMd5(dentry.getINode().getMd5());
                } else {
                    info.setMd5(md5);
                }
                mUploadInfoList.add(info);
            }

            //防止dentry中无md5
            if (TextUtils.isEmpty(dentry.getINode().getMd5())) {
                if (TextUtils.isEmpty(md5)) {
                    md5 = info.getMD5();
                    if (TextUtils.isEmpty(md5)) {
                        onException(null, path, false, new Exception("upload success but no md5 error"));
                        return;
                    }
                }
                Logger.d("CSFileUploadManager", "onSuccess and reset md5");
                dentry.getINode().setMd5(md5);
            }

            info.setIsUploading(false);
            info.setDentryId(dentry.getDentryId().toString());
            //未记录总大小时以dentry中的文件大小为准
            if (info.getTotal() == 0) {
                info.setTotal(dentry.getINode().getSize());
                info.setNow(dentry.getINode().getSize());
            } else {
                info.setNow(info.getTotal());
            }

            // The record is saved with the uploading flag cleared before any listener hears of the
            // success.
            UploadInfoDbOperator.saveOrUpdate(info);

            Message message = mHandler.obtainMessage(SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putString(PATH, path);
            message.obj = dentry;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        @Override
        public void onDownloadSuccess(String url, String savedPath, String saveName) {

        }

        // Progress changes only the cached record in memory; the database copy changes only at
        // start, success and failure.
        @Override
        public void onProgressed(String localPath, long processedSize, long totalSize) {
            if (TextUtils.isEmpty(localPath)) {
                Logger.e("CSFileUploadManager", "onProgressed but path is null");
                return;
            }

            Logger.d("CSFileUploadManager", "onProgressed:" + localPath + "," + processedSize + "," + totalSize);

            // With no matching record the event is still dispatched to listeners.
            UploadInfo info = getUploadInfo(localPath);
            if(info != null) {
                info.setNow(processedSize);
                info.setTotal(totalSize);
                info.setIsUploading(true);
            }

            Message message = mHandler.obtainMessage(PROGRESS);
            Bundle bundle = new Bundle();
            bundle.putString(PATH, localPath);
            bundle.putLong(NOW, processedSize);
            bundle.putLong(TOTAL, totalSize);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        // Resets the record's progress to 0, clears its uploading flag and saves it, reports to
        // the log service, and posts FAIL with the exception (possibly null) as message.obj and
        // its message under ERROR.
        @Override
        public void onException(String url, String localPath, boolean isDownload, Exception e) {
            // Without a path no record can be matched, so nothing is reset and no FAIL is posted.
            if (TextUtils.isEmpty(localPath)) {
                CustomerLogReportUtils.reportException(new FileTransmitException("but path is null"));
                return;
            }

            Logger.d("CSFileUploadManager", "onException:" + localPath + "," + (e == null ? null : e.getMessage()));

            UploadInfo info = getUploadInfo(localPath);
            if (info != null) {
                info.setNow(0);
                info.setIsUploading(false);
                UploadInfoDbOperator.saveOrUpdate(info);
            }

            Message message = mHandler.obtainMessage(FAIL);
            Bundle bundle = new Bundle();
            bundle.putString(PATH, localPath);
            message.setData(bundle);
            message.obj = e;

            if (e == null) {
                bundle.putString(ERROR, "upload fail");
                CustomerLogReportUtils.reportException(
                        new FileTransmitException("upload fail:" + mUploadId + "," + localPath));
            } else {
                bundle.putString(ERROR, e.getMessage());
                CustomerLogReportUtils.reportException(
                        new FileTransmitException("upload fail:" + mUploadId + ","
                                                        + localPath + ",reason:" + e.getMessage()));
            }
            mHandler.sendMessage(message);
        }

        // Hands the entity back to the support that started this path's upload so it can reset its
        // session; paths with no cached support are ignored.
        @Override
        public void onRefreshSession(final ContentServiceUploadEntity entity) throws ResourceException {
            if (entity == null || entity.file == null) {
                return;
            }

            String path = entity.file.getAbsolutePath();
            IUploadSupport support = getSupportFromCache(path);
            if (support != null) {
                support.resetSession(entity);
            }
        }
    };

    /**
     * Listeners are copied into tempList before dispatch, so adding or removing listeners during a
     * callback does not change the current round.
     */
    private class DispatchHandler extends Handler{
        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Without listeners the message is dropped, but a finished upload still releases its
            // support.
            if (ArrayUtils.isEmpty(mCommonListeners)) {
                String endedPath = msg.getData().getString(PATH);
                if (msg.what != PROGRESS && !TextUtils.isEmpty(endedPath)) {
                    removeUploadSupport(endedPath);
                }
                return;
            }

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String path = bundle.getString(PATH);
            if (TextUtils.isEmpty(path)) {
                return;
            }

            SyncArrayList<ICSFileUploadListener> tempList = new SyncArrayList<>();
            tempList.addAll(mCommonListeners);

            switch (msg.what){
                case SUCCESS:
                    Dentry dentry = (Dentry) msg.obj;
                    notifySuccess(dentry, path, tempList);
                    // The support is released only after listeners run; a later doUpload for the
                    // same path registers a new one.
                    removeUploadSupport(path);
                    break;
                case FAIL:
                    Exception errorMsg = (Exception) msg.obj;
                    notifyFail(path, errorMsg, tempList);
                    removeUploadSupport(path);
                    break;
                case PROGRESS:
                    long now = bundle.getLong(NOW);
                    long total = bundle.getLong(TOTAL);
                    notifyProgress(now, total, path, tempList);
                    break;
            }
        }
    }

    private void removeUploadSupport(String path) {
        mUploadSupportMap.remove(path);
    }

    /**
     * Each notify method copies the list once more and calls the listeners in registration order.
     */
    private void notifySuccess(Dentry dentry, String path, SyncArrayList<ICSFileUploadListener> listeners) {
        if (ArrayUtils.isEmpty(listeners)) {
            return;
        }

        SyncArrayList<ICSFileUploadListener> tempListeners = new SyncArrayList<>();
        tempListeners.addAll(listeners);
        int size = tempListeners.size();

        for (int i = 0; i < size; i++) {
            ICSFileUploadListener listener = tempListeners.get(i);
            listener.onSuccess(dentry, path);
        }
    }

    private void notifyProgress(long processedSize, long totalSize, String localPath, SyncArrayList<ICSFileUploadListener> listeners) {
        if (ArrayUtils.isEmpty(listeners)) {
            return;
        }

        SyncArrayList<ICSFileUploadListener> tempListeners = new SyncArrayList<>();
        tempListeners.addAll(listeners);
        int size = tempListeners.size();

        for (int i = 0; i < size; i++) {
            ICSFileUploadListener listener = tempListeners.get(i);
            listener.onProgress(localPath, processedSize, totalSize);
        }
    }

    private void notifyFail(String path, Exception errorMsg, SyncArrayList<ICSFileUploadListener> listeners) {
        if (ArrayUtils.isEmpty(listeners)) {
            return;
        }

        SyncArrayList<ICSFileUploadListener> tempListeners = new SyncArrayList<>();
        tempListeners.addAll(listeners);

        // Null entries in the copy are skipped here.
        for (ICSFileUploadListener listener : tempListeners) {
            if (listener != null) {
                listener.onFail(path, errorMsg);
            }
        }
    }

    /**
     * Keeps the first support for a path; later calls are ignored until removeUploadSupport clears
     * the entry.
     */
    private void addUpload(String path, IUploadSupport upload) {
        if (!mUploadSupportMap.containsKey(path)) {
            mUploadSupportMap.put(path, upload);
        }
    }

    /**
     * A new record joins the cache only when the database save succeeds; the uploading flag is
     * then set on whichever record this method holds.
     */
    private void addUploadInfo(@NonNull String path, @NonNull ContentServiceUploadEntity entity) {
        UploadInfo info = getUploadInfo(path);
        if (info == null) {
            info = new UploadInfo();
            info.setUploadId(mUploadId);
            info.setMd5(entity.fileMd5);
            info.setPath(path);
            info.setNow(0);
            info.setTime(IMSGlobalVariable.getInstance().computeServertime());

            if (UploadInfoDbOperator.saveOrUpdate(info)) {
                mUploadInfoList.add(info);
            }
        }
        info.setIsUploading(true);
    }

    public void removeUploadListener(@NonNull ICSFileUploadListener listener) {
        Logger.d("CSFileUploadManager", "removeUploadListener:" + listener);
        mCommonListeners.remove(listener);
    }

    /**
     * Duplicates are ignored, so a listener added twice is notified once.
     */
    public void addUploadListener(@NonNull ICSFileUploadListener listener) {
        Logger.d("CSFileUploadManager", "addUploadListener:" + listener);

        if (!mCommonListeners.contains(listener)) {
            mCommonListeners.add(listener);
        }
    }

    private IUploadSupport getSupportFromCache(String localPath) {
        return mUploadSupportMap.get(localPath);
    }

    /**
     * The flag is not stored, so a record loaded from the database reports false until doUpload or
     * a progress callback sets it.
     */
    public boolean isUploading(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        UploadInfo info = getUploadInfo(path);
        if (info != null) {
            return info.isUploading();
        }
        return false;
    }

    //================接口部分=================
    public @NonNull List<IUploadInfo> getUploadInfoList() {
        // A new list holding the same record objects, so adding to or removing from it leaves the
        // cache untouched.
        List<IUploadInfo> infoList = new ArrayList<>();
        infoList.addAll(mUploadInfoList);
        return infoList;
    }

    /**
     * 通过path获取info
     */
    public UploadInfo getUploadInfo(String path) {
        // Matches the exact path string, first in a copy of the cache and then in the database; a
        // database hit is added to the cache so later calls find it in memory, and an empty path
        // gives null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (!ArrayUtils.isEmpty(mUploadInfoList)) {
            ArrayList<UploadInfo> temp = new ArrayList<>();
            temp.addAll(mUploadInfoList);
            for (UploadInfo usefulInfo : temp) {
                if (path.equals(usefulInfo.getPath())) {
                    return usefulInfo;
                }
            }
        }

        UploadInfo info = getUploadInfoFromDB(path);
        if (info != null) {
            mUploadInfoList.add(info);
        }
        return info;
    }

    private UploadInfo getUploadInfoFromDB(String path) {
        return UploadInfoDbOperator.getUploadInfoByPath(mUploadId, path);
    }

    /**
     * 取消上传(暂不支持)
     */
    public void cancelUpload(String path) {
    }

    /**
     * 删除上传记录
     */
    public void deleteUploadInfo(String path) {
        UploadInfo info = getUploadInfo(path);
        mUploadInfoList.remove(info);
        UploadInfoDbOperator.delete(info);
    }

    /**
     * Queries the database directly, bypassing the in-memory cache.
     */
    public UploadInfo getUploadInfoByDentryID(String dentryID) {
        return UploadInfoDbOperator.getUploadInfoByDentry(mUploadId, dentryID);
    }

    public UploadInfo getUploadInfoByMD5(String md5) {
        return UploadInfoDbOperator.getUploadInfoByMD5(mUploadId, md5);
    }

    /**
     * Empties the cache and removes every stored record for this upload id.
     */
    public void deleteAllUploadInfo() {
        mUploadInfoList.clear();
        UploadInfoDbOperator.deleteAllUploadInfo(mUploadId);
    }
}
