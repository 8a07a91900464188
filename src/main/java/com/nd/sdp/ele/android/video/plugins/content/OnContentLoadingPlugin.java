/*
 * Shows the overlay that covers the player while videos are checked, buffered or switched to
 * another quality: a Glide-loaded cover, an animated spinner and a text line. During checking,
 * onCheckStart copies the list and onChecking turns each video's index into a percentage.
 * onCheckEnd then either shows a rate text or reports a failure through NotificationService.
 * onContentLoadingFailed sends an error report, shows a message and finishes the player three
 * seconds later. A quality change sets inChangedQuality, which blocks hide() until the first valid
 * video in the new quality is played or the switch fails.
 */
package com.nd.sdp.ele.android.video.plugins.content;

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
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnCheckerListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoQualityListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoReloadListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.RateConvert;
import com.nd.sdp.ele.android.video.tools.VideoFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 加载内容
 */
public class OnContentLoadingPlugin extends VideoPlugin implements OnCheckerListener, OnVideoQualityListener, OnVideoReloadListener {

    private TextView mTvProgress;

    private ImageView mLoading;

    private ImageView mIvBlur;

    private ImageView mIvBg;

    /**
     * The latest video passed to onChecking. onError uses it to build the error report and skips
     * the report when it is null.
     */
    private Video mVideo;

    /**
     * Private copy of the list from onCheckStart. It is used only to find a checked video's
     * position.
     */
    private List<Video> mVideoList;

    /**
     * While true, hide() does nothing and onCreated shows the quality-change text instead of the
     * get-video text.
     */
    private boolean inChangedQuality = false;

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
        // The background is set from the resource before the cast, so the cast relies on that
        // drawable being an AnimationDrawable.
        mLoading.setBackgroundResource(R.drawable.plt_vd_loading);
        AnimationDrawable anim = (AnimationDrawable) mLoading.getBackground();
        anim.start();

        displayBackground();
        if (!inChangedQuality) {
            showLoading(R.string.plt_vd_get_video);
        } else {
            showLoading(R.string.plt_vd_changed_quality);
        }
    }


    private void displayBackground() {
        // Loads the player's cover URL into the background view.
        Glide.with(getActivity()).load(getVideoPlayer().getCoverUrl()).into(mIvBg);
    }

    @Override
    public void onContentLoadingStart() {
        super.onContentLoadingStart();
        show();
    }

    /**
     * Movement of the position means playback has begun. The overlay is hidden once and buffering
     * end is logged, although hide() does nothing during a quality change.
     */
    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        try {
            if (this.isVisible()) {
                hide();
                LogUtil.bufferVideoEnd(getContext(), getVideoPlayer().getActiveVideo());
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onContentLoadingFailed(Exception e) {
        super.onContentLoadingFailed(e);
        onError(R.string.plt_vd_no_video_for_play);
    }

    @Override
    public void onCheckStart(List<Video> videos) {
        // Copied so later changes to the caller's list do not shift indexes used by onChecking.
        mVideoList = new ArrayList<>(videos);
    }

    /**
     * Example: the third of five videos (index 2) gives 2*100f/5 = 40, so the text reads the
     * get-video string followed by 40%. The first video always shows 0%. Without a prior
     * onCheckStart the list is null and the exception is only logged.
     */
    @Override
    public void onChecking(Video video) {
        mVideo = video;
        try {
            int index = mVideoList.indexOf(video);
            checkVideo((int) (index * 100f / mVideoList.size()));
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onCheckEnd(List<Video> videoList) {
        // A non-empty result shows the initial rate text. A null or empty result is reported as a
        // loading failure.
        if (videoList != null && videoList.size() > 0) {
            formatRate(0);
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
    public void onVideoLoading(float percent) {
        super.onVideoLoading(percent);
        // Below 100 percent the text is updated only for the VLC_NEW engine. At 100 or more the
        // overlay is hidden.
        if (percent < 100.f) {
            try {
                if (EngineType.VLC_NEW == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(RateConvert.formatProgress(getContext(), percent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hide();
        }
    }

    /**
     * Posts to the view's message queue, so this can be called off the UI thread. The text is the
     * get-video string with the number and "%" appended.
     */
    private void checkVideo(final int progress) {
        if (mTvProgress != null) {
            mTvProgress.post(() -> {
                try {
                    String message = getContext().getResources().getString(R.string.plt_vd_get_video) + progress + "%";
                    mTvProgress.setText(message);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            });
        }
    }

    /**
     * VLC shows the formatted rate, ORIGINAL shows a fixed loading string, and other engines leave
     * the text as it is. A missing player or engine ends in a logged exception.
     */
    private void formatRate(float rate) {
        if (mTvProgress != null) {
            try {
                if (EngineType.VLC == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(RateConvert.format(getContext(), rate));
                } else if (EngineType.ORIGINAL == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(getContext().getResources().getString(R.string.plt_vd_loading_rate_original));
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    /**
     * The error report is built from the fields of mVideo and sent before the hop to the main
     * thread. There the overlay shows the message without the spinner and schedules the player to
     * finish after 3000 ms. Failures in the chain go to StackTraceAction.
     */
    private void onError(final int stringId) {
        if (mLoading != null) {
            Observable.just(mVideo)
                    .doOnNext(video -> {
                        if (video != null) {
                            try {
                                UploadErrorMessage uploadErrorMessage = new UploadErrorMessage();
                                uploadErrorMessage.errorMessage = MessageBuilder.buildErrorMessage(getContext(), ErrorType.RESOURCE_PLAY_FAIL, "");
                                uploadErrorMessage.resourceMessage = MessageBuilder.buildResourceMessage(ResourceType.VIDEO, mVideo.getTitle(), mVideo.getVideoId(), mVideo.getVideoUrl());
                                uploadErrorMessage.requestMessage = MessageBuilder.buildRequestMessage(mVideo.getVideoUrl(), "", "", "");
                                NotificationService.get(getAppId()).onVideoError(uploadErrorMessage);
                            } catch (Exception e) {
                                Logger.printStackTrace(e);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(video -> {
                        try {
                            show();
                            mLoading.setVisibility(View.GONE);
                            mTvProgress.setText(getContext().getResources().getString(stringId));
                            mExitHandler.sendEmptyMessageDelayed(0, 3000);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }, StackTraceAction.getInstance());
        }
    }

    /**
     * Created on the thread that builds the plugin. Any message finishes the player, and
     * exceptions from finish are swallowed.
     */
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                getVideoPlayer().finish();
            } catch (Exception e) {

            }
        }
    };

    @Override
    public boolean onBeforeAppDestroy() {
        // Removes a pending delayed finish so it cannot fire after teardown.
        if (mExitHandler != null) {
            mExitHandler.removeMessages(0);
        }
        try {
            // Recycles the cover image's bitmap only when it is a BitmapDrawable not yet recycled,
            // which avoids recycling twice.
            Drawable drawable = mIvBlur.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmapDrawable.getBitmap().recycle();
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return super.onBeforeAppDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first leaves full screen. Only when not in full screen does it close the player.
        if (isFullScreen()) {
            setFullScreen(false);
        } else {
            getVideoPlayer().finish();
        }
    }

    @Override
    public void onReload(List<Video> videoList) {
        // Shows the overlay with the get-video text, then passes the list on as loaded so loading
        // starts again.
        show();
        showLoading(R.string.plt_vd_get_video);
        NotificationService.get(getAppId()).onContentLoadingComplete(videoList);
    }

    /**
     * Needs the views found in onCreated.
     */
    private void showLoading(int textResId) {
        mLoading.setVisibility(View.VISIBLE);
        mTvProgress.setText(textResId);
    }

    @Override
    public void onVideoQualityChanged(Quality oldQuality, Quality quality) {
        // The flag is set before show() and stays set until a video in the new quality plays or
        // the switch fails, so position and loading callbacks cannot hide the overlay meanwhile.
        inChangedQuality = true;
        showLoading(R.string.plt_vd_changed_quality);
        this.show();
        getVideoPlayer().pause();

        List<Video> videoList = getVideoPlayer().getVideoList();

        //查找新画质下第一个可用片段并播放
        Map<Quality, List<Video>> videoMap = VideoFormat.listToMap(videoList);
        Set<Quality> qualitySet = videoMap.keySet();
        for (Quality q : qualitySet) {
            // Keys are compared by reference. If no key matches, the loop ends without starting a
            // check.
            if (q == quality) {
                getVideoPlayer().getVideoCheckStrategy().checkFirstValidVideoInSameQuality(videoMap.get(q))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(video -> {
                                    if (video != null) {
                                        //设置上次播放位置
                                        video.setLastPosition(getVideoPlayer().getActiveVideo().getLastPosition());
                                        getVideoPlayer().playVideo(getVideoPlayer().getVideoList().indexOf(video));
                                        inChangedQuality = false;
                                    } else {
                                        changedQualityFail();
                                    }
                                }, throwable -> {
                                    Logger.printStackTrace(throwable);
                                    changedQualityFail();
                                }
                        );
                break;
            }
        }
    }

    /**
     * The flag is cleared first so the hide() at the end takes effect. The player resumes the old
     * video and a toast reports the failure.
     */
    private void changedQualityFail() {
        inChangedQuality = false;
        try {
            getVideoPlayer().play();
            Toast.makeText(getContext(), R.string.plt_vd_changed_quality_fail, Toast.LENGTH_SHORT).show();
            this.hide();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void hide() {
        // Hiding is ignored while a quality change is in progress.
        if (!inChangedQuality) {
            super.hide();
        }
    }
}
