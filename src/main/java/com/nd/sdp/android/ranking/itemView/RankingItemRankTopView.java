/*
 * Renders the top half of a ranking card for the first three places. It shows a medal background
 * chosen by rank and a highlight strip when the item's rank equals the current rank. It also fills
 * an icon-text block and shows the user picture over a placeholder while that picture loads.
 * setData resets the picture and starts a load, and the shared listener applies a result only if
 * its URL still equals mstrCurUrl, so a reused view ignores late results for an earlier item.
 * While the view is attached, a global layout listener keeps the strip as tall as the top layout.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RankingItemRankTopView extends RelativeLayout{
	private final static String TAG = "RankingItemRankTopView";
	private Context mContext;
	private View mGoldenLine; // 流水
	private ImageView mUserIcon;
	private ImageView mDefaultImg;
	private RankingIconTextView mIconTextView;
	private ImageView mRankingIcon;
	/**
	 * Medal backgrounds indexed by rank minus one, so only ranks "1", "2" and "3" map to an entry.
	 */
	private int[] rankingIcons = {
			R.drawable.mine_ranking_waterfall_card_champion_and, 
			R.drawable.mine_ranking_waterfall_card_second_and, 
			R.drawable.mine_ranking_waterfall_card_third_and };

	private RelativeLayout mRankTopLayout;
	private RelativeLayout mHeadClickLayout;// 头像区域整体
	/**
	 * URL passed by the latest setData call; the load callbacks compare against it before touching
	 * any view.
	 */
	private String mstrCurUrl;

	public RankingItemRankTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RankingItemRankTopView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The inflated layout must supply every id looked up here, and the picture view must be a
	 * RankingStreamImageView because onLoadingComplete casts it.
	 */
	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.ranking_stream_item_rank_top, this, true);

		mGoldenLine = findViewById(R.id.ranking_stream_item_bg);

		mUserIcon = (ImageView) findViewById(R.id.ranking_recycle_img);
		mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
		mRankingIcon = (ImageView) findViewById(R.id.ranking_stream_item_icon);
		mRankTopLayout = (RelativeLayout) findViewById(R.id.ranking_item_top_layout);
		mHeadClickLayout = (RelativeLayout) findViewById(R.id.ranking_recycle_img_layout);
		mDefaultImg = (ImageView)findViewById(R.id.ranking_item_icon);
	}

	private void setGoldenLine(boolean isVisible) {
		if (isVisible) {
			mGoldenLine.setVisibility(View.VISIBLE);
		} else {
			mGoldenLine.setVisibility(View.GONE);
		}
	}

	public void setData(final RankingItemData data, String strCurRank) {
		// Rank is compared as a string; any other value, such as "4" or null, leaves the medal
		// background unchanged.
		if ("1".equals(data.getRank())) {
			mRankingIcon.setBackgroundResource(rankingIcons[0]);
		} else if ("2".equals(data.getRank())) {
			mRankingIcon.setBackgroundResource(rankingIcons[1]);
		} else if ("3".equals(data.getRank())) {
			mRankingIcon.setBackgroundResource(rankingIcons[2]);
		}

		// For example, strCurRank "2" with item rank "2" shows the strip, while a null or empty
		// strCurRank always hides it.
		if (!TextUtils.isEmpty(strCurRank)
				&& strCurRank.equals(data.getRank())) {
			setGoldenLine(true);
		} else {
			setGoldenLine(false);
		}
		mIconTextView.setData(1, data);
		
		// Placeholder first so a reused view never shows the previous user's picture;
		// onLoadingComplete swaps it out once this item's image arrives.
		mUserIcon.setVisibility(View.INVISIBLE);
		mDefaultImg.setBackgroundResource(R.drawable.mine_ranking_waterfall_picture_place_norma_and);
		mDefaultImg.setVisibility(View.VISIBLE);
		mstrCurUrl = data.getUserIcon();
		// An empty or null URL starts no load, so the normal placeholder stays.
		if (!TextUtils.isEmpty(mstrCurUrl)) {
			ImageLoader.getInstance()
					.displayImage(
							mstrCurUrl, 
							mUserIcon,
							ImageLoaderUtils.getCommonImageOption(), 
							mListener);
		}

		// With the constant off, the click listener is not touched at all.
		if (RankingConstants.RANKING_JUMP_PERSONAL) {
			if (data.getStyleType() == 0) {
				mHeadClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MapScriptable param = new MapScriptable();
						// A numeric uid is passed as a long, while a non-numeric one such as "abc"
						// (or null, which parseLong also rejects) is passed as the raw string.
						try {
							param.put("uid", Long.parseLong(data.getUid()));
						} catch (NumberFormatException e) {
							param.put("uid", data.getUid());
						}
						RankingUtils.triggerGoPersonalPageEvent(mContext, param);
					}
				});
			} else {
				// Cleared so a view reused after a style-0 item stops opening the personal page.
				mHeadClickLayout.setOnClickListener(null);
			}
		}
	}

	private ImageLoadingListener mListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// Late failures for an earlier URL are ignored, and only the current item gets the
			// error placeholder.
			if (imageUri.equals(mstrCurUrl)) {
				mDefaultImg.setVisibility(View.VISIBLE);
				mDefaultImg.setBackgroundResource(R.drawable.mine_ranking_waterfall_picture_place_error_and);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (imageUri.equals(mstrCurUrl)) {
				mUserIcon.setVisibility(View.VISIBLE);				  
				((RankingStreamImageView) mUserIcon).setTopRoundRecBmp(loadedImage);
				mDefaultImg.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingProgress(long current, long total) {
		}
		
	};

	/**
	 * 调整金色线的高度
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The strip's height can only be taken after layout, so it is copied from the top layout's
		// measured height on each global layout pass while the view is attached.
		getViewTreeObserver().addOnGlobalLayoutListener(mGoldLineListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes the registration from onAttachedToWindow so no layout callbacks arrive after
		// detaching.
		getViewTreeObserver().removeGlobalOnLayoutListener(mGoldLineListener);
		super.onDetachedFromWindow();
	}

	private final ViewTreeObserver.OnGlobalLayoutListener mGoldLineListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				LayoutParams params = (LayoutParams) mGoldenLine
						.getLayoutParams();
				// Uses the top layout's measured height, which is only valid once a layout pass
				// has run.
				params.height = mRankTopLayout.getMeasuredHeight();
				mGoldenLine.setLayoutParams(params);
			}
		};
}
