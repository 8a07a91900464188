/*
 * Builds the load-failure panel: it inflates its layout into itself, binds the single hint text,
 * sets a white background, then calls the afterCreate hook for subclasses. The hint setters and
 * the getter all act on that bound text view.
 */
package com.nd.sdp.android.module.mutual.view.widget.CommonState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.mutual.R;

public class LoadFailView extends RelativeLayout {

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
        LayoutInflater.from(ctx).inflate(R.layout.ele_mf_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Called during construction, so a subclass sees the bound hint but not its own
        // initialized fields.
        afterCreate(ctx);
    }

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
