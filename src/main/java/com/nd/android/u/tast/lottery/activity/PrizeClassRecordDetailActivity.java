/*
 * Shows a paged list of the winners of one prize in a lottery turn, with a horizontal strip of
 * that turn's prizes above it for switching between prizes. Intent extras supply the rank, the
 * turn, category and prize ids, and the prize records that fill the strip. Every load goes through
 * getLotteryHisData, which cancels any running LotHisTask and starts a new one. The task fetches a
 * page into the shared temMap field on a background thread, and the listener then adds those users
 * to the list and sets mState from the page size. The isRefreshing and isSwitching flags, set by
 * pull-to-refresh and by strip taps, choose the page offset and whether a progress dialog appears.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.adapter.PrizeClassRecordDetailAdapter;
import com.nd.android.u.tast.lottery.adapter.PrizeClassRecordDetailGiftScrollAdapter;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.common.task.GenericTask;
import com.nd.android.u.tast.lottery.common.task.TaskAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.Prize;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.view.HorizontalListView;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各级奖品排名列表页面
 */
public class PrizeClassRecordDetailActivity extends LotteryBaseActivity {
    /**
     * 初始
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 还有更多数据
     */
    public static final int STATE_MORE = 1;
    /**
     * 没有更多数据
     */
    public static final int STATE_NO_MORE = 2;

    /**
     * Step, in the strip's scroll units, for each arrow tap; a tap nearer than this to either end
     * scrolls straight to that end.
     */
    public static final int SCROLL_DISTANCE = 100;

    private PullToRefreshListView mListView;
    private PrizeClassRecordDetailAdapter mAdapter;

    /**
     * Rows asked for per page; a page shorter than this marks the end of the list and sets
     * STATE_NO_MORE.
     */
    private final int PAGESIZE = 20;
    /**
     * Replaced by the "lotRank" extra, which defaults to 1, whenever an intent is present; also
     * sets the toolbar title.
     */
    private int mRank = 4; // 当前页面的奖品等级
    private long mTurnId; // 当前期id
    private long mCateid; // 正在显示数据的奖品类型id
    private long mPrizeid; // 正在显示数据的奖品id
    private List<RecentLotteryRecord> mDatas;

    private View mFootView;
    private TextView mTvFoot;
    private ProgressBar mPbfootloading;
    /**
     * Once STATE_NO_MORE is set, reaching the last item loads nothing more until a refresh or a
     * strip tap resets it to STATE_NORMAL.
     */
    private volatile int mState = STATE_NORMAL;// 当前列表数据状态
    /**
     * When true, the next load asks from offset 0 and clears the adapter before adding rows;
     * cleared after every result.
     */
    private boolean isRefreshing;
    /**
     * Starts true so the first load shows the progress dialog; set again on each strip tap and
     * cleared after every result.
     */
    private boolean isSwitching = true;   //true 显示进度窗

    private HorizontalListView horizontalListView;
    private PrizeClassRecordDetailGiftScrollAdapter gAdapter;
    private RelativeLayout mrlScrollLeft;
    private ImageView btnScrollLeft;
    private RelativeLayout mrlScrollRight;
    private ImageView btnScrollRight;

    /**
     * Written by LotHisTask on the worker thread and read in onPostExecute on the UI thread; only
     * the first prize built from it is shown.
     */
    HashMap<Long, List<LotUserData>> temMap = new HashMap<Long, List<LotUserData>>();

    private ProgressDialog progressDialog;

    /**
     * Holds the activity only weakly, so pending messages don't keep a finished page in memory.
     */
    private ActivityHandler mHandler = new ActivityHandler(this);

    private static class ActivityHandler extends Handler {
        private WeakReference<PrizeClassRecordDetailActivity> activityRef;

        ActivityHandler(PrizeClassRecordDetailActivity instance) {
            this.activityRef = new WeakReference<PrizeClassRecordDetailActivity>(instance);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            PrizeClassRecordDetailActivity instance = activityRef.get();
            // Codes 10/11 hide or show the left arrow and 20/21 the right arrow, as the case
            // comments state.
            switch (msg.what) {
                case 10:// 不可以左滑动
                    instance.btnScrollLeft.setVisibility(View.INVISIBLE);
                    break;
                case 11:// 可以左滑动
                    instance.btnScrollLeft.setVisibility(View.VISIBLE);
                    break;
                case 20:// 不可以右滑动
                    instance.btnScrollRight.setVisibility(View.INVISIBLE);
                    break;
                case 21:// 可以右滑动
                    instance.btnScrollRight.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_public_detail_list);
        // getData must run first because findView titles the toolbar from mRank and init builds
        // the strip from mDatas; init needs the views from findView.
        getData();
        findView();
        setClick();
        init();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            mRank = intent.getIntExtra("lotRank", 1);
            mTurnId = intent.getLongExtra("turnId", 0l);
            mCateid = intent.getLongExtra("cateId", 0l);
            mPrizeid = intent.getLongExtra("prizeId", 0l);
            // The strip lists these records in this order, and a strip tap uses its position as an
            // index into this list.
            mDatas = (List<RecentLotteryRecord>) intent.getSerializableExtra("data_lottery_detail");
        }
    }

    /**
     * 初始化控件
     * 
     */
    private void findView() {
        mListView = (PullToRefreshListView) this.findViewById(R.id.record_list_view);
        horizontalListView = (HorizontalListView) this.findViewById(R.id.lv_gift_scroll);
        // The strip is given mHandler, whose messages toggle the two scroll arrows.
        horizontalListView.initHandler(mHandler);

        mrlScrollLeft = (RelativeLayout) this.findViewById(R.id.layout_giftscroll_left);
        btnScrollLeft = (ImageView) this.findViewById(R.id.btn_giftscroll_left);

        mrlScrollRight = (RelativeLayout) this.findViewById(R.id.layout_giftscroll_right);
        btnScrollRight = (ImageView) this.findViewById(R.id.btn_giftscroll_right);

        mFootView = LayoutInflater.from(this).inflate(R.layout.lottery_list_footer, null);
        mTvFoot = (TextView) mFootView.findViewById(R.id.text_footer);
        mPbfootloading = (ProgressBar) mFootView.findViewById(R.id.progressBar_footer);
        // The footer is not selectable and shows "load more" or "no more" with a spinner, set
        // after each page.
        mListView.getRefreshableView().addFooterView(mFootView, null, false);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow appears only when the base class marks this page as not first-grade.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
            getSupportActionBar().setTitle(TaskPubFunction.getLotRankString(this, mRank));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * 给控件设置点击事件和触摸等事件
     * 
     */
    private void setClick() {
        mrlScrollLeft.setOnClickListener(clickListener);
        mrlScrollRight.setOnClickListener(clickListener);
        btnScrollLeft.setOnClickListener(clickListener);
        btnScrollRight.setOnClickListener(clickListener);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets paging and hides the footer; isRefreshing makes the task ask from
                // offset 0 and replace the rows.
                mState = STATE_NORMAL;
                isRefreshing = true;
                mFootView.setVisibility(View.GONE);

                getLotteryHisData();
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Skipped while a load is still running, so the next page is asked for once, from
                // the count shown.
                if (STATE_NO_MORE != mState
                        && (mGetLotHisTask == null || mGetLotHisTask.getStatus() != AsyncTask.Status.RUNNING)) {
                    // 取更多数据
                    getLotteryHisData();
                }
            }
        });

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Switching prize shows the dialog, empties the list and resets paging; with
                // isRefreshing false the offset is the adapter count, which is then 0.
                isSwitching = true;

                mAdapter.removeAllData();
                mState = STATE_NORMAL;

                gAdapter.setSelectedPosition(position);

                // Category and prize ids come from the tapped record, so the next fetch is for
                // that prize.
                mCateid = mDatas.get(position).getCateId();
                mPrizeid = mDatas.get(position).getPrizeId();
                getLotteryHisData();
            }
        });

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Example: at x 250 a left tap goes to 150 and at x 80 it goes to 0; with max 500 and
            // x 450 a right tap goes straight to 500.
            int current, maxx;
            if (v.getId() == R.id.btn_giftscroll_left || v.getId() == R.id.layout_giftscroll_left) {
                current = horizontalListView.getCurrentX();
                if (current > SCROLL_DISTANCE) {
                    current -= SCROLL_DISTANCE;
                    horizontalListView.scrollTo(current);
                } else {
                    horizontalListView.scrollTo(0);
                }

            } else if (v.getId() == R.id.layout_giftscroll_right || v.getId() == R.id.btn_giftscroll_right) {
                current = horizontalListView.getCurrentX();
                maxx = horizontalListView.getMaxX();
                if (maxx - current > SCROLL_DISTANCE) {
                    current += SCROLL_DISTANCE;
                    horizontalListView.scrollTo(current);
                } else {
                    horizontalListView.scrollTo(maxx);
                }
            }

        }
    };

    private void init() {
        // The strip adapter gets one Prize per record, in the same order as mDatas.
        gAdapter = new PrizeClassRecordDetailGiftScrollAdapter(PrizeClassRecordDetailActivity.this, parseRecentLotteryRecord(mDatas));
        horizontalListView.setAdapter(gAdapter);

        // The list adapter starts empty; rows arrive only through the task listener.
        mAdapter = new PrizeClassRecordDetailAdapter(PrizeClassRecordDetailActivity.this, null);
        mListView.setAdapter(mAdapter);
        initData();
    }

    /**
     * Starts a load unless one is already running.
     */
    public void initData() {
        if (mGetLotHisTask == null || mGetLotHisTask.getStatus() != AsyncTask.Status.RUNNING) {
            getLotteryHisData();
        }
    }

    /**
     * 获取某个奖项的所有的有获奖纪录的用户
     * 
     */
    private void getLotteryHisData() {
        // A refresh or a prize switch replaces a load still running, whose result is then dropped.
        if (mGetLotHisTask != null) {
            mGetLotHisTask.cancel(false);
        }
        mGetLotHisTask = new LotHisTask();
        mGetLotHisTask.setListener(mGetLotHisTaskListener);
        // The params carry nothing; the task reads mTurnId, mCateid, mPrizeid, isRefreshing and
        // the adapter count directly.
        TaskParams params = new TaskParams();
        mGetLotHisTask.execute(params);
    }

    private GenericTask mGetLotHisTask;
    private TaskListener mGetLotHisTaskListener = new TaskAdapter() {
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // The pull indicator and dialog are ended for every result, success or failure.
            mListView.onRefreshComplete();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result == TaskResult.OK) {
                // An empty map adds no rows and leaves mState and the footer as they were.
                if (temMap != null && temMap.size() > 0) {
                    // Only the first prize built from the map is shown; entries whose lists are
                    // null or empty are dropped before that.
                    List<LotUserData> listData = hashMapToPrize(temMap).get(0).lotUserData;
                    if (isRefreshing) {
                        mAdapter.removeAllData();
                    }
                    mAdapter.addData(listData);
                    // Example: a full page of 20 sets STATE_MORE with a "get more" footer; a page
                    // of 7 sets STATE_NO_MORE and hides the spinner.
                    if (listData.size() < PAGESIZE) {
                        mFootView.setVisibility(View.VISIBLE);
                        mTvFoot.setText(R.string.lot_load_nomore);
                        mPbfootloading.setVisibility(View.GONE);
                        mState = STATE_NO_MORE;
                    } else {
                        mFootView.setVisibility(View.VISIBLE);
                        mTvFoot.setText(R.string.lot_get_more);
                        mPbfootloading.setVisibility(View.VISIBLE);
                        mState = STATE_MORE;
                    }
                }
            } else {
                // A task message of "-1" gives the network-exception toast; any other failure
                // gives the connection-fail toast.
                if (task.message != null && "-1".equals(task.getMessage())) {
                    ToastUtils.display(PrizeClassRecordDetailActivity.this,
                            getString(R.string.lot_network_exception));
                } else {
                    ToastUtils.display(PrizeClassRecordDetailActivity.this, getString(R.string.lot_connection_fail));
                }
            }
            // Both flags are cleared whatever the result, so later loads page on from the count
            // shown without a dialog.
            isRefreshing = false;
            isSwitching = false;
        }

        @Override
        public void onPreExecute(GenericTask task) {
            // Only first loads and strip taps get the modal dialog; pulls and paging rely on the
            // pull indicator and the footer.
            if (isSwitching) {
                mFootView.setVisibility(View.GONE);
                progressDialog = ProgressDialog.show(PrizeClassRecordDetailActivity.this, "", getString(R.string.lot_get_data_waiting), true);
                progressDialog.setCancelable(true);
            }
        }
    };

    /**
     * 获取某个奖项的所有的有获奖纪录的用户
     * 
     */
    private class LotHisTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            TaskResult result;

            try {
                // The offset is 0 on refresh, or else the rows already shown; for example, with 40
                // rows shown it passes 40 as the start with PAGESIZE 20.
                if (isRefreshing) {
                    temMap = TaskComFactory.getInstance().getLotteryCom().getRecordRankRaffles(mTurnId, mCateid, mPrizeid, 0, PAGESIZE);
                } else {
                    temMap = TaskComFactory.getInstance().getLotteryCom().getRecordRankRaffles(mTurnId, mCateid, mPrizeid, mAdapter.getCount(), PAGESIZE);
                }
                result = TaskResult.OK;
            } catch (final DaoException ex) {
                // The parsed server message is shown on the UI thread because _doInBackground runs
                // on a worker thread.
                PrizeClassRecordDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new LotteryServerMsgParser(ex).showMessageToast(PrizeClassRecordDetailActivity.this);
                    }
                });
                result = TaskResult.FAILED;
                ex.printStackTrace();
            } catch (Exception e) {
                result = TaskResult.FAILED;
                e.printStackTrace();
            }

            return result;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog and a load still running go with the page, so no result reaches it after.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (mGetLotHisTask != null) {
            mGetLotHisTask.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * 转化为RecentLotteryRecord为Prize
     */
    public List<Prize> parseRecentLotteryRecord(List<RecentLotteryRecord> list) {
        // Copies name, image id and count from each record; the order is kept so strip positions
        // match mDatas indexes.
        List<Prize> prizeList = new ArrayList<Prize>();
        for (RecentLotteryRecord r : list) {
            Prize prize = new Prize();
            prize.prize_name = r.getPrizeName();
            prize.imageId = r.getPrizeDentryId();
            prize.prize_num = r.getCount();
            prizeList.add(prize);
        }
        return prizeList;
    }

    /**
     * hashmap转换成对象
     */
    private List<Prize> hashMapToPrize(HashMap<Long, List<LotUserData>> map) {
        // Builds one Prize per map entry with a non-empty user list, named from its first user and
        // counted by list size; HashMap iteration order decides which comes first.
        List<Prize> mprize = new ArrayList<Prize>();
        for (Map.Entry<Long, List<LotUserData>> entry : map.entrySet()) {
            Prize temp = new Prize();
            List<LotUserData> list = entry.getValue();
            if (list != null && list.size() > 0) {
                temp.prize_name = getPrizeName(list.get(0));
                temp.prize_num = list.size();
                temp.lotUserData = list;
                temp.imageId = list.get(0).getImageId();
                mprize.add(temp);
            }
        }
        return mprize;
    }

    /**
     * 获取奖品名称
     */
    private String getPrizeName(LotUserData data) {
        // The short name is used when it is non-empty; otherwise the full prize name.
        return !TextUtils.isEmpty(data.getShort_name()) ? data.getShort_name() : data.getPrize_name();
    }
}
