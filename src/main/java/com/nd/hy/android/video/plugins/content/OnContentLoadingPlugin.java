/*
 * Shows a loading overlay over the video player, made of a cover image loaded with Glide, an
 * animated spinner and a progress text. While candidate videos are checked, the text shows how far
 * through the list the check is, as a percentage. After that it shows a rate or progress text
 * chosen by engine type, and the overlay hides once the playback position moves or loading reaches
 * 100. On a load failure it reports the video last checked, shows an error message and finishes
 * the player three seconds later through a Handler. It also drives quality switches, where the
 * inChangedQuality flag keeps the overlay up until a new video starts or the switch falls back.
 */
package com.nd.hy.android.video.plugins.content;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hy.nd.android.video.common.util.ExceptionReporter;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.R;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.listener.OnCheckerListener;
import com.nd.hy.android.video.core.listener.OnVideoQualityListener;
import com.nd.hy.android.video.core.listener.OnVideoReloadListener;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.RateConvert;
import com.nd.hy.android.video.tools.VideoFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 视频加载过程中显示图片
 */
public class OnContentLoadingPlugin extends VideoPlugin implements OnCheckerListener, OnVideoQualityListener, OnVideoReloadListener {

    // 显示进度信息的文本控件
    private TextView mTvProgress;
    // loading图片
    private ImageView mLoading;
    // 模糊背景图
    private ImageView mIvBlur;
    // 背景图
    private ImageView mIvBg;
    /**
     * Copy of the candidate list from onCheckStart, used only to turn the index of the video being
     * checked into a percentage.
     */
    private List<Video> mVideoList;
    /**
     * Video most recently passed to onChecking; onError reports it as the failed resource and
     * skips reporting while it is still null.
     */
    private Video mVideo;
    /**
     * Set from the start of a quality change until a new video plays or the change fails; while
     * set, hide() does nothing and onCreated shows the quality-change text.
     */
    private boolean inChangedQuality = false;

    /**
     * Handler bound to the thread that creates the plugin; any message finishes the player.
     * onError sends what 0 with a 3000 ms delay, and onBeforeAppDestroy removes what 0 so a
     * pending exit does not fire after teardown.
     */
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                getVideoPlayer().finish();
            } catch (Exception ignored) {
            }
        }
    };

    public OnContentLoadingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();

        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mLoading = (ImageView) findViewById(R.id.iv_loading);
        mIvBlur = (ImageView) findViewById(R.id.iv_cover);
        mIvBg = (ImageView) findViewById(R.id.iv_background);
        // The animation is read back from the background, so the resource must be set as
        // background before getBackground is cast to AnimationDrawable.
        mLoading.setBackgroundResource(R.drawable.video_loading);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mLoading.getBackground();
        mAnimationDrawable.start();
        displayBackground();
        // If the view is created during a quality change, keep the quality-change text instead of
        // the fetching text.
        if (!inChangedQuality) {
            showLoading(R.string.plt_vd_get_video);
        } else {
            showLoading(R.string.plt_vd_changed_quality);
        }
    }

    private void displayBackground() {
        Glide.with(getActivity())
                .load(getVideoPlayer().getCoverUrl())
                .into(mIvBg);
    }

    @Override
    public void onContentLoadingStart() {
        super.onContentLoadingStart();
        show();
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        try {
            // The first position update after loading hides the overlay and logs the end of
            // buffering; later updates find it hidden and skip both.
            if (isVisible()) {
                hide();
                LogUtil.bufferVideoEnd(getContext(), getVideoPlayer().getActiveVideo());
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void onContentLoadingFailed(Exception e) {
        super.onContentLoadingFailed(e);
        onError(R.string.plt_vd_no_video_for_play);
    }

    @Override
    public void onCheckStart(List<Video> videoList) {
        mVideoList = new ArrayList<>(videoList);
    }

    @Override
    public void onChecking(Video checkVideo) {
        mVideo = checkVideo;
        try {
            // Computed in float and then truncated: with 4 videos, the one at index 2 gives 200 /
            // 4 = 50. If onCheckStart has not run, mVideoList is null, and the exception is
            // reported.
            checkVideo((int) ((float) (mVideoList.indexOf(checkVideo) * 100) / mVideoList.size()));
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void onCheckEnd(List<Video> availableVideoList) {
        // TODO 视频检查结束
        if (availableVideoList != null && availableVideoList.size() > 0) {
            // At least one usable video resets the text to a zero rate. A null or empty result is
            // broadcast as a loading failure instead.
            formatRate(0f);
        } else {
            NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));
        }
    }

    @Override
    public void onVideoLoadingRate(float rate) {
        super.onVideoLoadingRate(rate);
        formatRate(rate);
    }

    @Override
    public void onVideoLoading(float progress) {
        super.onVideoLoading(progress);
        // Below 100, only the VLC_NEW engine writes a progress text, and other engines keep the
        // text formatRate left. At 100 or more the overlay hides, unless a quality change is
        // running.
        if (progress < 100) {
            try {
                if (EngineType.VLC_NEW == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(RateConvert.formatProgress(getContext(), progress));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hide();
        }
    }

    private void checkVideo(final int progress) {
        if (mTvProgress != null) {
            // post runs the update on the view's UI thread, so onChecking may be called from
            // another thread; the int progress is captured by the lambda.
            mTvProgress.post(() -> {
                try {
                    String progressText = getContext().getResources().getString(R.string.plt_vd_get_video) + progress + "%";
                    mTvProgress.setText(progressText);
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            });
        }
    }

    /**
     * 速率格式化
     *
     * @param rate 当前速率
     */
    private void formatRate(final float rate) {
        if (mTvProgress != null) {
            try {
                // VLC gets the formatted rate, ORIGINAL gets a fixed text that ignores rate, and
                // any other engine leaves the text unchanged.
                if (EngineType.VLC == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(RateConvert.format(getContext(), rate));
                } else if (EngineType.ORIGINAL == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(getContext().getResources().getString(R.string.plt_vd_loading_rate_original));
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    private void onError(final int resourceId) {
        // mLoading no null 则代表该插件准备就绪
        if (mLoading != null) {
            // Reporting runs in doOnNext on the calling thread, and observeOn then moves the
            // screen update to the main thread. A failure while reporting is caught, so the error
            // screen still appears.
            Observable.just(mVideo)
                    .doOnNext(video -> {
                        if (video != null) {
                            try {
                                // 上报资源打开失败错误
                                UploadErrorMessage uploadErrorMessage = new UploadErrorMessage();
                                uploadErrorMessage.errorMessage = MessageBuilder.buildErrorMessage(getContext(),
                                        ErrorType.RESOURCE_PLAY_FAIL, "");
                                uploadErrorMessage.resourceMessage = MessageBuilder.buildResourceMessage(
                                        ResourceType.VIDEO, mVideo.getTitle(),
                                        mVideo.getVideoId(), mVideo.getVideoUrl());
                                uploadErrorMessage.requestMessage = MessageBuilder.buildRequestMessage(mVideo.getVideoUrl(), "", "", "");
                                NotificationService.get(getAppId()).onVideoError(uploadErrorMessage);
                            } catch (Exception e) {
                                ExceptionReporter.report(e);
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(video -> {
                        try {
                            show();
                            // The spinner is hidden so only the error message remains on the
                            // overlay.
                            mLoading.setVisibility(View.GONE);
                            mTvProgress.setText(getContext().getResources().getString(resourceId));
                            // 发送exit消息，3秒后退出播放页
                            mExitHandler.sendEmptyMessageDelayed(0, 3000);
                        } catch (Exception e) {
                            ExceptionReporter.report(e);
                        }
                    }, throwable -> ExceptionReporter.report(throwable));
        }
    }

    @Override
    public boolean onBeforeAppDestroy() {
        // 移除未处理的退出消息
        if (mExitHandler != null) {
            mExitHandler.removeMessages(0);
        }
        try {
            // 手动回收bitmap
            Drawable drawable = mIvBlur.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The bitmap is recycled only if present and not yet recycled; recycling twice
                    // or a null bitmap would otherwise be hit here.
                    bd.getBitmap().recycle();
                }
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        // The parent's result is returned unchanged after cleanup.
        return super.onBeforeAppDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leaves full screen first, and only a second press, or one made outside full screen,
        // finishes the player.
        if (isFullScreen()) {
            setFullScreen(false);
        } else {
            getVideoPlayer().finish();
        }
    }

    @Override
    public void onReload(List<Video> videoList) {
        show();
        showLoading(R.string.plt_vd_get_video);
        // Shows the fetching text and announces the given list as loaded, which starts the loading
        // flow again with that list.
        NotificationService.get(getAppId()).onContentLoadingComplete(videoList);
    }

    private void showLoading(int resId) {
        // Needs the views found in onCreated; called before that, the view fields are null.
        mLoading.setVisibility(View.VISIBLE);
        mTvProgress.setText(resId);
    }

    @Override
    public void onVideoQualityChanged(Quality beforeQuality, Quality afterQuality) {
        // Set before show and showLoading so that hide calls made during the switch are ignored.
        inChangedQuality = true;
        // 切换质量显示加载效果
        showLoading(R.string.plt_vd_changed_quality);
        show();
        // Playback pauses while a valid video in the new quality is looked for; changedQualityFail
        // resumes it if none is found.
        getVideoPlayer().pause();
        // Groups the player's videos by quality and matches the key by identity with afterQuality.
        // If no key matches, nothing is checked, and the overlay stays with the flag set.
        Map<Quality, List<Video>> qualityListMap = VideoFormat.listToMap(getVideoPlayer().getVideoList());
        for (Quality key : qualityListMap.keySet()) {
            if (key == afterQuality) {
                getVideoPlayer()
                        .getVideoCheckStrategy()
                        .checkFirstValidVideoInSameQuality(qualityListMap.get(key))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(video -> {
                                    if (video != null) {
                                        // 沿用当前视频的播放位置
                                        video.setLastPosition(getVideoPlayer().getActiveVideo().getLastPosition());
                                        // The index is taken from the player's full list, since
                                        // playVideo selects by position in that list.
                                        getVideoPlayer().playVideo(getVideoPlayer().getVideoList().indexOf(video));
                                        // Cleared only after the new video is started, so later
                                        // position or loading events can hide the overlay again.
                                        inChangedQuality = false;
                                    } else {
                                        // 切换质量时所有视频都不可用
                                        // 隐藏加载页面 默认播放
                                        changedQualityFail();
                                    }
                                }
                                , throwable -> {
                                    // 切换质量异常处理
                                    ExceptionReporter.report(throwable);
                                    changedQualityFail();
                                });
                break;
            }
        }
    }

    /**
     * 隐藏加载页面播放原视频播放列表 并提示
     */
    private void changedQualityFail() {
        // Cleared first so that the hide() call below is not suppressed.
        inChangedQuality = false;
        try {
            // Resumes the video paused in onVideoQualityChanged, keeping the old quality.
            getVideoPlayer().play();
            Toast.makeText(getContext(), R.string.plt_vd_changed_quality_fail, Toast.LENGTH_SHORT).show();
            hide();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void hide() {
        // Suppressed during a quality change, so buffering events from the old video do not remove
        // the overlay.
        if (!inChangedQuality) {
            super.hide();
        }
    }
}
