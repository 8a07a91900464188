/*
 * Shows ItemLog entries as ItemLogListItemView rows. For logs of type 1 or 8 with no sender name
 * yet, it asks UserNameLoader for the name of the source uid and shows the loader's return value
 * in the meantime. On callback it stores the name on the log and updates the row still tagged with
 * that log id.
 */
package com.nd.android.backpacksystem.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.backpacksystem.helper.UserNameLoader;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.view.ItemLogListItemView;

import java.util.List;

public class ItemLogListAdapter extends BaseAdapter {

	private List<ItemLog> mItemLogList;
	private Activity mActivity;

	public ItemLogListAdapter(Activity activity) {
		mActivity = activity;
	}

	public void setData(List<ItemLog> itemLogList) {
		mItemLogList = itemLogList;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return mItemLogList == null ? 0 : mItemLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ItemLogListItemView mChildView;
		if (convertView instanceof ItemLogListItemView) {
			mChildView = (ItemLogListItemView) convertView;
		} else {
			mChildView = new ItemLogListItemView(mActivity);
		}
		mChildView.updateButtonText();
		final ItemLog info = mItemLogList.get(position);
		// The row is re-tagged on every bind, so a late name callback finds only the row that
		// currently shows that log, not a reused row now showing another.
		mChildView.setTag(info.getLogId());
		mChildView.setData(info);
		if(info.getLogType() == 1 || info.getLogType() == 8){
			int logId = info.getLogId();
			long userId = info.getSourceUid();
			if (TextUtils.isEmpty(info.getFromUserName())) {
				String fetchingFlag = UserNameLoader.get().load(userId, logId, new UserNameLoader.FetchNameCallback() {

					@Override
					public void afterFetchName(String name, long uid, int logId) {
						// Caching the name on the log sends the next bind of it down the else
						// branch, skipping the loader.
						info.setFromUserName(name);
						View childView = parent.findViewWithTag(logId);
						if(childView != null && childView instanceof ItemLogListItemView ){
							((ItemLogListItemView)childView).setFromUserName(name);
						}
					}
				});
				// Shown until afterFetchName supplies the fetched name.
				mChildView.setFromUserName(fetchingFlag);
			} else {
				mChildView.setFromUserName(info.getFromUserName());
			}
		}
		return mChildView;
	}

}
