package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MsgCommentListAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 微博消息：别人对我的微博的评论
 */
public class MicroblogMsgCenterActivity extends WeiboBaseActivity {

    private MsgCommentListAdapter mAdapter;
    private TextView mTvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_msg_center_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        mTvEmpty = (TextView) findViewById(R.id.tv_list_empty);
        mTvEmpty.setText(R.string.weibo_msg_center_empty);
        mAdapter = new MsgCommentListAdapter(this);
        ((ListView) findViewById(R.id.lv_microblog_list)).setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WbAsyncTask.executeOnExecutor(new LoadTask());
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
                return MicroblogManager.INSTANCE.getMicroblogCommentService().getCommentToMeList(MicroblogManager.PAGE_SIZE);
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<MicroblogCommentExt> comments) {
            if (isFinishing()) {
                return;
            }
            if (comments == null) {
                if (mDaoException != null) {
                    ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                }
                return;
            }
            mAdapter.setData(comments);
            mAdapter.notifyDataSetChanged();
            mTvEmpty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
