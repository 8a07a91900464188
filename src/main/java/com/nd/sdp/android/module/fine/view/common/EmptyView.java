/*
 * Compound view for an empty-data state. It inflates into itself a layout holding a logo, two hint
 * texts and an inner LinearLayout container, then exposes setters for the image, the texts, and
 * the container's position and margins. All three constructors chain into initView, which fills
 * every field the setters use.
 */
package com.nd.sdp.android.module.fine.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.fine.R;

/**
 * 空界面容器
 *
 */
public class EmptyView extends RelativeLayout {

    //空数据提示语
    private TextView mTvHint;
    private TextView mTvHint2;
    //logo图
    private ImageView mIvLogo;
    //容器
    private LinearLayout mLlContainer;
    //布局附加参数
    private RelativeLayout.LayoutParams mLayoutParams;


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
        LayoutInflater.from(ctx).inflate(R.layout.ele_fr_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // A separate copy of the container's params; the setters change this copy and reapply it,
        // so rules and margins from earlier calls stay in effect.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.ele_fr_color_primary));
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {
    }

    /**
     * 设置位于布局容器中的位置
     *
     * @param layoutGravity 位置
     */
    public void setLayoutGravity(int layoutGravity) {
        // Takes a RelativeLayout verb such as CENTER_IN_PARENT. Rules accumulate: ALIGN_PARENT_TOP
        // followed by CENTER_IN_PARENT leaves both set.
        mLayoutParams.addRule(layoutGravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * 设置内容边距
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        // Values are in pixels and replace all four margins at once, keeping any rules already
        // added through setLayoutGravity.
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * 设置指定的默认图标
     *
     * @param defaultImageResId 图标资源id, {@link R.drawable}
     */
    public void setDefaultImage(int defaultImageResId) {
        mIvLogo.setImageResource(defaultImageResId);
    }

    /**
     * 添加空数据提示语
     *
     * @param hint
     */
    public void setTvHintText(String hint) {
        mTvHint.setText(hint);
    }

    public void setTvHintText(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    public TextView getTvHint2() {
        return mTvHint2;
    }

    /**
     * 添加空数据提示语
     *
     * @param hint
     */
    public void setTvHint2Text(String hint) {
        mTvHint2.setText(hint);
    }

    public void setTvHint2Text(int resId) {
        mTvHint2.setText(resId);
    }

}
