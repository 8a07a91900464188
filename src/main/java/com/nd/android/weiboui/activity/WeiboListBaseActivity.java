package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MicroblogTextListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 一页微博列表：标题栏与列表，每次回到页面时从服务重新取
 */
public abstract class WeiboListBaseActivity extends WeiboBaseActivity {

    protected ListView mListView;
    protected TextView mTvEmpty;
    protected MicroblogTextListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        mListView = (ListView) findViewById(R.id.lv_microblog_list);
        mTvEmpty = (TextView) findViewById(R.id.tv_list_empty);
        mAdapter = new MicroblogTextListAdapter(this, null);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    /** 从服务重新取列表 */
    protected void reload() {
        WbAsyncTask.executeOnExecutor(new LoadTask());
    }

    /** 在后台线程取列表 */
    protected abstract MicroblogInfoExtList loadMicroblogs() throws DaoException;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private class LoadTask extends WbAsyncTask<Void, Void, MicroblogInfoExtList> {

        LoadTask() {
            super(WeiboListBaseActivity.this);
        }

        @Override
        protected MicroblogInfoExtList doInBackground(Void... params) {
            try {
                return loadMicroblogs();
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(MicroblogInfoExtList result) {
            if (isFinishing()) {
                return;
            }
            if (result == null) {
                if (mDaoException != null) {
                    ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                }
                return;
            }
            List<MicroblogInfoExt> items = result.getItems();
            mAdapter.setDatas(items);
            mTvEmpty.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
