/*
 * Hooks the player layout's video view and its parent up to the video engine when the plugin is
 * created. On each playback start it checks whether the current track carries video, and shows an
 * audio background image instead when it does not. The track state is read on an IO thread, and
 * the views are toggled on the main thread. onCreated must run before onVideoPlayStart, because
 * the start handler uses the views that onCreated looks up.
 */
package com.nd.sdp.ele.android.video.plugins.entry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnFullScreenListener;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 渲染插件
 */
public class ContentPlugin extends VideoPlugin implements OnFullScreenListener {

    /**
     * 父视图
     */
    private ViewGroup mParentView;

    /**
     * 播放器视图
     */
    private VideoView mVideoView;

    /**
     * 音频时背景
     */
    private ImageView mIvAudioBg;

    public ContentPlugin(PluginContext pluginContext, PluginEntry mPluginEntry) {
        super(pluginContext, mPluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // 播放器父视图
        mParentView = (ViewGroup) findViewById(R.id.fr_parent_view);
        // 播放器内容视图
        mVideoView = (VideoView) findViewById(R.id.vv_video);
        // 绑定控件
        if (getVideoPlayer() != null && getVideoPlayer().getVideoEngine() != null) {
            // The engine is bound only when both the player and its engine exist; otherwise it
            // stays unbound and no error is raised.
            getVideoPlayer().getVideoEngine().onBindView(mVideoView, mParentView);
        }
        // The background image is not handed to the engine; only this plugin shows or hides it.
        mIvAudioBg = (ImageView) findViewById(R.id.iv_audio_background);
    }

    @Override
    public void onBeforeFullScreen(boolean isFullScreen) {

    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        // 增加比对,如音频显示背景图片
        try {
            // just(null) emits one item, so the state is read once. subscribeOn moves that read to
            // the IO scheduler, and observeOn brings the result back to the main thread before any
            // view changes. Failures inside the chain, such as a null player, reach the error
            // callback; the try only covers building and subscribing.
            Observable.just(null)
                    .map(v -> getVideoPlayer().getVideoEngine().getTrackState())
                    .subscribeOn(Schedulers.io())
                    .map(TrackState::containVideo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> {
                        // When the track has no video, the audio background image replaces the
                        // video view; when it has video, the video view is shown again.
                        if (!r) {
                            showDefaultBackground();
                        } else {
                            mIvAudioBg.setVisibility(View.GONE);
                            mVideoView.setVisibility(View.VISIBLE);
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE removes the video view from layout so the background takes its place.
     */
    private void showDefaultBackground() {
        mIvAudioBg.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {

    }
}
