/*
 * Fans exercise events out to plugins, keeping one instance per app id in a static map. It
 * implements the load, exercise, question and question-pick listener interfaces. Each callback
 * looks up the current plugin list of its app through PluginServices and passes the call to every
 * plugin that implements the same interface. onEnterQuestion differs: it stops at the first plugin
 * that returns true. newInstance must run for an app id before getNotificationService returns
 * anything, and VideoQuestionReceiver relies on that lookup.
 */
package com.nd.sdp.ele.android.video.exercise;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.exercise.listener.OnExerciseListener;
import com.nd.sdp.ele.android.video.exercise.listener.OnQuestionListener;
import com.nd.sdp.ele.android.video.exercise.listener.OnQuestionPickListener;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频练习题通知事件
 */
public class VideoExerciseNotification implements VideoExerciseProvider.OnVideoExerciseLoadListener,
                                            OnExerciseListener, OnQuestionListener, OnQuestionPickListener {

    private static final String TAG = VideoExerciseNotification.class.getSimpleName();

    private String mAppId;
    /**
     * Holds one notifier per app id for the life of the process. Nothing in this class removes an
     * entry.
     */
    private static Map<String, VideoExerciseNotification> sVideoNotificationService = new HashMap<>();

    /**
     * Calling this again with the same id keeps the first instance and creates no second one.
     */
    public static void newInstance(String appId) {
        if (!sVideoNotificationService.containsKey(appId)) {
            sVideoNotificationService.put(appId, new VideoExerciseNotification(appId));
        }
    }

    /**
     * Returns null when newInstance has not been called for this id.
     */
    public static VideoExerciseNotification getNotificationService(String appId) {
        return sVideoNotificationService.get(appId);
    }

    private VideoExerciseNotification(String appId) {
        mAppId = appId;
    }

    /**
     * Looked up again on every event, so plugins added or removed later are seen. Returns null
     * when the app or its plugin manager is absent, and every event is then ignored.
     */
    private List<Plugin> getPluginList() {

        List<Plugin> pluginList = null;

        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mAppId);
        if (pluginApplication != null) {
            PluginManager pluginManager = pluginApplication.getPluginManager();
            if (pluginManager != null) {
                 pluginList = pluginManager.getPluginList();
            }
        }

        return pluginList;
    }

    /**
     * Returns true as soon as any plugin handles the question, and false when there are no plugins
     * or none accepts it.
     */
    @Override
    public boolean onEnterQuestion(VideoQuestion videoQuestion, boolean hasSeek) {
        boolean state = false;
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (plugin instanceof OnQuestionListener) {
                    state = ((OnQuestionListener)plugin).onEnterQuestion(videoQuestion, hasSeek);
                    if (state) {
                        break;
                    }
                }
            }
        }

        return state;
    }

    /**
     * Every matching plugin is told; there is no return value and no early stop.
     */
    @Override
    public void onQuestionPick(VideoQuestion videoQuestion, int tIndex, int qIndex) {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (plugin instanceof OnQuestionPickListener) {
                    ((OnQuestionPickListener)plugin).onQuestionPick(videoQuestion, tIndex, qIndex);
                }
            }
        }
    }

    /**
     * Every OnExerciseListener plugin receives the start, in plugin-list order.
     */
    @Override
    public void onStartExercise(VideoQuestion videoQuestion, Mode mode) {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (plugin instanceof OnExerciseListener) {
                    ((OnExerciseListener)plugin).onStartExercise(videoQuestion, mode);
                }
            }
        }
    }

    /**
     * Reached from VideoQuestionReceiver when a quiz result is broadcast, after the question's
     * answered flag has been updated.
     */
    @Override
    public void onStopExercise(VideoQuestion videoQuestion) {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (plugin instanceof OnExerciseListener) {
                    ((OnExerciseListener)plugin).onStopExercise(videoQuestion);
                }
            }
        }
    }

    /**
     * Passes the loaded exercise to every plugin that implements the load listener.
     */
    @Override
    public void onLoadComplete(VideoExercise videoExercise) {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (plugin instanceof VideoExerciseProvider.OnVideoExerciseLoadListener) {
                    ((VideoExerciseProvider.OnVideoExerciseLoadListener)plugin).onLoadComplete(videoExercise);
                }
            }
        }
    }

    /**
     * Passes the failure message to the same set of plugins that receive onLoadComplete.
     */
    @Override
    public void onLoadFailed(String msg) {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (plugin instanceof VideoExerciseProvider.OnVideoExerciseLoadListener) {
                    ((VideoExerciseProvider.OnVideoExerciseLoadListener)plugin).onLoadFailed(msg);
                }
            }
        }
    }
}
