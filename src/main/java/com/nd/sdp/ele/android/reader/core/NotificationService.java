package com.nd.sdp.ele.android.reader.core;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A running reader's notices to its plugins (each reader by its app id): the document's loading
 * goes to the plugins that listen for it.
 */
public class NotificationService implements OnDocLoadingListener {

    private static final Map<String, NotificationService> SERVICES = new ConcurrentHashMap<>();

    private final IPluginApplication mApp;

    public NotificationService(IPluginApplication app) {
        mApp = app;
    }

    public static NotificationService get(String appId) {
        return SERVICES.get(appId);
    }

    public static void put(String appId, NotificationService service) {
        if (service == null) {
            SERVICES.remove(appId);
        } else {
            SERVICES.put(appId, service);
        }
    }

    private List<OnDocLoadingListener> docLoadingListeners() {
        List<OnDocLoadingListener> listeners = new ArrayList<>();
        if (mApp.getPluginManager() != null) {
            for (Plugin plugin : mApp.getPluginManager().getPluginList()) {
                if (plugin instanceof OnDocLoadingListener) {
                    listeners.add((OnDocLoadingListener) plugin);
                }
            }
        }
        return listeners;
    }

    @Override
    public void onDocLoadingStart() {
        for (OnDocLoadingListener listener : docLoadingListeners()) {
            listener.onDocLoadingStart();
        }
    }

    @Override
    public void onDocLoading(int progress) {
        for (OnDocLoadingListener listener : docLoadingListeners()) {
            listener.onDocLoading(progress);
        }
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
        for (OnDocLoadingListener listener : docLoadingListeners()) {
            listener.onDocLoadingFailed(e);
        }
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        for (OnDocLoadingListener listener : docLoadingListeners()) {
            listener.onDocLoadingComplete(document);
        }
    }
}
