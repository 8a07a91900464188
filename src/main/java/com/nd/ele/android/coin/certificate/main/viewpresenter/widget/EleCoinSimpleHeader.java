/*
 * Header bar for the redemption module. It inflates a layout into itself and exposes the left,
 * center and right TextViews from it for text, icons, visibility and click handling. Every
 * constructor chains to the three-argument one, which inflates the layout, looks up the three
 * views by id and then runs the afterCreate hook. Subclasses can swap the layout through
 * getLayoutId and extend setup through afterCreate. bindLeftView and bindBackAction both set the
 * left view's click listener, so whichever runs last decides what a left click does.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.main.R;

/**
 * 兑奖模块 头部
 */
public class EleCoinSimpleHeader extends RelativeLayout {

    /**
     * Assigned once in initView from the inflated layout; the getters and bind methods use them
     * directly without checks.
     */
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    public EleCoinSimpleHeader(Context context) {
        this(context, null);
    }

    public EleCoinSimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors end here, so initialization runs once per instance; overridden
     * getLayoutId and afterCreate are called from this constructor, before any subclass field
     * initializers run.
     */
    public EleCoinSimpleHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
        afterCreate(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // findViewById below searches them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mTvLeft     = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter   = (TextView) findViewById(R.id.tv_header_center);
        mTvRight    = (TextView) findViewById(R.id.tv_header_right);
    }

    /**
     * An overriding layout must still contain tv_header_left, tv_header_center and
     * tv_header_right, or the fields end up without their views.
     */
    @LayoutRes
    protected int getLayoutId(){
        return R.layout.ele_coin_simple_header;
    }

    protected void afterCreate(Context context) {

    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    public void bindLeftView(int res, String text, View.OnClickListener listener) {
        // Hidden only when both icon and text are absent, e.g. res 0 with text "" gives INVISIBLE,
        // which keeps the view's space in the layout rather than collapsing it.
        boolean isVis = (res != 0 || !TextUtils.isEmpty(text));
        mTvLeft.setText(text);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mTvLeft.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE);
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String text, View.OnClickListener listener) {
        boolean isVis = (res != 0 || !TextUtils.isEmpty(text));
        mTvRight.setText(text);
        // The icon goes in the end slot here, mirroring bindLeftView, which puts it in the start
        // slot.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /**
     * Replaces any listener set by bindLeftView; with a null activity the click is accepted but
     * does nothing.
     */
    public void bindBackAction(final Activity activity) {

        mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

}
