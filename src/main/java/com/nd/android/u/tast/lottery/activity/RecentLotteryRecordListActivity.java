/*
 * Loads the recent lottery records of one turn and lists them. onCreate sets up the toolbar and
 * list, then starts LoadRecordsTask with the "turnId" extra. The task fetches on a worker thread
 * and packs the outcome into a LoadResult. On the UI thread it then dismisses its progress dialog
 * and fills the list, shows the empty message, or toasts the error.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.adapter.RecentLotteryRecordListAdapter;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class RecentLotteryRecordListActivity extends LotteryBaseActivity {
    private TextView tvEmptyMsg;
    private View flDataContainer;
    private ListView listView;
    private RecentLotteryRecordListAdapter adapter;
    private long mTurnId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lot_recent_lottery_record_activity);
        initView();
        initData();
    }

    /**
     * 初始化view
     *
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        getSupportActionBar().setTitle(R.string.lot_list_title);

        tvEmptyMsg = (TextView) findViewById(R.id.lot_tv_empty_msg);
        flDataContainer = findViewById(R.id.lot_fl_data_container);

        listView = (ListView) findViewById(R.id.lot_listview);
        adapter = new RecentLotteryRecordListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * 初始化获取数据
     *
     */
    private void initData() {
        // A missing extra gives -1, which is passed on to the fetch as it is.
        mTurnId = getIntent().getLongExtra("turnId", -1l);
        new LoadRecordsTask().execute();
    }


    private class LoadRecordsTask extends AsyncTask<Object, Object, Object> {
        private ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object... objects) {
            return fetchRecords(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyResult((LoadResult) o);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(RecentLotteryRecordListActivity.this, "",
                    getString(R.string.lot_get_data_waiting), true, true);
        }

        /**
         * Runs on the worker thread; a DaoException or any other Exception becomes a FAILED status
         * with a message, so applyResult always gets a result.
         */
        protected LoadResult fetchRecords(Object... params) {
            LoadResult result = new LoadResult();
            try {
                List<RecentLotteryRecord> list = TaskComFactory.getInstance().getLotteryCom().getRecentLotteryRecordList(mTurnId);
                result.status = TaskResult.OK;
                result.records = list;
            } catch (final DaoException ex) {
                result.status = TaskResult.FAILED;
                // A DaoException's text comes from the server-message parser; any other exception
                // uses the generic connection-fail string.
                result.errorMessage = new LotteryServerMsgParser(ex).getMessage(RecentLotteryRecordListActivity.this);
                ex.printStackTrace();
            } catch (Exception e) {
                result.status = TaskResult.FAILED;
                result.errorMessage = getString(R.string.lot_connection_fail);
                e.printStackTrace();
            }
            return result;
        }

        protected void applyResult(LoadResult result) {
            try {
                // A failure to dismiss the dialog is logged and does not stop the result from
                // being shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result.status == TaskResult.OK) {
                if (result.records != null && !result.records.isEmpty()) {
                    // The container is shown and the empty message hidden only when the container
                    // isn't already visible; the adapter always gets the records.
                    if (flDataContainer.getVisibility() != View.VISIBLE) {
                        flDataContainer.setVisibility(View.VISIBLE);
                        tvEmptyMsg.setVisibility(View.GONE);
                    }
                    adapter.fillData(result.records);
                } else {
                    // An OK result with a null or empty list shows the empty message instead of
                    // the list.
                    flDataContainer.setVisibility(View.GONE);
                    tvEmptyMsg.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.display(RecentLotteryRecordListActivity.this, result.errorMessage);
            }
        }
    }

    /**
     * Carries the outcome from the worker to the UI thread: records are set only on OK and
     * errorMessage only on FAILED.
     */
    private static class LoadResult {
        TaskResult status;
        List<RecentLotteryRecord> records;
        String errorMessage;
    }
}
