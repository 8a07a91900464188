/*
 * Builds a minus / number / plus counter that keeps a purchase quantity between a minimum and a
 * maximum. The buttons, setMax, setMin and setTargetNum all move mCurrentNum and redraw the text
 * and button states, but only clicks notify OnBuyNumChangeListener. The minus button is blocked by
 * being disabled. The plus button stays enabled and is blocked by mCanAdd through its touch
 * listener, which shows a toast instead. Quantities are held as long but returned and reported as
 * int.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.ToastUtil;

/**
 * 商城–购买数量计数器，有最大值，有最小值
 */
public class BuyNumCounter extends LinearLayout implements View.OnClickListener {

    private ImageView mReduceIv;
    private TextView mNumTv;
    private ImageView mAddIv;
    private long mCurrentNum; // 当前的数量数
    private int mMin; // 最小值
    private long mMax; // 最大值
    private boolean mCanAdd; // 是否可以添加（判断是否到达最大值）
    private int mToastResId;
    private OnBuyNumChangeListener mListener;

    public BuyNumCounter(Context context) {
        this(context, null);
    }

    public BuyNumCounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, starting with a minimum, maximum and current quantity of 1
     * and the default at-maximum toast text.
     */
    public BuyNumCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMin = 1;
        mMax = 1;
        mCurrentNum = 1;
        mCanAdd = true;
        mToastResId = R.string.store_buy_num_reach_max;
        initViews();
    }

    public void setHintResWhileMax(int strResId) {
        // Zero or negative resource ids are ignored, so the previous toast text stays.
        if (strResId > 0) {
            mToastResId = strResId;
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.store_layout_buy_num_counter, this);
        mReduceIv = (ImageView) findViewById(R.id.btn_reduce_amount);
        mNumTv = (TextView) findViewById(R.id.tv_buy_amount);
        mAddIv = (ImageView) findViewById(R.id.btn_add_amount);
        mReduceIv.setOnClickListener(this);
        mAddIv.setOnClickListener(this);
        mAddIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the whole gesture, so onClick never sees a plus tap
                // while at the maximum; the toast fires once, on release.
                if (!mCanAdd) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ToastUtil.show(mToastResId);
                    }
                    return true;
                }
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: // 按下
                        mAddIv.setImageResource(R.drawable.social_mall_button_plus_pressed);
                        break;

                    case MotionEvent.ACTION_UP: // 抬起
                        mAddIv.setImageResource(R.drawable.social_mall_button_plus_normal);
                        break;

                }
                // Returning false lets the normal click run after the pressed image has been
                // swapped in and back out.
                return false;
            }
        });
    }

    public void setMax(long max) {
        mMax = max;
        // Lowering the maximum below the current quantity clamps it. For example, with current 5,
        // setMax(3) shows 3 and greys out plus, while setMax(8) re-enables plus and leaves the
        // text unchanged.
        if (mCurrentNum >= mMax) {
            mCurrentNum = mMax;
            mCanAdd = false;
            mNumTv.setText(String.valueOf(mCurrentNum));
            mAddIv.setImageResource(R.drawable.social_mall_button_plus_not);
        } else {
            mCanAdd = true;
            mAddIv.setImageResource(R.drawable.social_mall_button_plus_normal);
        }
        // Raises a zero quantity to 1 unless the maximum itself is 0, in which case 0 stays shown.
        if (mMax != mCurrentNum && mCurrentNum == 0) {
            mCurrentNum = 1;
            mNumTv.setText(String.valueOf(mCurrentNum));
        }
    }

    public void setMin(int min) {
        mMin = min;
        // Only raises the quantity up to the new minimum; a quantity already above it is left as
        // is and the minus button state is not touched.
        if (mCurrentNum <= mMin) {
            mCurrentNum = mMin;
            mReduceIv.setEnabled(false);
            mNumTv.setText(String.valueOf(mCurrentNum));
        }
    }

    public void setTargetNum(int targetNum) {
        // With min 1 and max 5: a target of 3 is taken and both buttons are enabled; 5 or more
        // shows 5 with plus greyed; 1 or less shows 1 with minus disabled. When min, max and the
        // target are all equal, both buttons are blocked.
        if (targetNum < mMax && targetNum > mMin) {
            mCurrentNum = targetNum;
            mReduceIv.setEnabled(true);
            mCanAdd = true;
            mAddIv.setImageResource(R.drawable.social_mall_button_plus_normal);
        } else if (targetNum == mMin && targetNum == mMax) {
            mCurrentNum = mMin;
            mReduceIv.setEnabled(false);
            mCanAdd = false;
            mAddIv.setImageResource(R.drawable.social_mall_button_plus_not);
        } else if (targetNum >= mMax) {
            mCurrentNum = mMax;
            mCanAdd = false;
            mAddIv.setImageResource(R.drawable.social_mall_button_plus_not);
        } else {
            mCurrentNum = mMin;
            mReduceIv.setEnabled(false);
        }
        mNumTv.setText(String.valueOf(mCurrentNum));
    }

    public int getTargetNum() {
        return (int) mCurrentNum;
    }

    public void setOnBuyNumChangeListener(OnBuyNumChangeListener listener) {
        mListener = listener;
    }

    // 改变数量
    private void changeNum(int num) {
        // Adds the step, clamps the result into the range from mMin to mMax, then recomputes both
        // button states from the final value. For example, min 1, max 3 and current 3 plus 1 gives
        // 4, which is clamped to 3, with plus greyed and minus enabled.
        mCurrentNum = num + mCurrentNum;
        if (mCurrentNum > mMax) {
            mCurrentNum = mMax;
            mCanAdd = false;
            mAddIv.setImageResource(R.drawable.social_mall_button_plus_not);
        }
        if (mCurrentNum < mMin) {
            mCurrentNum = mMin;
            mReduceIv.setEnabled(false);
        }
        mNumTv.setText(String.valueOf(mCurrentNum));

        if (mCurrentNum == mMin) {
            mReduceIv.setEnabled(false);
        } else {
            mReduceIv.setEnabled(true);
        }

        if (mCurrentNum == mMax) {
            mCanAdd = false;
            mAddIv.setImageResource(R.drawable.social_mall_button_plus_not);
        } else {
            mCanAdd = true;
            mAddIv.setImageResource(R.drawable.social_mall_button_plus_normal);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called after changeNum, so it receives the clamped quantity.
        if (v == mReduceIv) {
            changeNum(-1);
            if (mListener != null) {
                mListener.onBuyNumChange((int) mCurrentNum);
            }
        } else if (v == mAddIv) {
            changeNum(1);
            if (mListener != null) {
                mListener.onBuyNumChange((int) mCurrentNum);
            }
        }
    }


    public interface OnBuyNumChangeListener {

        public void onBuyNumChange(int buyNum);
    }
}
