/*
 * Builds the lower part of a ranking list row: name, icon and department, group name, signature
 * and honors. setData stores the current user's rank string, then compares it with the item's rank
 * to highlight the user's own row with a gold name colour and a visible gold line. A global layout
 * listener, registered only while the view is attached, keeps the gold line as tall as the top
 * layout's measured height.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.widget.view.RankingNameIconDepartView;

public class RankingItemButtomView extends RelativeLayout {

	private Context mContext;
	/**
	 * setData stores this before calling setSelfData, which reads it, so the order of those two
	 * calls matters.
	 */
	private String mstrCurRank = "";

	private RankingNameIconDepartView mNameIconDepart;
	private RankingHonorView mHonorView;

	private TextView mtvDepart;
	private TextView mSign;

	private View mGoldenLine;
	private LinearLayout mTopLayout;

	/**
	 * Runs on every layout pass of the tree and copies the measured height, so the line follows
	 * the top layout when text changes its size.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener mGoldLineListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			LayoutParams params = (LayoutParams) mGoldenLine.getLayoutParams();
			params.height = mTopLayout.getMeasuredHeight();
			mGoldenLine.setLayoutParams(params);
		}
	};
	
	public RankingItemButtomView(Context context) {
		super(context);
		initView(context);
	}

	public RankingItemButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.ranking_stream_item_bottom, this, true);
		mNameIconDepart = (RankingNameIconDepartView) findViewById(R.id.ranking_name_icon_depart);
		mtvDepart = (TextView) findViewById(R.id.ranking_item_org_name);
		mSign = (TextView) findViewById(R.id.ranking_item_sign);
		mGoldenLine = findViewById(R.id.ranking_item_bottom_bg);
		mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);
		mTopLayout = (LinearLayout) findViewById(R.id.ranking_item_bottom_layout);
	}

	public void setData(RankingItemData data, String strCurRank) {
		mstrCurRank = strCurRank;
		setSelfData(data);
		mNameIconDepart.setData(data);
		if (!TextUtils.isEmpty(data.getGroupName())) {
			mtvDepart.setVisibility(View.VISIBLE);
			mtvDepart.setText(data.getGroupName());
		} else {
			mtvDepart.setVisibility(View.GONE);
		}
		mSign.setText(data.getDescription());
		// A null or empty honor array hides the honor view; otherwise it is always shown in the
		// vertical arrangement.
		if (data.getRankingHonorses() != null && data.getRankingHonorses().length > 0) {
			mHonorView.setVisibility(View.VISIBLE);
			mHonorView.setDataAndType(data, RankingHonorView.VERTICAL);
		} else {
			mHonorView.setVisibility(View.GONE);
		}
	}

	private void setSelfData(RankingItemData data) {
		// Rank strings are compared as text; for example, a current rank "5" and an item rank "5"
		// highlight the row.
		if (mstrCurRank.equals(data.getRank())) {
			mNameIconDepart.setNameColor(getResources().getColor(R.color.ranking_me_gold_font));
			setGoldenLine(true);
		} else {
			mNameIconDepart.setNameColor(getResources().getColor(R.color.ranking_item_name_color));
			setGoldenLine(false);
		}
	}

	private void setGoldenLine(boolean isVisible) {
		if (isVisible) {
			mGoldenLine.setVisibility(View.VISIBLE);
		} else {
			mGoldenLine.setVisibility(View.GONE);
		}
	}

	/**
	 * A single layout listener is registered while the view is attached. It sizes the gold line to
	 * the measured height of the top layout.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(mGoldLineListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before super so the listener is not left on the tree observer; each attach adds
		// it and each detach removes it.
		getViewTreeObserver().removeGlobalOnLayoutListener(mGoldLineListener);
		super.onDetachedFromWindow();
	}
}
