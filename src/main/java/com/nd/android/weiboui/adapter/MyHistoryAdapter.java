/*
 * Lists hot-history periods (day, week, month, quarter, year) as single-choice rows, each with a
 * period label, a highlighted count and a checkbox. tickId holds the chosen row. A click on the
 * row or its checkbox moves it, redraws the list and reports the row's latest time and type to
 * OnChooseListener. The getCurrentChoose methods read the same row back.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.weibo.bean.hot.HotHistoryCount;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.DateUtils;

import java.util.List;

public class MyHistoryAdapter extends BaseListAdapter<HotHistoryCount> {
	
	/**
	 * Index where the count begins in the formatted count string; both highlight spans assume the
	 * number starts there.
	 */
	private final int COUNT_START = 3;
	private Context mContext;

	public interface OnChooseListener {
		public void onChoose(long time, int mType);
	}
	
	private OnChooseListener onChooseListener;
	
	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.onChooseListener = onChooseListener;
	}

	/**
	 * Adapter position of the chosen row; it starts at 0, so the first row begins checked.
	 */
	private int tickId = 0;
	
	public MyHistoryAdapter(Context context, List<HotHistoryCount> datas) {
		super(context, datas);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HotHistoryCount hotHistoryCount = mDatas.get(position);
		// A new row is inflated on every call, and convertView is not reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.weibo_list_item_history_select, null);
		TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
		
		final CheckBox chooseCb = (CheckBox) convertView.findViewById(R.id.choose_cb);
		
		TextView countTv = (TextView) convertView.findViewById(R.id.count_tv);
		switch (hotHistoryCount.getType() ) {
			case DateUtils.TYPE_DAY:
				nameTv.setText(R.string.weibo_day_list);
			break;
			case DateUtils.TYPE_WEEK:
				nameTv.setText(R.string.weibo_week_list);
			break;
			case DateUtils.TYPE_MONTH:
				nameTv.setText(R.string.weibo_month_list);
			break;
			case DateUtils.TYPE_QUARTER:
				nameTv.setText(R.string.weibo_quarter_list);
			break;
			case DateUtils.TYPE_YEAR:
				nameTv.setText(R.string.weibo_year_list);
			break;
			// For an unknown type the label keeps whatever text the layout gives it.
			default:
			break;
		}
		SpannableString ss = new SpannableString(mContext.getString(R.string.weibo_format_inhot_count, hotHistoryCount.getValue()));
		String countString = String.valueOf(hotHistoryCount.getValue());
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weibo_history_count_tv_bold));
		// The span covers exactly the count's digits, so a value of 25 spans characters 3 to 5.
		int end = COUNT_START + countString.length();
		ss.setSpan(foregroundColorSpan, COUNT_START, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The size 18 is in dip because the second argument is true.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
		ss.setSpan(ass, COUNT_START, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		countTv.setText(ss);

		if (position == this.tickId) {
			chooseCb.setChecked(true);
		} else {
			chooseCb.setChecked(false);
		}
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyHistoryAdapter.this.tickId = position;
				// Refreshing redraws every row so that only the new choice stays checked.
				MyHistoryAdapter.this.notifyDataSetChanged();
				if (MyHistoryAdapter.this.onChooseListener != null) {
					MyHistoryAdapter.this.onChooseListener.onChoose(hotHistoryCount.getLatestTime(), hotHistoryCount.getType());
				}
			}
		};
		chooseCb.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		
		return convertView;
	}
	
	/**
	 * Empty text for an empty list; otherwise the chosen row's latest time, formatted for its
	 * period type.
	 */
	public String getCurrentChooseTimeText() {
		String text = "";
		if (mDatas.size() > 0) {
			HotHistoryCount historyCount = mDatas.get(tickId);
			text = DateUtils.getTextFromTimeStramp(mContext, historyCount.getLatestTime(), historyCount.getType());
		}
		return text;
	}
	
	/**
	 * Reads the chosen row without a size check, so the list must hold at least tickId + 1 items.
	 */
	public long getCurrentChooseTime(){
		HotHistoryCount historyCount = mDatas.get(tickId);
		return historyCount.getLatestTime();
	}
}
