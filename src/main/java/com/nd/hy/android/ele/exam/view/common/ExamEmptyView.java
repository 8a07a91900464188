/*
 * Relative-layout empty-state view that inflates a fixed layout into itself during construction.
 * It looks up two hint texts, a logo and a container, and keeps an editable copy of the
 * container's layout params. The gravity and margin setters change that copy and reapply it. The
 * hint setters and getters give callers direct access to the text views.
 */
package com.nd.hy.android.ele.exam.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;

public class ExamEmptyView extends RelativeLayout {
    // 提示
    private TextView mTvHint;
    private TextView mTvHint2;
    // 容器布局
    private LinearLayout mLlContainer;
    // 布局参数
    private LayoutParams mLayoutParams;
    // 默认图片
    private ImageView mIvLogo;

    public ExamEmptyView(Context context) {
        this(context, null);
    }

    public ExamEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hyee_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        // The lookups assume these ids exist in the inflated layout; a missing id leaves a null
        // field, and every later setter on it throws.
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // 获取容器布局参数并保留
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());
        // 设置背景色
        setBackgroundColor(getResources().getColor(R.color.hyee_color_14));
        afterCreate(context);
    }

    /**
     * Hook called at the end of the superclass constructor, before a subclass's field initializers
     * run. Fields that those initializers later set will overwrite values assigned here.
     */
    protected void afterCreate(Context context){}

    public void setLayoutGravity(int rule) {
        // Rules accumulate and are never cleared: calling with CENTER_IN_PARENT and then
        // ALIGN_PARENT_TOP keeps both.
        mLayoutParams.addRule(rule);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left,int top,int right,int bottom){
        // Margins are overwritten, not added, on each call.
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setDefaultImage(int res) {
        mIvLogo.setImageResource(res);
    }

    public void setTvHintText(String text) {
        mTvHint.setText(text);
    }

    public void setTvHintText(int resId){
        mTvHint.setText(resId);
    }

    public TextView getTvHint(){
        return mTvHint;
    }

    public TextView getTvHint2() {
        return mTvHint2;
    }

    public void setTvHint2Text(String text){
        mTvHint2.setText(text);
    }

    public void setTvHint2Text(int resId){
        mTvHint2.setText(resId);
    }
}
