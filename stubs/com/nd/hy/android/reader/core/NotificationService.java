package com.nd.hy.android.reader.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.reader.core.model.Document;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the hy reader's notification service: the reader of an app id tells the plugins that
 * listen (tool bar listeners, doc-open listeners) what happened.
 */
public class NotificationService {

    /** A plugin that may take over the opening of a document at a page. */
    public interface OnDocOpenListener {
        boolean onBeforeDocOpen(Document document, int pageNumber);
    }

    private static final Map<String, NotificationService> sServices = new HashMap<>();

    private final ReaderPlayer mPlayer;

    private NotificationService(ReaderPlayer player) {
        mPlayer = player;
    }

    static synchronized void register(String appId, ReaderPlayer player) {
        sServices.put(appId, new NotificationService(player));
    }

    static synchronized void unregister(String appId, ReaderPlayer player) {
        NotificationService service = sServices.get(appId);
        if (service != null && service.mPlayer == player) {
            sServices.remove(appId);
        }
    }

    public static synchronized NotificationService get(String appId) {
        NotificationService service = sServices.get(appId);
        if (service == null) {
            throw new IllegalStateException("no reader runs as " + appId);
        }
        return service;
    }

    private List<Plugin> plugins() {
        return mPlayer.getPluginManager().getPluginList();
    }

    public void onToolBarActionStart() {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarActionStart();
            }
        }
    }

    public void onToolBarActionEnd() {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarActionEnd();
            }
        }
    }

    public void onToolBarStateChanged(boolean isVisible) {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarStateChanged(isVisible);
            }
        }
    }

    /** True when a listener takes over the opening. */
    public boolean onBeforeDocOpen(Document document, int pageNumber) {
        boolean handled = false;
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnDocOpenListener) {
                handled |= ((OnDocOpenListener) plugin).onBeforeDocOpen(document, pageNumber);
            }
        }
        return handled;
    }
}
