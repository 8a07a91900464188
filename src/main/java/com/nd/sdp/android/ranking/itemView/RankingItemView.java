/*
 * Builds an ordinary ranking card by inflating one layout that holds a RankingItemNormalTopView
 * above the shared bottom view. setData passes the same item and current rank to both halves, so
 * the two sections of the card always describe one item together.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;

public class RankingItemView extends LinearLayout {
	private Context mContext;
	private RankingItemNormalTopView mNormalTopView;
	private RankingItemButtomView mButtomView;

	public RankingItemView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public RankingItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.ranking_stream_recyclerview_item_normal, this, true);

		mNormalTopView = (RankingItemNormalTopView) findViewById(R.id.ranking_item_normal_top_view);
		mButtomView = (RankingItemButtomView)findViewById(R.id.ranking_item_bottom_view);
	}

	public void setData(RankingItemData data, String strCurRank) {
		// A null item returns at once, so both halves keep the content of the previous item.
		if (data != null) {
			mNormalTopView.setData(data, strCurRank);
			mButtomView.setData(data, strCurRank);
		}
	}
	
	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
