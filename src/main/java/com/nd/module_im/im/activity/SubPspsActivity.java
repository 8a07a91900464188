/*
 * Lists the conversations of subscription accounts in a RecyclerView using RecentContactAdapter.
 * SubPspPresenter talks to the activity only through the IView methods, which show or hide the
 * progress bar, raise toasts and hand out the adapter's own SortedList. onCreate calls init and
 * then getSubPsp, and onDestroy quits the presenter.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.presenter.ISubPspPresenter;
import com.nd.module_im.im.presenter.impl.SubPspPresenter;
import com.nd.module_im.im.viewmodel.IRecentConversation;

/**
 * 订阅号列表：各订阅号的会话
 */
public class SubPspsActivity extends BaseIMCompatActivity implements ISubPspPresenter.IView {
    private ISubPspPresenter mPresenter;
    private RecentContactAdapter mAdapter;
    private ProgressBar mPbLoading;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SubPspsActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_sub_psps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_chat_sub_psp_group);
        setSupportActionBar(toolbar);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_load_progress);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_sub_psps);
        // The adapter is created before the presenter, so getSortedList already returns the
        // adapter's list when the presenter first asks for it.
        mAdapter = new RecentContactAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mPresenter = new SubPspPresenter(this);
        // init runs before the first getSubPsp request.
        mPresenter.init();
        mPresenter.getSubPsp(true);
    }

    @Override
    protected void onDestroy() {
        // The presenter is quit before the base class's teardown.
        mPresenter.quit();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        mPbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        mPbLoading.setVisibility(View.GONE);
    }

    @Override
    public SortedList<IRecentConversation> getSortedList() {
        return mAdapter.getList();
    }

    @Override
    public void toast(int msgId) {
        ToastUtils.display(this, msgId);
    }
}
