/*
 * A TextView that counts down an exam's remaining time as HH:mm:ss using an inner CountDownTimer
 * subclass. startTimer(long) begins a new count and pauseTimer cancels it. startTimer() restarts
 * from remainSecond, which every tick refreshes. While running, it submits the current paper in
 * the background every 120 elapsed seconds. At zero it shows 00:00:00, calls the timeout listener
 * and marks the status TIMEOUT, which is also the initial state.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.exercise.exam.ExamManager;

/**
 * @Description 倒计时view
 */
public class EleTimerView extends TextView {
    public static final String TAG = EleTimerView.class.getSimpleName();
    String TIMER_FORMAT = "HH:mm:ss";// 倒计时显示格式

    private CountDownTicker mCountDownTimer;
    /**
     * Seconds left, refreshed on each tick; startTimer() resumes from this value.
     */
    private long remainSecond;
    Handler stepTimeHandler;

    /**
     * Called on timeout through the OnClickListener signature, with this view as the argument.
     */
    private View.OnClickListener timeoutListener; //超时的回调

    public enum TimerState {
        RUNNING, PAUSE, TIMEOUT
    }

    TimerState status = TimerState.TIMEOUT;

    public EleTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public EleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EleTimerView(Context context) {
        super(context);
    }

    public void setTimeoutListener(View.OnClickListener listener) {
        this.timeoutListener = listener;
    }

    public TimerState getStatus() {
        return status;
    }

    public long getRemainSecond() {
        return remainSecond;
    }

    public void startTimer(long remainSecond) {
        // Negative input is clamped to 0. Zero fires the timeout listener at once, starts no timer
        // and leaves the status unchanged.
        this.remainSecond = remainSecond < 0 ? 0 : remainSecond;
        if (this.remainSecond == 0) {
            if (this.timeoutListener != null) {
                timeoutListener.onClick(this);
            }
            return;
        }
        this.mCountDownTimer = new CountDownTicker(this.remainSecond * 1000,
                1000);
        mCountDownTimer.start();
        this.status = TimerState.RUNNING;


    }

    /**
     * Resumes from the stored remainSecond and does nothing while the view has no text yet.
     * remainSecond is updated on every tick, so the resumed count is the time left at pause.
     */
    public void startTimer() {
        if (this.getText() == null || this.getText().length() == 0) {
            return;
        }
        this.mCountDownTimer = new CountDownTicker(this.remainSecond * 1000,
                1000);
        mCountDownTimer.start();
        this.status = TimerState.RUNNING;
    }

    public void pauseTimer() {
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
        }
        // The status becomes PAUSE even when no timer was ever created.
        this.status = TimerState.PAUSE;

    }


    /**
     * 把毫秒数转化为时间字符串
     */

    private String showTimeCount(long time) {
        // Truncates to whole seconds, then splits into hours, minutes and seconds: 3725000 ms
        // gives "01:02:05" and 999 ms gives "00:00:00". Hours are not capped at 24.
        int sec = (int) (time / 1000);
        if (sec == 0) {
            return "00:00:00";
        }
        int hour = sec / 60 / 60;
        int totalMin = sec / 60;
        int min = totalMin % 60;
        int second = sec % 60;
       return  String.format("%02d:%02d:%02d", hour, min, second);
   }

    class CountDownTicker extends CountDownTimer {
        private long totalSeconds;
        public CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The count's length in whole seconds, used to derive elapsed time on each tick. A
            // resumed count gets a new ticker, so the 120-second schedule restarts from the resume
            // point.
            totalSeconds = millisInFuture / 1000;
        }

        public void onTick(long millisUntilFinished) {
            String content = showTimeCount(millisUntilFinished);
            EleTimerView.this.remainSecond = millisUntilFinished / 1000;
            EleTimerView.this.setText(content);
            // 每隔120秒在后台提交一次答卷
            if (millisUntilFinished / 1000 != totalSeconds) {
                long remined = totalSeconds - (millisUntilFinished / 1000);
                if (remined % 120 == 0) {
                     EleExamModuleImpl.getInstance().submitPaperResultInBackgroundByTime(ExamManager.getInstance().getExamScene().getCurrentPaper());
                }
            }

        }


        public void onFinish() {
            // The status is set after the listener runs, so getStatus() called inside the listener
            // still returns RUNNING.
            EleTimerView.this.setText(showTimeCount(0));
            if (EleTimerView.this.timeoutListener != null) {
                EleTimerView.this.timeoutListener.onClick(EleTimerView.this);
            }
            EleTimerView.this.status = TimerState.TIMEOUT;

        }
    }

}
