/*
 * Adapts the AIDL IDownloadService binder interface to IDownloadServiceProxy, forwarding each call
 * one-to-one. Every method catches RemoteException, which signals a failed binder transaction such
 * as a dead service process, prints the stack trace and returns normally, so callers never see the
 * failure. Getters then fall back to a default: null for strings, false for booleans and 0 for
 * counts. List overloads convert the task IDs to a long array and call the plural service methods,
 * such as starts and pauses.
 */
package com.nd.sdp.ele.android.download.core.service.proxy;

import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.logger.IDownloadLogger;
import com.nd.sdp.ele.android.download.core.service.IDownloadService;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.utils.ConvertTypeUtil;

import java.util.List;

public class DownloadServiceProxy implements IDownloadServiceProxy {

    /**
     * Binder interface supplied at construction and never reassigned. Every method dereferences it
     * directly, so it must not be null.
     */
    IDownloadService mDownloadService;

    public DownloadServiceProxy(IDownloadService downloadService) {
        mDownloadService = downloadService;
    }

    @Override
    public void setRootDownloadDirectory(String rootPath) {
        try {
            // Only RemoteException is caught; any other exception thrown by the call reaches the
            // caller.
            mDownloadService.setRootDownloadDirectory(rootPath);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRootDownloadDirectory() {
        // Stays null if the call fails, so a null return cannot be told apart from a null value
        // returned by the service.
        String rootDir = null;
        try {
            rootDir = mDownloadService.getRootDownloadDirectory();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rootDir;
    }

    @Override
    public String getBroadcastActionFilter() {
        // Null on failure, which fails any TextUtils.isEmpty check a caller makes on the filter.
        String actionFilter = null;
        try {
            actionFilter = mDownloadService.getBroadcastActionFilter();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return actionFilter;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        try {
            mDownloadService.setDefaultRepositoryHandler(handler);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRepositoryHandler(String repoName, AbsRepositoryHandler handler) {
        try {
            mDownloadService.setRepositoryHandler(repoName, handler);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasRepositoryHandler(String repoName) {
        // False on failure, so a missing handler and an unreachable service look the same to the
        // caller.
        boolean hasRepoHandler = false;
        try {
            hasRepoHandler = mDownloadService.hasRepositoryHandler(repoName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return hasRepoHandler;
    }

    @Override
    public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        try {
            mDownloadService.addDownloadThreadFactory(downloadThreadFactory);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLogger(IDownloadLogger logger) {
        try {
            mDownloadService.setLogger(logger);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(long taskId) {
        try {
            mDownloadService.add(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start(long taskId) {
        try {
            mDownloadService.start(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start(@NonNull List<Long> taskIds) {
        try {
            // The service's plural methods take long[] rather than List<Long>, so each list
            // overload converts first. The whole list then goes in one starts call, which is one
            // transaction instead of one per ID. The conversion runs inside the try, but only
            // RemoteException is caught there.
            long[] ids = ConvertTypeUtil.convertType(taskIds);
            mDownloadService.starts(ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startRightNow(long taskId) {
        try {
            mDownloadService.startRightNow(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startRightNow(@NonNull List<Long> taskIds) {
        try {
            long[] ids = ConvertTypeUtil.convertType(taskIds);
            // Same conversion pattern as start(List): one batch call for all IDs.
            mDownloadService.startRightNows(ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause(long taskId) {
        try {
            mDownloadService.pause(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause(@NonNull List<Long> taskIds) {
        try {
            long[] ids = ConvertTypeUtil.convertType(taskIds);
            mDownloadService.pauses(ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseAll() {
        try {
            mDownloadService.pauseAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reDownload(long taskId) {
        try {
            mDownloadService.reDownload(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reDownload(@NonNull List<Long> taskIds) {
        try {
            long[] ids = ConvertTypeUtil.convertType(taskIds);
            mDownloadService.reDownloads(ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        try {
            mDownloadService.delete(taskId, deleteFile);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(@NonNull List<Long> taskIds, boolean deleteFile) {
        try {
            long[] ids = ConvertTypeUtil.convertType(taskIds);
            // deleteFile is passed through unchanged and applies to every ID in the list.
            mDownloadService.deletes(ids, deleteFile);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
        try {
            mDownloadService.setDownloadOnlyWifi(onlyWifi);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        try {
            mDownloadService.setPauseOnNetworkChange(pause);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        try {
            mDownloadService.setAnalyzeDNS(analyzeDNS);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCutInLineMode(boolean cutInLine) {
        try {
            mDownloadService.setCutInLineMode(cutInLine);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDownloadingCount() {
        // 0 on failure, so callers cannot tell an idle service from an unreachable one.
        int downloadingCount = 0;
        try {
            downloadingCount = mDownloadService.getDownloadingCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return downloadingCount;
    }

    @Override
    public int getWaitingCount() {
        // Same fallback as getDownloadingCount: 0 when the call fails.
        int waitingCount = 0;
        try {
            waitingCount = mDownloadService.getWaitingCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return waitingCount;
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        try {
            // The value is not range-checked here before being forwarded.
            mDownloadService.setMaxDownloadThreadCount(maxDownloadThreadCount);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish(boolean immediately) {
        try {
            // A failure here is only printed, so the caller gets no sign that finish never reached
            // the service.
            mDownloadService.finish(immediately);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
