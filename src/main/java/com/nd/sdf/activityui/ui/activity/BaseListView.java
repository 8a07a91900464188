/*
 * A pull-to-refresh list view built from a Context alone, which also implements the library's
 * last-item-visible and refresh listener interfaces.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Context;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BaseListView extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener,
													PullToRefreshBase.OnRefreshListener<ListView>{

	public BaseListView(Context context) {
		super(context);
	}

	@Override
	public void onLastItemVisible() {
		if (isRefreshing()) {
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
