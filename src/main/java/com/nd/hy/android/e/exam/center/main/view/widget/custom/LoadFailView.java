/*
 * Full-area view shown when loading fails: the constructors chain to one that inflates the fail
 * layout into this view, keeps its hint text view and paints a white background. The hint text can
 * be set from a string or a resource id, and CommonStateView uses this view as its load-failed
 * child.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;

public class LoadFailView extends RelativeLayout {
    private TextView mTvHint;

    /**
     * @param context
     */
    public LoadFailView(Context context) {
        this(context, null);
    }

    /**
     * @param context
     * @param attrs
     */
    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public LoadFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);        
    }
    
    private void initialize(Context ctx) {
        initView(ctx);
    }

    /**
     * 初始化View
     */
    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.hyeec_include_load_fail_view, this, true);
        // The lookup relies on the inflate call above having already added the children to this
        // view.
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        this.setBackgroundColor(getResources().getColor(R.color.white));
        // afterCreate runs inside the superclass constructor, so an overriding subclass sees its
        // own fields still at default values when it executes.
        afterCreate(ctx);
    }

    /**
     * Hook for subclasses
     */
    protected void afterCreate(Context context) {

    }
    
    /**
     * <p>Title: setTvHint</p>
     * <p>Description: 设置显示主提示信息</p>
     * @param tvHint
     */
    public void setTvHint(String tvHint) {
        mTvHint.setText(tvHint);
    }

    /**
     * <p>Title: setTvHint</p>
     * <p>Description: 设置显示主提示信息</p>
     * @param resId
     */
    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }
    
    /**
     * <p>Title: getTvHint</p>
     * <p>Description: 获取主提示文本控件</p>
     * @return mTvHint
     */
    public TextView getTvHint() {
        return mTvHint;
    }

}
