/*
 * Inflates a load-failure layout into itself on a white background and keeps a reference to its
 * hint text, which the setters and getter expose so callers can change the message.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.train.certification.brary.R;

/**
 * 加载失败的view
 */
public class LoadFailView extends RelativeLayout {

    private TextView mTvHint;

    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_etc_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.white));
        afterCreate(ctx);
    }

    /**
     * Empty hook run as the last step of construction, before any subclass field initializers, so
     * overrides must not depend on subclass fields.
     */
    protected void afterCreate(Context context) {

    }

    public void setTvHint(String text) {
        mTvHint.setText(text);
    }

    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

}
