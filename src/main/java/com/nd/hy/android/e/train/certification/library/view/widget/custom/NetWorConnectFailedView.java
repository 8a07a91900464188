/*
 * Inflates a network-failure layout into itself: a logo image and two hint texts inside a
 * LinearLayout container, on the primary color background. Child views are found once during
 * construction, and each setter writes straight to one of them. setLayoutGravity and
 * setLayoutMargin edit one shared params object and reapply it to the container, so positioning
 * set by one call survives the other.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.train.certification.brary.R;

/**
 * 联网加载失败的view
 * <p>
 * imageView及textView放在一个linearLayout中，可通过setLayoutGravity及setLayoutMargin调整其位置
 */
public class NetWorConnectFailedView extends RelativeLayout {

	private TextView mTvHint;
	private TextView mTvHint2;
	private ImageView mIvLogo;
	private LinearLayout mLlContainer;
	/**
	 * Built once from the container's params at inflation and reused by both layout setters, so
	 * earlier rules and margins accumulate.
	 */
	private RelativeLayout.LayoutParams mLayoutParams;

	public NetWorConnectFailedView(Context context) {
		this(context, null);
	}

	public NetWorConnectFailedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetWorConnectFailedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context ctx) {
		initView(ctx);
	}

	private void initView(Context ctx) {
		LayoutInflater.from(ctx)
				.inflate(R.layout.ele_etc_include_network_load_failed_view, this, true);
		mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
		mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
		mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
		mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
		mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
		setBackgroundColor(getResources().getColor(R.color.ele_etc_color_primary));
		afterCreate(ctx);
	}

	/**
	 * Empty hook run as the last step of construction; subclass field initializers have not run
	 * yet, so overrides must not depend on them.
	 */
	protected void afterCreate(Context context) {

	}

	/**
	 * 设置内容布局的位置
	 * 
	 * @param layoutVerb
	 *            RelativeLayout的布局方向，如RelativeLayout.CENTER_IN_PARENT
	 */
	public void setLayoutGravity(int layoutVerb) {
		// The one-argument addRule sets the verb with no anchor; rules from earlier calls are
		// kept, so two calls with different verbs leave both active.
		mLayoutParams.addRule(layoutVerb);
		mLlContainer.setLayoutParams(mLayoutParams);
	}

	/**
	 * 设置view的margin
	 * 
	 * @param left
	 *            左边距，像素px
	 * @param top
	 *            上，
	 * @param right
	 *            右，
	 * @param bottom
	 *            下，
	 */
	public void setLayoutMargin(int left, int top, int right, int bottom) {
		// Replaces only the margins; rules added by setLayoutGravity remain because both write to
		// the same params.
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
