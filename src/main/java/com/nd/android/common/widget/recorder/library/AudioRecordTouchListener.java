/*
 * Each press runs one recording. ACTION_DOWN starts a MediaRecorder writing AMR into a generated
 * path, and a Runnable on the main looper then reports volume and remaining time until the
 * maximum, where it stops the recorder. ACTION_MOVE turns the cancel state on or off, ACTION_UP
 * ends the recording using that state, and ACTION_CANCEL always discards it. A non-null mRecorder
 * marks a recording in progress; the touch handling, the tick and finishRecord share it and all
 * run on the main thread. Every outcome reaches the configured callback.
 */
package com.nd.android.common.widget.recorder.library;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 按住说话：按下开始录音（AMR），上移到按钮外松开取消，松开发送。
 * 录音中按配置的间隔回调音量和剩余时间，到达最长时间时自动结束。
 */
public class AudioRecordTouchListener implements View.OnTouchListener {

    private final AudioRecordConfig mConfig;
    /**
     * Posting to the main looper runs the ticks on the thread that delivers touch events, so the
     * fields need no locking.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept from the view so that finishRecord can load the error strings.
     */
    private Context mContext;
    private MediaRecorder mRecorder;
    private String mRecordPath;
    private long mStartTime;
    private boolean mCanceling;

    public AudioRecordTouchListener(AudioRecordConfig pConfig) {
        mConfig = pConfig;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord(v.getContext());
                break;
            case MotionEvent.ACTION_MOVE:
                // Above the button's top edge means "release to cancel".
                boolean canceling = event.getY() < 0;
                // Reacts only when the state changes, so the callback is not called on every move.
                // With no recorder, for example after the maximum time stopped it, moves are
                // ignored.
                if (mRecorder != null && canceling != mCanceling) {
                    mCanceling = canceling;
                    if (canceling) {
                        mConfig.getCallback().tryToCancelRecord();
                    } else {
                        mConfig.getCallback().normalRecord();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing while the finger is above the button cancels.
                finishRecord(mCanceling);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture the system cancels is discarded along with its file.
                finishRecord(true);
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    private void startRecord(Context pContext) {
        // A second DOWN during a recording is ignored.
        if (mRecorder != null) {
            return;
        }
        mContext = pContext;
        IAudioRecordCallback callback = mConfig.getCallback();
        IFileNameGenerator generator = mConfig.getRecordPathGenerator();
        String path = generator == null ? null : generator.getFileName();
        if (TextUtils.isEmpty(path)) {
            callback.recordError(new RecordException(mContext.getString(R.string.audio_record_file_null)));
            return;
        }
        File file = new File(path);
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The folder must exist before the recorder opens the file; the file is claimed now so
            // the generated name is taken from the first moment.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            file.delete();
            callback.recordError(e);
            return;
        } catch (RuntimeException e) {
            // Microphone busy or permission missing.
            recorder.release();
            file.delete();
            callback.recordError(e);
            return;
        }
        // The fields are set only after start succeeded, so a failed start leaves mRecorder null
        // and later events do nothing.
        mRecorder = recorder;
        mRecordPath = path;
        mCanceling = false;
        mStartTime = SystemClock.elapsedRealtime();
        callback.startRecord();
        // The first tick comes after the shorter of the tick interval and the maximum time. For
        // example, with a 150 ms maximum the first tick comes at 150 ms and finds no time left.
        mHandler.postDelayed(mTick, Math.min(mConfig.getVolumeChangeDuration(), mConfig.getMaxRecordTime()));
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            IAudioRecordCallback callback = mConfig.getCallback();
            // With a 60000 ms maximum and 59900 ms elapsed, remaining is 100. The next delay is
            // then min(200, 100) = 100, so the last tick lands on the limit.
            long remaining = mConfig.getMaxRecordTime() - (SystemClock.elapsedRealtime() - mStartTime);
            if (remaining <= 0) {
                // The file is kept: the finger is still down, so the following ACTION_UP finds no
                // recorder and does nothing.
                String path = mRecordPath;
                stopRecorder();
                callback.recordTooLong(path, new TimeoutException("record time > " + mConfig.getMaxRecordTime() + "ms"));
                return;
            }
            int amplitude = 0;
            try {
                // getMaxAmplitude gives the peak since the previous call; if the call fails, 0 is
                // reported.
                amplitude = mRecorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            callback.volumeChange(amplitude);
            callback.remainingTime(remaining);
            // The tick reschedules itself; the loop ends when stopRecorder removes it or when
            // mRecorder is null.
            mHandler.postDelayed(this, Math.min(mConfig.getVolumeChangeDuration(), remaining));
        }
    };

    private void finishRecord(boolean pCancel) {
        if (mRecorder == null) {
            return;
        }
        IAudioRecordCallback callback = mConfig.getCallback();
        String path = mRecordPath;
        // The duration is measured before stopping, so the time spent in stop does not count.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean stopped = stopRecorder();
        File file = new File(path);
        int error = 0;
        // The checks run in order: cancel first, then too short, then a failed stop, then a
        // missing file. For example, a 600 ms press with a 1000 ms minimum is too short and its
        // file is deleted.
        if (pCancel) {
            error = R.string.audio_record_oper_cancel;
        } else if (duration < mConfig.getMinRecordTime()) {
            error = R.string.audio_record_too_short;
        } else if (!stopped) {
            error = R.string.audio_record_failed;
        } else if (!file.exists()) {
            error = R.string.audio_record_file_not_exist;
        }
        if (error != 0) {
            file.delete();
            callback.recordError(new RecordException(mContext.getString(error)));
        } else {
            callback.recordSuccess(path);
        }
    }

    /**
     * @return false when the recorder could not finish the file (stop fails when nothing was
     * recorded yet)
     */
    private boolean stopRecorder() {
        // Removing the pending tick first ends the tick loop.
        mHandler.removeCallbacks(mTick);
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no valid audio has been written; that case is reported as a failed
            // stop.
            stopped = false;
        } finally {
            // The recorder is always released, and mRecorder returns to null so the listener is
            // idle again.
            mRecorder.release();
            mRecorder = null;
        }
        return stopped;
    }
}
