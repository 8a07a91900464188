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
 * Empty-state panel; its layout is inflated in the constructor, so the children exist as soon as
 * it is built.
 */
public class EmptyView extends RelativeLayout{
    private TextView mTvHint;   // 显示主提示信息
    private TextView mTvHint2;  // 显示副提示信息
    private ImageView mIvLogo;  // 缺省时的logo
    private LinearLayout mLlContainer;  // 缺省时的logo 和 text
    private RelativeLayout.LayoutParams mLayoutParams;  // mLlContainer 的参数
    
    /**
     * @param context
     */
    public EmptyView(Context context) {
        // Every constructor chains to the three-argument one, so initialization runs exactly once.
        this(context, null);
    }

    /**
     * @param context
     * @param attrs
     */
    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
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
        LayoutInflater.from(ctx).inflate(R.layout.hyeec_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // Copies the container's current params so later rule and margin changes start from the
        // layout values.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        // Forces the primary-color background, overriding any background set in XML attrs.
        this.setBackgroundColor(getResources().getColor(R.color.hyeec_color_primary));
        // Called from the constructor, before any subclass fields are initialized.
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
     * @param v gravity
     */
    public  void setLayoutGravity(int v) {
        // Rules accumulate and are never cleared, so calling this twice with different verbs keeps
        // both.
        mLayoutParams.addRule(v);
        mLlContainer.setLayoutParams(mLayoutParams);
    }
    
    
    /**
     * <p>Title: setLayoutMargin</p>
     * <p>Description: 设置图片和文字的Margin</p>
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public  void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }
    
    /**
     * <p>Title: setDefaultImage</p>
     * <p>Description: 设置默认图片</p>
     * @param resId
     */
    public void setDefaultImage(int resId) {
        // resId must be a drawable resource.
        mIvLogo.setImageResource(resId);
    }
    
    /**
     * <p>Title: setTvHintText</p>
     * <p>Description: 设置显示主提示信息</p>
     * @param tvHint
     */
    public void setTvHintText(String tvHint) {
        mTvHint.setText(tvHint);
    }

    /**
     * <p>Title: setTvHintText</p>
     * <p>Description: 设置显示主提示信息</p>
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
