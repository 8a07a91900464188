/*
 * Shows the signed-in user's own activity list in this list view, cache first and then from the
 * network. On the initial load, a cache task runs first. Its callback either shows the cached rows
 * and sets the list to refreshing, or falls back to a network INIT fetch. Network results update
 * the adapter, and init or refresh results replace the stored cache on a background thread. The
 * view registers with EventBus in initView and unregisters in onDestroy. While registered, delete
 * messages remove a row and clear the cache.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.service.activity.IActActivityService;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.widget.pagination.ActOffsetActPageInfo;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.smartcan.core.restful.ResourceException;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class ActMyActivityListView extends ActActivityListView {

	/**
	 * User id handed to the TASK_GET_MY_ACTS request; it stays 0 until setUid is called, so
	 * callers set it before the first fetch.
	 */
	private long mUid;

	public ActMyActivityListView(Context context) {
		this(context, null);
	}

	public ActMyActivityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUid(long uid) {
		mUid = uid;
	}

	@Override
	public void doGetActivityListTask(ActCallStyle actCallStyle,
			HashMap<String, String> searchKey) {
		// Only one fetch runs at a time, and a call made while the previous task is still running
		// is dropped rather than queued.
		if (mActGetActivityListTask == null || !mActGetActivityListTask.isRunning()) {
			// A search starts paging over, so any no-more-data footer left from earlier load-more
			// paging is removed first.
			if (actCallStyle == ActCallStyle.CALL_STYLE_SEARCH && actListView != null) {
				actListView.removeNoMoreDataFootView();
			}

			actListView.setPageCtrlAction(actCallStyle);
			// Offset and limit come from the adapter's page info for the given call style. The
			// cast requires the adapter to hold an ActOffsetActPageInfo, and the key sent is the
			// mSearchKey field.
			mActGetActivityListTask = new ActActivityProcessTask(mCtx, this, ActActivityProcessTask.TASK_GET_MY_ACTS
					, actCallStyle, mTaskCallback);
			// 如果需要diy请求的返回参数就调用如下代码设置参数
			mActGetActivityListTask.doExecute(((ActOffsetActPageInfo) adapter.getPageInfo()).getOffsetForRequest(actCallStyle)
					, ((ActOffsetActPageInfo) adapter.getPageInfo()).getLimitForRequest(actCallStyle)
					, mItemView.getRealListDataType()
					, mUid
					, mSearchKey);
		}
	}

	@Override
	public void doGetCacheActivityListTask(HashMap<String, String> searchKey) {
		// The key is stored here because the callback's fallback fetch passes null and the fetch
		// reads mSearchKey instead.
		mSearchKey = searchKey;
		new ActActivityProcessTask(mCtx, this, ActActivityProcessTask.TASK_GET_CACHE_MY_ACTS
				, ActCallStyle.CALL_STYLE_INIT, mTaskCallback).doExecute(null);
	}

	@Override
	public void doSaveCacheData(ActResultGetActs result) {
		// Runs on the worker thread started by the callback. Clearing before saving leaves only
		// the latest result in the cache, keyed by the ActUICfg uid rather than mUid.
		IActActivityService service = ActivitySdkFactory.getInstance().getActActivityService();
		service.clearCurrentUserCacheMyActivities(String.valueOf(ActUICfg.getUid()));
		service.saveMyActivities(result, String.valueOf(ActUICfg.getUid()));
	}

	@Override
	protected ActAsyncTaskCallback initAsyncTaskCallback() {
		return new ActAsyncTaskCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void processOnPostExecute(int taskCode,
											 ActCallStyle actCallStyle,
											 Object actObjectresult) {
				// Results that arrive after the hosting activity has begun finishing are dropped,
				// so no view is touched.
				if (mActivity == null || mActivity.isFinishing()) {
					return;
				}

				if (taskCode == ActActivityProcessTask.TASK_GET_MY_ACTS) {
					List<?> actmodelList = null;
					// A ResourceException passed as the result marks a failed request. The adapter
					// is then left alone, but the completion indicators below still run.
					if (actObjectresult != null && !(actObjectresult instanceof ResourceException)) {
						try {
							// If the cast fails, the list stays null and updateData receives null.
							actmodelList = mItemView.castToRealListData(actObjectresult);
						} catch (ClassCastException exception) {
							exception.printStackTrace();
						}
						adapter.updateData((List<ActivityModule>) actmodelList);
						// Only init and refresh results, the first page, are cached; load-more
						// pages and search results are not.
						if ((actCallStyle == ActCallStyle.CALL_STYLE_REFLASH || actCallStyle == ActCallStyle.CALL_STYLE_INIT) && actObjectresult instanceof ActResultGetActs) {
							final ActResultGetActs result = (ActResultGetActs) actObjectresult;
							// The save runs on its own thread so storage work stays off the main
							// thread that delivers this callback.
							new Thread() {
								@Override
								public void run() {
									doSaveCacheData(result);
								}
							}.start();

						}
					}

					// Indicators stop whether or not the fetch succeeded. A search result matches
					// the first branch, so it ends the refresh state.
					if (actCallStyle == ActCallStyle.CALL_STYLE_REFLASH
							|| actCallStyle == ActCallStyle.CALL_STYLE_SEARCH) {
						actListView.onRefreshComplete();
					} else if (actCallStyle == ActCallStyle.CALL_STYLE_LOADMORE
							|| actCallStyle == ActCallStyle.CALL_STYLE_SEARCH) {
						actListView.onLoadMoreComplate();
					}

				} else if (taskCode == ActActivityProcessTask.TASK_GET_CACHE_MY_ACTS) {
					List<?> actmodelList = null;
					// Starts as true so that an error, a null result, a failed cast or an empty
					// cached list all lead to a network INIT fetch.
					boolean bRefresh = true;
					if (actObjectresult != null && !(actObjectresult instanceof ResourceException)) {
						try {
							actmodelList = mItemView.castToRealListData(actObjectresult);
							if (actmodelList != null && !actmodelList.isEmpty()) {
								bRefresh = false;
							}
						} catch (ClassCastException exception) {
							exception.printStackTrace();
						}
						adapter.updateData((List<ActivityModule>) actmodelList);
					}

					if (bRefresh) {
						doGetActivityListTask(ActCallStyle.CALL_STYLE_INIT, null);
					} else {
						// With cached rows already shown, the list is put into its refreshing
						// state instead of calling the fetch directly.
						actListView.setRefreshing();
					}
				}
			}
		};
	}

	@Override
	protected void initView() {
		super.initView();
		// The guard avoids a second register call, which greenrobot EventBus rejects with an
		// exception if initView runs again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(Message msg) {
		if (msg != null) {
			switch (msg.what) {
				// Messages with what 2005 or 2006 are handled the same way. A non-null obj is
				// taken as the id of the row to remove, and the cache is cleared so a stale list
				// is not loaded from it later.
				case 2005:
				case 2006:
					// 从list中删除对应的item
					if (msg.obj != null && adapter != null) {
						adapter.delete((String) msg.obj);
					}
					IActActivityService service = ActivitySdkFactory.getInstance().getActActivityService();
					service.clearCurrentUserCacheMyActivities(String.valueOf(ActUICfg.getUid()));
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in initView so the bus no longer holds this view.
		EventBus.getDefault().unregister(this);
	}

}
