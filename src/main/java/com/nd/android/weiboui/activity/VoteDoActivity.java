/*
 * Loads one vote by the vote_id extra and shows its header, title and items. load fetches the vote
 * on a new thread, and show picks the item adapter on the UI thread. It shows a results list once
 * the user has voted, a grid for picture items, and otherwise a plain list. vote collects the
 * checked item ids and sends them on a new thread; on success it calls load again, so the screen
 * switches to results. Errors from either thread become toasts through showError.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.vote.VoteBaseAdapter;
import com.nd.android.weiboui.adapter.vote.VoteGridAdapter;
import com.nd.android.weiboui.adapter.vote.VoteListAdapter;
import com.nd.android.weiboui.adapter.vote.VotedListAdapter;
import com.nd.android.weiboui.constant.VoteConfig;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.widget.vote.VoteTopView_ActStyle;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个投票（extra vote_id）：投票的头（标题、发起人、截止时间、类型、人数）；没投过时选选项投票
 * （图片选项在两列的网格里），投过后看各项结果
 */
public class VoteDoActivity extends WeiboBaseActivity {

    private String mVoteId;
    private ListView mListView;
    private GridView mGridView;
    private VoteTopView_ActStyle mTopView;
    private TextView mTvTitle;
    private View mBtnVote;
    private VoteBaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_vote_do);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mVoteId = getIntent().getStringExtra("vote_id");
        mTvTitle = (TextView) findViewById(R.id.tv_vote_title);
        mListView = (ListView) findViewById(R.id.lv_vote_items);
        mGridView = (GridView) findViewById(R.id.gv_vote_items);
        mGridView.setNumColumns(VoteConfig.GRIDVIEW_COLUNM);
        mTopView = (VoteTopView_ActStyle) findViewById(R.id.vote_top_view);
        mBtnVote = findViewById(R.id.btn_vote_do);
        mBtnVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote();
            }
        });
        // Loaded once when the screen is created, not on every resume.
        load();
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for a single id; only the first returned entry is used.
                    List<VoteResInfo> infos = new VoteCommonDao().getVoteResInfoByIds(Collections.singletonList(mVoteId),
                            GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    // A null or empty response gives null, which show ignores.
                    final VoteResInfo info = infos == null || infos.isEmpty() ? null : infos.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(info);
                        }
                    });
                } catch (DaoException e) {
                    e.printStackTrace();
                    showError(e);
                }
            }
        }).start();
    }

    private void show(VoteResInfo info) {
        // When the screen is closing or no vote came back, nothing changes and the previous view
        // stays.
        if (isFinishing() || info == null || info.getVoteInfo() == null) {
            return;
        }
        mTvTitle.setText(info.getVoteInfo().getTitle());
        mTopView.setData(info);
        // A non-empty result list means the user has already voted; e.g. after a successful vote,
        // the reload returns results and VotedListAdapter replaces the choosing adapter.
        boolean voted = info.getVoteResList() != null && !info.getVoteResList().isEmpty();
        // 图片选项（itemType不为0）在网格里选
        boolean grid = !voted && info.getVoteInfo().getItemType() != 0;
        // Having voted takes precedence over item type: voted gives VotedListAdapter in the list;
        // not voted with picture items gives VoteGridAdapter; otherwise VoteListAdapter.
        mAdapter = voted ? new VotedListAdapter(this) : grid ? new VoteGridAdapter(this, 0) : new VoteListAdapter(this);
        mAdapter.setData(info);
        // Only the view that receives the adapter is made visible; the other is hidden.
        AbsListView shown = grid ? mGridView : mListView;
        shown.setAdapter(mAdapter);
        mListView.setVisibility(grid ? View.GONE : View.VISIBLE);
        mGridView.setVisibility(grid ? View.VISIBLE : View.GONE);
        // The vote button is hidden once results are shown.
        mBtnVote.setVisibility(voted ? View.GONE : View.VISIBLE);
    }

    private void vote() {
        // Guards both a tap before the vote has loaded and a tap with nothing checked.
        if (mAdapter == null || mAdapter.getCheckList().isEmpty()) {
            ToastUtils.display(this, R.string.weibo_vote_do_vote_item_text);
            return;
        }
        final List<String> itemIds = new ArrayList<String>();
        for (VoteItem item : mAdapter.getCheckList()) {
            // Item ids are sent as strings.
            itemIds.add(String.valueOf(item.getItemId()));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After a successful vote, load is called from this worker thread; it starts
                    // its own thread and posts its result back to the UI.
                    new VoteCommonDao().doVote(mVoteId, itemIds, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    load();
                } catch (DaoException e) {
                    e.printStackTrace();
                    showError(e);
                }
            }
        }).start();
    }

    /**
     * Posts the toast to the UI thread, because both callers run on worker threads.
     */
    private void showError(final DaoException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.display(VoteDoActivity.this, ErrMsgHelper.getDaoExceptionErrMsg(VoteDoActivity.this, e));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
