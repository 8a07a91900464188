/*
 * Fans out video exercise events to the plugins registered under one app id. A static map holds
 * one instance per app id, created by newInstance and fetched by getNotificationService;
 * newInstance must run first, or the getter returns null. Each callback looks up the app's current
 * plugin list on every call. It forwards the event, in list order, to each plugin that implements
 * the matching listener interface. Only onEnterQuestion returns a result, and it stops at the
 * first plugin that accepts.
 */
package com.nd.hy.android.video.exercise;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.video.exercise.listener.OnExerciseListener;
import com.nd.hy.android.video.exercise.listener.OnQuestionListener;
import com.nd.hy.android.video.exercise.listener.OnQuestionPickListener;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 视频插题事件提醒中心
 * </p>
 * 
 * 当有视频插题相关事件触发或试题加载相关状态改变时，
 * 试题模块将调用该“通知中心”，再由该“通知中心”将事件或状态通知注册的插件
 *
 */
public class VideoExerciseNotification implements VideoExerciseProvider.OnVideoExerciseLoadListener, OnExerciseListener, OnQuestionListener, OnQuestionPickListener {

    private static final String TAG = VideoExerciseNotification.class.getSimpleName();

    /**
     * Keyed by app id. Nothing in this class removes an entry, so each instance stays reachable
     * from this map.
     */
    private static Map<String, VideoExerciseNotification> sVideoNotificationService = new HashMap<String, VideoExerciseNotification>();

    /**
     * Creates at most one instance per app id; a repeated call with the same id keeps the existing
     * instance and its state.
     */
    public static void newInstance(String appId) {
        if(!sVideoNotificationService.containsKey(appId)) {
            sVideoNotificationService.put(appId, new VideoExerciseNotification(appId));
        }
    }

    /**
     * 指定AppId的通知服务单例
     */
    public static VideoExerciseNotification getNotificationService(String appId) {
        return sVideoNotificationService.get(appId);
    }

    private String mAppId;

    private VideoExerciseNotification(String appId) {
        mAppId = appId;
    }

    /**
     * Returns null when the app id has no PluginApplication or that application has no
     * PluginManager. Every callback checks for null and does nothing in that case.
     */
    private List<Plugin> getPluginList() {
        PluginApplication app = PluginServices.getInstance().getPluginApplication(mAppId);
        if(app != null) {
            PluginManager pluginManager = app.getPluginManager();
            if(pluginManager != null) {
                return pluginManager.getPluginList();
            }
        }
        return null;
    }

    // 当进入插题时被调用，任一插件返回true时返回true
    @Override
    public boolean onEnterQuestion(VideoQuestion question, boolean fromUser) {
        // Plugins after the first one that returns true are never asked, so list order decides
        // which plugin handles the question. The result is false when no plugin accepts or no list
        // exists.
        List<Plugin> plugins = getPluginList();
        if(plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnQuestionListener
                        && ((OnQuestionListener) plugin).onEnterQuestion(question, fromUser)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 当因触碰屏幕而触发事件时调用
    @Override
    public void onQuestionPick(VideoQuestion question, int x, int y) {
        // Each OnQuestionPickListener plugin gets the touch coordinates unchanged; plugins of
        // other types are skipped.
        List<Plugin> plugins = getPluginList();
        if(plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnQuestionPickListener) {
                    ((OnQuestionPickListener) plugin).onQuestionPick(question, x, y);
                }
            }
        }
    }

    // 当启动试题显示时被调用
    @Override
    public void onStartExercise(VideoQuestion videoQuestion, OnExerciseListener.Mode mode) {
        // Broadcasts to every OnExerciseListener plugin, since no result can stop the loop. An
        // exception thrown by one plugin does end it for the plugins that follow.
        List<Plugin> plugins = getPluginList();
        if(plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnExerciseListener) {
                    ((OnExerciseListener) plugin).onStartExercise(videoQuestion, mode);
                }
            }
        }
    }

    // 当试题显示被关闭时调用
    @Override
    public void onStopExercise(VideoQuestion videoQuestion) {
        // Sends the stop event to the same set of plugins that received the start event, as long
        // as the plugin list has not changed in between.
        List<Plugin> plugins = getPluginList();
        if(plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnExerciseListener) {
                    ((OnExerciseListener) plugin).onStopExercise(videoQuestion);
                }
            }
        }
    }

    // 试题加载成功时被调用
    @Override
    public void onLoadComplete(VideoExercise videoExercise) {
        // Load events go only to plugins that implement
        // VideoExerciseProvider.OnVideoExerciseLoadListener, the same interface this class
        // implements.
        List<Plugin> plugins = getPluginList();
        if(plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof VideoExerciseProvider.OnVideoExerciseLoadListener) {
                    ((VideoExerciseProvider.OnVideoExerciseLoadListener) plugin).onLoadComplete(videoExercise);
                }
            }
        }
    }

    // 试题加载失败时被调用
    @Override
    public void onLoadFailed(String message) {
        // Each load listener plugin gets the failure text exactly as given, including null.
        List<Plugin> plugins = getPluginList();
        if(plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof VideoExerciseProvider.OnVideoExerciseLoadListener) {
                    ((VideoExerciseProvider.OnVideoExerciseLoadListener) plugin).onLoadFailed(message);
                }
            }
        }
    }
}
