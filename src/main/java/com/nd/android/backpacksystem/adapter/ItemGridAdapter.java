/*
 * Adapts a list of Items to a three-column grid of MybagGridItemView cells. The count is padded up
 * to whole rows, so trailing cells show as empty slots. With no data it reports a single
 * placeholder cell, a bare LinearLayout. Each cell gets a left, center or right background pair
 * chosen by its column. Dates use a day format for expired items and a day-and-minute format
 * otherwise.
 */
package com.nd.android.backpacksystem.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.view.MybagGridItemView;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ItemGridAdapter extends BaseAdapter {
	/**
	 * logcat中的TAG
	 */
	private static final String TAG = "MyGiftAdatper";
	/**
	 * 装载item activity
	 */
	private Activity mActivity;
	/**
	 * 是否没有数据
	 */
	private boolean isNullData;

	/**
	 * 是否是过期的背包道具
	 */
	private boolean mIsExpired = false;
	
	private List<Item> mItemList;
	/**
	 * Two drawables per column, read as bgIndex*2 and bgIndex*2+1: indexes 0-1 for column 0, 2-3
	 * for column 1, 4-5 for column 2.
	 */
	private static final ArrayList<Integer> mBgList;
	static {
		mBgList = new ArrayList<Integer>() {
			private static final long serialVersionUID = -1992475604531594639L;
			{
				add(R.drawable.bp_bg_gridview_item_left);
				add(R.drawable.bp_bg_gridview_item_center);
				add(R.drawable.bp_bg_gridview_item_center);
				add(R.drawable.bp_bg_gridview_item_center);
				add(R.drawable.bp_bg_gridview_item_center);
				add(R.drawable.bp_bg_gridview_item_right);
			}
		};
	}


	/* GridView的列数 */
	private static final int COLUMN_NUM = 3;

	public ItemGridAdapter(Activity activity) {
		mActivity = activity;
	}

	public void setData(List<Item> itemList) {
		// The first list passed is kept by reference. Later calls clear it and copy into it, so
		// that original caller list is emptied and refilled.
		if (mItemList == null) {
			mItemList = itemList;
		} else {
			mItemList.clear();
			mItemList.addAll(itemList);
		}
	}


	public void setIsExpired(boolean isExpired) {
		mIsExpired = isExpired;
	}
	
	@Override
	public int getCount() {
		// Also sets isNullData, which getItem and getView read, so they reflect the data as of the
		// last getCount call.
		if (mItemList == null || mItemList.isEmpty() ) {

			isNullData = true;
			return 1;
		} else {
			// Rounds up to whole rows: 7 items give (7+2)/3*3 = 9 cells, the last two empty.
			isNullData = false;			
			// 补齐到整行
			return (mItemList.size() + COLUMN_NUM - 1) / COLUMN_NUM * COLUMN_NUM;
		}
	}


	@Override
	public Object getItem(int position) {

		// Returns the string "nullData" for the placeholder and null for padding cells past the
		// real items.
		return isNullData && (mItemList == null || mItemList.size() <= 0) ? "nullData"
				: (position < mItemList.size() ? mItemList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d(TAG, "MyGiftAdatper.getView:" + position);
		View vContainer;
		if (isNullData) {
			vContainer = new LinearLayout(mActivity);
		} else {
			MybagGridItemView v;
			if (convertView != null && convertView instanceof MybagGridItemView) { // 复用view
				v = (MybagGridItemView) convertView;
				vContainer = v;
			} else {
				v = new MybagGridItemView(mActivity);				
				vContainer = v;
			}
			
			if (position<mItemList.size()) {
				Item info = mItemList.get(position);
				// Column of the cell: position 4 gives 1, selecting the center pair at indexes 2
				// and 3.
				int bgIndex = position % COLUMN_NUM;			
				if (mIsExpired) { // 过期了的物品，按年月日显示时间
					v.setData(mBgList.get(bgIndex*2), mBgList.get(bgIndex*2+1), info, "yyyy/MM/dd");
				} else {
					v.setData(mBgList.get(bgIndex*2), mBgList.get(bgIndex*2+1), info, "MM/dd HH:mm");					
				}
			} else {
				int bgIndex = position % COLUMN_NUM;
				// Padding cells get their column's background but no item.
				v.emptyItem(mBgList.get(bgIndex*2), mBgList.get(bgIndex*2+1));
			}
		}
		return vContainer;
	}

	public int getRealCount() {
		// Real item count without padding; setData must have been called first.
		return mItemList.size();
	}

}
