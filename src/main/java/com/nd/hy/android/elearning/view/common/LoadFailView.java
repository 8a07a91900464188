/*
 * Shows a load-failed panel. All constructors chain to one that inflates the load-failed layout
 * into this view, caches its hint text and gives it a white background. The hint can then be set
 * from a string or a string resource, and afterCreate is an empty hook that subclasses can
 * override.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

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
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);

        setBackgroundColor(getResources().getColor(R.color.white));

        // Called from the constructor, so a subclass override runs while that subclass's fields
        // are still at their default values.
        afterCreate(ctx);
    }



    protected void afterCreate(Context ctx) {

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
