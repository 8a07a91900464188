/*
 * Supplies the hooks through which DownloadThreadConfig builds task, resource and delete threads:
 * the before* methods return null in this base class to mean no choice, and the create* methods
 * give the default DownloadTaskThread, DownloadFileThread and DeleteFileThread. A subclass returns
 * a non-null thread from a before* method to take over creation of that kind of thread. The
 * factory can also travel through a Parcel by writing itself as a Serializable.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDeleteResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;

import java.io.Serializable;

/**
 * threadFactory
 * 设计为联合单例模式，即对应某个key，多次创建时，线程工厂只有一个实例
 */
public class DownloadThreadFactory implements Parcelable, Serializable{

    public String getKey() {
        // The key defaults to the runtime class name, so DownloadThreadConfig keeps at most one
        // registered instance per subclass unless getKey is overridden.
        return getClass().getName();
    }

    /**
     * 创建前
     * @return 返回非空时，表明只需要使用该实例的线程
     */
    public AbsDownloadTaskThread beforeCreateTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener threadListener) {
        return null;
    }

    /**
     * will not be invoke if beforeCreateTaskThread's return value is not null
     */
    @Deprecated
    public AbsDownloadTaskThread createTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener threadListener) {
        return new DownloadTaskThread(context, downloadTask, threadListener);
    }
    /**
     * 创建前
     * @return 返回非空时，表明只需要使用该实例的线程
     */
    public AbsDownloadResourceThread beforeCreateResourceThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate threadDelegate) {
        return null;
    }

    /**
     * will not be invoke if beforeCreateResourceThread's return value is not null
     */
    @Deprecated
    public AbsDownloadResourceThread createResourceThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate threadDelegate) {
        return new DownloadFileThread(context, downloadResource, threadDelegate);
    }

    /**
     * 创建前
     */
    public AbsDeleteResourceThread beforeCreateDeleteResourceThread(DownloadResource resource) {
        return null;
    }

    @Deprecated
    public AbsDeleteResourceThread createDeleteResourceThread(DownloadResource resource) {
        return new DeleteFileThread(resource);
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into the Parcel as one Serializable, so any subclass state must be
        // serializable too; Java serialization records the concrete class, so a subclass comes
        // back as that subclass.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<DownloadThreadFactory> CREATOR = new Parcelable.Creator<DownloadThreadFactory>() {

        @Override
        public DownloadThreadFactory createFromParcel(Parcel source) {
            // Reads back what writeToParcel wrote and casts it to the factory type.
            return readThreadFactory(source);
        }

        @Override
        public DownloadThreadFactory[] newArray(int size) {
            return newThreadFactoryArray(size);
        }

        public DownloadThreadFactory readThreadFactory(Parcel source) {
            return (DownloadThreadFactory) source.readSerializable();
        }

        public DownloadThreadFactory[] newThreadFactoryArray(int size) {
            return new DownloadThreadFactory[size];
        }

    };

}
