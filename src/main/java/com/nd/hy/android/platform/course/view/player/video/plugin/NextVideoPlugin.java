/*
 * An overlay plugin that appears when a try-play reports that seeking is not allowed. It offers a
 * replay button and, when the video is flagged as having a next resource, a next button. Playback
 * start, position changes and toolbar actions each hide it. Replay resumes from the last position,
 * or from 0 when playback ended within 1000 of the video length. The next button posts an
 * "eOnNextResource" event carrying the player's PlatformResource argument.
 */
package com.nd.hy.android.platform.course.view.player.video.plugin;

import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.core.listener.OnVideoTryListener;
import com.nd.hy.android.video.core.model.Video;

/**
 * 视频完成答卷后再观看一次
 */
public class NextVideoPlugin extends VideoPlugin implements View.OnClickListener, OnToolBarListener, OnVideoTryListener {

    /**
     * This key is read as a boolean from the Video in onCreated to decide whether the next button
     * is shown.
     */
    public static final String HAS_NEXT_RESOURCE = "has_next_resource";
    private Button mBtnReplay;
    private Button mBtnNext;
    private boolean mHasNextVideo;

    public NextVideoPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public boolean onBeforeTryPlay(Video video, long position) {
        return false;
    }

    @Override
    public void onTryPlay(Video video, long position, boolean canSeekJump) {
        // The overlay is shown only when the try-play does not allow a seek jump.
        if (!canSeekJump) {
            show();
        }
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        if (isVisible()) {
            hide();
        }
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long startPosition) {
        if (isVisible()) {
            hide();
        }
        return super.onBeforeVideoPlay(video, startPosition);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        if (isVisible()) {
            hide();
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnReplay = (Button) findViewById(R.id.btn_replay);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnReplay.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mHasNextVideo = getVideo().getBoolean(HAS_NEXT_RESOURCE);
        // GONE removes the next button from layout, so replay is the only option.
        if (!mHasNextVideo) {
            mBtnNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first leaves full screen; only outside full screen does it finish the player. It
        // runs after the superclass handling.
        if (isFullScreen()) {
            setFullScreen(false);
        } else {
            getVideoPlayer().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnNext) {
            // The resource is stored in the player arguments under the class's simple name. The
            // event is posted without hiding the overlay.
            PlatformResource resource = (PlatformResource) getVideoPlayer().getArguments().getSerializable(PlatformResource.class.getSimpleName());
            EventBus.postEvent("eOnNextResource", resource);
        } else {
            // A last position within 1000 of the length counts as finished, so playback restarts
            // at 0. For length 60000, last position 59500 gives replay(0), while 30000 resumes at
            // 30000.
            if (Math.abs(getVideo().getLastPosition() - getVideo().getLength()) <= 1000) {
                replay(0);
            } else {
                replay(getVideo().getLastPosition());
            }
            hide();
        }
    }

    @Override
    public void onToolBarActionStart() {
        // Any toolbar action dismisses the overlay so the two do not show together.
        if (isVisible()) {
            hide();
        }
    }

    @Override
    public void onToolBarStateChanged(boolean isShown) {
    }

    @Override
    public void onToolBarActionEnd() {

    }
}
