/*
 * Shows the user's lottery win history in a pull-to-refresh list that pages by offset. init sets
 * up the toolbar and list, turns on pulling in both directions and starts a NORMAL load; pull-down
 * reloads from the start and pull-up asks for the next page. Each load runs a fresh
 * RecordLoadTask: onPreExecute checks the network and resets the offset when needed, the
 * background step fetches size records from offset, and onPostExecute advances offset, switches
 * between the empty-message layout and the list, and replaces or extends the adapter. offset is
 * shared by all tasks and moves forward only after a successful load.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.u.tast.lottery.adapter.MyLotteryRecordListAdapter;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 中奖历史页面
 * 
 */
public class MyLotteryRecordListActivity extends LotteryBaseActivity {

    private ListView mListView;

    private PullToRefreshListView pullToRefreshListView;

    /**
     * Number of records loaded so far, used as the start index of the next request; every load
     * except PULL_UP resets it to 0.
     */
    private int offset = 0;

    /**
     * Page size sent with every request.
     */
    private int size = 20;

    /**
     * layout_msg is shown when a fresh load finds no records; layout_listview holds the list
     * otherwise.
     */
    RelativeLayout layout_msg;

    LinearLayout layout_listview;

    private MyLotteryRecordListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_list);
        init();
    }

    private void init() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // The up arrow is shown only when the inherited mIsFirstGradePage flag is false.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        getSupportActionBar().setTitle(R.string.lot_my_lottery_record);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.record_list_view);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments pick the end (pull-up) loading layout, so only that one gets the load-more
        // label.
        ILoadingLayout proxy = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel(getString(R.string.lot_pull_up_to_load_more));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(LoadType.PULL_DOWN);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(LoadType.PULL_UP);
            }
        });
        mListView = pullToRefreshListView.getRefreshableView();
        layout_msg = (RelativeLayout) findViewById(R.id.layout_msg);
        layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
        loadData(LoadType.NORMAL);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void loadData(LoadType loadType) {
        // A new task is made on each call because an AsyncTask instance can be executed only once.
        new RecordLoadTask(loadType).execute();
    }

    /**
     * Raw AsyncTask, so the background result is cast to LotteryRecordGroup in onPostExecute.
     */
    private class RecordLoadTask extends AsyncTask {

        private String errorMessage;

        private ProgressDialog progressDialog;

        /**
         * Starts true and is cleared only by the catch blocks in loadRecordGroup.
         */
        private boolean succeeded = true;

        private LoadType loadType;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadRecordGroup(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyRecordGroup((LotteryRecordGroup) result);
        }

        public RecordLoadTask(LoadType type) {
            this.loadType = type;
        }

        @Override
        protected void onPreExecute() {
            // Without a network it shows a toast, ends any pull indicator so the list does not
            // stay in refreshing state, and cancels the task; AsyncTask then calls onCancelled
            // instead of onPostExecute, so offset and the list stay as they were.
            if (!CommUtil.judgeNetWorkStatus(MyLotteryRecordListActivity.this)) {
            	ToastUtils.display(MyLotteryRecordListActivity.this,getString(R.string.lot_network_error));
                if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
                    pullToRefreshListView.onRefreshComplete();
                }
                cancel(true);
                return;
            }
            // Any load other than PULL_UP restarts from offset 0 and re-enables both pull
            // directions; only NORMAL shows a progress dialog, which the user can cancel.
            if (loadType != LoadType.PULL_UP) {
                offset = 0;
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                if (loadType == LoadType.NORMAL) {
                    progressDialog = ProgressDialog.show(MyLotteryRecordListActivity.this, "",
                            getString(R.string.lot_get_data_waiting), true, true);
                }
            }
        }

        protected LotteryRecordGroup loadRecordGroup(Object... params) {
            LotteryRecordGroup recordGroup = null;
            try {
                // Runs on the background thread and reads offset at that moment.
                recordGroup = TaskComFactory.getInstance().getLotteryCom().getMyLotteryRecords(offset, size, 0);
            } catch (DaoException e) {
                // DaoException text goes through the server message parser; any other exception
                // gets the generic connection-failure string.
                errorMessage = new LotteryServerMsgParser(e).getMessage(MyLotteryRecordListActivity.this);
                succeeded = false;
                e.printStackTrace();
            } catch (Exception e) {
            	errorMessage = getString(R.string.lot_connection_fail);
                succeeded = false;
                e.printStackTrace();
            }
            return recordGroup;
        }

        protected void applyRecordGroup(LotteryRecordGroup recordGroup) {
            if (loadType == LoadType.NORMAL) {
                // The dialog is dismissed only if it is still showing and the activity is not
                // finishing.
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                pullToRefreshListView.onRefreshComplete();
            }
            if (succeeded && recordGroup != null) {
                List<LotteryRecord> list = recordGroup.getItems();
                int length = list == null ? 0 : list.size();
                // Example: a NORMAL load returning 20 records sets offset to 20; a later PULL_UP
                // returning 7 makes it 27, and the next pull-up asks from 27.
                offset += length;
                // Zero here means a fresh load returned nothing, since a PULL_UP only adds to an
                // offset already above zero; such an empty page reaches the no-more-data toast
                // instead.
                if (offset == 0) {
                    layout_msg.setVisibility(View.VISIBLE);
                    layout_listview.setVisibility(View.GONE);
                    return;
                } else {
                    if (layout_listview.getVisibility() != View.VISIBLE) {
                        layout_msg.setVisibility(View.GONE);
                        layout_listview.setVisibility(View.VISIBLE);
                    }
                }
                // A new adapter replaces the list on any non-PULL_UP load, or on a PULL_UP before
                // any adapter exists; otherwise the page is appended.
                if (loadType != LoadType.PULL_UP || mAdapter == null) {
                    mAdapter = new MyLotteryRecordListAdapter(MyLotteryRecordListActivity.this, list);
                    mListView.setAdapter(mAdapter);
                } else {
                    if (list == null || list.isEmpty()) {
                    	ToastUtils.display(MyLotteryRecordListActivity.this,getString(R.string.lot_nomore_data));
                        return;
                    }
                    mAdapter.loadMore(list);
                }
                return;
            }
            // Reached when loading failed or returned no group, showing the stored error message.
            ToastUtils.display(MyLotteryRecordListActivity.this, errorMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * NORMAL is the first load with a dialog, PULL_DOWN reloads from the start and PULL_UP fetches
     * the next page.
     */
    public enum LoadType {
        PULL_DOWN,
        PULL_UP,
        NORMAL
    }
}
