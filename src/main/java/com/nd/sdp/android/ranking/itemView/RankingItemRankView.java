/*
 * Builds a ranking card for the top places by inflating one layout that holds a
 * RankingItemRankTopView above a shared bottom view. setData hands the same item and current rank
 * to both halves, so the medal, highlight strip and picture at the top and the bottom details
 * always describe one item.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;

public class RankingItemRankView extends LinearLayout {
	private Context mContext;
	private RankingItemRankTopView mRankTopView;
	private RankingItemButtomView mBottomView;

	public RankingItemRankView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public RankingItemRankView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.ranking_stream_recyclerview_item_special, this, true);

		mRankTopView = (RankingItemRankTopView) findViewById(R.id.ranking_item_rank_top_view);
		mBottomView = (RankingItemButtomView)findViewById(R.id.ranking_item_bottom_view);
	}

	public void setData(RankingItemData data, String strCurRank) {
		// A null item returns at once, so both halves keep whatever item they showed before.
		if (data != null) {
			mRankTopView.setData(data, strCurRank);
			mBottomView.setData(data, strCurRank);
		}
	}
	
	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
