/*
 * Shows a no-data panel. Every constructor funnels into one that inflates the empty-state layout
 * into this view, caches its two hint texts, logo and container, and sets the primary color as
 * background. The container's layout params are copied once into mLayoutParams. The gravity and
 * margin setters change that single copy and reapply it, so their effects build up across calls.
 * Subclasses can hook in through afterCreate.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

/**
 * 没有数据时显示页面
 */
public class EmptyView extends RelativeLayout {

    private TextView mTvHint, mTvHint2;
    private ImageView mIvLogo;
    private LinearLayout mLlContainer;
    /**
     * Shared by setLayoutGravity and setLayoutMargin, so rules added earlier stay in place when
     * margins are set later, and the reverse.
     */
    private LayoutParams mLayoutParams;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);

    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.color_primary));
        // Runs from within the constructor, so an overriding subclass sees its own fields still at
        // their default values.
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    /**
     * Takes a RelativeLayout rule verb such as CENTER_IN_PARENT, not a Gravity flag. Rules added
     * by earlier calls remain on the container.
     */
    public void setLayoutGravity(int ruleGravity) {
        mLayoutParams.addRule(ruleGravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    /**
     * 空页面提示文字
     */
    public void setTvHintText(String text) {
        mTvHint.setText(text);
    }

    public void setTvHintText(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    /**
     * 获得第二个提示文本
     */
    public TextView getTvHint2() {
        return mTvHint2;
    }

    /**
     * 空页面第二个提示文字
     */
    public void setTvHint2Text(String text) {
        mTvHint2.setText(text);
    }

    public void setTvHint2Text(int resId) {
        mTvHint2.setText(resId);
    }


}
