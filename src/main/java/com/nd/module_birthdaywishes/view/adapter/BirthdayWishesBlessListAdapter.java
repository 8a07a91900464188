/*
 * Backs a ListView of bless logs. setData appends a page of logs, or replaces them, and records
 * the overall total. isLoadAllData compares the loaded count with that total so paging code knows
 * when to stop. getView binds each log into a recycled BirthdayWishesBlessListItem. Each row view
 * it creates is tracked so onDestroy can release them together with the context and data.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLog;
import com.nd.module_birthdaywishes.view.widget.BirthdayWishesBlessListItem;

import java.util.ArrayList;
import java.util.List;

public class BirthdayWishesBlessListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Created lazily by the first setData call; until then it is null, which getCount reports as
     * zero rows.
     */
    private List<BirthdayWishesBlessLog> mBirthdayWishesBlessLogs;
    /**
     * Every row view this adapter has created, kept only so onDestroy can call onDestroy on each.
     */
    private List<BirthdayWishesBlessListItem> mViews = new ArrayList<BirthdayWishesBlessListItem>();
    /**
     * Size of the whole data set as passed to the latest setData call; read only by isLoadAllData.
     */
    private int mTotal = 0;

    public BirthdayWishesBlessListAdapter(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * isclear true replaces the list, as for a first page or a refresh, and false appends. A null
     * list still overwrites the total and, with isclear, empties the rows. Because the total is
     * overwritten on every call, each page must pass the current overall total.
     */
    public void setData(List<BirthdayWishesBlessLog> list, int total, boolean isclear) {
        if (mBirthdayWishesBlessLogs == null) {
            mBirthdayWishesBlessLogs = new ArrayList<BirthdayWishesBlessLog>();
        }
        mTotal = total;
        if (isclear) {
            mBirthdayWishesBlessLogs.clear();
        }
        if (list != null) {
            mBirthdayWishesBlessLogs.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<BirthdayWishesBlessLog> getBirthdayWishesUsers() {
        return mBirthdayWishesBlessLogs;
    }

    /**
     * For example, 20 loaded against a total of 45 gives false, and 45 or more gives true. Before
     * any setData call both values are 0, so it returns true.
     */
    public boolean isLoadAllData() {
        int count = getCount();
        int maxNum = mTotal;
        return count >= maxNum;
    }

    @Override
    public int getCount() {
        return mBirthdayWishesBlessLogs == null ? 0 : mBirthdayWishesBlessLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < getCount()) ? mBirthdayWishesBlessLogs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BirthdayWishesBlessLog log = mBirthdayWishesBlessLogs.get(position);

		// Any recycled row was created by this adapter, so the cast holds; a new row is built only
		// when none is offered for reuse.
		BirthdayWishesBlessListItem v = (BirthdayWishesBlessListItem) convertView;
		if (v == null) {
			v = new BirthdayWishesBlessListItem(mContext);

			if (mViews == null) {
				mViews = new ArrayList<BirthdayWishesBlessListItem>();
			}

			mViews.add(v);
		}

		// The last row is flagged so the item can hide its divider.
		v.setData(log, position == getCount() - 1);

		return v;
	}

    /**
     * Afterwards getCount is 0 and every tracked row has had onDestroy called.
     */
    public void onDestroy() {
        this.mContext = null;
        if (mBirthdayWishesBlessLogs != null) {
            mBirthdayWishesBlessLogs.clear();
        }
        mBirthdayWishesBlessLogs = null;

        if (mViews != null) {
            for (BirthdayWishesBlessListItem v : mViews) {
                v.onDestroy();
            }
            mViews.clear();
            mViews = null;
        }
    }
}
