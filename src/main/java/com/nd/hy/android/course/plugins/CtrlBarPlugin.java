/*
 * Drives a video player's control bar: the control button pauses, resumes or replays depending on
 * the player's state, the seek bar and time label follow the playback position, and a full-screen
 * button toggles full screen. The player's callbacks (start, pause, finish, position change, seek)
 * refresh the button icon and the time. The seek-bar listener sets mSeeking while a drag is in
 * progress so position updates don't pull the thumb back, and on release it seeks or replays to
 * the dragged second.
 */
package com.nd.hy.android.course.plugins;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.course.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.tools.StringFormat;

/**
 * 视频控制栏插件：点击控制按钮时，播放中则暂停，暂停时继续播放，播放结束则从头重播；
 * 进度条显示并拖动播放位置，时间显示已播放/总时长，全屏按钮切换全屏
 */
public class CtrlBarPlugin extends VideoPlugin implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ImageButton mBtnCtrl;
    protected SeekBar mSbVideo;
    protected TextView mTvTime;
    /** 拖动进度条时，播放位置不再刷新进度条 */
    private boolean mSeeking;

    public CtrlBarPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Any of these views may be missing from the layout, so each listener is attached only
        // when its view is found, and later uses check for null.
        mBtnCtrl = (ImageButton) findViewById(R.id.btn_ctrl);
        mSbVideo = (SeekBar) findViewById(R.id.sb_video);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        View fullScreen = findViewById(R.id.btn_full_screen);
        if (mBtnCtrl != null) {
            mBtnCtrl.setOnClickListener(this);
        }
        if (mSbVideo != null) {
            mSbVideo.setOnSeekBarChangeListener(this);
        }
        if (fullScreen != null) {
            fullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press flips the current full-screen state.
                    setFullScreen(!isFullScreen());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (getVideoPlayer() == null || getVideoPlayer().getVideoState() == null) {
            return;
        }
        // Preparing counts as playing, so a press while loading pauses. At Finish the video
        // restarts from 0 ms, and any other state ignores the press.
        switch (getVideoPlayer().getVideoState()) {
            case Preparing:
            case Playing:
                pause();
                break;
            case Pause:
                play();
                break;
            case Finish:
                replay(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        setCtrl();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        setCtrl();
    }

    @Override
    public void onVideoFinish(VideoState state) {
        super.onVideoFinish(state);
        setCtrl();
        // Showing the full length puts the thumb at the bar's end and the label at total / total,
        // even if the last position update stopped short of it.
        showTime(getLength());
    }

    @Override
    public void onVideoPositionChanged() {
        // Skipped while dragging, so the label keeps the dragged time that onProgressChanged
        // wrote.
        if (!mSeeking) {
            showTime(getTime());
        }
    }

    @Override
    public void onVideoSeek(long playedTime) {
        super.onVideoSeek(playedTime);
        showTime(playedTime);
    }

    /**
     * Follows the same cases as onClick: the icon shows what the next press will do, which is
     * pause while preparing or playing, play when paused, and replay at the end.
     */
    private void setCtrl() {
        if (mBtnCtrl == null || getVideoPlayer() == null || getVideoPlayer().getVideoState() == null) {
            return;
        }
        switch (getVideoPlayer().getVideoState()) {
            case Preparing:
            case Playing:
                mBtnCtrl.setImageResource(R.drawable.plt_vd_pause_selector);
                break;
            case Pause:
                mBtnCtrl.setImageResource(R.drawable.plt_vd_play_selector);
                break;
            case Finish:
                mBtnCtrl.setImageResource(R.drawable.plt_vd_replay_selector);
                break;
            default:
                break;
        }
    }

    /** 进度条以秒为单位；时间为 已播放 / 总时长 */
    private void showTime(long time) {
        long length = getLength();
        // An unknown or zero length returns early and leaves the bar and label as they were.
        if (length <= 0) {
            return;
        }
        // Clamped to 0..length, then both values are cut to whole seconds. Example: a length of
        // 125400 ms and a time of 61999 ms give a max of 125 and a progress of 61.
        time = Math.min(Math.max(time, 0), length);
        // During a drag the bar is left alone, but the label below is still updated.
        if (mSbVideo != null && !mSeeking) {
            mSbVideo.setMax((int) (length / 1000));
            mSbVideo.setProgress((int) (time / 1000));
        }
        if (mTvTime != null) {
            mTvTime.setText(StringFormat.formatTime(getContext(), time, length, " / "));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mTvTime != null) {
            // Only user drags change the label. Progress is in seconds, so it is scaled to
            // milliseconds in long arithmetic: progress 61 shows 61000 ms against the length.
            mTvTime.setText(StringFormat.formatTime(getContext(), progress * 1000L, getLength(), " / "));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before seeking so that the fallback showTime below is allowed to move the thumb
        // back.
        mSeeking = false;
        // A finished video is not resumed; it is replayed from the dragged second instead.
        if (getVideoPlayer().getVideoState() == VideoState.Finish) {
            replay(seekBar.getProgress() * 1000L);
        } else {
            // 拖到的位置接着播放；拖动被拒绝（如超过已看位置）时进度条回到当前位置
            if (seekTo(seekBar.getProgress() * 1000L) >= 0) {
                play();
            } else {
                showTime(getTime());
            }
        }
    }
}
