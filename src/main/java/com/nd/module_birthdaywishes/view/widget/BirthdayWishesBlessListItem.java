/*
 * A list row showing a bless log's sender avatar and name, with a divider below. initView inflates
 * the layout into this view and installs a click handler. Once a log is bound, a click passes that
 * log's user id to BirthdayWishesComponent.notifyClickPortrait. setData binds the avatar, name and
 * divider, and onDestroy drops all references.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_birthdaywishes.R;
import com.nd.module_birthdaywishes.common.utils.imageloader.BirthdayWishesImageLoaderUtils;
import com.nd.module_birthdaywishes.component.BirthdayWishesComponent;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLog;

public class BirthdayWishesBlessListItem extends RelativeLayout {

	private ImageView ivAvatar;
	private TextView tvName;
	private View v_line;
	
	/**
	 * Read by the click handler at click time, so a recycled row reports the log bound most
	 * recently.
	 */
	private BirthdayWishesBlessLog mBirthdayWishesBlessLog;

	public BirthdayWishesBlessListItem(Context context) {
		super(context);
		initView(context);
	}

	public BirthdayWishesBlessListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BirthdayWishesBlessListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.birthdaywishes_bless_list_item, this, true);

		ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
		tvName = (TextView) findViewById(R.id.tvName);
		v_line = findViewById(R.id.v_line);

		// 事件
		initEvent();
	}
	
	private void initEvent(){
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks before setData or after onDestroy do nothing.
				if (mBirthdayWishesBlessLog != null) {
					BirthdayWishesComponent.notifyClickPortrait(getContext(), mBirthdayWishesBlessLog.getUser_id());
				}
			}
		});
	}

	public void setData(BirthdayWishesBlessLog log, boolean islast) {
		this.mBirthdayWishesBlessLog = log;
		// A null log leaves the previously shown avatar, name and divider unchanged.
		if (mBirthdayWishesBlessLog != null) {
			// The avatar is looked up by user id and drawn as a circle.
			BirthdayWishesImageLoaderUtils.getInstance().getImageLoaderUtilInstance(getContext(),null).displayCircleAvatar(mBirthdayWishesBlessLog.getUser_id(),ivAvatar);
			String name = mBirthdayWishesBlessLog.getReal_name();
			// A null or empty name shows as blank text.
			tvName.setText(TextUtils.isEmpty(name) ? "" : name);
			// The divider is hidden only on the last row, so the list has no trailing line.
			v_line.setVisibility(islast ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Must be the last call on the item, since setData needs the view fields cleared here.
	 */
	public void onDestroy() {
		this.mBirthdayWishesBlessLog = null;
		this.ivAvatar = null;
		this.tvName = null;
		this.v_line = null;
	}
}
