/*
 * Dialog with a seek bar that sets a VideoPlayer's volume, treating the bar's progress as a
 * percentage of the device's maximum volume. afterCreate reads the current volume through Volume
 * to place the thumb. A user's drag is scaled back to the maximum and passed to the player.
 * onResume pins the window near the top of the screen. setVideoPlayer has to be called before the
 * user moves the bar.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.nd.hy.android.hermes.frame.view.HermesDialogFragment;
import com.nd.hy.ele.exam.media.R;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.system.Volume;

public class VolumeControlDialog extends HermesDialogFragment implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;

    private VideoPlayer mVideoPlayer;

    private Volume mVolume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; the look of the dialog comes from EleExamCommonsDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EleExamCommonsDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ele_exam_volume_control, null);
        return view;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // mVolume is created before initView runs, because initView reads it to set the starting
        // position.
        mVolume = new Volume(getContext());
        initView();
    }

    private void initView() {
        seekBar = (SeekBar) getView().findViewById(R.id.sb_volume);
        seekBar.setOnSeekBarChangeListener(this);
        // Multiplying before dividing keeps small values: a volume of 7 out of a maximum of 15
        // gives 700 / 15 = 46, whereas 7 / 15 alone would truncate to 0.
        seekBar.setProgress(mVolume.getVolume() * 100 / mVolume.getMaxVolume());
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's moves set the volume; the initial setProgress only shows it.
        if (!fromUser) {
            return;
        }
        int max = mVolume.getMaxVolume();
        // The max variable is reused to hold the target volume. Progress 46 with a maximum of 15
        // gives 690 / 100 = 6, so a drag that ends where the thumb started can land one step below
        // the original 7.
        max = max * progress / 100;
        // mVideoPlayer stays null unless setVideoPlayer was called first.
        mVideoPlayer.setVolume(max);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int top = getResources().getDimensionPixelSize(R.dimen.plt_vd_common_100dp);
        params.gravity = Gravity.TOP;
        // Because gravity is TOP, y is an offset from the top edge, using the dimension already
        // converted to pixels.
        params.y = top;
        getDialog().getWindow().setAttributes(params);
    }
}
