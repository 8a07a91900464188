/*
 * Keeps two static per-app registries of notifiers, one for the video side and one for the
 * document side, each holding at most one instance per appId. Lookups fall back to the appId of
 * the most recently constructed instance. Each instance fetches its app's plugin list through
 * PluginServices on every event and forwards it to the plugins that implement the matching
 * listener. Page and display-mode events reach only VideoPlugins and are posted to the plugin's
 * view when it has one. Toolbar events reach any OnToolBarListener plugin synchronously. The
 * pre-page-change query stops at the first plugin that vetoes.
 */
package com.nd.hy.android.video.doc;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频文档互动消息转发机制，主要针对文档与视频的模式切换插件间的通信。
 */
public class VideoDocNotification implements OnPageChangeListener, OnToolBarListener, OnDisplayModeChangeListener {

    private static final String TAG = VideoDocNotification.class.getSimpleName();

    /**
     * Every constructor call sets this, so it holds the appId of the newest instance from either
     * registry. It is the fallback key for both getters and stays null until the first instance is
     * created.
     */
    private static String lastAppId;

    /**
     * Maps an appId to its video-side notifier. Only newVideoInstance adds entries, and nothing in
     * this class removes them.
     */
    private static Map<String, VideoDocNotification> sVideoNotificationService = new HashMap<>();

    /**
     * Maps an appId to its document-side notifier. Only newDocInstance adds entries, and nothing
     * in this class removes them.
     */
    private static Map<String, VideoDocNotification> sDocNotificationService = new HashMap<>();

    private String mAppId;


    /**
     * A repeat call for the same appId keeps the first instance and does not update lastAppId,
     * because the constructor runs only when the key is absent.
     */
    public static void newVideoInstance(String appId) {
        if (!sVideoNotificationService.containsKey(appId)) {
            sVideoNotificationService.put(appId, new VideoDocNotification(appId));
        }
    }

    public static void newDocInstance(String appId) {
        if (!sDocNotificationService.containsKey(appId)) {
            sDocNotificationService.put(appId, new VideoDocNotification(appId));
        }
    }

    /**
     * Returns the notifier registered for appId, otherwise the one under lastAppId. That can be
     * null, for example when lastAppId was last set by creating a document-side instance for an
     * app that has no video-side one.
     */
    public static VideoDocNotification getVideoNotificationService(String appId) {
        return sVideoNotificationService.containsKey(appId)
                ? sVideoNotificationService.get(appId) : sVideoNotificationService.get(lastAppId);
    }

    public static VideoDocNotification getDocNotificationService(String appId) {
        return sDocNotificationService.containsKey(appId)
                ? sDocNotificationService.get(appId) : sDocNotificationService.get(lastAppId);
    }

    private VideoDocNotification(String appId) {
        lastAppId = appId;
        this.mAppId = appId;
    }

    /**
     * Resolves the list again on every event, so newly added plugins are reached. Returns null
     * when the app or its plugin manager is not found, and every caller then skips dispatch.
     */
    private List<Plugin> getPluginList() {
        List<Plugin> list = null;
        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mAppId);
        if (pluginApplication != null) {
            PluginManager pluginManager = pluginApplication.getPluginManager();
            if (pluginManager != null) {
                list = pluginManager.getPluginList();
            }
        }
        return list;
    }

    /**
     * Plugins are asked in list order, and the first true ends the loop. Example: three matching
     * plugins answering false, true, false leaves the third unasked, and the result is true.
     */
    @Override
    public boolean onBeforePageChanged(int currentPage, int targetPage) {
        List<Plugin> plugins = getPluginList();
        if (plugins != null) {
            // 只要有一个插件拦截就拦截
            for (Plugin plugin : plugins) {
                // Only plugins that are both a VideoPlugin and an OnPageChangeListener are asked.
                if (plugin instanceof VideoPlugin && plugin instanceof OnPageChangeListener) {
                    VideoPlugin videoPlugin = (VideoPlugin) plugin;
                    if (((OnPageChangeListener) videoPlugin).onBeforePageChanged(currentPage, targetPage)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With a view, the callback is queued through View.post and runs later on the UI thread, after
     * this method returns. Without a view, it runs at once on the calling thread. The page
     * parameter is final so the anonymous Runnable can capture it.
     */
    @Override
    public void onAfterPageChanged(final int page) {
        List<Plugin> plugins = getPluginList();
        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof VideoPlugin && plugin instanceof OnPageChangeListener) {
                    final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                    if (videoPlugin.getView() != null) {
                        videoPlugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnPageChangeListener) videoPlugin).onAfterPageChanged(page);
                            }
                        });
                    } else {
                        ((OnPageChangeListener) videoPlugin).onAfterPageChanged(page);
                    }
                }
            }
        }

    }

    /**
     * Uses the same post-or-call-directly delivery as onAfterPageChanged, but only for
     * VideoPlugins that implement OnDisplayModeChangeListener.
     */
    @Override
    public void onDisplayModeChanged(final VideoDisplayMode displayMode) {
        List<Plugin> plugins = getPluginList();
        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof VideoPlugin && plugin instanceof OnDisplayModeChangeListener) {
                    final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                    if (videoPlugin.getView() != null) {
                        videoPlugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnDisplayModeChangeListener) videoPlugin).onDisplayModeChanged(displayMode);
                            }
                        });
                    } else {
                        ((OnDisplayModeChangeListener) videoPlugin).onDisplayModeChanged(displayMode);
                    }
                }
            }
        }
    }

    /**
     * Unlike the page and display-mode events, this reaches any plugin implementing
     * OnToolBarListener, VideoPlugin or not, synchronously in list order.
     */
    @Override
    public void onToolBarActionStart() {
        List<Plugin> plugins = getPluginList();
        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnToolBarListener) {
                    ((OnToolBarListener) plugin).onToolBarActionStart();
                }
            }
        }
    }

    /**
     * The new visibility is passed through unchanged to every OnToolBarListener plugin,
     * synchronously.
     */
    @Override
    public void onToolBarStateChanged(boolean isShow) {
        List<Plugin> plugins = getPluginList();
        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnToolBarListener) {
                    ((OnToolBarListener) plugin).onToolBarStateChanged(isShow);
                }
            }
        }
    }

    /**
     * Dispatched the same way as onToolBarActionStart.
     */
    @Override
    public void onToolBarActionEnd() {
        List<Plugin> plugins = getPluginList();
        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnToolBarListener) {
                    ((OnToolBarListener) plugin).onToolBarActionEnd();
                }
            }
        }
    }

}
