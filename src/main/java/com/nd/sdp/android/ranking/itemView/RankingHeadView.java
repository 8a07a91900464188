/*
 * Shows the current user's own ranking header: avatar, rank text, a rise, flat or fall marker,
 * title, description and a reward button. A caller registers a callback with setCallBack and then
 * calls setData with a RankingUserInfo. setData drives setRetrieveBtn and setRankOffsetVisible,
 * and it picks margins and layout rules by list type. One click listener is shared by the whole
 * view, the reward button and the avatar, and it tells them apart by the clicked view. The avatar
 * load listener records whether the last portrait load succeeded, so a repeated setData reloads
 * the avatar only when asked to clear it or after a failure.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.util.DisplayUtil;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RankingHeadView extends RelativeLayout {

	private Context mContext;
	private ImageView mHeadIcon;
	private TextView mRank;
	/**
	 * 升降排名数量
	 */
	private TextView mOffsetNum;
	/**
	 * 升降排名图标
	 */
	private ImageView mChangeIcon;
	private TextView mDesc;
	private TextView mTvMyRank;
	private Button mReward;
	private IRankHeadClickCallBack mCallBack;
	private LinearLayout mllRankDesc;
	private View mDivide;
	/**
	 * Bottom margin of the change icon as inflated from the layout. setData restores it before
	 * picking an icon, because the flat case overwrites it with 10dp.
	 */
	private int mChangeIconBottomMargin;

	/**
	 * Written only by mLoadPortraitListener. It stays false until a load completes, so the first
	 * setData with type 0 always requests the avatar.
	 */
	private boolean mbLoadPortraitSuccess = false;

	public RankingHeadView(Context context) {
		super(context);
		initView(context);
	}

	public RankingHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.ranking_item_head, this,
				true);
		mHeadIcon = (ImageView) findViewById(R.id.ranking_mine_item_icon);
		mRank = (TextView) findViewById(R.id.ranking_item_mine_rank);
		mDesc = (TextView) findViewById(R.id.ranking_item_mine_desc);
		mReward = (Button) findViewById(R.id.ranking_item_mine_reward);
		mTvMyRank = (TextView) findViewById(R.id.ranking_head_my_rank);
		mllRankDesc = (LinearLayout) findViewById(R.id.ranking_ll_rank_desc);
		mDivide = findViewById(R.id.ranking_offset_divide);
		mChangeIcon = (ImageView) findViewById(R.id.ranking_head_change_icon);
		// Read once here, before any setData changes the params, so it keeps the layout's original
		// value.
		mChangeIconBottomMargin = ((LinearLayout.LayoutParams) mChangeIcon.getLayoutParams()).bottomMargin;
		mOffsetNum = (TextView) findViewById(R.id.ranking_offset_num);
	}

	public void setCallBack(IRankHeadClickCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * The order of checks matters: the whole view is matched by type, then the reward button by
	 * id. The avatar branch opens the personal page with the id from RankingConstants and needs no
	 * callback. With mCallBack null, clicks on the view or on the reward button do nothing.
	 */
	private View.OnClickListener myClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if ((view instanceof RankingHeadView) && mCallBack != null) {
				mCallBack.onClickHead();
			} else if (view.getId() == R.id.ranking_item_mine_reward
					&& mCallBack != null) {
				mCallBack.onClickReward();
			} else if (view.getId() == R.id.ranking_mine_item_icon) {
				MapScriptable param = new MapScriptable();
				param.put("uid", RankingConstants.getUserId());
				RankingUtils.triggerGoPersonalPageEvent(mContext, param);
			}
		}
	};
	
	/**
	 * Only failure and completion matter here. They set mbLoadPortraitSuccess, which setData reads
	 * to decide whether to call displayCurUserAvatar again.
	 */
	private ImageLoadingListener mLoadPortraitListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			mbLoadPortraitSuccess = false;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			mbLoadPortraitSuccess = true;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingProgress(long total, long current) {
		}
	};
	
	/**
	 * 设置领取按钮状态
	 * @param isReward 是否有领取
	 * @param iRewardStatus 领取状态
	 */
	public void setRetrieveBtn(boolean isReward,int iRewardStatus) {
		// A status of 0 attaches the click listener and the retrieve background. Any other status
		// shows the completed background and turns clicks off, and isReward false hides the button
		// entirely.
		if (isReward) {
			mReward.setVisibility(VISIBLE);
			if (iRewardStatus == 0) {
				mReward.setOnClickListener(myClickListener);
				mReward.setBackgroundResource(R.drawable.ranking_btn_retrieve_reward);
			}else {
				mReward.setClickable(false);
				mReward.setBackgroundResource(R.drawable.mine_ranking_list_personal_receive_complete);
			}
		}else {
			mReward.setVisibility(GONE);
		}
	}
	/**
	 * @param info 排行榜数据
	 * @param type 列表类型
	 */
	public void setData(final RankingUserInfo info, int type, boolean bClear) {
		// A null info leaves every child exactly as the previous bind set it.
		if (info == null) {
			return;
		}
		setRetrieveBtn(info.isReward(),info.getRewardStatus());
		// Type 0 shows the avatar with 14dp side margins on the description block. Any other type
		// hides the avatar and uses 22dp margins plus a left or centred rule.
		if (type == 0) {//头像显示
			mHeadIcon.setVisibility(VISIBLE);
			LayoutParams params = (LayoutParams) mllRankDesc.getLayoutParams();
			params.leftMargin = DisplayUtil.dip2px(mContext, 14f);
			params.rightMargin = DisplayUtil.dip2px(mContext, 14f);
			mllRankDesc.setLayoutParams(params);

			// For example, setData(info, 0, false) after a successful load keeps the current
			// bitmap, while bClear true or an earlier failure starts a new load.
			if(bClear || !mbLoadPortraitSuccess){
				RankingUtils.displayCurUserAvatar(mHeadIcon, mLoadPortraitListener);
			}
		}else {//头像隐藏
			mHeadIcon.setVisibility(GONE);
			LayoutParams lp = (LayoutParams) mllRankDesc.getLayoutParams();
			// addRule only adds a rule, so the rule of the other kind is cleared before the new one
			// is added.
			if (info.isReward()) {
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			lp.leftMargin = DisplayUtil.dip2px(mContext, 22f);
			lp.rightMargin = DisplayUtil.dip2px(mContext, 22f);
			mllRankDesc.setLayoutParams(lp);
		}
		mRank.setText(info.getRank());

		if (info.isRank()) {//已上榜
			if (info.isFloat()) {//需要显示升降分
				setRankOffsetVisible(true);
				// The sign picks the branch. For example, 3 gives the rise icon, the increase
				// colour and the text "3"; 0 gives the flat icon with a 10dp margin and hides the
				// number; -2 gives the decline icon and hides the number.
				int rank = info.getFloatRank();
				LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mChangeIcon.getLayoutParams();
				iconParams.bottomMargin = mChangeIconBottomMargin;
				mChangeIcon.setLayoutParams(iconParams);
				if (rank > 0) {//升
					mChangeIcon.setBackgroundResource(R.drawable.mine_ranking_list_personal_place_rise);
					mRank.setTextColor(getResources().getColor(R.color.ranking_my_rank_increase));
					mOffsetNum.setVisibility(VISIBLE);
					mOffsetNum.setText(info.getFloatRank() + "");
				}else if (rank == 0) {//平
					mChangeIcon.setBackgroundResource(R.drawable.mine_ranking_list_personal_place_flat);
					// The extra 10dp bottom margin is set only for the no-change icon; a rise or fall
					// restores the margin from the layout.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mChangeIcon.getLayoutParams();
					params.bottomMargin = DisplayUtil.dip2px(mContext, 10f);
					mChangeIcon.setLayoutParams(params);
					mRank.setTextColor(getResources().getColor(R.color.ranking_my_rank_stay));
					mOffsetNum.setVisibility(GONE);
				}else if (rank < 0) {//降
					mChangeIcon.setBackgroundResource(R.drawable.mine_ranking_list_personal_place_decline);
					mRank.setTextColor(getResources().getColor(R.color.ranking_my_rank_decrease));
					mOffsetNum.setVisibility(GONE);
				}
			}else {
				setRankOffsetVisible(false);
				mRank.setTextColor(getResources().getColor(R.color.ranking_my_rank_default));
			}
			// getDimension returns pixels and setTextSize takes scaled units, so the value is
			// divided by density; for example, 48px at density 2 gives 24.
			mRank.setTextSize(getResources().getDimension(R.dimen.ranking_my_rank_size)
					/ mContext.getResources().getDisplayMetrics().density);
		}else {//未上榜
			mRank.setTextColor(getResources().getColor(R.color.ranking_my_rank_default));
			mRank.setTextSize(getResources().getDimension(R.dimen.ranking_dimen_dip22)
					/ mContext.getResources().getDisplayMetrics().density);
			setRankOffsetVisible(false);
		}
		// A null or empty title falls back to the default string; otherwise the title is shown
		// with a colon appended.
		mTvMyRank.setText(TextUtils.isEmpty(info.getTitle()) ? getResources()
				.getString(R.string.module_ranking_my_rank) : info.getTitle() + ":");
		mDesc.setText(info.getDesc());
		setOnClickListener(myClickListener);
		// The avatar is clickable only when personal jumps are enabled and the style type is 0.
		// Otherwise the listener and clickability are removed, so a previous bind's listener does
		// not stay.
		if (RankingConstants.RANKING_JUMP_PERSONAL && info.getStyleType() == 0) {
			mHeadIcon.setOnClickListener(myClickListener);
		}else {
			mHeadIcon.setOnClickListener(null);
			mHeadIcon.setClickable(false);
		}
	}
	/**
	 * @param visible 是否显示升降信息
	 */
	private void setRankOffsetVisible(boolean visible) {
		// Hiding also hides the offset number. Showing leaves the number to setData, which sets it
		// for each rise, flat or fall case.
		if (visible) {
			mDivide.setVisibility(VISIBLE);
			mChangeIcon.setVisibility(VISIBLE);
		}else {
			mDivide.setVisibility(GONE);
			mChangeIcon.setVisibility(GONE);
			mOffsetNum.setVisibility(GONE);
		}
	}

}
