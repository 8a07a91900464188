package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * 断网后网络加载失败提醒界面
 */
public class NetWorConnectFailedView extends RelativeLayout {
    /**
     * Same field layout as EmptyView but inflated from the network-failure layout.
     */
    private TextView mTvHint;   // 显示主提示信息
    private TextView mTvHint2;  // 显示副提示信息
    private ImageView mIvLogo;  // 缺省时的logo
    private LinearLayout mLlContainer;  // 缺省时的logo 和 text
    private RelativeLayout.LayoutParams mLayoutParams;  // mLlContainer 的参数

    /**
     * @param context
     */
    public NetWorConnectFailedView(Context context) {
        // Constructors chain so that initialize runs once.
        this(context, null);
    }

    /**
     * @param context
     * @param attrs
     */
    public NetWorConnectFailedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NetWorConnectFailedView(Context context, AttributeSet attrs, int defStyle) {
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
        // This layout must define the same ids as the empty layout, or the lookups below return
        // null and line 945 throws.
        LayoutInflater.from(ctx).inflate(R.layout.hyeec_include_network_load_failed_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // Copies the container params; later rules build on these.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        this.setBackgroundColor(getResources().getColor(R.color.hyeec_color_primary));
        afterCreate(ctx);
    }

    /**
     * Hook for subclasses
     */
    protected void afterCreate(Context context) {

    }

    /**
     * <p>Title: setLayoutGravity</p>
     * <p>Description: 设置图片和文字的位置</p>
     *
     * @param v gravity
     */
    public void setLayoutGravity(int v) {
        // Rules accumulate across calls and are never removed.
        mLayoutParams.addRule(v);
        mLlContainer.setLayoutParams(mLayoutParams);
    }


    /**
     * <p>Title: setLayoutMargin</p>
     * <p>Description: 设置图片和文字的Margin</p>
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * <p>Title: setDefaultImage</p>
     * <p>Description: 设置默认图片</p>
     *
     * @param resId
     */
    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    /**
     * <p>Title: setTvHintText</p>
     * <p>Description: 设置显示主提示信息</p>
     *
     * @param tvHint
     */
    public void setTvHintText(String tvHint) {
        mTvHint.setText(tvHint);
    }

    /**
     * <p>Title: setTvHintText</p>
     * <p>Description: 设置显示主提示信息</p>
     *
     * @param resId
     */
    public void setTvHintText(int resId) {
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

    /**
     * <p>Title: getTvHint2</p>
     * <p>Description: 获取副提示文本空间</p>
     * @return  mTvHint2
     */
    public TextView getTvHint2() {
        return mTvHint2;
    }

    /**
     * <p>Title: setTvHint2Text</p>
     * <p>Description: 设置显示副提示信息</p>
     * @param tvHint2
     */
    public void setTvHint2Text(String tvHint2) {
        mTvHint2.setText(tvHint2);
    }

    /**
     * <p>Title: setTvHint2Text</p>
     * <p>Description: 设置显示副提示信息</p>
     * @param resId
     */
    public void setTvHint2Text(int resId) {
        mTvHint2.setText(resId);
    }



}
