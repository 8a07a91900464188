/*
 * Builds the empty-state panel by inflating its layout into itself and keeping references to two
 * hint texts, a logo image and the container holding them. The text and image setters write
 * straight to those children. The two layout setters edit one kept LayoutParams object and reapply
 * it to the container. afterCreate is called last during construction, so a subclass can adjust
 * the bound children.
 */
package com.nd.sdp.android.module.mutual.view.widget.CommonState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.mutual.R;

public class EmptyView extends RelativeLayout {

    private TextView mTvHint;
    private TextView mTvHint2;
    private ImageView mIvLogo;
    private LinearLayout mLlContainer;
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
        LayoutInflater.from(ctx).inflate(R.layout.ele_mf_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // This is a copy of the container's params. Changes to it take effect when
        // setLayoutGravity or setLayoutMargin sets it on the container.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());

        setBackgroundColor(getResources().getColor(R.color.color_primary));

        // Runs inside the constructor, before a subclass's own field initializers have run.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {
    }

    public void setLayoutGravity(int gravity) {
        // The argument is a RelativeLayout rule verb such as CENTER_IN_PARENT, not a Gravity
        // value. Rules pile up on the kept params, so calling with CENTER_VERTICAL and then
        // ALIGN_PARENT_TOP keeps both.
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    public void setTvHintText(String text) {
        mTvHint.setText(text);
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


    public void setTvHint2Text(String text) {
        mTvHint2.setText(text);
    }

    public void setTvHint2Text(int resId) {
        mTvHint2.setText(resId);
    }
}
