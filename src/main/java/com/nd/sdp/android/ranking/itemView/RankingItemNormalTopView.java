/*
 * Builds the top part of a ranking grid item: a rank badge, an icon-text view and the user picture
 * with a placeholder. setData resets the picture to the placeholder and then starts an
 * asynchronous load. The load listener applies a result only if its URI still equals mstrCurUrl,
 * so a reused view ignores an earlier item's load. The user's own row, whose rank matches the
 * current rank, gets a different badge background and a gold line. A layout listener registered
 * while attached keeps that line as tall as the top layout.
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
import android.widget.TextView;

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

public class RankingItemNormalTopView extends RelativeLayout {

	private static final String TAG = "RankingItemNormalTopView";

	private Context mContext;

	private String mstrCurRank = "";

	private RankingIconTextView mIconTextView;
	private TextView mRank;
	private ImageView mUserIcon;
	private View mGoldenLine;
	private ImageView mDefaultImg;

	private RelativeLayout mRankTopLayout;
	private RelativeLayout mHeadClickLayout;

	/**
	 * URL of the latest bind; the load listener compares each result's URI against it.
	 */
	private String mstrCurUrl;

	public RankingItemNormalTopView(Context context) {
		super(context);
		initView(context);
	}

	public RankingItemNormalTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.ranking_stream_item_normal_top, this, true);
		mUserIcon = (ImageView) findViewById(R.id.ranking_recycle_img);
		mGoldenLine = findViewById(R.id.ranking_stream_item_bg);
		mRank = (TextView) findViewById(R.id.ranking_rank);
		mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
		mRankTopLayout = (RelativeLayout) findViewById(R.id.ranking_item_top_layout);
		mHeadClickLayout = (RelativeLayout) findViewById(R.id.ranking_recycle_img_layout);
		mDefaultImg = (ImageView) findViewById(R.id.ranking_item_icon);
	}

	private void setGoldenLine(boolean isVisible) {
		if (isVisible) {
			mGoldenLine.setVisibility(View.VISIBLE);
		} else {
			mGoldenLine.setVisibility(View.GONE);
		}
	}

	public void setData(final RankingItemData data, String strCurRank) {
		mstrCurRank = strCurRank;
		setSelfData(data);
		mIconTextView.setData(1, data);
		mRank.setText(data.getRank());
		// Ranks longer than two characters use the smaller fontsize6; for example, "123" gets
		// fontsize6 and "12" gets fontsize5. Both are pixel sizes divided by density.
		if (data.getRank().length() > 2) {
			mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.fontsize6) / getDesity());
		} else {
			mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.fontsize5) / getDesity());
		}
		// INVISIBLE rather than GONE keeps the picture's space. The placeholder stays in view
		// until a load for the current URL completes.
		mUserIcon.setVisibility(View.INVISIBLE);
		mDefaultImg.setBackgroundResource(R.drawable.mine_ranking_waterfall_picture_place_norma_and);
		mDefaultImg.setVisibility(View.VISIBLE);
		mstrCurUrl = data.getUserIcon();
		// With an empty URL no load starts, so the placeholder stays and the picture stays
		// invisible.
		if (!TextUtils.isEmpty(mstrCurUrl)) {
			ImageLoader.getInstance().displayImage(mstrCurUrl, mUserIcon, ImageLoaderUtils.getCommonImageOption(), mListener);
		}
		if (RankingConstants.RANKING_JUMP_PERSONAL && data.getStyleType() == 0) {
			// The listener is set only when this condition holds; otherwise it is cleared, so a
			// recycled view does not keep the listener from an earlier item.
			mHeadClickLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MapScriptable param = new MapScriptable();
					// The uid is sent as a long when it parses and as the raw string otherwise;
					// for example, "1024" becomes 1024L and "abc" stays "abc".
					try {
						param.put("uid", Long.parseLong(data.getUid()));
					} catch (NumberFormatException e) {
						param.put("uid", data.getUid());
					}
					RankingUtils.triggerGoPersonalPageEvent(mContext, param);
				}
			});
		} else {
			mHeadClickLayout.setOnClickListener(null);
		}
	}
	
	private float getDesity() {
		return getResources().getDisplayMetrics().density;
	}
	
	private void setSelfData(RankingItemData data) {
		if (mstrCurRank.equals(data.getRank())) {
			mRank.setBackgroundResource(R.drawable.ranking_stream_icon_bg_self);
			setGoldenLine(true);
		} else {
			mRank.setBackgroundResource(R.drawable.ranking_stream_icon_bg);
			setGoldenLine(false);
		}
	}

	private ImageLoadingListener mListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// A failure for the current URL swaps the placeholder to the error image; failures for
			// earlier URLs are ignored.
			if (imageUri.equals(mstrCurUrl)) {
				mDefaultImg.setVisibility(View.VISIBLE);
				mDefaultImg.setBackgroundResource(R.drawable.mine_ranking_waterfall_picture_place_error_and);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// The bitmap is handed to setTopRoundRecBmp through a cast, so the layout's picture
			// view must be a RankingStreamImageView.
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
		public void onLoadingProgress(long totalSize, long downloadSize) {
		}
	};

	/**
	 * Runs on every layout pass and copies the top layout's measured height into the gold line.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener mGoldLineListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			LayoutParams params = (LayoutParams) mGoldenLine.getLayoutParams();
			params.height = mRankTopLayout.getMeasuredHeight();
			mGoldenLine.setLayoutParams(params);
		}
	};

	/**
	 * A single shared layout listener is registered while the view is attached. It matches the
	 * gold line's height to the top layout.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(mGoldLineListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before super so the listener does not stay on the tree observer after the view
		// leaves the window.
		getViewTreeObserver().removeGlobalOnLayoutListener(mGoldLineListener);
		super.onDetachedFromWindow();
	}
	
}
