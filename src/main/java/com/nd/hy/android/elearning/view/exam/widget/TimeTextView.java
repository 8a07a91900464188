/*
 * A TextView that counts down a remaining time and shows it as hours, minutes and seconds.
 * startTimer records a wall-clock start time and the remaining seconds, then runs ticker. Each
 * tick recomputes what is left from those two fields, renders it, and reposts itself on a Handler
 * until the last second, when it calls the timeout listener. pauseTimer folds the elapsed time
 * back into remainSecond and removes the pending tick. The static helpers convert between
 * "HH:mm:ss" text and durations, working in UTC so no zone offset is added.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 倒计时文本控件: 支持开始计时、暂停计时，超时回调
 */
public class TimeTextView extends TextView {

    //time of paper
    private long remainSecond;
    /**
     * Wall-clock start of the current run. Together with remainSecond it gives the time left, so
     * neither field is decremented per tick.
     */
    private long beginMilliSecond;
    String TIMER_FORMAT = "HH:mm:ss";
    public enum TimerState {RUNNING, PAUSE, TIMEOUT};

    /**
     * Stays TIMEOUT until a startTimer call gets past its input check.
     */
    TimerState status = TimerState.TIMEOUT;
    Handler stepTimeHandler;
    private OnClickListener timeoutListener;

    Runnable ticker = new Runnable() {
        public void run() {

            // The remainder is clamped to at least one second, so the final frame reads 00:00:01
            // and the timeout branch below fires on that same tick; e.g. 400 ms left becomes 1000.
            long time = remainSecond * 1000 - (System.currentTimeMillis() - beginMilliSecond);
            if(time <= 1000) {
                time = 1000;
            }
            String timestr = showTimeCount(time);

            setText(timestr);

            if(time <= 1000) {
                if(null != timeoutListener) {
                    timeoutListener.onClick(TimeTextView.this);
                }
                status = TimerState.TIMEOUT;
            } else {
                // The next tick is scheduled on the next whole second of uptime, so ticks land on
                // second boundaries; e.g. uptime 12345 gives next 13000.
                long now = SystemClock.uptimeMillis();
                long next = now  + (1000 - now % 1000);
                stepTimeHandler.postAtTime(ticker, next);
            }

        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setTimeoutListener(OnClickListener listener){
        this.timeoutListener = listener;
    }

    /**
     * 开始计时(指定时间)
     * @param remain 剩余时间(秒)
     */
    public void startTimer(long remain) {
        // A remain of 0 still starts: the first tick clamps it to one second and fires the timeout
        // at once.
        if(remain < 0) {//时间异常
            return;
        }
        remainSecond = remain;
        stepTimeHandler = new Handler();
        beginMilliSecond = System.currentTimeMillis();
        status = TimerState.RUNNING;
        ticker.run();
    }

    /**
     * 开始计时(从TextView上的值开始计时)
     */
    public void startTimer(){
        if(getText() == null || getText().length() == 0) {
            return;
        }
        // Text that cannot be parsed yields 0 seconds, which times out on the first tick.
        remainSecond = getSecondByString(getText().toString(), TIMER_FORMAT);
        stepTimeHandler = new Handler();
        beginMilliSecond = System.currentTimeMillis();
        status = TimerState.RUNNING;

        ticker.run();
    }

    /**
     * 暂停计时
     */
    public void pauseTimer(){
        long stopTime = System.currentTimeMillis();
        // Gives the remaining milliseconds at the pause, then truncates to whole seconds; e.g. 600
        // s with 2500 ms elapsed gives 597500 ms, then 597.
        remainSecond = remainSecond * 1000 - (stopTime - beginMilliSecond);
        remainSecond = remainSecond / 1000;
        stepTimeHandler.removeCallbacks(ticker);
        status = TimerState.PAUSE;
    }

    /**
     * 显示剩余时间(格式:时分秒)
     * @param time 显示的时间(毫秒)
     */
    private String showTimeCount(long time)  {
        return getStringByMilliSecond(time, TIMER_FORMAT);
    }

    /**
     * 把指定格式的时间字符串转换成秒数，解析失败时返回0
     *
     * @param user_time 时间字符串
     * @param format 时间格式
     */
    public static long getSecondByString(String user_time, String format) {
        long resLong = 0;// 返回long
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Parsing in UTC makes "01:30:00" map to 5400000 ms after the epoch, that is 5400 seconds.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d;
        try {
            d = sdf.parse(user_time);
            resLong = d.getTime();
            resLong = resLong / 1000;// 毫秒转换成秒
        } catch (ParseException e) {
            Ln.d(e.getMessage());
        }
        return resLong;
    }

    /**
     * 把毫秒时间按指定格式转换成字符串
     *
     * @param milliSeconds
     *            毫秒的时间
     * @param format 时间格式
     */
    public static String getStringByMilliSecond(long milliSeconds, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Formatting in UTC shows the duration directly; e.g. 3661000 ms renders as "01:01:01".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(milliSeconds));
    }
}
