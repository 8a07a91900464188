/*
 * Links a pull-to-refresh list or grid to a background reload cycle that subclasses fill in with
 * fetchData and notifyListDataChanged. A subclass hands its view to initPullToRefreshListView,
 * which turns on both pull directions and starts a RefreshTask for each gesture; onRefresh starts
 * one with no animation. Each task checks the network on the UI thread, fetches on a worker
 * thread, then on the UI thread ends the pull animation, toggles the no-data label and redraws.
 * onRefreshListener is told before, during and after each online refresh. It starts as a
 * do-nothing listener and is replaced by the host activity when that activity implements
 * OnRefreshListener.
 */
package com.nd.android.backpacksystem.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.listener.OnPullEventListenerImpl;

/**
 *
 * 下拉刷新上拉加载更多
 */
public abstract class BasePullToRefreshFragment extends Fragment {

    /**
     * Set by initPullToRefreshListView; RefreshTask reads it only to stop the pull animation for
     * PULL_DOWN and PULL_UP tasks.
     */
    private PullToRefreshAdapterViewBase pullToRefreshListView;
    /**
     * Looked up by id bp_tv_nodata in the root passed to initPullToRefreshListView;
     * refreshListView checks it for null before changing its visibility.
     */
    private TextView tvNoDataView;
    //init completed, whether load data right now
    protected boolean mLoadDataAfterInit = false;

    // 刷新类型
    public enum LoadType {
        /**
         * PULL_DOWN and PULL_UP come from the gestures and must end the pull animation; NORMAL
         * comes from onRefresh. Only PULL_UP makes fetchData append.
         */
        PULL_DOWN, PULL_UP, NORMAL
    }

    /**
     * @param context Context
     */
    public void onRefresh(Context context) {
        // 正常刷新（不带动画）
        new RefreshTask(context, LoadType.NORMAL).execute();
    }

    /**
     * 初始化下拉刷新上拉加载更多ListView
     *
     * @param listView PullToRefreshAdapterViewBase
     */
    @SuppressWarnings("unchecked")
    protected void initPullToRefreshListView(final Context context, View root, PullToRefreshAdapterViewBase listView) {
        pullToRefreshListView = listView;
        tvNoDataView = (TextView) root.findViewById(R.id.bp_tv_nodata);
        // BOTH enables the header pull (down) and the footer pull (up), so both OnRefreshListener2
        // callbacks below can fire.
        pullToRefreshListView.setMode(PullToRefreshAdapterViewBase.Mode.BOTH);

        pullToRefreshListView.setOnPullEventListener(new OnPullEventListenerImpl(tvNoDataView));
        // The arguments (false, true) pick only the footer layouts, so only the pull-up label gets
        // the custom text.
        ILoadingLayout footerLayoutProxy = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        footerLayoutProxy.setPullLabel(context.getString(R.string.bp_pull_up_to_load_more));

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新（带动画）
                new RefreshTask(context, LoadType.PULL_DOWN).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉加载（带动画）
                new RefreshTask(context, LoadType.PULL_UP).execute();
            }

        });
    }

    /**
     * 刷新异步任务
     *
     */
    private class RefreshTask extends AsyncTask<Boolean, Void, TaskResult> {

        private Context context;
        private LoadType loadType;

        public RefreshTask(Context context, LoadType loadType) {
            this.context = context;
            this.loadType = loadType;
        }

        @Override
        protected void onPreExecute() {
            // When offline, a toast is shown, any pull animation is stopped so the indicator does
            // not keep spinning, and the task is cancelled. AsyncTask then never calls
            // onPostExecute, so neither onAfterRefresh nor the list update runs.
            if (!CommUtil.judgeNetWorkStatus(context)) {
                Toast.makeText(context, getString(R.string.bp_network_error_to_set_network), Toast.LENGTH_SHORT).show();
                if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
                    pullToRefreshListView.onRefreshComplete();
                }
                cancel(true);
            } else {
                // onBeforeRefresh is reached only when online, so each call pairs with one
                // onAfterRefresh in handleResult.
                onRefreshListener.onBeforeRefresh(loadType);
            }
        }

        @Override
        protected TaskResult doInBackground(Boolean... params) {
            return fetchInBackground(params);
        }

        protected TaskResult fetchInBackground(Boolean... params) {
            // This runs on the AsyncTask worker thread, so listeners receive onRefreshing off the
            // main thread.
            onRefreshListener.onRefreshing(loadType);
            // appendMode is true only for PULL_UP; pull-down and NORMAL ask for a fresh load.
            TaskResult result = fetchData(context, loadType == LoadType.PULL_UP);
            return result;
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            handleResult(result);
        }

        protected void handleResult(final TaskResult result) {
            // Fires before the status is checked, so it runs for every result, including ERROR.
            onRefreshListener.onAfterRefresh(loadType);
            // 停止刷新
            if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
                pullToRefreshListView.onRefreshComplete();
            }
            // EMPTY on pull-up means nothing more to append: only a toast, and the list and label
            // stay as they are. EMPTY on pull-down or NORMAL goes through refreshListView and
            // shows the label.
            if (result.getStatus() == TaskResult.Status.EMPTY) {// 若数据载入为空
                if (loadType == LoadType.PULL_UP) { // 上拉刷新时
                    Toast.makeText(context, getString(R.string.bp_nomore_data), Toast.LENGTH_SHORT).show();
                } else {
                    refreshListView(result);
                }
            } else if (result.getStatus() == TaskResult.Status.OK) {
                refreshListView(result);
            } else if (result.getStatus() == TaskResult.Status.ERROR) {
                // ERROR shows the result's message and leaves the list and label unchanged. A
                // status outside these three does nothing.
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        private void refreshListView(final TaskResult result) {
            // The label change waits 220 ms on a Handler made on the UI thread, but the list is
            // notified at once. For example, OK hides the label and EMPTY shows it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvNoDataView != null) {
                        tvNoDataView.setVisibility(result.getStatus() == TaskResult.Status.OK ? View.GONE : View.VISIBLE);
                    }
                }
            }, 220);
            notifyListDataChanged();
        }

    }

    /**
     * 抽象方法：数据拉取
     *
     * @param context Context
     * @param appendMode 是否追加
     * @return TaskResult
     */
    protected abstract TaskResult fetchData(Context context, boolean appendMode);

    /**
     * 通知列表数据有更改
     */
    protected abstract void notifyListDataChanged();

    /**
     * The no-op default lets RefreshTask call the listener without null checks when the activity
     * does not implement OnRefreshListener.
     */
    protected OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onBeforeRefresh(LoadType loadType) {
        }

        @Override
        public void onRefreshing(LoadType loadType) {
        }

        @Override
        public void onAfterRefresh(LoadType loadType) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Subclasses call super.onActivityCreated before their own onRefresh, so the activity's
        // listener is set before the first task starts.
        if (activity instanceof OnRefreshListener) {
            onRefreshListener = (OnRefreshListener) activity;
        }
    }

    /**
     * Callbacks of the refresh process
     *
     */
    public interface OnRefreshListener {
        /**
         * Called by BasePullToRefreshFragment before the data refresh starts.
         *
         * @param loadType
         */
        public void onBeforeRefresh(LoadType loadType);

        /**
         * Called by BasePullToRefreshFragment when it begins to fetch the data
         *
         */
        public void onRefreshing(LoadType loadType);

        /**
         * Called by BasePullToRefreshFragment when the refresh is complete.
         *
         * @param loadType
         */
        public void onAfterRefresh(LoadType loadType);
    }
}
