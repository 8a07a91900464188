/*
 * Extends the subtitle plugin so that subtitle text size follows the player layout. The size is
 * recomputed once the plugin is created and again on every mode change, each time after the
 * parent's handling has run.
 */
package com.nd.sdp.ele.android.video.doc.plugins.video;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.doc.R;
import com.nd.sdp.ele.android.video.doc.VideoDocPlayer;
import com.nd.sdp.ele.android.video.doc.model.VideoDisplayMode;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitlePlugin;

/**
 * 字幕插件
 */
public class VideoDocSubtitlePlugin extends SubtitlePlugin {

    public VideoDocSubtitlePlugin(PluginContext pc, PluginEntry pe) {
        super(pc, pe);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        setTextSize();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        setTextSize();
    }

    /**
     * Picks one of three sizes. Full screen in the video-and-doc display mode with a document
     * loaded gets the 4dp dimension. Any other full-screen case gets 8dp, and non-full-screen gets
     * 6dp.
     */
    private void setTextSize() {
        // With no subtitle view, nothing is changed.
        if (mTvSubTitle == null) {
            return;
        }

        if (isFullScreen()) {
            if (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC &&
                    VideoDocPlayer.get(getAppId()).hasDocument()) {
                mTvSubTitle.setTextSize(getContext().getResources().getDimension(R.dimen.plt_vd_common_4dp));
            } else {
                mTvSubTitle.setTextSize(getContext().getResources().getDimension(R.dimen.plt_vd_common_8dp));
            }
        } else {
            mTvSubTitle.setTextSize(getContext().getResources().getDimension(R.dimen.plt_vd_common_6dp));
        }
    }
}
