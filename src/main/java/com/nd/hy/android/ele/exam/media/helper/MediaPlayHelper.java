/*
 * Shared controller that holds one VideoPlayer reference and drives audio, inline video and
 * full-screen video from a MediaConfig. startVideo and startAudio first ask the current player to
 * stop asynchronously. If that player is not yet released, they set mIsContinuePlay and the real
 * start is deferred to released(), which restarts with the saved mMediaConfig unless the activity
 * is gone. prepare builds a new player for the chosen plugin configuration, and when the plugin
 * starts, its content provider turns the config's URLs into Video entries. The cover view is
 * hidden while playing and shown again on finish.
 */
package com.nd.hy.android.ele.exam.media.helper;

import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.media.common.MediaStartType;
import com.nd.hy.android.ele.exam.media.config.MediaConfig;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.problem.util.ui.ToastUtil;
import com.nd.hy.ele.exam.media.R;
import com.nd.sdp.ele.android.video.ContentProvider;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoPlayerReleaseListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.delegate.ActivityDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <p>播放控制帮助类</p>
 */
public class MediaPlayHelper implements OnVideoPlayerReleaseListener {

    /**
     * Range of the container ids handed out by getMediaLayoutId; the counter wraps back to the
     * minimum after it reaches the maximum.
     */
    private static final int MIN_MEDIA_LAYOUT_ID = 0x10000000;
    private static final int MAX_MEDIA_LAYOUT_ID = 0x7F000000;
    /**
     * Plugin configuration names passed to VideoConfiguration; the start type picks one of them.
     */
    private static final String VIDEO_CONFIG_PATH = "ele_exam_video.xml";
    private static final String AUDIO_CONFIG_PATH = "ele_exam_audio.xml";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MediaPlayHelper sInstance;
    private VideoPlayer mVideoPlayer;
    private MediaStartType mMediaStartType;
    /**
     * Returned by the delegate's isFullScreen; set to true only by startVideoByFullScreen and
     * reset by startVideo.
     */
    private boolean mIsFullScreen;
    private int mMediaLayoutId = MIN_MEDIA_LAYOUT_ID;
    private MediaConfig mMediaConfig;
    /**
     * Cover view of the current playback; start hides it, and both finish methods show it again.
     */
    private View mCoverView;
    /**
     * Pending one-second timer from showToastIfNecessary; released cancels it so the notice is
     * skipped once the old player is gone.
     */
    private Subscription mToastSubscription;
    /**
     * Set while a start request waits for the previous player to be released. released() clears it
     * and starts mMediaConfig, and the timer clears it if the release takes longer than one
     * second.
     */
    private boolean mIsContinuePlay;

    public static MediaPlayHelper getInstance() {
        if (sInstance == null) {
            synchronized (MediaPlayHelper.class) {
                if (sInstance == null) {
                    sInstance = new MediaPlayHelper();
                }
            }
        }
        return sInstance;
    }


    private MediaPlayHelper() {

    }

    /**
     * 准备播放器
     *
     * @param pluginPath 插件的路由
     */
    private void prepare(String pluginPath, final MediaConfig mediaConfig) {
        // 自定义配置项，指定插件配置路径
        VideoConfiguration configuration = new VideoConfiguration.Builder()
                .setPluginPath(pluginPath)
                .build();

        // Captured as final so the delegate below can close the activity; it may be null, which
        // the delegate checks.
        final FragmentActivity fragmentActivity = mediaConfig.getFragmentActivity();

        // 创建播放器
        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(new ActivityDelegate(fragmentActivity) {
                    // Ignores the requested value: any full-screen toggle stops the player and
                    // closes the host activity if it is still open.
                    @Override
                    public void setFullScreen(boolean isFullScreen) {
                        finish(mVideoPlayer);
                        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                            fragmentActivity.finish();
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        return mIsFullScreen;
                    }


                    // Pauses before the asynchronous stop and passes this helper as the release
                    // listener, so released() runs afterwards; then it re-enables the cover view
                    // and shows it.
                    @Override
                    public void finish(VideoPlayer videoPlayer) {
                        Ln.d("MediaPlayer --> finish --> stopAsync");
                        if (videoPlayer != null) {
                            videoPlayer.pause();
                            videoPlayer.stopAsync(MediaPlayHelper.this);
                        }
                        if (mCoverView != null) {
                            mCoverView.setEnabled(true);
                            mCoverView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setContainerId(mediaConfig.getFlMediaId())
                .setConfiguration(configuration)
                .build();
        // Content is opened when the plugin application starts; a plugin stop does nothing here.
        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener() {
            @Override
            public void onApplicationStart(Object application) {
                openVideo((VideoPlayer) application);
            }

            @Override
            public void onApplicationStop(Object application) {
                stopVideo((VideoPlayer) application);
            }

            public void openVideo(VideoPlayer videoPlayer) {

                if (mVideoPlayer != null) {

                    // Every path through load reports completion, with an empty list when there is
                    // no resource or no URL list.
                    mVideoPlayer.open(new ContentProvider() {

                        @Override
                        public void load(OnContentLoadingListener onVideoLoadingListener) {

                            MediaResource mediaResource = mediaConfig.getMediaResource();
                            if (mediaResource == null) {
                                Ln.d("mediaResource is null");
                                onVideoLoadingListener.onContentLoadingComplete(new ArrayList<Video>());
                                return;
                            }

                            // A null list reports completion with no videos.
                            List<MediaResource.UrlInfo> urlInfoList = mediaResource.getUrlInfoList();
                            if (urlInfoList == null) {
                                onVideoLoadingListener.onContentLoadingComplete(new ArrayList<Video>());
                                return;
                            }

                            List<Video> videoList = new ArrayList<>();

                            // Makes one Video per UrlInfo from its first URL only, which is also
                            // used as the video id. Example: two UrlInfo entries with different
                            // qualities give two Video objects, each starting at the config's
                            // start position.
                            for (MediaResource.UrlInfo urlInfo : urlInfoList) {

                                List<String> urls = urlInfo.getUrls();
                                String url = urls.get(0);

                                Video video = new Video();
                                video.setQuality(Quality.map(urlInfo.getQuality()));
                                video.setVideoUrl(url);
                                video.setType(getVideoType(url));
                                video.setVideoId(url);
                                video.setLastPositionType(Video.LastPositionType.Manual);
                                video.setLastPosition(mediaConfig.getStartPosition());
                                videoList.add(video);
                            }

                            onVideoLoadingListener.onContentLoadingComplete(videoList);

                        }
                    });
                }
            }

            public void stopVideo(VideoPlayer videoPlayer) {

            }
        });
        // Debug logging is switched on for every player this helper creates.
        mVideoPlayer.enableDebugLog(true);
    }

    /**
     * 资源释放后的回调
     */
    @Override
    public void released() {
        // Runs after stopAsync completes. A deferred start goes ahead only if the activity is
        // still alive, and the flag is cleared before startMedia so a later release does not start
        // it again.
        Ln.d("mediaPlayer is released");
        // 取消尚未显示的Toast
        if (mToastSubscription != null && !mToastSubscription.isUnsubscribed()) {
            mToastSubscription.unsubscribe();
        }
        if (mIsContinuePlay && !isActivityFinish()) {
            mIsContinuePlay = false;
            startMedia(mMediaConfig);
        }
    }

    /**
     * True when there is no config, no activity, or the activity is finishing; in these cases the
     * deferred start is dropped.
     */
    private boolean isActivityFinish() {
        return mMediaConfig == null || mMediaConfig.getFragmentActivity() == null || mMediaConfig.getFragmentActivity().isFinishing();
    }

    /**
     * 开始播放媒体
     */
    private void startMedia(final MediaConfig mediaConfig) {

        Ln.d("startMedia mMediaStartType：" + mMediaStartType);
        // mMediaStartType must be set before this runs; every caller sets it first.
        switch (mMediaStartType) {
            // Audio shows the plugin in the container explicitly, while video instead sets the
            // resource's front cover image; both replace mVideoPlayer through prepare.
            case AUDIO:
                prepare(AUDIO_CONFIG_PATH, mediaConfig);
                mVideoPlayer.showPlugin(mediaConfig.getFlMediaId());
                start(mediaConfig.getCoverView());
                break;
            case VIDEO:
            case FULL_VIDEO:
                prepare(VIDEO_CONFIG_PATH, mediaConfig);
                MediaResource mediaResource = mediaConfig.getMediaResource();
                if (mediaResource != null) {
                    mVideoPlayer.setCoverUrl(mediaResource.getFrontCoverUrl());
                }
                start(mediaConfig.getCoverView());
                break;
        }
    }

    /**
     * 开始播放视频
     */
    public void startVideo(final MediaConfig mediaConfig) {

        if (mediaConfig == null) {
            Ln.e("mediaConfig is null.");
            return;
        }

        finish();
        mMediaStartType = MediaStartType.VIDEO;
        mMediaConfig = mediaConfig;
        // Inline playback, so the delegate reports that it is not full screen.
        mIsFullScreen = false;
        // If the old player still reports not released after stopAsync, the start is deferred to
        // released(), and the one-second timer shows a notice and cancels the deferred start if
        // the release is still pending.
        if (mVideoPlayer != null && !mVideoPlayer.isReleased()) {
            mIsContinuePlay = true;
            showToastIfNecessary(mediaConfig);
        } else {
            mIsContinuePlay = false;
            startMedia(mediaConfig);
        }
    }

    /**
     * 全屏播放视频
     *
     * @param activity 播放视频的 Activity
     * @param mediaId  被添加的 FrameLayout 的 Id
     */
    public void startVideoByFullScreen(FragmentActivity activity, @IdRes int mediaId) {

        // Needs an earlier start, because it reuses the current config's resource and cover view.
        if (mMediaConfig == null) {
            Ln.e("startVideo failure because mMediaConfig == null");
            return;
        }

        long startPosition = 0;

        // Carries the inline playback position into the new config; if the player has not started
        // or has no active video, full screen begins at 0.
        if (mVideoPlayer != null && mVideoPlayer.isStart()) {
            // 获取当前播放位置
            Video video = mVideoPlayer.getActiveVideo();
            if (video != null) {
                startPosition = video.getLastPosition();
            }
        }

        final MediaConfig mediaConfig = new MediaConfig.Builder()
                .setFragmentActivity(activity)
                .setFlMediaId(mediaId)
                .setMediaResource(mMediaConfig.getMediaResource())
                .setCoverView(mMediaConfig.getCoverView())
                .setStartPosition(startPosition)
                .build();

        mMediaStartType = MediaStartType.FULL_VIDEO;
        mMediaConfig = mediaConfig;
        mIsFullScreen = true;
        // Unlike startVideo, this neither stops the current player nor starts the timer, so with a
        // live player the full-screen start waits for a release triggered by a separate finish
        // call.
        if (mVideoPlayer != null && !mVideoPlayer.isReleased()) {
            mIsContinuePlay = true;
        } else {
            mIsContinuePlay = false;
            startMedia(mediaConfig);
        }
    }

    /**
     * 开始播放音频
     */
    public void startAudio(MediaConfig mediaConfig) {

        if (mediaConfig == null) {
            Ln.e("start audio fail. mediaConfig is null.");
            return;
        }
        // Same defer-or-start flow as startVideo; mIsFullScreen keeps its previous value.
        finish();
        mMediaConfig = mediaConfig;

        mMediaStartType = MediaStartType.AUDIO;

        // 如果播放器没有在播放中，则直接播放
        if (mVideoPlayer != null && !mVideoPlayer.isReleased()) {
            mIsContinuePlay = true;
            showToastIfNecessary(mediaConfig);
        } else {
            mIsContinuePlay = false;
            startMedia(mediaConfig);
        }
    }

    public void start(View coverView) {
        // The cover view is remembered only when a player exists, so that finish can show it
        // again; with no player the call does nothing.
        if (mVideoPlayer != null) {
            mVideoPlayer.start();
            mCoverView = coverView;
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    public void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    private void showBeforeCoverView() {
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束并释放播放器
     */
    public void finish() {

        // A stop is requested only from a live player, and released() follows asynchronously; the
        // cover view is shown at once either way.
        if (mVideoPlayer != null && !mVideoPlayer.isReleased()) {
            Ln.d("MediaPlayer --> stopAsync");
            mVideoPlayer.stopAsync(this);
        }
        showBeforeCoverView();
    }

    public void finish(int mediaViewId) {
        if (mMediaConfig == null) {
            Ln.d("mMediaConfig is null");
            return;
        }
        // Stops only when the id matches the current container. Example: a config id of 0x10000002
        // and a call with 0x10000003 only logs the mismatch.
        if (mediaViewId == mMediaConfig.getFlMediaId()) {
            finish();
        } else {
            Ln.e("mediaViewId != mCurMediaViewId!");
        }
        Ln.d("mediaViewId:%1$d, mCurMediaViewId:%2$d", mediaViewId, mMediaConfig.getFlMediaId());
    }

    /**
     * 获取mediaId
     */
    @IdRes
    public synchronized int getMediaLayoutId() {
        // Starting from the minimum, the first id returned is MIN+1. When the counter sits at
        // MAX-1 the call returns MAX, and the next call resets to MIN and returns MIN+1 again, so
        // the ids run from MIN+1 to MAX.
        if (mMediaLayoutId >= MAX_MEDIA_LAYOUT_ID) {
            mMediaLayoutId = MIN_MEDIA_LAYOUT_ID;
        }
        return ++mMediaLayoutId;
    }

    private Video.Type getVideoType(String url) {
        Video.Type type;
        // Matching by suffix is case-sensitive, so unknown suffixes and upper-case ones such as
        // .MP4 fall back to f4v.
        if (url.endsWith(".mp4")) {
            type = Video.Type.Mp4;
        } else if (url.endsWith(".f4v")) {
            type = Video.Type.f4v;
        } else if (url.endsWith(".mp3")) {
            type = Video.Type.mp3;
        } else {
            type = Video.Type.f4v;
        }
        return type;
    }

    private void showToastIfNecessary(final MediaConfig mediaConfig) {
        // Checks once after one second, on the main thread, whether the old player is still
        // unreleased; the subscription is kept so released() can cancel it first.
        mToastSubscription = Observable
                .timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        handleTimer(aLong);
                    }

                    public void handleTimer(Long aLong) {
                        // 播放器仍未释放时提示，并取消继续播放
                        if (mVideoPlayer != null && !mVideoPlayer.isReleased()) {
                            ToastUtil.toast(mediaConfig.getFragmentActivity(), R.string.ele_exam_media_release);
                            mIsContinuePlay = false;
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {

                        // Errors from the timer are swallowed, so a failed timer leaves
                        // mIsContinuePlay unchanged.
                        handleError(throwable);

                    }

                    public void handleError(Throwable throwable) {
                        //ignore
                    }
                });
    }
}
