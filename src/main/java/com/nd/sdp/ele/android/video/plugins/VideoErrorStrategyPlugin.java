/*
 * Decides how the player reacts to playback errors and tracks retries. A play error is logged and
 * passed to a lazily created PlayErrorHandler, which calls back into retryPlay, reloadPlay or
 * errorFinish. The error is then handed on as an error report. Retries count against one counter
 * that this class never resets, shared by retryPlay and onBeforeTryPlay, with the limit chosen by
 * engine type. When errors end playback, the error text is shown and the player finishes three
 * seconds later.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.widget.TextView;

import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.exception.ExceptionMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnVideoTryListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.strategy.PlayErrorHandler;
import com.nd.sdp.ele.android.video.tools.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class VideoErrorStrategyPlugin extends VideoPlugin implements OnVideoTryListener, PlayErrorHandler.HandleStrategy {
    /**
     * Retry limits per engine: ORIGINAL allows 5, any other engine 3; see getMaxTryCount.
     */
    private static final int ORIGINAL_TRY_MAX_COUNT = 5;
    private static final int VLC_TRY_MAX_COUNT = 3;
    private PlayErrorHandler mPlayErrorHandler;
    /**
     * Retries used so far, counted by both onBeforeTryPlay and retryPlay against the same limit.
     */
    private int mErrorTryCount = 0;
    private TextView mTvErrorDesc;


    public VideoErrorStrategyPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The error text view is looked up once, and the plugin stays hidden until an error ends
        // playback.
        mTvErrorDesc = (TextView) findViewById(R.id.error_desc);
        hide();
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        // A finished video announces a try-play from its last position with isTry false, so this
        // plugin's onTryPlay does not replay it.
        Video video = getVideo();
        if (video != null) {
            NotificationService.get(getAppId()).onTryPlay(video, video.getLastPosition(), false);
        }
    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        super.onPlayError(videoState, errorInfo);
        Video video = getVideo();
        if (video != null) {
            LogUtil.onPlayError(getContext(), errorInfo);
            // The handler picks a strategy and calls back into this plugin; the error report is
            // sent afterwards whatever strategy was chosen.
            getPlayErrorHandler().handleError(errorInfo, video, getVideoPlayer().getVideoList(), this);
            uploadErrorInfo(getVideo(), errorInfo);
        }
    }

    @Override
    public boolean onBeforeTryPlay(Video video, long position) {
        // A try needs the backed-up last position to be more than 1500 away from the length:
        // length 60000 and position 59000 give 1000, so no try. The counter only moves when that
        // distance check passes, because && short-circuits, and it still increments on the call
        // that finds the limit reached.
        long abs = Math.abs(video.getLastPostitionBack() - video.getLength());
        if (abs > 1500 && mErrorTryCount++ < getMaxTryCount()) {
            return true;
        }
        return false;
    }

    @Override
    public void onTryPlay(Video video, long position, boolean isTry) {
        if (isTry) {
            replay(position);
            Logger.debug(this, "=== 产生错误，视频进行重试播放");
        }
    }

    /**
     * 播放错误，播放结束
     */
    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        // The description is set only when both the view and the error info exist; the panel is
        // shown either way.
        setDesc(errorInfo);
        show();
        // The player closes 3000 ms after the error text appears, through DelayFinishAction on the
        // main thread.
        finishDelay(3000);
    }

    @Override
    public void retryPlay(ErrorInfo errorInfo) {
        // With limit 3, the first three calls retry from the last position and the fourth ends
        // playback through errorFinish; with no current video the count still rises but nothing
        // replays.
        if (mErrorTryCount < getMaxTryCount()) {
            mErrorTryCount++;
            if (getVideo() != null) {
                retryPlay(getVideo().getLastPosition());
                Logger.debug(this, "视频播放错误，需要重试 --> 重试次数" + mErrorTryCount);
            }
        } else {
            errorFinish(errorInfo);
        }
    }

    @Override
    public void reloadPlay(ErrorInfo errorInfo, List<Video> videoList) {
        NotificationService.get(getAppId()).onReload(videoList);
    }

    @Override
    public void errorFinish(ErrorInfo errorInfo) {
        NotificationService.get(getAppId()).onPlayErrorFinish(errorInfo);
    }


    private void setDesc(ErrorInfo errorInfo) {
        if (mTvErrorDesc != null && errorInfo != null) {
            mTvErrorDesc.setText(errorInfo.getErrorDesc());
        }
    }


    private int getMaxTryCount() {
        return EngineType.ORIGINAL == VideoEngineManager.getEngineType() ? ORIGINAL_TRY_MAX_COUNT : VLC_TRY_MAX_COUNT;
    }


    private void finishDelay(long delayTime) {
        // A timer failure is only reported through StackTraceLogAction and the player is then not
        // closed.
        Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DelayFinishAction.create(this), StackTraceLogAction.getInstance());
    }

    final void onDelayFinish(Long aLong) {
        getVideoPlayer().finish();
    }

    public PlayErrorHandler getPlayErrorHandler() {
        // Created on first use with the plugin context and reused for every later error.
        if (mPlayErrorHandler == null) {
            mPlayErrorHandler = new PlayErrorHandler(getContext());
        }
        return mPlayErrorHandler;
    }

    private void uploadErrorInfo(Video video, ErrorInfo errorInfo) {
        // Reports use code 1005. The message joins the error description with its extra info in
        // parentheses, and the cause is the detail that ExceptionMessage.getDetail builds from the
        // cause exception with 1000.
        UploadErrorMessage uploadErrorMessage = UploadErrorMessage.builder()
                .errorMessage(ErrorMessage.builder()
                        .code(1005)
                        .message(errorInfo.getErrorDesc() + "(" + errorInfo.getExtraInfo() + ")")
                        .cause(ExceptionMessage.getDetail(errorInfo.getCauseException(), 1000)).build())
                .resourceMessage(MessageBuilder.buildResourceMessage(ResourceType.VIDEO, video.getTitle(), video.getVideoId(), video.getVideoUrl()))
                .requestMessage(MessageBuilder.buildRequestMessage(video.getVideoUrl(), "", "", ""))
                .build();
        // The report is not uploaded here but passed to NotificationService as a video error.
        NotificationService.get(getAppId()).onVideoError(uploadErrorMessage);
    }
}
