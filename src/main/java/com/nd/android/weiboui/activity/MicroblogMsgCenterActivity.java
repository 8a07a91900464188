/*
 * Shows two tabs: comments that others made on the user's microblogs, and praises of them. Each
 * tab has its own ListView, and both share one empty-state text. Every onResume starts two
 * independent background tasks that each fetch one page. Each task's onPostExecute fills its
 * adapter, records whether its list came back empty and calls showTab. showTab combines the
 * current tab index, which the TabLayout listener sets, with the two empty flags. So the visible
 * list and the empty text stay consistent whichever task finishes first and whichever tab is
 * selected.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MsgCommentListAdapter;
import com.nd.android.weiboui.adapter.MsgPraiseListAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博消息：别人对我的微博的评论，与赞（两个页签）
 */
public class MicroblogMsgCenterActivity extends WeiboBaseActivity {

    /**
     * Tab indexes match the order in which onCreate adds the tabs, so TabLayout.Tab.getPosition
     * can be compared with them directly.
     */
    private static final int TAB_COMMENT = 0;
    private static final int TAB_PRAISE = 1;

    private MsgCommentListAdapter mAdapter;
    private MsgPraiseListAdapter mPraiseAdapter;
    private ListView mLvComment;
    private ListView mLvPraise;
    private TextView mTvEmpty;
    /**
     * Starts on the comment tab because that tab is added selected; only the tab listener changes
     * it afterwards.
     */
    private int mTab = TAB_COMMENT;
    /**
     * Both flags start false, so the empty text stays hidden until a load finishes; a failed load
     * leaves the earlier value in place.
     */
    private boolean mCommentEmpty;
    private boolean mPraiseEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_msg_center);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_msg_center_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        mTvEmpty = (TextView) findViewById(R.id.tv_list_empty);
        mTvEmpty.setText(R.string.weibo_msg_center_empty);
        mAdapter = new MsgCommentListAdapter(this);
        mLvComment = (ListView) findViewById(R.id.lv_microblog_list);
        mLvComment.setAdapter(mAdapter);
        mPraiseAdapter = new MsgPraiseListAdapter(this, ViewConfig.createMsgPraiseMeConfig());
        mLvPraise = (ListView) findViewById(R.id.lv_praise_list);
        mLvPraise.setAdapter(mPraiseAdapter);

        TabLayout tabs = (TabLayout) findViewById(R.id.tl_msg_tabs);
        // Selected before the listener is registered, so no callback fires and mTab keeps its
        // initial TAB_COMMENT.
        tabs.addTab(tabs.newTab().setText(R.string.weibo_comment), true);
        tabs.addTab(tabs.newTab().setText(R.string.weibo_detail_praise));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTab = tab.getPosition();
                // Only refreshes visibility from the cached empty flags; switching tabs never
                // refetches.
                showTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab() {
        // Only the current tab's list is visible, and the empty text follows that tab's own flag;
        // e.g. with no comments but some praises, the text shows on tab 0 and hides on tab 1.
        mLvComment.setVisibility(mTab == TAB_COMMENT ? View.VISIBLE : View.GONE);
        mLvPraise.setVisibility(mTab == TAB_PRAISE ? View.VISIBLE : View.GONE);
        mTvEmpty.setVisibility((mTab == TAB_COMMENT ? mCommentEmpty : mPraiseEmpty) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload on every resume, so new comments and praises appear after returning
        // from another screen; the two tasks run independently and may finish in either order.
        WbAsyncTask.executeOnExecutor(new LoadTask());
        WbAsyncTask.executeOnExecutor(new PraiseTask());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private class LoadTask extends WbAsyncTask<Void, Void, List<MicroblogCommentExt>> {

        LoadTask() {
            super(MicroblogMsgCenterActivity.this);
        }

        @Override
        protected List<MicroblogCommentExt> doInBackground(Void... params) {
            try {
                // Fetches the first page of comments addressed to the user, PAGE_SIZE items at
                // most.
                return MicroblogManager.INSTANCE.getMicroblogCommentService().getCommentToMeList(MicroblogManager.PAGE_SIZE);
            } catch (DaoException e) {
                e.printStackTrace();
                // Stored so that onPostExecute can tell a failed load from a plain null result.
                mDaoException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<MicroblogCommentExt> comments) {
            // The load may finish after the user has left the screen; skip all UI work then.
            if (isFinishing()) {
                return;
            }
            // On failure the old list and empty flag stay as they were; a toast appears only when
            // an exception was recorded.
            if (comments == null) {
                if (mDaoException != null) {
                    ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                }
                return;
            }
            mAdapter.setData(comments);
            mAdapter.notifyDataSetChanged();
            // Set before showTab so that the empty text reflects this result.
            mCommentEmpty = comments.isEmpty();
            showTab();
        }
    }

    /** 别人对我的微博的赞，新的在前 */
    private class PraiseTask extends WbAsyncTask<Void, Void, MicroblogInterActionExtList> {

        PraiseTask() {
            super(MicroblogMsgCenterActivity.this);
        }

        @Override
        protected MicroblogInterActionExtList doInBackground(Void... params) {
            try {
                // Offset 0 with PAGE_SIZE: only the first page of praises is fetched.
                return MicroblogManager.INSTANCE.getMicroblogInteractionService().getPraiseMeMicroblogList(0,
                        MicroblogManager.PAGE_SIZE, ObjectExtOption.buildDefaultOption());
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(MicroblogInterActionExtList result) {
            if (isFinishing()) {
                return;
            }
            if (result == null) {
                if (mDaoException != null) {
                    ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                }
                return;
            }
            // A null item list is treated as empty, so the adapter always gets a list and the
            // empty flag becomes true.
            List<MicroblogInterActionExt> praises = result.getItems() == null
                    ? new ArrayList<MicroblogInterActionExt>() : result.getItems();
            mPraiseAdapter.setPraiseData(praises);
            mPraiseAdapter.notifyDataSetChanged();
            mPraiseEmpty = praises.isEmpty();
            showTab();
        }
    }
}
