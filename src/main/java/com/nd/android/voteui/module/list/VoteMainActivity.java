/*
 * Shows the general list of votes, paged through VoteTaskService. Pulling down reloads from offset
 * 0, and pulling up requests the next page at an offset equal to the items already held. Each
 * result is merged into dataList and passed to VotesListAdapter. If the first page comes back
 * empty, the list is hidden and a no-data message is shown, and the next non-empty result shows
 * the list again. A receiver for the vote-complete broadcast adds the reported votes to the
 * matching entry in place.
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
import android.widget.TextView;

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

/**
 * 投票主页（投票tab）
 */
public class VoteMainActivity extends VoteBaseActivity {

	/**
	 * Holds this activity and is used wherever a Context is needed.
	 */
	private Context context;
	private PullToRefreshListView mListView;
	private TextView noneDataText;
	private VotesListAdapter mVotesAdapter;
	private int currentOffset;
	private List<VoteInfo> dataList = new ArrayList<VoteInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initView, because the adapter it creates is attached to the list
		// there.
		init();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reverses the registerReceiver call in init.
		unregisterReceiver(this.refreshReceiver);
	}

	private void init() {
		this.context = this;
		this.mVotesAdapter = new VotesListAdapter(this.context);
		// Stays registered until onDestroy, so vote counts are updated even while the activity is
		// not in front.
		registerReceiver(this.refreshReceiver, new IntentFilter("com.nd.social.vote.VOTE_COMPLETE"));
	}

	private void initView() {
		setContentView(R.layout.vote_activity_main);
		initTitleView(getString(R.string.vote_text_vote));

		this.mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Changes the label only on the bottom (pull-up) loading layout, to prompt for more items.
		this.mListView.getLoadingLayoutProxy(false, true).setPullLabel(this.context.getResources().getText(R.string.vote_list_pull_more));
		this.mListView.setAdapter(this.mVotesAdapter);
        this.noneDataText = (TextView) findViewById(R.id.none_data_text);
        // Stays hidden until a first page comes back empty.
        this.noneDataText.setVisibility(View.GONE);

		this.mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				resetData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				moreData();
			}
		});
		this.mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int pos, long l) {
						// Subtracts the header rows from the click position; with one header,
						// position 3 maps to item 2.
						int itemIndex = pos
								- mListView.getRefreshableView()
										.getHeaderViewsCount();
						if (itemIndex < 0 || itemIndex >= dataList.size()) {
							return;
						}
						VoteInfo info = dataList.get(itemIndex);
						Intent it = new Intent(VoteMainActivity.this.context,
								VoteDetailActivity.class);
						it.putExtra("vote_id", info.getId());
						startActivity(it);
					}
				});
	}

	private void initData() {
		// Shows the spinner at once, so the first load looks the same as a pull-down refresh.
		this.mListView.showRefreshView();
		this.mListView.setRefreshing(true);
		resetData();
	}

	private void resetData() {
		this.currentOffset = 0;
		getData(this.currentOffset, false);
	}

	private void moreData() {
		// The offset equals the number of items already held; for example, 40 loaded items give
		// offset 40.
		this.currentOffset = this.dataList.size();
		getData(this.currentOffset, true);
	}

	private void getData(final int index, final boolean requestMore) {
		VoteTaskService.getVoteInfoList(index, new VoteTaskService.OnVoteResult() {
			@Override
			public void onResult(List<VoteInfo> voteInfoList, DaoException e) {
				// Ends the spinner on every outcome, before the result is handled.
				VoteMainActivity.this.mListView.onRefreshComplete();
				if (e != null) {
					ToastUtils.display(
							VoteMainActivity.this.context,
							ErrMsgHelper
									.getDaoExceptionErrMsg(
											VoteMainActivity.this.context, e));
				} else {
					// A non-empty result always makes the list visible again, which undoes an
					// earlier empty state.
					if (voteInfoList != null && voteInfoList.size() > 0) {
						VoteMainActivity.this.mListView
								.setVisibility(View.VISIBLE);
						VoteMainActivity.this.noneDataText
								.setVisibility(View.GONE);
						// A reload replaces the contents only once new data has arrived.
						if (!requestMore) {
							VoteMainActivity.this.dataList.clear();
						}
						VoteMainActivity.this.dataList.addAll(voteInfoList);
						VoteMainActivity.this.mVotesAdapter
								.setData(VoteMainActivity.this.dataList);
						VoteMainActivity.this.mVotesAdapter
								.notifyDataSetChanged();
					} else {
                        // Only an empty first page switches to the no-data message. An empty later
                        // page keeps the list and just reports the end.
                        if (index <= 0){
                            VoteMainActivity.this.noneDataText
                                    .setVisibility(View.VISIBLE);
                            VoteMainActivity.this.mListView
                                    .setVisibility(View.GONE);
                            ToastUtils.display(VoteMainActivity.this.context, R.string.vote_list_no_data);
                        }
                        else {
                            ToastUtils.display(VoteMainActivity.this.context, R.string.vote_list_no_more_data);
                        }
					}
				}
			}
		});
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || isFinishing()) {
				return;
			}
			final String voteId = intent.getStringExtra("vote_id");
			// A missing vote_num reads as 0, which the check below skips.
			final int voteNum = intent.getIntExtra("vote_num", 0);
			if (voteNum > 0) {
				VoteMainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// This loop reads dataList on the UI thread, the same thread where getData
						// changes it.
						for (int i = 0; i < dataList.size(); ++i) {
							VoteInfo info = dataList.get(i);
							// The first vote with a matching id gets the added count, so 5 plus 2
							// becomes 7, and the loop stops there.
							if (info.getId().equals(voteId)) {
								int count = info.getVoteCount() + voteNum;
								info.setVoteCount(count);
								VoteMainActivity.this
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mVotesAdapter.setData(dataList);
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
