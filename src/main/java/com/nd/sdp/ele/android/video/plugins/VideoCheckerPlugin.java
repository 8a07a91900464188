/*
 * Checks the loaded video list before playback. When loading finishes with videos and the player's
 * check strategy asks for a check, the list is grouped by quality for the current engine. The
 * first playable video is then found asynchronously and handed to observers on the main thread,
 * and the remaining playable videos are appended in a second asynchronous pass. An empty list, or
 * no playable video, reports a content-loading failure instead.
 */
package com.nd.sdp.ele.android.video.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.RecordTimeUtil;
import com.nd.sdp.ele.android.video.tools.VideoFilterFactory;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class VideoCheckerPlugin extends VideoPlugin {

    /**
     * Quality-grouped candidates from the latest check, kept so the second pass reuses the same
     * grouping as the first.
     */
    private Map<Quality, List<Video>> mQualityVideos;

    public VideoCheckerPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onContentLoadingComplete(List<Video> videos) {
        super.onContentLoadingComplete(videos);
        // Null and empty lists fail at once, without consulting the check strategy.
        if (videos == null || videos.size() == 0) {
            NotificationService.get(getAppId()).onContentLoadingFailed(
                    new Exception("no available video list"));
        } else {
            // When checking is turned off, the list goes to onCheckEnd exactly as it was received.
            if (getVideoPlayer().getVideoCheckStrategy().isNeedCheck()) {
                // 检测开始
                check(videos);
            } else {
                // 检测结束
                NotificationService.get(getAppId()).onCheckEnd(videos);
            }
        }
    }

    private void check(List<Video> videos) {
        VideoFilterFactory videoFilterFactory = new VideoFilterFactory();
        // Candidates are grouped by quality and filtered for the engine type currently in use.
        mQualityVideos = videoFilterFactory.filterVideos(getContext(), VideoEngineManager.getEngineType(),
                videos);
        RecordTimeUtil.cleanRecordTime();
        LogUtil.checkVideosInfo(getContext(), mQualityVideos);
        // 检测第一个可用视频
        getVideoPlayer().getVideoCheckStrategy()
                .checkFirstVideo(mQualityVideos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(video -> {
                    // A null result means no candidate passed. Otherwise the player list is cut
                    // down to the single chosen video, so observers see exactly one entry, and
                    // checkOther adds the rest later.
                    if(video != null) {
                        getVideoPlayer().getVideoList().clear();
                        getVideoPlayer().getVideoList().add(video);
                        // 通知观察者
                        NotificationService.get(getAppId()).onCheckEnd(getVideoPlayer().getVideoList());
                        // 开始检测其他可用的视频
                        checkOther(video, mQualityVideos);
                    } else {
                        try {
                            NotificationService.get(getAppId()).onContentLoadingFailed(
                                    new Exception("no available video list"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> {
                    // 检测失败
                    Logger.printStackTrace(throwable);
                    // A stream error is reported as the same no-video failure as a null result.
                    try {
                        NotificationService.get(getAppId()).onContentLoadingFailed(
                                new Exception("no available video list"));
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                });
    }

    /**
     * Results arrive on the main thread, so the player list is appended there after onCheckEnd
     * already handed it to observers.
     */
    private void checkOther(final Video choicedVideo, final Map<Quality, List<Video>> qualityVideos) {
        // 检测其他可用的视频
        getVideoPlayer().getVideoCheckStrategy().checkOtherVideo(choicedVideo, qualityVideos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videos -> {
                    // An empty result leaves the player list untouched and skips the finish log.
                    if (videos.size() > 0) {
                        // 添加进集合中
                        getVideoPlayer().getVideoList().addAll(videos);
                        LogUtil.checkVideoFinish();
                    }
                }, throwable -> Logger.printStackTrace(throwable));
    }

    /**
     * Adds nothing to the base teardown.
     */
    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
    }

}
