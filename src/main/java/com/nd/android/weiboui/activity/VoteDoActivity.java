package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.vote.VoteBaseAdapter;
import com.nd.android.weiboui.adapter.vote.VoteListAdapter;
import com.nd.android.weiboui.adapter.vote.VotedListAdapter;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个投票（extra vote_id）：没投过时选选项投票，投过后看各项结果
 */
public class VoteDoActivity extends WeiboBaseActivity {

    private String mVoteId;
    private ListView mListView;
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
        mBtnVote = findViewById(R.id.btn_vote_do);
        mBtnVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote();
            }
        });
        load();
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<VoteResInfo> infos = new VoteCommonDao().getVoteResInfoByIds(Collections.singletonList(mVoteId),
                            GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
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
        if (isFinishing() || info == null || info.getVoteInfo() == null) {
            return;
        }
        mTvTitle.setText(info.getVoteInfo().getTitle());
        boolean voted = info.getVoteResList() != null && !info.getVoteResList().isEmpty();
        mAdapter = voted ? new VotedListAdapter(this) : new VoteListAdapter(this);
        mAdapter.setData(info);
        mListView.setAdapter(mAdapter);
        mBtnVote.setVisibility(voted ? View.GONE : View.VISIBLE);
    }

    private void vote() {
        if (mAdapter == null || mAdapter.getCheckList().isEmpty()) {
            ToastUtils.display(this, R.string.weibo_vote_do_vote_item_text);
            return;
        }
        final List<String> itemIds = new ArrayList<String>();
        for (VoteItem item : mAdapter.getCheckList()) {
            itemIds.add(String.valueOf(item.getItemId()));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new VoteCommonDao().doVote(mVoteId, itemIds, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    load();
                } catch (DaoException e) {
                    e.printStackTrace();
                    showError(e);
                }
            }
        }).start();
    }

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
