package com.nd.sdp.ele.android.video.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.NotificationService;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 播放出错时按错误类型处理（{@link PlayErrorHandler}：重试、换片段重新加载或结束）；无法恢复时，
 * 延时后结束播放器
 */
public class VideoErrorStrategyPlugin extends VideoPlugin implements PlayErrorHandler.HandleStrategy {

    /** 出错后到结束播放器的延时（毫秒） */
    private static final long FINISH_DELAY = 3000;
    private static final int ORIGINAL_TRY_MAX_COUNT = 5;
    private static final int VLC_TRY_MAX_COUNT = 3;

    private Subscription mFinishSubscription;
    private PlayErrorHandler mPlayErrorHandler;
    private int mErrorTryCount = 0;

    public VideoErrorStrategyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        super.onPlayError(videoState, errorInfo);
        Video video = getVideo();
        if (video != null) {
            LogUtil.onPlayError(getContext(), errorInfo);
            getPlayErrorHandler().handleError(errorInfo, video, getVideoPlayer().getVideoList(), this);
        }
    }

    @Override
    public void retryPlay(ErrorInfo errorInfo) {
        if (mErrorTryCount < getMaxTryCount()) {
            mErrorTryCount++;
            if (getVideo() != null) {
                replay(getVideo().getLastPosition());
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

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        super.onPlayErrorFinish(errorInfo);
        cancelFinish();
        mFinishSubscription = Observable.timer(FINISH_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FinishDelayAction.create(this));
    }

    /**
     * 延时结束
     */
    void onFinishDelayElapsed(Long delay) {
        mFinishSubscription = null;
        finish();
    }

    @Override
    public void onAppDestroy() {
        cancelFinish();
        super.onAppDestroy();
    }

    private void cancelFinish() {
        if (mFinishSubscription != null) {
            mFinishSubscription.unsubscribe();
            mFinishSubscription = null;
        }
    }

    /**
     * The original engine gets 5 attempts; any other engine gets 3.
     */
    private int getMaxTryCount() {
        return EngineType.ORIGINAL == VideoEngineManager.getEngineType() ? ORIGINAL_TRY_MAX_COUNT : VLC_TRY_MAX_COUNT;
    }

    private PlayErrorHandler getPlayErrorHandler() {
        if (mPlayErrorHandler == null) {
            mPlayErrorHandler = new PlayErrorHandler(getContext());
        }
        return mPlayErrorHandler;
    }
}
