/*
 * Renders one activity row in a list. It inflates the item layout, binds the fields of an
 * ActivityModule through ActivityUiUtil helpers, and reports delete taps to mListener with the
 * bound activity's id. Rows may be rebound, so every visual state is set explicitly in setData.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.utils.ActivityUiUtil;

public class ActNormalActivityItemView extends ActBaseActivityItemView {

	private Context mContext;
	private TextView mTvAcitivityTitle;
	private TextView mTvApplyNumber;
	private TextView mTvEndTime;
	private TextView mTvStartTime;
	private TextView mTvStatus;
	private TextView mTvDelete;
	private TextView tvArea;

	/**
	 * Module from the latest setData call; until then it is null, so a delete tap does nothing.
	 */
	private ActivityModule mINormalActModule = null;

	public ActNormalActivityItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater
				.from(context)
				.inflate(R.layout.act_item_activity, this, true);
		mTvAcitivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
		tvArea = (TextView) findViewById(R.id.tvArea);
		mTvStartTime = (TextView) findViewById(R.id.tvStartTime);
		mTvEndTime = (TextView) findViewById(R.id.tvEndTime);
		mTvStatus = (TextView) findViewById(R.id.tvStatus);
		mTvApplyNumber = (TextView) findViewById(R.id.tvApplyNumber);
		mTvDelete = (TextView) findViewById(R.id.txt_delete);

		// The module is read at click time, so a rebound row reports the id of its current
		// activity.
		mTvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null && mINormalActModule != null) {
					mListener.onDelete(mINormalActModule.getActivityId());
				}
			}
		});
	}

	@Override
	public void setData(ActivityModule actModule, boolean showDelete) {
		this.mINormalActModule = actModule;
		mTvAcitivityTitle.setText(mINormalActModule.getName());
		ActivityUiUtil.setViewText(tvArea, mINormalActModule.getGeo_name());
		// Any exception from time formatting is printed and swallowed, so the rest of the row
		// still binds when a date is bad.
		try {
		ActivityUiUtil.handleTime(mContext, mTvStartTime, mINormalActModule.getBegin_date(), mTvEndTime, mINormalActModule.getEnd_date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityUiUtil.setViewText(mTvApplyNumber, ActivityUiUtil.getJoinInfo(mContext, mINormalActModule.getJoin_num(), mINormalActModule.getJoin_limit()));
		ActivityUiUtil.handleAtyStatus(mContext, mTvStatus, mINormalActModule.getStatus());

		// An icon value of 1 puts the flag drawable at the end of the title; any other value
		// clears all compound drawables so a rebound row does not keep the flag.
		final int icon = mINormalActModule.getIcon();
		if (icon == 1) {
			mTvAcitivityTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.act_list_flag_icon, 0);
		} else {
			mTvAcitivityTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Reset to GONE first, then shown only when showDelete is true.
		mTvDelete.setVisibility(View.GONE);
		if (showDelete) {
			mTvDelete.setVisibility(View.VISIBLE);
		}
	}

	public String getJoin_limit_Show() {
		// A positive limit shows the number, for example 50 gives "50"; 0 or a negative value
		// gives the unlimited string. Requires setData to have been called first.
		return mINormalActModule.getJoin_limit() > 0 ? String.valueOf(mINormalActModule.getJoin_limit()) : mContext.getString(R.string.act_str_act_join_num_unlimited);
	}


	@Override
	public void destroy() {
		mTvAcitivityTitle = null;
		mTvApplyNumber = null;
		mTvEndTime = null;
		mTvStartTime = null;
		mTvStatus = null;
	}

}
