/*
 * Lists prizes with their image, name and winner count in parentheses, highlighting one selected
 * position. The selection starts at 0, so the first item is highlighted until setSelectedPosition
 * changes it; that call redraws every row, and each bind picks the selected or plain background by
 * comparing positions.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.dataStructure.Prize;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

import java.util.List;

/**
 * 奖品组列表获得奖品滚动条适配器
 * 
 */
public class PrizeClassRecordDetailGiftScrollAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and public; the adapter never copies or replaces it.
	 */
	public List<Prize> mPrize;
	private int selectedPosition = 0;

	public PrizeClassRecordDetailGiftScrollAdapter(Context context, List<Prize> prize) {
		mContext = context;
		mPrize = prize;
	}

	@Override
	public int getCount() {
		return mPrize.size();
	}

	@Override
	public Prize getItem(int position) {
		return mPrize.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * No range check is made. A position outside the list simply leaves no row highlighted.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftScrollViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lottert_public_detail_giftscroll_list_item, null);
			viewHolder = new GiftScrollViewHolder();
			
			viewHolder.giftImage = (ImageView) convertView.findViewById(R.id.img_gift);
			viewHolder.giftName = (TextView) convertView.findViewById(R.id.tv_giftname);
			viewHolder.winnersCount = (TextView) convertView.findViewById(R.id.tv_winnersnum);

			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftScrollViewHolder) convertView.getTag();
		}

		Prize prize = getItem(position);

		viewHolder.giftName.setText(prize.prize_name);
		// Counts above 999 show the lot_more_than_999 text in parentheses. Exactly 999 still shows
		// "(999)", and 1000 shows the text.
		if (prize.prize_num > 999) {
			viewHolder.winnersCount.setText("(" + mContext.getString(R.string.lot_more_than_999) + ")");
		} else {
			viewHolder.winnersCount.setText("(" + prize.prize_num + ")");
		}
		LotteryImageLoader.loadByDentryId(mContext, viewHolder.giftImage, prize.imageId);
		// Both branches set a background, so a recycled view never keeps the highlight from its
		// previous position.
		if (selectedPosition == position) {
			viewHolder.giftImage.setBackgroundResource(R.drawable.lot_bg_prize_check_select);
		} else {
			viewHolder.giftImage.setBackgroundResource(R.drawable.lot_bg_prize_check);
		}

		return convertView;
	}

	static final class GiftScrollViewHolder {
		ImageView giftImage;
		TextView giftName;
		TextView winnersCount;
	}

}
