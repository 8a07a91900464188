/*
 * Base OnVideoListener in which every callback only logs its own name at debug level, so a
 * subclass overrides just the events it needs. Each boolean hook returns false unless a subclass
 * overrides it. The class is abstract, so it is used only through a subclass, and its logs appear
 * only after Logger.init enables output.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.listener.OnVideoListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

public abstract class SimpleVideoListener implements OnVideoListener {
	@Override
	public boolean onBeforeVideoPlay(Video video, long lastPlayTime) {
		// The tag is this object's simple class name, so a named subclass "MyListener" logs under
		// "MyListener", while an anonymous subclass logs under "null".
		Logger.debug(this, "onBeforeVideoPlay");
		return false;
	}

	@Override
	public void onAfterVideoPlay(Video video, long totalPlayTime) {
		Logger.debug(this, "onAfterVideoPlay");
	}

	@Override
	public void onVideoPrepare(VideoState state) {
		Logger.debug(this, "onVideoPrepare");
	}

	@Override
	public boolean onBeforeVideoPlayStart() {
		Logger.debug(this, "onBeforeVideoPlayStart");
		return false;
	}

	@Override
	public void onVideoLoading(float progress) {
		Logger.debug(this, "onVideoLoading");
	}

	@Override
	public void onVideoLoadingRate(float value) {
		Logger.debug(this, "onVideoLoadingRate");
	}

	@Override
	public boolean onBeforeVideoSeek(long seekToTime) {
		Logger.debug(this, "onBeforeVideoSeek");
		return false;
	}

	@Override
	public void onVideoSeek(long playedTime) {
		Logger.debug(this, "onVideoSeek");
	}

	@Override
	public void onVideoPositionChanged() {
		Logger.debug(this, "onVideoPositionChanged");
	}

	@Override
	public boolean onBeforeVideoPause() {
		Logger.debug(this, "onBeforeVideoPause");
		return false;
	}

	@Override
	public void onVideoPause() {
		Logger.debug(this, "onVideoPause");
	}


    @Override
    public void onPlayError(VideoState state, ErrorInfo errorInfo) {
        Logger.debug(this, "onPlayError");
    }

    @Override
	public void onVideoPlayerStop() {
		Logger.debug(this, "onVideoPlayerStop");
	}
}
