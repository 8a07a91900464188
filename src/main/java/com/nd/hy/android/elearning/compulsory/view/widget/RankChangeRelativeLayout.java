/*
 * Inflates a rank-change row into this RelativeLayout and keeps references to its labels for name,
 * number, rank, change count and change value, plus a change icon. Callers fill the row through
 * one setter per child view. Each setter writes straight to its view with no checks of its own, so
 * every setter depends on init having found that view.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

public class RankChangeRelativeLayout extends RelativeLayout {

    TextView mTvName;
    TextView mTvNum;
    TextView mTvRankNum;
    TextView mTvChangeNum;
    ImageView mIvChange;
    TextView mTvChangeValue;
    public RankChangeRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public RankChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RankChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The inflated views are attached directly to this layout, so they become children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.ele_f_rank_change_item, this, true);
        // Edit mode skips the lookups, which leaves every field null while the row is previewed in
        // the layout editor.
        if (!isInEditMode()) {
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvNum = (TextView) findViewById(R.id.tv_num);
            mTvRankNum = (TextView) findViewById(R.id.tv_rank_num);
            mTvChangeNum = (TextView) findViewById(R.id.tv_change_num);
            mIvChange = (ImageView) findViewById(R.id.iv_change);
            mTvChangeValue = (TextView) findViewById(R.id.tv_change_value);

        }

    }

    public void setTvName(String name){
        mTvName.setText(name);
    }
    public void setTvNum(String num){
        mTvNum.setText(num);
    }
    public void setTvRankNum(String rankNum){
        mTvRankNum.setText(rankNum);
    }
    /**
     * Takes a resolved color value, not a resource id, because setTextColor(int) treats its
     * argument as an ARGB color.
     */
    public void setTvRankNumColor(int color){
        mTvRankNum.setTextColor(color);
    }
    public void setTvChangeNum(String name){
        mTvChangeNum.setText(name);
    }

    public void setTvChangeNumColor(int color){
        mTvChangeNum.setTextColor(color);
    }
    public void setTvChangeValue(String name){
        mTvChangeValue.setText(name);
    }
    public void setIvImageResource(int resId){
        mIvChange.setImageResource(resId);
    }
    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setIvImageVisibility(int visibility){
        mIvChange.setVisibility(visibility);
    }

}
