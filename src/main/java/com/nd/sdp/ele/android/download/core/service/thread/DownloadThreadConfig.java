/*
 * Keeps a static, process-wide registry of DownloadThreadFactory instances keyed by getKey() and
 * uses it to build task, resource and delete threads. Each create method asks every registered
 * factory's matching before* hook and returns the first non-null thread; when none answers, it
 * uses the create* method of a new base DownloadThreadFactory, so create* overrides on registered
 * factories are not called here. The registry stays filled until dispose clears it.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDeleteResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * download thread config
 */
public class DownloadThreadConfig {

    /**
     * HashMap iteration order is unspecified, so when two registered factories both return a
     * thread from a hook, which one wins does not follow registration order.
     */
    private static Map<String, DownloadThreadFactory> sDownloadThreadFactories = new HashMap<>();

    public static Collection<DownloadThreadFactory> getDownloadThreadFactory() {
        // Returns the map's live values view rather than a copy, so it reflects later
        // registrations and dispose.
        return sDownloadThreadFactories.values();
    }

    public static void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        // Registering a factory whose key is already present replaces the earlier one after a
        // warning; with the default key this leaves one instance per factory class.
        if (sDownloadThreadFactories.containsKey(downloadThreadFactory.getKey())) {
            Logger.getLogger().warn("DownloadThreadConfig", "DownloadThreadFactory key is existed, key = " + downloadThreadFactory.getKey() + ", replace with new one.");
        }
        sDownloadThreadFactories.put(downloadThreadFactory.getKey(), downloadThreadFactory);
    }

    public static AbsDownloadTaskThread createTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener threadListener) {
        Collection<DownloadThreadFactory> downloadThreadFactories = getDownloadThreadFactory();
        AbsDownloadTaskThread downloadTaskThread;
        for (DownloadThreadFactory downloadThreadFactory : downloadThreadFactories){
            downloadTaskThread = downloadThreadFactory.beforeCreateTaskThread(context, downloadTask, threadListener);
            if (downloadTaskThread != null) {
                return downloadTaskThread;
            }
        }
        // Without a hook answer the result is always the default DownloadTaskThread built by a new
        // base factory.
        downloadTaskThread = new DownloadThreadFactory().createTaskThread(context, downloadTask, threadListener);
        return downloadTaskThread;
    }

    public static AbsDownloadResourceThread createResourceThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate threadDelegate) {
        Collection<DownloadThreadFactory> downloadThreadFactories = getDownloadThreadFactory();
        AbsDownloadResourceThread downloadResourceThread;
        for (DownloadThreadFactory downloadThreadFactory : downloadThreadFactories){
            downloadResourceThread = downloadThreadFactory.beforeCreateResourceThread(context, downloadResource, threadDelegate);
            if (downloadResourceThread != null) {
                return downloadResourceThread;
            }
        }
        // Without a hook answer every resource gets a DownloadFileThread.
        downloadResourceThread = new DownloadThreadFactory().createResourceThread(context, downloadResource, threadDelegate);
        return downloadResourceThread;
    }

    public static AbsDeleteResourceThread createDeleteResourceThread(DownloadResource resource) {
        Collection<DownloadThreadFactory> downloadThreadFactories = getDownloadThreadFactory();
        AbsDeleteResourceThread deleteResourceThread;
        // Like the other two methods, this asks each registered factory's
        // beforeCreateDeleteResourceThread, and falls back to the default when none claims it.
        for (DownloadThreadFactory downloadThreadFactory : downloadThreadFactories){
            deleteResourceThread = downloadThreadFactory.beforeCreateDeleteResourceThread(resource);
            if (deleteResourceThread != null) {
                return deleteResourceThread;
            }
        }
        deleteResourceThread = new DownloadThreadFactory().createDeleteResourceThread(resource);
        return deleteResourceThread;
    }

    public static void dispose() {
        // After this only the default threads are built until factories are registered again.
        sDownloadThreadFactories.clear();
    }

}
