/*
 * Backs a ListView of bless count records. setData replaces or appends records and refreshes the
 * list, and getView binds each record into a recycled BirthdayWishesHistoryItem, flagging the
 * final row. Every item view created is tracked so onDestroy can release them along with the
 * context and data.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_birthdaywishes.model.BirthdayWishesBlessCount;
import com.nd.module_birthdaywishes.view.widget.BirthdayWishesHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class BirthdayWishesHistoryListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BirthdayWishesBlessCount> mBirthdayWishesBlessCounts;

	/**
	 * Item views created in getView, tracked only for onDestroy.
	 */
	private List<BirthdayWishesHistoryItem> mViews = new ArrayList<BirthdayWishesHistoryItem>();

	public BirthdayWishesHistoryListAdapter(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * isclear true replaces the records and false appends them. list must be non-null because it
	 * goes straight to addAll.
	 */
	public void setData(List<BirthdayWishesBlessCount> list, boolean isclear) {
		if (mBirthdayWishesBlessCounts == null) {
			mBirthdayWishesBlessCounts = new ArrayList<BirthdayWishesBlessCount>();
		}

		if (isclear) {
			mBirthdayWishesBlessCounts.clear();
		}
		mBirthdayWishesBlessCounts.addAll(list);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBirthdayWishesBlessCounts == null ? 0 : mBirthdayWishesBlessCounts.size();
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < getCount()) ? mBirthdayWishesBlessCounts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BirthdayWishesBlessCount count = mBirthdayWishesBlessCounts.get(position);

		// Recycled rows come from this adapter, so the cast holds.
		BirthdayWishesHistoryItem v = (BirthdayWishesHistoryItem) convertView;
		if (v == null) {
			v = new BirthdayWishesHistoryItem(mContext);

			if (mViews == null) {
				mViews = new ArrayList<BirthdayWishesHistoryItem>();
			}

			mViews.add(v);
		}

		// Tells the item whether it is the final row.
		v.setData(count, position == getCount() - 1);

		return v;
	}

	/**
	 * Clears the records before dropping them and calls onDestroy on each tracked item view.
	 */
	public void onDestroy() {
		this.mContext = null;

		if (mBirthdayWishesBlessCounts != null) {
			mBirthdayWishesBlessCounts.clear();
		}
		mBirthdayWishesBlessCounts = null;

		if (mViews != null) {
			for (BirthdayWishesHistoryItem v : mViews) {
				v.onDestroy();
			}
			mViews.clear();
			mViews = null;
		}
	}
}
