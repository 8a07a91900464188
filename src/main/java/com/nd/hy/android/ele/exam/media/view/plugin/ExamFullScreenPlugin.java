/*
 * Replaces the full-screen click. It does nothing until playback has started, or on a fast
 * repeated click. Otherwise it finishes the current player and opens the exam full-screen video
 * activity.
 */
package com.nd.hy.android.ele.exam.media.view.plugin;

import android.view.View;

import com.nd.hy.android.ele.exam.media.view.ExamVideoFullScreenActivity;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.ele.android.video.plugins.FullScreenPlugin;

public class ExamFullScreenPlugin extends FullScreenPlugin {

    /**
     * Set true on the first play start; nothing in this class clears it.
     */
    private boolean mIsVideoPlayStart;

    public ExamFullScreenPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onClick(View v) {
        if (!mIsVideoPlayStart || FastClickUtil.isFastDoubleClick()) {
            return;
        }

        getVideoPlayer().finish();
        ExamVideoFullScreenActivity.launch(getContext(), 0);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        mIsVideoPlayStart = true;
    }
}
