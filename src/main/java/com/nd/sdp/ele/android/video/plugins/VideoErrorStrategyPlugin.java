package com.nd.sdp.ele.android.video.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 播放出错且无法恢复时，延时后结束播放器
 */
public class VideoErrorStrategyPlugin extends VideoPlugin {

    /** 出错后到结束播放器的延时（毫秒） */
    private static final long FINISH_DELAY = 3000;

    private Subscription mFinishSubscription;

    public VideoErrorStrategyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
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
}
