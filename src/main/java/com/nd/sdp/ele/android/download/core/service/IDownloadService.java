/*
 * Binder interface of the download service. It has configuration setters and getters, task control
 * in single-id and long-array forms (starts, pauses, reDownloads and so on), the downloading and
 * waiting counts, and finish. Every method is declared to throw RemoteException. Stub attaches
 * itself under DESCRIPTOR in its constructor, so asInterface can turn a binder from the same
 * process back into the interface.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.nd.sdp.ele.android.download.core.logger.IDownloadLogger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

/**
 * 下载服务的绑定接口（DownloadService 的 binder 实现它）
 */
public interface IDownloadService extends IInterface {

    void setRootDownloadDirectory(String path) throws RemoteException;

    String getRootDownloadDirectory() throws RemoteException;

    String getBroadcastActionFilter() throws RemoteException;

    void setDefaultRepositoryHandler(AbsRepositoryHandler handler) throws RemoteException;

    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) throws RemoteException;

    boolean hasRepositoryHandler(String repositoryName) throws RemoteException;

    void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) throws RemoteException;

    void setLogger(IDownloadLogger logger) throws RemoteException;

    void add(long taskId) throws RemoteException;

    void start(long taskId) throws RemoteException;

    void starts(long[] taskIds) throws RemoteException;

    void startRightNow(long taskId) throws RemoteException;

    void startRightNows(long[] taskIds) throws RemoteException;

    void pause(long taskId) throws RemoteException;

    void pauses(long[] taskIds) throws RemoteException;

    void pauseAll() throws RemoteException;

    void reDownload(long taskId) throws RemoteException;

    void reDownloads(long[] taskIds) throws RemoteException;

    void delete(long taskId, boolean deleteFile) throws RemoteException;

    void deletes(long[] taskIds, boolean deleteFile) throws RemoteException;

    void setDownloadOnlyWifi(boolean downloadOnlyWifi) throws RemoteException;

    void setPauseOnNetworkChange(boolean pauseOnNetworkChange) throws RemoteException;

    void setAnalyzeDNS(boolean analyzeDNS) throws RemoteException;

    void setCutInLineMode(boolean cutInLineMode) throws RemoteException;

    int getDownloadingCount() throws RemoteException;

    int getWaitingCount() throws RemoteException;

    void setMaxDownloadThreadCount(int maxDownloadThreadCount) throws RemoteException;

    void finish(boolean immediately) throws RemoteException;

    /**
     * 服务端的 binder。处理器、线程工厂与日志是本进程的对象，所以只在同一进程内可用：
     * 另一进程的 binder 得不到接口（asInterface 为 null）
     */
    abstract class Stub extends Binder implements IDownloadService {

        /**
         * Key under which the stub is attached and later looked up.
         */
        private static final String DESCRIPTOR = "com.nd.sdp.ele.android.download.core.service.IDownloadService";

        public Stub() {
            // Registers this object as the local interface for DESCRIPTOR, which the
            // queryLocalInterface call in asInterface relies on.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local object attached under DESCRIPTOR that is not an IDownloadService also gives
            // null.
            return local instanceof IDownloadService ? (IDownloadService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, matching the attachInterface call.
            return this;
        }
    }
}
