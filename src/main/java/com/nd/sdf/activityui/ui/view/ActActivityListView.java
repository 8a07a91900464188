/*
 * Shows a pull-to-refresh list of activities and fills it through a background task whose results
 * come back to one shared callback. A caller first calls setData, which builds the adapter,
 * optionally calls initScope, then starts loading with doGetCacheActivityListTask or
 * doGetActivityListTask. The cache path shows stored rows if there are any and otherwise falls
 * through to a server fetch. The search key stored in mSearchKey is reused by pull-down refresh,
 * pull-up load-more and the reload button. Successful initial or refreshed server results are
 * written back to the per-user cache on a separate thread, and item taps go to the listener or
 * open the detail screen.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.service.activity.IActActivityService;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.ActOnReloadClickedListener;
import com.nd.sdf.activityui.base.widget.ActCustomPullToRefreshListView;
import com.nd.sdf.activityui.base.widget.pagination.ActOffsetActPageInfo;
import com.nd.sdf.activityui.base.widget.pagination.IActPageInfo;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.ui.activity.ActActivity;
import com.nd.sdf.activityui.ui.activity.ActActivityDetail;
import com.nd.sdf.activityui.ui.adapter.ActivityListAdapter;
import com.nd.sdf.activityui.ui.adapter.impl.ActNormalDetailTabActPager;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityItemView;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the pull listener of its own list, so pull gestures come back to
 * onPullDownToRefresh and onPullUpToLoadMore.
 */
public class ActActivityListView extends ActBaseViewContainer implements ActCustomPullToRefreshListView.PullToActionListener {
    /**
     * Receives item taps in place of the default detail navigation.
     */
    public interface OnActivityItemClickListener{
        void OnActivityItemClick(String activityId);
        void onDelete(String actId);
    }

    /**
     * Called with each server result list after it is cast, before the adapter is updated; the
     * list may be null.
     */
    public interface OnLoadingListener{
        void onFinish(List<?> data);
    }

    protected Activity mActivity;
    protected ActCustomPullToRefreshListView actListView;
    protected ActivityListAdapter adapter;
    protected ICreateActivityItemView mItemView;
    protected ActAsyncTaskCallback mTaskCallback;
    private OnActivityItemClickListener mAItemClickListener;
    /**
     * Holds the last search filters; every fetch started from inside this class passes it on
     * again.
     */
    protected HashMap<String, String> mSearchKey=new HashMap<String, String>();
    protected ActActivityProcessTask mActGetActivityListTask;
    private String mScopeId;
    private String mScopeType;
    private OnLoadingListener mOnLoadingListener;
    /**
     * Can be called before or after setData; initData hands the stored listener to an adapter
     * created later.
     */
    public void setAItemClickListener(OnActivityItemClickListener listener){
    	mAItemClickListener = listener;
    	if(adapter != null){
    		adapter.setOnItemClickListener(listener);
    	}
    }
    
    public void setOnLoadingListener(OnLoadingListener loadingListener){
    	mOnLoadingListener = loadingListener;
    }

    public ActActivityListView(Context context) {
        this(context, null);
    }

    public ActActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The layout must be inflated before initView looks up actListView.
        setContentView(R.layout.act_fragment_activity_list);
        
        initView();
        initEvent();
        
    }
    
    /**
     * Must run before any fetch, because doGetActivityListTask reads the adapter's page info and
     * mItemView without null checks.
     */
    public void setData(Activity activity, ICreateActivityItemView itemView){
    	mActivity = activity;
    	mItemView = itemView;
    	initData();
    }
    
    protected void initView(){
        actListView = (ActCustomPullToRefreshListView)findViewById(R.id.actListView);
        actListView.setPullToActionListerner(this);
        actListView.setActionMode(ActCustomPullToRefreshListView.ActionMode.BOTH);
        // mItemClickListener is a field initializer, so it is already assigned when the
        // constructor body reaches this call.
        actListView.setOnItemClickListener(mItemClickListener);
        // The callback built here serves both the server task and the cache task.
        mTaskCallback = initAsyncTaskCallback();
    }

    private void initEvent(){
        actListView.setOnItemClickListener(mItemClickListener);
        // The reload button restarts a full initial load with the current filters.
        setOnReloadClickListener(new ActOnReloadClickedListener() {
            @Override
            public void onReloadClicked() {
        		doGetActivityListTask(ActCallStyle.CALL_STYLE_INIT,mSearchKey	);
                if (mActivity instanceof ActActivity){
                    ((ActActivity)mActivity).updateAreaPopup();
                }
            }
        });
        // Redraws rows whenever the inner list is attached to a window again, so rows match data
        // changed while it was detached.
        actListView.getRefreshableView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			
			@Override
			public void onViewDetachedFromWindow(View v) {
			}
			
			@Override
			public void onViewAttachedToWindow(View v) {
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		});
    }

    private void initData(){
        // Keeps the existing adapter and its paging state if setData is called again.
        if (adapter == null){
            IActPageInfo<Object> cpi=new ActOffsetActPageInfo();
            adapter = new ActivityListAdapter(mActivity, mItemView, cpi);
            adapter.setOnItemClickListener(mAItemClickListener);
        }
        actListView.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // position is offset by one for the pull-to-refresh header
            ActivityModule am = (ActivityModule) adapter.getData().get(position - 1);
            // A null row is ignored; a listener, if set, replaces opening the detail screen.
            if (am != null) {
            	if(mAItemClickListener != null){
            		mAItemClickListener.OnActivityItemClick(am.getActivityId());
            	}else{
            		gotoActivityDetail(mActivity,am.getActivityId());
            	}
            }
        }
    };

    /**
     * Opens the detail screen for one activity id with a fresh tab pager adapter passed as an
     * extra.
     */
    public static void gotoActivityDetail(Activity activity, String activityId) {
        Intent intent = new Intent();
        intent.setClass(activity, ActActivityDetail.class);
        intent.putExtra("ACTIVITY_ID", activityId);
        intent.putExtra("IPagerAdapter", new ActNormalDetailTabActPager(null));
        activity.startActivity(intent);
    }
    
    public void doGetActivityListTask(ActCallStyle actCallStyle,HashMap<String, String> searchKey) {
        // The filters are stored even when a task is already running and this call starts nothing.
        mSearchKey=searchKey;
        // Only one list fetch runs at a time; a pull or reload while one is running is dropped.
        if (mActGetActivityListTask == null || !mActGetActivityListTask.isRunning()) {
        	if(actCallStyle == ActCallStyle.CALL_STYLE_SEARCH&&actListView != null){
        		actListView.removeNoMoreDataFootView();
        	}
            // Tells the list which kind of request is in flight, so its paging controls match the
            // call style.
            actListView.setPageCtrlAction(actCallStyle);
            mActGetActivityListTask = new ActActivityProcessTask(mCtx, this, ActActivityProcessTask.TASK_GET_ACTS, actCallStyle, mTaskCallback);
            // Offset and limit are derived by the page info from the call style, for example a
            // fresh offset for init or refresh and the next one for load-more.
            mActGetActivityListTask.doExecute(((ActOffsetActPageInfo)adapter.getPageInfo()).getOffsetForRequest(actCallStyle),
                    ((ActOffsetActPageInfo)adapter.getPageInfo()).getLimitForRequest(actCallStyle),
            		mItemView.getRealListDataType(),mSearchKey,mScopeId,mScopeType);
        }
    }
    /**
     * Scope values are sent with every later server fetch; without this call they stay null.
     */
    public void initScope(String scopeId,String scopeType) {
        mScopeId=scopeId;
        mScopeType=scopeType;
    }
    public void doGetCacheActivityListTask(HashMap<String, String> searchKey) {
        mSearchKey = searchKey;
        // The cache task takes no arguments; mSearchKey is stored so that a cache miss can fetch
        // with the same filters.
        new ActActivityProcessTask(mCtx, this, ActActivityProcessTask.TASK_GET_CACHE_ACTS, ActCallStyle.CALL_STYLE_INIT, mTaskCallback).doExecute((Object[]) null);
    }

    /**
     * Replaces the current user's whole cache with this result: it clears it, then saves; it runs
     * on a background thread.
     */
    public void doSaveCacheData(ActResultGetActs acts) {
        IActActivityService service = ActivitySdkFactory.getInstance().getActActivityService();
        service.clearCurrentUserCacheActivities(String.valueOf(ActUICfg.getUid()));
        service.saveActivities(acts, String.valueOf(ActUICfg.getUid()));
    }

    protected ActAsyncTaskCallback initAsyncTaskCallback(){
        return new ActAsyncTaskCallback() {
            @Override
            public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
                // Results arriving after the host is finishing, or after onDestroy cleared
                // mActivity, are dropped.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (taskCode == ActActivityProcessTask.TASK_GET_ACTS) {
                    List<?> actmodelList = null;
                    // A ResourceException passed as the result means the request failed; the list
                    // is then hidden.
                    if (result != null && !(result instanceof ResourceException)) {
                        actListView.setVisibility(View.VISIBLE);
                        try {
                            actmodelList = mItemView.castToRealListData(result);
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        
                        // If castToRealListData throws, the list stays null and the loop below
                        // is skipped.
                        List<ActivityModule> list = (List<ActivityModule>)actmodelList;
                        if (list != null) {
                            for(ActivityModule item : list ) {
                                if (item!=null==true) {
                                    // Each returned id is passed on so the component can keep
                                    // track of the largest activity id seen.
                                    ActiveComponent.compareMaxActivityId(item.getActivityId());
                                }
                            }
                        }
                        if(mOnLoadingListener!=null){
                        	mOnLoadingListener.onFinish(list);
                        }
                        adapter.updateData((List<ActivityModule>)actmodelList);
                        // Only initial and refreshed results are cached; load-more and search
                        // pages never overwrite the cache.
                        if ((actCallStyle == ActCallStyle.CALL_STYLE_REFLASH || actCallStyle == ActCallStyle.CALL_STYLE_INIT) && result instanceof ActResultGetActs) {
                            final ActResultGetActs acts = (ActResultGetActs)result;
                            new Thread() {
                                @Override
                                public void run() {
                                    doSaveCacheData(acts);
                                }
                            }.start();
                        }
                    }else{
                        actListView.setVisibility(View.GONE);
                    }
                    // Stops the matching progress indicator whether the fetch succeeded or failed.
                    if (actCallStyle == ActCallStyle.CALL_STYLE_REFLASH || actCallStyle == ActCallStyle.CALL_STYLE_SEARCH) {
                        actListView.onRefreshComplete();
                    } else if (actCallStyle == ActCallStyle.CALL_STYLE_LOADMORE || actCallStyle == ActCallStyle.CALL_STYLE_SEARCH) {
                        actListView.onLoadMoreComplate();
                    }
                } else if (taskCode == ActActivityProcessTask.TASK_GET_CACHE_ACTS) {
                    List<?> actmodelList = null;
                    // Stays true on a null result, an error, a failed cast or an empty list, and
                    // any of these triggers a server load.
                    boolean isEmptyOfData = true;
                    actListView.setVisibility(View.VISIBLE);
                    if (result != null && !(result instanceof ResourceException)) {
                        try {
                            actmodelList = mItemView.castToRealListData(result);
                            if(actmodelList != null && !actmodelList.isEmpty()){
                                isEmptyOfData = false;
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        adapter.updateData((List<ActivityModule>)actmodelList);
                    }
                    if (isEmptyOfData) {
                        // nothing cached: load from the server
                        doGetActivityListTask(ActCallStyle.CALL_STYLE_INIT,mSearchKey);
                    } else {
                        // With cached rows on screen, the list is switched into its refreshing
                        // state.
                        actListView.setRefreshing();
                    }
                }
            }
        };
    }

    public void refresh(){
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void delete(String activityId){
        if (adapter != null)
            adapter.delete(activityId);
    }

    public void setIsEditStatus(boolean bEditStatus){
        if (adapter != null)
            adapter.setIsEditStatus(bEditStatus);
    }

    /**
     * After this the view must not be used again: actListView and mItemView are null, so a new
     * fetch would fail.
     */
    public void onDestroy(){
        mActivity = null;
        actListView = null;
        adapter.destroy();
        // A running task is cancelled without interrupting it; a late result still reaches the
        // callback, which returns early because mActivity is now null.
        if (mActGetActivityListTask != null && mActGetActivityListTask.isRunning())
            mActGetActivityListTask.cancel(false);
        mActGetActivityListTask = null;
        mSearchKey = null;
        mItemView = null;
    }

    public void smoothScrollToPosition(int position){
        if (actListView != null)
            actListView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads using the last search filters.
        doGetActivityListTask(ActCallStyle.CALL_STYLE_REFLASH,mSearchKey);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the next page using the same filters.
        doGetActivityListTask(ActCallStyle.CALL_STYLE_LOADMORE,mSearchKey);
    }
}
