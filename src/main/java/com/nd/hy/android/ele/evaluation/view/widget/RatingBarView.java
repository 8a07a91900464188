/*
 * Horizontal layout of five star ImageViews built in the constructor. Each star's click listener
 * holds its 1-based value, lights that many stars through setStar, stores the value and passes it
 * on with a null bind object. getStarCount returns the last clicked value, or 0 before any click,
 * and no method sets the rating from code.
 */
package com.nd.hy.android.ele.evaluation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.hy.android.ele.evaluation.R;

/**
 * 五颗星的评分条：点第 n 颗星评 n 分，星亮到第 n 颗，并告诉监听者（没有绑定对象）。
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public interface OnRatingListener {
        void onRating(Object bindObject, int value);
    }

    private OnRatingListener mOnRatingListener;
    private int mStarCount;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each listener keeps its own value: the star at index 2
            // rates 3.
            final int value = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.ele_evaluation_star_empty);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(value);
                    if (mOnRatingListener != null) {
                        mOnRatingListener.onRating(null, value);
                    }
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void setStar(int count) {
        mStarCount = count;
        // Children with an index below count get the full star, so count 3 lights indices 0, 1 and
        // 2 and empties the rest.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count
                    ? R.drawable.ele_evaluation_star_full : R.drawable.ele_evaluation_star_empty);
        }
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        mOnRatingListener = onRatingListener;
    }

    public int getStarCount() {
        return mStarCount;
    }
}
