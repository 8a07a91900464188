/*
 * Failure-state view: it inflates its layout into itself on a white background and lets callers
 * set or read the single hint text. It installs no click listener itself.
 */
package com.nd.sdp.android.module.fine.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.fine.R;

/**
 * 界面加载失败界面，点击重新加载
 *
 */
public class LoadFailView extends RelativeLayout {

    //加载失败提示语
    private TextView mTvHint;


    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_fr_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Hook called from the constructor after the hint is looked up; a subclass override runs
        // before that subclass's field initializers.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {
    }

    /**
     * 添加加载失败提示语
     *
     * @param hint
     */
    public void setTvHint(String hint) {
        mTvHint.setText(hint);
    }

    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

}
