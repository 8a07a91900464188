/*
 * Video content layer plugin. When created, it finds the parent container and the video view in
 * its layout and binds both to the player's video engine. It also finds an audio background image.
 * When playback starts, it reads the engine's track state off the main thread and checks whether
 * it contains video. Then, on the main thread, it shows either the video view or the audio
 * background. onCreated must run before onVideoPlayStart, because that is where the view fields
 * get set. The full-screen and play-error callbacks do nothing here.
 */
package com.nd.hy.android.video.plugins.entry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.R;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnFullScreenListener;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.TrackState;
import com.nd.hy.android.video.engine.widget.VideoView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频内容层
 * 
 */
public class ContentPlugin extends VideoPlugin implements OnFullScreenListener {

    private VideoView mVideoView;
    private ViewGroup mParentView;
    private ImageView mIvAudioBg;

    public ContentPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();

        mParentView = (ViewGroup) findViewById(R.id.fr_parent_view);
        mVideoView = (VideoView) findViewById(R.id.vv_video);
        // Binding is skipped without notice when there is no player or no engine, but the view
        // fields are still filled in.
        if (getVideoPlayer() != null && getVideoPlayer().getVideoEngine() != null) {
            getVideoPlayer().getVideoEngine().onBindView(mVideoView, mParentView);
        }

        mIvAudioBg = (ImageView) findViewById(R.id.iv_audio_background);
    }

    @Override
    public void onBeforeFullScreen(boolean isFullScreen) {

    }

    @Override
    public void onModeChanged(Mode newMode) {
        super.onModeChanged(newMode);
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {

    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();

        // Errors raised inside the stream go to the error action. This catch only covers
        // exceptions thrown while the chain is built and subscribed.
        try {
            Observable.just(null)
                    .map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            // Because of subscribeOn, this query runs on an IO thread. A null
                            // player or engine would throw here, and that exception reaches the
                            // error action rather than the outer catch.
                            return getVideoPlayer().getVideoEngine().getTrackState();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            // The track state is cast to Integer, so any other type fails with a
                            // ClassCastException that goes to the error action.
                            return TrackState.containVideo((Integer) o);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            // Runs on the main thread because of observeOn, so touching the views
                            // here is allowed. A null result would throw on unboxing.
                            Boolean containVideo = (Boolean) o;
                            // When the stream does contain video, the video view is shown again
                            // and the audio background is hidden.
                            if (!containVideo) {
                                showDefaultBackground();
                            } else {
                                mIvAudioBg.setVisibility(View.GONE);
                                mVideoView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            ((Throwable) o).printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Audio-only layout: shows the background image and removes the video view from the layout
     * entirely rather than just hiding it.
     */
    private void showDefaultBackground() {
        mIvAudioBg.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
    }
}
