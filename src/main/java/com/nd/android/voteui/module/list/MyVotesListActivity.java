/*
 * Lists the current user's votes. Pulling down reloads from the start and pulling up appends the
 * next page. The offset for the next page is the number of items already held, and each result is
 * merged into mDataList and then handed to VotesListAdapter. A receiver for the vote-complete
 * broadcast is registered in init and unregistered in onDestroy. It adds the reported number of
 * votes to the matching entry, so the list shows a vote cast elsewhere without reloading.
 */
package com.nd.android.voteui.module.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.voteui.R;
import com.nd.android.voteui.base.VoteBaseActivity;
import com.nd.android.voteui.module.VoteTaskService;
import com.nd.android.voteui.module.detail.view.VoteDetailActivity;
import com.nd.android.voteui.utils.ErrMsgHelper;
import com.nd.android.voteui.utils.ToastUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class MyVotesListActivity extends VoteBaseActivity {

    private VotesListAdapter mVotesAdapter;

    private PullToRefreshListView mMyVotesPtrl;

    private View mEmptyView;

    /**
     * Backing list for the adapter. It is cleared only on a successful reset and is appended to
     * for each later page.
     */
    private List<VoteInfo> mDataList = new ArrayList<>();
    /** Current page offset */
    private int mCurrentOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_activity_my_votes);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init; a receiver left registered would keep this destroyed
        // activity referenced.
        unregisterReceiver(this.refreshReceiver);
    }

    private void init() {
        initViews();
        // The adapter exists only from this point, so it is attached to the list here, after the
        // views are set up.
        mVotesAdapter = new VotesListAdapter(this);
        mMyVotesPtrl.setAdapter(mVotesAdapter);
        registerReceiver(this.refreshReceiver, new IntentFilter("com.nd.social.vote.VOTE_COMPLETE"));
        // Loads the first page straight away.
        resetData();
    }

    private void initViews() {
        initTitleView(getString(R.string.vote_my_votes));
        mMyVotesPtrl = (PullToRefreshListView) findViewById(R.id.ptrl_my_votes);
        mEmptyView = findViewById(R.id.tv_my_votes_empty);
        // BOTH turns on the pull-down and pull-up gestures, which the listener below maps to a
        // reset and to the next page.
        mMyVotesPtrl.setMode(PullToRefreshBase.Mode.BOTH);
        mMyVotesPtrl.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.vote_list_pull_more));
        mMyVotesPtrl.setAdapter(mVotesAdapter);

        mMyVotesPtrl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                resetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                moreData();
            }
        });
        mMyVotesPtrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Click positions count the inner ListView's header rows, so these are subtracted;
                // with one header, position 1 maps to item 0. Taps outside the data range, such as
                // on the header itself, are ignored.
                int itemIndex = pos - mMyVotesPtrl.getRefreshableView().getHeaderViewsCount();
                if(itemIndex < 0 || itemIndex >= mDataList.size()) {
                    return;
                }
                VoteInfo info = mDataList.get(itemIndex);
                Intent it = new Intent(MyVotesListActivity.this, VoteDetailActivity.class);
                it.putExtra("vote_id", info.getId());
                startActivity(it);
            }
        });

    }

    private void resetData() {
        this.mCurrentOffset = 0;
        getData(this.mCurrentOffset, false);
    }

    private void moreData() {
        // The offset equals the number of items held, so 20 loaded items make the next request
        // start at 20.
        this.mCurrentOffset = this.mDataList.size();
        getData(this.mCurrentOffset, true);
    }

    private void getData(final int offset, final boolean isAdd) {
        VoteTaskService.getUsersVoteInfoList(offset, new VoteTaskService.OnVoteResult() {
            @Override
            public void onResult(List<VoteInfo> voteInfo, DaoException e) {
                // Stops the spinner first so that it ends on every outcome, errors included.
                mMyVotesPtrl.onRefreshComplete();

                // On an error, the current list and the empty view stay as they are.
                if (e != null) {
                    ToastUtils.display(MyVotesListActivity.this, ErrMsgHelper.getDaoExceptionErrMsg(
                            MyVotesListActivity.this, e));
                } else if (voteInfo != null && voteInfo.size() > 0){
                    mEmptyView.setVisibility(View.GONE);
                    // A reset replaces the list only once data has arrived, so a failed or empty
                    // reload keeps the old items in the adapter.
                    if (!isAdd) {
                        mDataList.clear();
                    }
                    mDataList.addAll(voteInfo);
                    mVotesAdapter.setData(mDataList);
                    mVotesAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page means the user has no votes. An empty later page only
                    // means the end of the list was reached.
                    if (offset <= 0){
                        mEmptyView.setVisibility(View.VISIBLE);
                        ToastUtils.display(MyVotesListActivity.this, R.string.vote_list_no_data);
                    } else {
                        ToastUtils.display(MyVotesListActivity.this, R.string.vote_list_no_more_data);
                    }
                }
            }
        });
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is closing are ignored.
            if (intent == null || isFinishing()) {
                return;
            }
            final String voteId = intent.getStringExtra("vote_id");
            // A missing vote_num reads as 0 and is skipped, like any count that is not positive.
            final int voteNum = intent.getIntExtra("vote_num", 0);
            if (voteNum > 0) {
                MyVotesListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This loop runs on the UI thread, the same thread on which getData
                        // changes the list.
                        for (int i = 0; i < mDataList.size(); ++i) {
                            VoteInfo info = mDataList.get(i);
                            // Only the first entry with the same id is updated; for example, a
                            // count of 5 with vote_num 2 becomes 7, and then the adapter is
                            // refreshed.
                            if (info.getId().equals(voteId)) {
                                int count = info.getVoteCount() + voteNum;
                                info.setVoteCount(count);
                                MyVotesListActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mVotesAdapter.setData(mDataList);
                                        mVotesAdapter.notifyDataSetChanged();
                                    }
                                });
                                break;
                            }
                        }
                    }
                });
            }
        }
    };
}
