/*
 * Shows a fixed header row followed by one row per earliest-hot entry, each row showing a
 * formatted time and a tick on the chosen one. Because of the header, adapter positions are
 * shifted by one against the data list. Clicking a data row moves the tick, redraws the list and
 * sends the entry's timestamp and text to OnChooseListener.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weibo.bean.hot.HotEarliestInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.DateUtils;

import java.util.List;

public class MyHistoryInfoAdapter extends BaseListAdapter<HotEarliestInfo> {

	public interface OnChooseListener {
		public void onChoose(long timestamp, String text);
	}

	private OnChooseListener onChooseListener;
	private Context mContext;

	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.onChooseListener = onChooseListener;
	}

	/**
	 * Adapter position of the ticked row; 1 is the first data row, just below the header.
	 */
	private int tickId = 1;
	/**
	 * Period type passed to DateUtils to format the time of every row.
	 */
	private int mListType ;

	public MyHistoryInfoAdapter(Context context, List<HotEarliestInfo> datas, int mListType) {
		super(context, datas);
		mContext = context;
		this.mListType = mListType;
	}

	@Override
	public int getCount() {
		// One extra position for the header at position 0.
		return super.getCount() + 1;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weibo_list_item_myhistory_top, null);
		} else {
			// Data rows start at adapter position 1, so position 3 reads the entry at index 2.
			final HotEarliestInfo info = mDatas.get(position - 1);
			HistoryInfoViewHolder vh;
			// The header row carries no tag, so a recycled header is never reused as a data row; a
			// fresh row and holder are made instead.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weibo_list_item_myhistory, null);
				vh = new HistoryInfoViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (HistoryInfoViewHolder) convertView.getTag();
			}

			final String timeText = DateUtils.getTextFromTimeStramp(mContext, info.getValue(), mListType);
			vh.timeTv.setText(timeText);

			if (position == tickId) {
				vh.tickIv.setVisibility(View.VISIBLE);
			} else {
				vh.tickIv.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the adapter position, so it compares directly with the position
					// checked above.
					MyHistoryInfoAdapter.this.tickId = position;
					MyHistoryInfoAdapter.this.notifyDataSetChanged();
					if (MyHistoryInfoAdapter.this.onChooseListener != null) {
						MyHistoryInfoAdapter.this.onChooseListener.onChoose(info.getValue(), timeText);
					}
				}
			});

		}
		return convertView;
	}

	private class HistoryInfoViewHolder {
		TextView timeTv;
		ImageView tickIv;

		public HistoryInfoViewHolder(View v) {
			timeTv = (TextView) v.findViewById(R.id.time_tv);
			tickIv = (ImageView) v.findViewById(R.id.tick_iv);
		}
	}
}
