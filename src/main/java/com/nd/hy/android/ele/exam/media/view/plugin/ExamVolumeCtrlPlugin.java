/*
 * A video player plugin that opens a volume dialog from its button. onCreated binds the button
 * with this plugin as its click listener. Clicks are ignored until onVideoPlayStart has set the
 * started flag, and fast repeated clicks are dropped. A valid click shows a VolumeControlDialog
 * through the player's fragment manager, and the dialog is given the same player to control.
 */
package com.nd.hy.android.ele.exam.media.view.plugin;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.media.view.VolumeControlDialog;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.ele.exam.media.R;
import com.nd.sdp.ele.android.video.VideoPlugin;

public class ExamVolumeCtrlPlugin extends VideoPlugin implements View.OnClickListener {

    private ImageButton mBtnVolumeCtrl;
    /**
     * Stays true once playback has started, since it is never reset in this class.
     */
    private boolean mIsVideoPlayStart;

    public ExamVolumeCtrlPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnVolumeCtrl = (ImageButton) findViewById(R.id.btn_volume_ctrl);
        mBtnVolumeCtrl.setOnClickListener(ExamVolumeCtrlPlugin.this);
    }

    @Override
    public void onClick(View v) {
        if (!mIsVideoPlayStart || FastClickUtil.isFastDoubleClick()) {
            return;
        }
        DialogUtils.safeShowDialogFragment(
            getVideoPlayer().getFragmentManager(),
            new DialogUtils.IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    // Each click that gets through builds a fresh dialog wired to the current
                    // player.
                    VolumeControlDialog dialog = new VolumeControlDialog();
                    dialog.setVideoPlayer(getVideoPlayer());
                    return dialog;
                }
            },
            "");
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        mIsVideoPlayStart = true;
    }
}
