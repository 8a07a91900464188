/*
 * Validates a freshly loaded video list before playback. When content loading completes, an empty
 * list is reported as a loading failure; otherwise the player's check strategy decides whether to
 * check at all. Checking groups the videos by quality and checks the first video asynchronously.
 * Once it passes, it becomes the player's only video and check end is announced. The rest are then
 * checked in the background, and those that pass are appended. Results of both checks arrive on
 * the main thread through the small Action classes of this package.
 */
package com.nd.hy.android.video.plugins;

import com.hy.nd.android.video.common.log.ExceptionReporter;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.RecordTimeUtil;
import com.nd.hy.android.video.tools.VideoFilterFactory;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoCheckerPlugin extends VideoPlugin {

    /**
     * Quality-grouped videos built in check and reused by checkOther for the second stage; null
     * until the first check runs.
     */
    private Map<Quality, List<Video>> mQualityVideos;

    public VideoCheckerPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onContentLoadingComplete(List<Video> videoList) {
        super.onContentLoadingComplete(videoList);

        // Null and empty lists both end the load here, so the checking steps below always start
        // with at least one video.
        if ((videoList == null || videoList.size() == 0)) {
            NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));
            return;
        }
        // When the strategy skips checking, the unfiltered list is announced as checked without
        // changes.
        if (getVideoPlayer().getVideoCheckStrategy().isNeedCheck()) {
            check(videoList);
        } else {
            NotificationService.get(getAppId()).onCheckEnd(videoList);
        }
    }

    private void check(List<Video> videoList) {
        mQualityVideos = new VideoFilterFactory().filterVideos(getContext(),
                VideoEngineManager.getEngineType(), videoList);
        // Recorded times are cleared before the new check starts.
        RecordTimeUtil.cleanRecordTime();
        LogUtil.checkVideosInfo(getContext(), mQualityVideos);
        // The first-video check result is observed on the main thread; success goes to
        // onFirstVideoChecked and errors to onFirstVideoCheckFailed.
        getVideoPlayer()
                .getVideoCheckStrategy()
                .checkFirstVideo(mQualityVideos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CheckSuccessAction.create(this),
                        CheckFailureAction.create(this));
    }

    /**
     * 首个视频校验结果
     */
    final void onFirstVideoChecked(Video video) {
        // A null result means no video passed, which is reported as a loading failure just like an
        // empty list.
        if (video != null) {
            // The player's list is replaced by the single passing video before onCheckEnd, so
            // listeners see one entry; the others are appended later by onOtherVideosChecked.
            getVideoPlayer().getVideoList().clear();
            getVideoPlayer().getVideoList().add(video);
            NotificationService.get(getAppId()).onCheckEnd(getVideoPlayer().getVideoList());
            checkOther(video, mQualityVideos);
        } else {
            try {
                NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 首个视频校验失败
     */
    final void onFirstVideoCheckFailed(Throwable t) {
        // The original error is reported first, then a generic loading failure is raised; an
        // exception thrown while notifying is reported too instead of escaping the callback.
        ExceptionReporter.report(t);
        try {
            NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * 校验其他视频
     */
    private void checkOther(Video video, Map<Quality, List<Video>> qualityVideos) {
        // Results arrive on the main thread, so onOtherVideosChecked mutates the player list on the
        // main thread.
        getVideoPlayer()
                .getVideoCheckStrategy()
                .checkOtherVideo(video, qualityVideos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OtherVideosCheckAction.create(this), new Action1<Throwable>() {
                    // An error while checking the other videos is only reported, and the player
                    // keeps just the first video.
                    @Override
                    public void call(Throwable t) {
                        ExceptionReporter.report(t);
                    }
                });
    }

    /**
     * 其他视频校验成功
     */
    final void onOtherVideosChecked(List videos) {
        // An empty result adds nothing and does not log the end of checking.
        if (videos.size() > 0) {
            getVideoPlayer().getVideoList().addAll(videos);
            // 视频校验结束
            LogUtil.checkVideoFinish();
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
    }

}
