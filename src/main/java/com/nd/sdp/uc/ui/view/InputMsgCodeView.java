/*
 * Holds the SMS code field and a send button that is swapped for a countdown of seconds. The send
 * button only calls IDoResendCodeListener; the caller then calls resetTimer once sending works.
 * From there mTick runs on a main-thread handler once a second and lowers mSecondsLeft until it
 * reaches 0, when stopTimer brings the button back with the resend label. Detaching from the
 * window removes any pending tick.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.uc.R;

/**
 * 短信验证码输入控件：验证码输入框及“获取验证码”按钮，发送成功后倒计时才能重发
 */
public class InputMsgCodeView extends LinearLayout {

    /** 点击获取/重发验证码 */
    public interface IDoResendCodeListener {
        void doResend();
    }

    /** Seconds before a code can be asked for again. */
    public static final int COUNT_DOWN_SECONDS = 60;

    private EditText mEtMsgCode;
    private TextView mTvSendCode;
    private TextView mTvCountDown;
    private IDoResendCodeListener mResendListener;
    /**
     * Bound to the main looper, so each tick runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSecondsLeft = 0;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: resetTimer sets 60 and shows "60"; the first tick a second later shows 59,
            // and the tick that brings the count to 0 calls stopTimer instead of posting again,
            // about 60 seconds after the start.
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                mTvCountDown.setText(String.valueOf(mSecondsLeft));
                mHandler.postDelayed(this, 1000);
            } else {
                stopTimer();
            }
        }
    };

    public InputMsgCodeView(Context context) {
        this(context, null);
    }

    public InputMsgCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.uc_component_view_input_msg_code, this, true);
        mEtMsgCode = (EditText) findViewById(R.id.et_mobile_code);
        mTvSendCode = (TextView) findViewById(R.id.tvSendCode);
        mTvCountDown = (TextView) findViewById(R.id.tvCountDown);
        mTvCountDown.setVisibility(View.GONE);
        mTvSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does not start the countdown; that waits for the caller's resetTimer,
                // so a failed send leaves the button usable.
                if (mResendListener != null) {
                    mResendListener.doResend();
                }
            }
        });
    }

    public void setTextWatcher(TextWatcher watcher) {
        mEtMsgCode.addTextChangedListener(watcher);
    }

    public void setResendListener(IDoResendCodeListener listener) {
        mResendListener = listener;
    }

    public String getMsgCode() {
        return mEtMsgCode.getText().toString().trim();
    }

    /**
     * Starts the countdown after a code was sent; the send button comes back, as "resend", when
     * it ends.
     */
    public void resetTimer() {
        // Removing any pending tick first keeps a repeated call from running two countdowns, which
        // would lower the count twice per second.
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = COUNT_DOWN_SECONDS;
        mTvSendCode.setVisibility(View.GONE);
        mTvCountDown.setVisibility(View.VISIBLE);
        mTvCountDown.setText(String.valueOf(mSecondsLeft));
        mHandler.postDelayed(mTick, 1000);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = 0;
        mTvCountDown.setVisibility(View.GONE);
        mTvSendCode.setVisibility(View.VISIBLE);
        // After the first countdown the button keeps the resend label.
        mTvSendCode.setText(R.string.uc_component_resend_msg_code);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the posted tick would keep a reference to the view and go on updating it
        // after it leaves the window.
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
