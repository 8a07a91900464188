/*
 * Drives an audio player's control strip: a play/pause/replay button, a stop button, a seek bar
 * counted in whole seconds and an elapsed/total time label. Player callbacks for prepare, start,
 * pause, finish and try-play refresh the button icon from the current VideoState. Position changes
 * and seeks push a millisecond time through setTime and setProgress. Both of those read the length
 * through getVideoLength, which delivers it asynchronously on the main thread. The mOnSeekListener
 * flag is set while the user drags the bar or seeks by gesture, and it keeps position updates from
 * overwriting the dragged value.
 */
package com.nd.sdp.ele.android.video.plugins.bar;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnGestureSeekListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoTryListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;
import com.nd.sdp.ele.android.video.tools.StringFormat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 音频控制栏：播放/暂停、停止按钮与进度条
 */
public class AudioCtrlBarPlugin extends VideoPlugin implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnGestureSeekListener, OnToolBarListener, OnVideoTryListener {

    protected ImageButton mBtnCtrl;
    protected SeekBar mSbVideo;
    protected TextView mTvTime;
    protected ImageButton mIbStop;
    /**
     * Set by the stop button. The next control click on a started player then clears it and
     * re-sends the video list as loaded, instead of toggling play and pause.
     */
    protected boolean isBtnStop;
    /**
     * True between the start and end of a drag or gesture seek. While it is true,
     * onVideoPositionChanged leaves the bar and label alone.
     */
    private boolean mOnSeekListener = false;

    public AudioCtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnCtrl = (ImageButton) findViewById(R.id.btn_ctrl);
        mSbVideo = (SeekBar) findViewById(R.id.sb_video);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIbStop = (ImageButton) findViewById(R.id.btn_stop);
        // The label stays hidden until setTime has produced its first formatted text.
        mTvTime.setVisibility(View.INVISIBLE);
        mBtnCtrl.setOnClickListener(this);
        mSbVideo.setOnSeekBarChangeListener(this);
        mIbStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop only acts when an engine exists. It then resets the controls and marks
                // isBtnStop, so the next click on the control button reloads the content rather
                // than toggling.
                if (getVideoPlayer().getVideoEngine() != null) {
                    getVideoPlayer().getVideoEngine().onStop();
                    initState();
                    isBtnStop = true;
                }
            }
        });

    }

    /**
     * Shows the play icon, hides the time and empties the bar. The bar's max is left as it was.
     */
    private void initState() {
        mBtnCtrl.setImageResource(R.drawable.plt_vd_play_selector);
        mTvTime.setVisibility(View.INVISIBLE);
        mSbVideo.setProgress(0);
    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
        super.onVideoPrepare(videoState);
        setCtrl();

    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        setCtrl();
    }

    @Override
    public void onVideoPositionChanged() {
        // getTime() is the current position in milliseconds. Both the label and the bar follow it
        // unless a drag or gesture seek is under way.
        if (!mOnSeekListener) {
            setTime(getTime());
            setProgress(getTime());
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        setCtrl();
    }

    @Override
    public void onGestureSeekStart(long curPosition) {
        mOnSeekListener = true;
    }

    @Override
    public void onGestureSeek(long startPosition, long deltaSecond) {
        // The gesture value is treated as a millisecond position by both calls, so the bar and
        // label preview the seek while it is in progress.
        setTime(deltaSecond);
        setProgress(deltaSecond);
    }

    @Override
    public void onGestureSeekEnd(long endPosition) {
        mOnSeekListener = false;
    }

    /**
     * Preparing and Playing show the pause icon, Pause shows play, and Finish shows replay. Any
     * other state leaves the icon unchanged. The null checks make calls before onCreated harmless.
     */
    private void setCtrl() {
        if (mBtnCtrl != null && getVideoPlayer() != null) {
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
    }

    /**
     * The bar works in whole seconds: max is length/1000 and progress is min(length, time)/1000,
     * both truncated. For example, length 185400 with time 200000 gives max 185 and progress 185,
     * so a time past the end pins the bar full.
     */
    private void setProgress(final long time) {
        if (mSbVideo != null) {
            getVideoLength().subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    updateSeekBar(aLong);
                }

                public void updateSeekBar(final Long length) {
                    mSbVideo.setMax((int) (length / 1000));
                    mSbVideo.setProgress((int) (Math.min(length, time) / 1000));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    logError(throwable);
                }

                public void logError(Throwable throwable) {
                    Logger.printStackTrace(throwable);
                }
            });
        }
    }

    /**
     * The time is clamped to the length and then formatted as "current / duration". The subscriber
     * casts the mapped Object back to String before showing it. Errors from the length lookup or
     * formatting are only logged.
     */
    private void setTime(final long time) {
        if (mTvTime != null) {
            getVideoLength().map(new Func1<Long, Object>() {
                @Override
                public Object call(Long l) {
                    return formatTime(l);
                }

                public String formatTime(final Long length) {
                    long videoTime = time;
                    if (videoTime > length) {
                        videoTime = length;
                    }
                    final String currentPosition = TimeUtils.millisToString(Math.min(length, videoTime), false);
                    final String duration = TimeUtils.millisToString(length, false);
                    SpannableStringBuilder value = StringFormat.formatTime(getContext(), currentPosition, duration, " / ");
                    return value.toString();
                }
            }).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    showTime((String) o);
                }

                public void showTime(final String value) {
                    mTvTime.setText(value);
                    // The first successful update makes the label visible again after onCreated or
                    // initState hid it.
                    mTvTime.setVisibility(View.VISIBLE);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    logError(throwable);
                }

                public void logError(Throwable throwable) {
                    Logger.printStackTrace(throwable);
                }
            });
        }
    }

    @Override
    public void onVideoSeek(long time) {
        super.onVideoSeek(time);
        // A seek updates only the bar. The label catches up on the next position change.
        setProgress(time);
    }

    @Override
    public void onClick(View v) {
        // There are three cases. A player that has not started is started with the ORIGINAL engine
        // and its list is reported as loaded. After a stop, the flag is cleared and the list is
        // re-reported. Otherwise the button toggles according to the current state.
        if (!getVideoPlayer().isStart()) {
            getVideoPlayer().start(EngineType.ORIGINAL);
            NotificationService.get(getVideoPlayer().getAppId()).onContentLoadingComplete(getVideoPlayer().getVideoList());
        } else if (isBtnStop) {
            isBtnStop = false;
            NotificationService.get(getVideoPlayer().getAppId()).onContentLoadingComplete(getVideoPlayer().getVideoList());

        } else {
            VideoState videoState = getVideoPlayer().getVideoState();
            switch (videoState) {
                case Preparing:
                case Playing:
                    pause();
                    break;
                case Pause:
                    play();
                    break;
                case Finish:
                    // For example, with length 60000 a last position of 59500 differs by 500 and
                    // replays from 0, while a last position of 30000 replays from 30000.
                    Video video = getVideo();
                    // A last position within one second of the end replays from 0; otherwise
                    // playback resumes from the last position.
                    if (video.getLength() - video.getLastPosition() <= 1000) {
                        replay(0);
                    } else {
                        replay(video.getLastPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the label here, converting seconds back to milliseconds. The
        // actual seek waits for onStopTrackingTouch.
        if (fromUser) {
            setTime(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Blocks position-driven updates so the dragged thumb is not pulled back while the finger
        // is down.
        mOnSeekListener = true;
        NotificationService.get(getAppId()).onToolBarActionStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared before seeking. A non-finished video seeks to the bar's seconds
        // times 1000 and resumes only if seekTo returns 0 or more. A finished video is replayed
        // from that point instead. The toolbar end notice is sent in every case.
        mOnSeekListener = false;
        if (getVideoPlayer().getVideoState() != VideoState.Finish) {
            long seekPosition = seekTo(seekBar.getProgress() * 1000);
            if (seekPosition >= 0) {
                play();
            }
        } else {
            replay(seekBar.getProgress() * 1000);
        }
        NotificationService.get(getAppId()).onToolBarActionEnd();
    }

    @Override
    public void onToolBarActionStart() {
        //empty
    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        // The bar mirrors the toolbar's visibility.
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onToolBarActionEnd() {
        //empty
    }

    @Override
    public boolean onBeforeTryPlay(Video video, long time) {
        // Always returns false, leaving the try-play decision to other listeners.
        return false;
    }

    @Override
    public void onTryPlay(Video video, long delayTime, boolean isTryPlay) {
        // Only a non-try play refreshes the icon.
        if (!isTryPlay) {
            setCtrl();
        }
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        // The bar is filled before setCtrl switches the icon to replay.
        setProgressEnd();
        setCtrl();
    }

    /**
     * When the length is above 0, shows "length / length" and fills the bar. A length of 0 or less
     * leaves everything unchanged, and any exception is only logged.
     */
    private void setProgressEnd() {
        try {
            long videoLength = getVideo().getLength();
            if (videoLength > 0) {
                final String currentPosition = TimeUtils.millisToString(videoLength, false);
                final String duration = TimeUtils.millisToString(videoLength, false);
                SpannableStringBuilder value = StringFormat.formatTime(getContext(), currentPosition, duration, " / ");
                mTvTime.setText(value);
                // Max 1 with progress 1 makes a full bar whatever the length. The next setProgress
                // call restores a max measured in seconds.
                mSbVideo.setMax(1);
                mSbVideo.setProgress(1);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Each call builds a new one-item pipeline. The item is moved onto the main thread before the
     * map calls getLength, so subscribers can touch views directly.
     */
    private Observable<Long> getVideoLength() {
        return Observable.just(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Object, Long>() {
                    @Override
                    public Long call(Object o) {
                        return fetchLength(o);
                    }

                    public Long fetchLength(Object object) {
                        return getLength();
                    }
                });
    }
}
