/*
 * Plays one video at a time on a SafeMediaPlayer. open releases any previous player and event
 * handler, builds new ones and prepares asynchronously; when preparation ends, onPrepareAndPlay
 * seeks, starts and reapplies the chosen speed. Each control call first checks the player's
 * MPState, and state changes flow through MPEventHandler and onStateChanged to the engine
 * listener. The inner FitSizer sizes the VideoView inside its parent from the scale type and the
 * video's visible size, and runs again whenever the parent's size changes.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.ele.android.video.engine.AbsVideoController;
import com.nd.sdp.ele.android.video.engine.listener.OnEngineVideoListener;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

import java.io.IOException;

/**
 * 系统播放引擎（EngineType.ORIGINAL）：由 SafeMediaPlayer 播放，状态与错误经 MPEventHandler
 * （错误由 MpErrorHandler 分析）交给播放器
 */
public class MPEngine {

    /**
     * Only stored here and handed out by getVideoController.
     */
    private final AbsVideoController mVideoController;
    private final MPState mOnPauseMpState = new MPState();
    private final FitSizer mFitSizer = new FitSizer();
    private OnEngineVideoListener mOnEngineVideoListener;
    /**
     * Replaced on every open and set to null by release, so every control call checks it for null
     * first.
     */
    private SafeMediaPlayer mMediaPlayer;
    private MPEventHandler mEventHandler;
    private VideoView mVideoView;
    private ViewGroup mParentView;
    private String mUrl;
    /**
     * Kept across opens. 1 means normal speed, and any other value is pushed to each new player
     * after it starts.
     */
    private float mRate = 1f;

    /**
     * @param videoController 播放器的视频控制（播放位置与时长由它读出）
     */
    public MPEngine(AbsVideoController videoController) {
        mVideoController = videoController;
    }

    public void setOnEngineVideoListener(OnEngineVideoListener listener) {
        mOnEngineVideoListener = listener;
    }

    /**
     * Moves the layout listener from the old parent to the new one, so only one parent drives
     * resizing. The view is used by the next open (setDisplay) and by FitSizer; binding does not
     * move the display of a player that is already open.
     */
    public void onBindView(VideoView videoView, ViewGroup parentView) {
        if (mParentView != null) {
            mParentView.removeOnLayoutChangeListener(mFitSizer);
        }
        mVideoView = videoView;
        mParentView = parentView;
        if (mParentView != null) {
            mParentView.addOnLayoutChangeListener(mFitSizer);
        }
    }

    /**
     * 画面比例
     */
    public void setScaleType(ScaleType scaleType) {
        mFitSizer.setScaleType(scaleType);
    }

    /**
     * 打开视频，准备好后从 position 开始播放；打不开的源按播放器的 I/O 错误交给事件处理
     */
    public void open(String url, long position) {
        // Drops the previous player and handler so that callbacks from an older open cannot reach
        // the new ones.
        release();
        mUrl = url;
        mMediaPlayer = new SafeMediaPlayer();
        mEventHandler = new MPEventHandler(this);
        // Black background behind the surface while the new video loads.
        setVideoViewColor(Color.BLACK);
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (mVideoView != null) {
                mMediaPlayer.setDisplay(mVideoView.getHolder());
            }
            // The listener carries position, so the seek waits until preparation has completed.
            mMediaPlayer.setOnPreparedListener(PrepareAndPlayListener.create(this, position));
            mMediaPlayer.prepareAsync();
            // Preparing is announced only after prepareAsync has been accepted; a failure above
            // skips it and goes to the catch.
            mEventHandler.sendEvent(MPEventHandler.MP_PREPARE);
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            // Any failure while setting up the source is handed to the handler's onError as an
            // unknown error with an I/O extra.
            mEventHandler.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * 准备完成：跳到 position 后开始播放
     */
    public void onPrepareAndPlay(long position, MediaPlayer mp) {
        // Without this check, a prepared callback from a replaced player would seek and start the
        // current one at the wrong position.
        if (mp != mMediaPlayer) {
            // a player already replaced by a later open
            return;
        }
        mEventHandler.sendEvent(MPEventHandler.MP_PREPARED);
        // Zero or a negative value starts from the beginning with no seek; 90000 seeks to 90 s,
        // since MediaPlayer positions are milliseconds and are cast to int here.
        if (position > 0) {
            mMediaPlayer.seekTo((int) position);
        }
        play();
        // setRate only touches the player once isPlayed() is true, so the stored speed is applied
        // again after start.
        if (mRate != 1f) {
            setRate(mRate);
        }
    }

    public void play() {
        // enableStart on the player's MPState gates the call, so a start in a state that does not
        // allow it is skipped instead of reaching MediaPlayer.
        if (mMediaPlayer != null && mMediaPlayer.getMPState().enableStart()) {
            mMediaPlayer.start();
            mEventHandler.sendEvent(MPEventHandler.MP_PLAY_START);
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.getMPState().enablePause()) {
            mMediaPlayer.pause();
            // The handler's playing listener is stopped before the pause is announced.
            mEventHandler.stopPlayingListener();
            mEventHandler.sendEvent(MPEventHandler.MP_PAUSE);
        }
    }

    /**
     * Stops the player when MPState allows it, and in every case stops the handler's playing
     * listener. The player is kept, so release is still needed.
     */
    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.getMPState().enableStop()) {
            mMediaPlayer.stop();
        }
        if (mEventHandler != null) {
            mEventHandler.stopPlayingListener();
        }
    }

    /**
     * Releases the handler first, then the player, and nulls both so later calls see no player; a
     * second call does nothing.
     */
    public void release() {
        if (mEventHandler != null) {
            mEventHandler.release();
            mEventHandler = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.getMPState().getCurrentState() == MPState.MP_STARTED;
    }

    /**
     * @return 播放器的状态：开始为播放，暂停为暂停，播完、停止、出错与释放为结束，其余为准备中
     */
    public VideoState getState() {
        // Returns null, not a VideoState, when nothing is open or after release.
        if (mMediaPlayer == null) {
            return null;
        }
        switch (mMediaPlayer.getMPState().getCurrentState()) {
            case MPState.MP_STARTED:
                return VideoState.Playing;
            case MPState.MP_PAUSED:
                return VideoState.Pause;
            case MPState.MP_PLAYBACK_COMPLETED:
            case MPState.MP_STOPPED:
            case MPState.MP_END:
            case MPState.MP_ERROR:
                return VideoState.Finish;
            default:
                return VideoState.Preparing;
        }
    }

    public long seekTo(long seekTime) {
        long length = getLength();
        // Clamps to 0..length when the length is known. With length 60000, 75000 gives 60000 and
        // -5 gives 0; with length 0, 5000 passes through unchanged.
        long time = Math.max(0, length > 0 ? Math.min(seekTime, length) : seekTime);
        // When MPState forbids seeking, nothing is sent, but the clamped time is still returned.
        if (mMediaPlayer != null && mMediaPlayer.getMPState().enableSeekTo()) {
            mMediaPlayer.seekTo((int) time);
        }
        return time;
    }

    /**
     * @return 播放位置：播放器可读时读出，否则为上次读到的位置
     */
    public long getTime() {
        if (mMediaPlayer == null) {
            return 0;
        }
        // The result of getCurrentPosition is dropped; the value returned is the current time held
        // in the player's MPState.
        mMediaPlayer.getCurrentPosition();
        return mMediaPlayer.getMPState().getCurrentTime();
    }

    public long getLength() {
        if (mMediaPlayer == null) {
            return 0;
        }
        // As in getTime, the length returned is the total time held in MPState, not the result of
        // getDuration.
        mMediaPlayer.getDuration();
        return mMediaPlayer.getMPState().getTotalTime();
    }

    public void setRate(float rate) {
        mRate = rate;
        // Before the player has played, only the field changes and onPrepareAndPlay applies it
        // later.
        if (mMediaPlayer != null && mMediaPlayer.isPlayed()) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(rate));
        }
    }

    public float getRate() {
        return mRate;
    }

    public void onStateChanged(VideoState videoState, int subState, Object obj) {
        // Without a listener the change is dropped.
        if (mOnEngineVideoListener != null) {
            mOnEngineVideoListener.onStateChanged(videoState, subState, obj);
        }
    }

    public void setVideoViewColor(int color) {
        if (mVideoView != null) {
            mVideoView.setBackgroundColor(color);
        }
    }

    public SafeMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public String getUrl() {
        return mUrl;
    }

    public FitSizer getFitSizer() {
        return mFitSizer;
    }

    public MPState getOnPauseMpState() {
        return mOnPauseMpState;
    }

    public AbsVideoController getVideoController() {
        return mVideoController;
    }

    /**
     * 按画面比例（ScaleType）把画面放进父视图：默认按视频的宽高保持比例；父视图大小变化时重新计算
     */
    public class FitSizer implements View.OnLayoutChangeListener {

        /**
         * The video's visible size as given to setSize. It stays 0 until then, and while it is 0
         * only fill, 16:9 and 4:3 resize.
         */
        private int mVisibleWidth;
        private int mVisibleHeight;
        /**
         * FitBest takes the default branch in apply, and setScaleType(null) falls back to it.
         */
        private ScaleType mScaleType = ScaleType.FitBest;

        /**
         * Records the visible size and resizes at once.
         */
        public void setSize(int width, int height, int visibleWidth, int visibleHeight) {
            mVisibleWidth = visibleWidth;
            mVisibleHeight = visibleHeight;
            apply();
        }

        public void setScaleType(ScaleType scaleType) {
            mScaleType = scaleType == null ? ScaleType.FitBest : scaleType;
            apply();
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a real change of width or height triggers a resize, not a move at the same
            // size. The resize is posted, so the new layout params are set after the current
            // layout callback returns.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        apply();
                    }
                });
            }
        }

        private void apply() {
            // Nothing happens until a view and a parent are bound and the parent has been laid out
            // with a positive size.
            if (mVideoView == null || mParentView == null
                    || mParentView.getWidth() <= 0 || mParentView.getHeight() <= 0) {
                return;
            }
            int parentWidth = mParentView.getWidth();
            int parentHeight = mParentView.getHeight();
            boolean sized = mVisibleWidth > 0 && mVisibleHeight > 0;
            int width;
            int height;
            switch (mScaleType) {
                // Stretches to the parent and ignores the video's shape.
                case FitFill:
                    width = parentWidth;
                    height = parentHeight;
                    break;
                case Fit16_9:
                    // In a 1080x1920 parent: scale = min(1080/16, 1920/9) = 67.5, width 1080,
                    // height 1080*9/16 = 607.
                    width = fitWidth(16, 9);
                    height = width * 9 / 16;
                    break;
                case Fit4_3:
                    width = fitWidth(4, 3);
                    height = width * 3 / 4;
                    break;
                // Uses the full parent width with height taken from the video's ratio, so the
                // height can exceed the parent's; a 640x480 video in a 1080-wide parent gets 810.
                case FitHorizontal:
                    if (!sized) {
                        return;
                    }
                    width = parentWidth;
                    // The long cast keeps width times height from overflowing int before the
                    // division.
                    height = (int) ((long) parentWidth * mVisibleHeight / mVisibleWidth);
                    break;
                case FitVertical:
                    if (!sized) {
                        return;
                    }
                    height = parentHeight;
                    width = (int) ((long) parentHeight * mVisibleWidth / mVisibleHeight);
                    break;
                // The video's own pixel size, unscaled.
                case FitOriginal:
                    if (!sized) {
                        return;
                    }
                    width = mVisibleWidth;
                    height = mVisibleHeight;
                    break;
                default:
                    // For a 640x480 video in a 1920x1080 parent: scale = min(3.0, 2.25) = 2.25,
                    // width 1440, height 1440*480/640 = 1080.
                    if (!sized) {
                        return;
                    }
                    width = fitWidth(mVisibleWidth, mVisibleHeight);
                    height = (int) ((long) width * mVisibleHeight / mVisibleWidth);
                    break;
            }
            // Mutates and reassigns the view's existing params, so the view must already have
            // layout params, that is, be added to a parent.
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            params.width = width;
            params.height = height;
            mVideoView.setLayoutParams(params);
        }

        /** 宽高比为 w:h 的最大画面放进父视图时的宽 */
        private int fitWidth(int w, int h) {
            // The largest scale at which w:h fits in both directions; the cast truncates the
            // width.
            float scale = Math.min((float) mParentView.getWidth() / w, (float) mParentView.getHeight() / h);
            return (int) (w * scale);
        }
    }
}
