package com.nd.sdp.ele.android.reader.core;

import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A running reader's notices to its plugins (each reader by its app id): the document's loading
 * goes to the plugins that listen for it, the page changes to its reader plugins.
 */
public class NotificationService implements OnDocLoadingListener {

    private static final Map<String, NotificationService> SERVICES = new ConcurrentHashMap<>();

    private final IPluginApplication mApp;

    public NotificationService(IPluginApplication app) {
        mApp = app;
    }

    /** null for a reader not running (or no reader: a page made before it is given its app id) */
    public static NotificationService get(String appId) {
        return appId == null ? null : SERVICES.get(appId);
    }

    public static void put(String appId, NotificationService service) {
        if (service == null) {
            SERVICES.remove(appId);
        } else {
            SERVICES.put(appId, service);
        }
    }

    private List<Plugin> plugins() {
        return mApp.getPluginManager() == null ? new ArrayList<Plugin>()
                : new ArrayList<>(mApp.getPluginManager().getPluginList());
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

    /**
     * Before a page change (pages from 1): true when a reader plugin holds the change back.
     */
    public boolean onBeforePageChanged(int fromPage, int toPage) {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof ReaderPlugin && ((ReaderPlugin) plugin).onBeforePageChanged(fromPage, toPage)) {
                return true;
            }
        }
        return false;
    }

    public void onAfterPageChanged(int page) {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof ReaderPlugin) {
                ((ReaderPlugin) plugin).onAfterPageChanged(page);
            }
        }
    }

    // The render's gestures: no plugin of this reader listens for them.
    public void onScroll() {
    }

    public void onScrollEnd() {
    }

    public void onScale() {
    }

    public void onGestureSingleTapUp(MotionEvent e) {
    }
}
