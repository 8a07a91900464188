/*
 * Forwards player, engine and content-loading events to the plugins of one plugin application, and
 * keeps a process-wide registry of these services keyed by app id. Each event rebuilds the plugin
 * list from the plugin manager and hands every target plugin a runnable through post. That
 * runnable runs inline on the main thread or is queued on a main-looper Handler. The onBefore*
 * checks are the exception: they run on the caller's thread and merge the plugins' answers into
 * one veto. The package-private static helpers each forward one argument set to one plugin's
 * callback.
 */
package com.nd.sdp.ele.android.video.core;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnCheckerListener;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.listener.OnGestureSeekListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoErrorLogListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoQualityListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoReloadListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * 一个播放器（按 appId）的通知中心：把播放器、引擎与内容加载的事件转给播放器的每个视频插件，
 * 在主线程上执行
 */
public class NotificationService implements OnVideoListener, OnContentLoadingListener, OnToolBarListener,
        OnCheckerListener, OnGestureSeekListener, OnVideoQualityListener, OnVideoReloadListener {

    /**
     * Being static, the registry is shared by every caller in the process. ConcurrentHashMap keeps
     * concurrent get and put consistent, but it rejects null keys and values.
     */
    private static final Map<String, NotificationService> SERVICES = new ConcurrentHashMap<>();

    private final IPluginApplication mApp;
    /**
     * The Handler is bound to the main looper at construction, so queued runnables run on the UI
     * thread whichever thread created or calls this service.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public NotificationService(IPluginApplication app) {
        mApp = app;
    }

    public static NotificationService get(String appId) {
        // Returns null when nothing is registered for appId; a null appId throws
        // NullPointerException from ConcurrentHashMap.
        return SERVICES.get(appId);
    }

    public static void put(String appId, NotificationService service) {
        // Null means unregister, because ConcurrentHashMap cannot store a null value and put would
        // throw.
        if (service == null) {
            SERVICES.remove(appId);
        } else {
            SERVICES.put(appId, service);
        }
    }

    public static boolean containsKey(String appId) {
        return SERVICES.containsKey(appId);
    }

    public String getAppId() {
        return mApp.getAppId();
    }

    private List<Plugin> plugins() {
        // Without a plugin manager an empty list comes back, so the plugin loops of every event do
        // nothing.
        if (mApp.getPluginManager() == null) {
            return new ArrayList<>();
        }
        // The manager's list is copied so that adding or removing a plugin during dispatch does
        // not disturb the iteration over it.
        return new ArrayList<>(mApp.getPluginManager().getPluginList());
    }

    private List<VideoPlugin> videoPlugins() {
        List<VideoPlugin> list = new ArrayList<>();
        for (Plugin plugin : plugins()) {
            // Only VideoPlugin instances are kept, in manager order; other plugin kinds are
            // skipped for the typed events.
            if (plugin instanceof VideoPlugin) {
                list.add((VideoPlugin) plugin);
            }
        }
        return list;
    }

    private void post(Runnable runnable) {
        // On the main thread the runnable runs at once, so the plugin has handled the event before
        // this returns. From any other thread it is queued, and posts from one thread keep their
        // call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    // ---- called by the task classes of this package ----

    static void notifyVolumeChangeStart(VideoPlugin plugin, int index) {
        plugin.onVolumeChangeStart(index);
    }

    static void notifyVolumeChange(VideoPlugin plugin, int volume) {
        plugin.onVolumeChange(volume);
    }

    static void notifyContentLoading(VideoPlugin plugin, int index) {
        plugin.onContentLoading(index);
    }

    @SuppressWarnings("unchecked")
    static void notifyContentLoadingComplete(VideoPlugin plugin, List list) {
        plugin.onContentLoadingComplete(list);
    }

    static void notifyBrightnessChangeStart(VideoPlugin plugin, int index) {
        plugin.onBrightnessChangeStart(index);
    }

    static void notifyBrightnessChange(VideoPlugin plugin, int index) {
        plugin.onBrightnessChange(index);
    }

    static void notifyAfterVideoPlay(VideoPlugin plugin, Video video, long position) {
        plugin.onAfterVideoPlay(video, position);
    }

    static void notifyVideoPrepare(VideoPlugin plugin, VideoState state) {
        plugin.onVideoPrepare(state);
    }

    static void notifyVideoLoading(VideoPlugin plugin, float progress) {
        plugin.onVideoLoading(progress);
    }

    static void notifyVideoLoadingRate(VideoPlugin plugin, float rate) {
        plugin.onVideoLoadingRate(rate);
    }

    static void notifyVideoSeek(VideoPlugin plugin, long position) {
        plugin.onVideoSeek(position);
    }

    static Boolean isVideoFinishReceiver(Plugin plugin) {
        // The receiver checks accept any Plugin and return a boxed Boolean that is true only for
        // VideoPlugin instances.
        return plugin instanceof VideoPlugin;
    }

    static void notifyVideoFinish(VideoState state, VideoPlugin plugin) {
        // Argument order differs from most helpers here: the event data comes first and the plugin
        // last.
        plugin.onVideoFinish(state);
    }

    static Boolean isPlayErrorReceiver(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void notifyPlayError(VideoState state, ErrorInfo error, VideoPlugin plugin) {
        plugin.onPlayError(state, error);
    }

    static Boolean isPlayErrorFinishReceiver(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void notifyPlayErrorFinish(ErrorInfo error, VideoPlugin plugin) {
        plugin.onPlayErrorFinish(error);
    }

    static Boolean isVideoPlayerStopReceiver(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static Boolean isReloadReceiver(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    @SuppressWarnings("unchecked")
    static void notifyReload(List list, VideoPlugin plugin) {
        plugin.onReload(list);
    }

    static void notifyGestureStart(VideoPlugin plugin, MotionEvent event) {
        plugin.onGestureStart(event);
    }

    static void notifyGestureEnd(VideoPlugin plugin, MotionEvent event) {
        plugin.onGestureEnd(event);
    }

    static void notifyGestureSeekStart(VideoPlugin plugin, long position) {
        plugin.onGestureSeekStart(position);
    }

    static void notifyGestureSeek(VideoPlugin plugin, long start, long end) {
        plugin.onGestureSeek(start, end);
    }

    static void notifyGestureSeekEnd(VideoPlugin plugin, long position) {
        plugin.onGestureSeekEnd(position);
    }

    @SuppressWarnings("unchecked")
    static void notifyCheckStart(VideoPlugin plugin, List list) {
        plugin.onCheckStart(list);
    }

    static void notifyChecking(VideoPlugin plugin, Video video) {
        plugin.onChecking(video);
    }

    @SuppressWarnings("unchecked")
    static void notifyCheckEnd(VideoPlugin plugin, List list) {
        plugin.onCheckEnd(list);
    }

    static void notifyToolBarStateChanged(VideoPlugin plugin, boolean enabled) {
        plugin.onToolBarStateChanged(enabled);
    }

    static void notifyBeforeFullScreen(VideoPlugin plugin, boolean fullScreen) {
        plugin.onBeforeFullScreen(fullScreen);
    }

    // ---- events ----

    public void onVolumeChangeStart(int index) {
        // Each plugin gets its own runnable, so when this is called off the main thread, other
        // main-thread work may run between two plugins' calls.
        for (VideoPlugin plugin : videoPlugins()) {
            post(VolumeChangeStartTask.create(plugin, index));
        }
    }

    public void onVolumeChange(int volume) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(VolumeChangeRunnable.create(plugin, volume));
        }
    }

    public void onVolumeChangeEnd() {
        for (VideoPlugin plugin : videoPlugins()) {
            post(VolumeChangeEndRunnable.create(plugin));
        }
    }

    public void onBrightnessChangeStart(int index) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(BrightnessChangeStartTask.create(plugin, index));
        }
    }

    public void onBrightnessChange(int index) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(BrightnessChangeTask.create(plugin, index));
        }
    }

    public void onBrightnessChangeEnd() {
        for (VideoPlugin plugin : videoPlugins()) {
            post(BrightnessChangeEndTask.create(plugin));
        }
    }

    @Override
    public void onContentLoadingStart() {
        for (VideoPlugin plugin : videoPlugins()) {
            post(ContentLoadingStartTask.create(plugin));
        }
    }

    public void onContentLoading(int index) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(ContentLoadingTask.create(plugin, index));
        }
    }

    @Override
    public void onContentLoadingComplete(List<Video> videoList) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(ContentLoadingCompleteTask.create(plugin, videoList));
        }
    }

    @Override
    public void onContentLoadingFailed(Exception e) {
        for (VideoPlugin plugin : videoPlugins()) {
            // The lambda captures the plugin and the exception when the event fires, so a queued
            // delivery still reaches the plugin chosen at that moment.
            post(() -> plugin.onContentLoadingFailed(e));
        }
    }

    /**
     * @return true 时有插件拦截了播放
     */
    @Override
    public boolean onBeforeVideoPlay(Video video, long lastPlayTime) {
        // This runs on the caller's thread, not through post, because the answer is needed before
        // returning. Because |= does not short-circuit, every plugin is asked even after one
        // intercepts, and a throwing plugin ends the loop with the exception reaching the caller.
        // Example: answers false, true, false give true.
        boolean intercepted = false;
        for (VideoPlugin plugin : videoPlugins()) {
            intercepted |= plugin.onBeforeVideoPlay(video, lastPlayTime);
        }
        return intercepted;
    }

    @Override
    public void onAfterVideoPlay(Video video, long totalPlayTime) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(AfterVideoPlayTask.create(plugin, video, totalPlayTime));
        }
    }

    @Override
    public void onVideoPrepare(VideoState state) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(VideoPrepareTask.create(plugin, state));
        }
    }

    @Override
    public boolean onBeforeVideoPlayStart() {
        // Same merging rule as onBeforeVideoPlay: every plugin is asked and any true wins.
        boolean intercepted = false;
        for (VideoPlugin plugin : videoPlugins()) {
            intercepted |= plugin.onBeforeVideoPlayStart();
        }
        return intercepted;
    }

    @Override
    public void onVideoPlayStart() {
        for (VideoPlugin plugin : videoPlugins()) {
            post(VideoPlayStartTask.create(plugin));
        }
    }

    @Override
    public void onVideoLoading(float progress) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(VideoLoadingRunnable.create(plugin, progress));
        }
    }

    @Override
    public void onVideoLoadingRate(float value) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(VideoLoadingRateRunnable.create(plugin, value));
        }
    }

    @Override
    public boolean onBeforeVideoSeek(long seekToTime) {
        boolean intercepted = false;
        for (VideoPlugin plugin : videoPlugins()) {
            // Same merging rule, so one plugin returning true vetoes the seek.
            intercepted |= plugin.onBeforeVideoSeek(seekToTime);
        }
        return intercepted;
    }

    @Override
    public void onVideoSeek(long playedTime) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(VideoSeekRunnable.create(plugin, playedTime));
        }
    }

    @Override
    public void onVideoPositionChanged() {
        for (VideoPlugin plugin : videoPlugins()) {
            post(plugin::onVideoPositionChanged);
        }
    }

    @Override
    public boolean onBeforeVideoPause() {
        boolean intercepted = false;
        for (VideoPlugin plugin : videoPlugins()) {
            // Same merging rule, so one plugin returning true vetoes the pause.
            intercepted |= plugin.onBeforeVideoPause();
        }
        return intercepted;
    }

    @Override
    public void onVideoPause() {
        for (VideoPlugin plugin : videoPlugins()) {
            post(VideoPauseRunnable.create(plugin));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVideoFinish(VideoState state) {
        // Here the plugin list is read when the runnable runs, not when the event fires, so a
        // plugin registered in between is included. All plugins are notified inside one runnable
        // rather than one post each. In RxJava an exception from one plugin's action ends the
        // stream, so later plugins miss this event.
        post(() -> Observable.from(plugins()).filter(VideoFinishMapper.instance())
                .subscribe(VideoFinishAction.create(state), StackTraceAction.instance()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPlayError(VideoState state, ErrorInfo errorInfo) {
        // Delivered the same way as onVideoFinish; the state and error are captured when the
        // action is created inside the runnable.
        post(() -> Observable.from(plugins()).filter(PlayErrorMapper.instance())
                .subscribe(PlayErrorAction.create(state, errorInfo), StackTraceAction.instance()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        // Delivered the same way as onVideoFinish, with errorInfo captured for the action.
        post(() -> Observable.from(plugins()).filter(PlayErrorFinishMapper.instance())
                .subscribe(PlayErrorFinishAction.create(errorInfo), StackTraceAction.instance()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVideoPlayerStop() {
        // Delivered the same way as onVideoFinish, with a shared action instance because there is
        // no event data.
        post(() -> Observable.from(plugins()).filter(PlayerStopMapper.instance())
                .subscribe(PlayerStopAction.instance(), StackTraceAction.instance()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReload(List<Video> videoList) {
        // Delivered the same way as onVideoFinish, with videoList captured for the action.
        post(() -> Observable.from(plugins()).filter(ReloadMapper.instance())
                .subscribe(ReloadAction.create(videoList), StackTraceAction.instance()));
    }

    public void onGestureStart(MotionEvent event) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(GestureStartRunnable.create(plugin, event));
        }
    }

    public void onGestureEnd(MotionEvent event) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(GestureEndRunnable.create(plugin, event));
        }
    }

    @Override
    public void onGestureSeekStart(long position) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(GestureSeekStartRunnable.create(plugin, position));
        }
    }

    @Override
    public void onGestureSeek(long start, long end) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(GestureSeekRunnable.create(plugin, start, end));
        }
    }

    @Override
    public void onGestureSeekEnd(long position) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(GestureSeekEndRunnable.create(plugin, position));
        }
    }

    @Override
    public void onCheckStart(List<Video> videoList) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(CheckStartTask.create(plugin, videoList));
        }
    }

    @Override
    public void onChecking(Video video) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(CheckingTask.create(plugin, video));
        }
    }

    @Override
    public void onCheckEnd(List<Video> videoList) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(CheckEndTask.create(plugin, videoList));
        }
        // The player is notified only when the plugin application is itself a VideoPlayer. Because
        // it is posted last through the same path, it runs after every plugin's runnable for this
        // event.
        if (mApp instanceof VideoPlayer) {
            post(() -> ((VideoPlayer) mApp).onCheckEnd(videoList));
        }
    }

    @Override
    public void onToolBarActionStart() {
        for (VideoPlugin plugin : videoPlugins()) {
            post(ToolBarActionStartTask.create(plugin));
        }
    }

    @Override
    public void onToolBarActionEnd() {
        for (VideoPlugin plugin : videoPlugins()) {
            post(ToolBarActionEndTask.create(plugin));
        }
    }

    @Override
    public void onToolBarStateChanged(boolean enabled) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(ToolBarStateChangedTask.create(plugin, enabled));
        }
    }

    public void onBeforeFullScreen(boolean fullScreen) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(BeforeFullScreenTask.create(plugin, fullScreen));
        }
    }

    @Override
    public void onVideoQualityChanged(Quality oldQuality, Quality newQuality) {
        for (VideoPlugin plugin : videoPlugins()) {
            // The lambda captures both quality references, so a queued delivery reports the pair
            // given at call time.
            post(() -> plugin.onVideoQualityChanged(oldQuality, newQuality));
        }
    }

    public void onTryPlay(Video video, long position, boolean isTry) {
        for (VideoPlugin plugin : videoPlugins()) {
            post(() -> plugin.onTryPlay(video, position, isTry));
        }
    }

    public void onVideoError(UploadErrorMessage message) {
        // This walks the full plugin list because any plugin implementing OnVideoErrorLogListener
        // is notified, not only VideoPlugin instances.
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnVideoErrorLogListener) {
                post(() -> ((OnVideoErrorLogListener) plugin).onVideoError(message));
            }
        }
    }
}
