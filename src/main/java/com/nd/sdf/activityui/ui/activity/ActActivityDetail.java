/*
 * Shows one activity's detail and a join button. onCreate reads the ACTIVITY_ID extra and the tab
 * description, wires the back, join and reload handlers, then starts a detail load; an empty id
 * shows a toast and closes the page instead. Both background tasks report to processOnPostExecute.
 * A detail result is kept in mActivity and passed to show; a join result is toasted and followed
 * by a quiet reload. show builds the tab pager on the first result and afterwards only hands the
 * new activity to it. It then sets the join button's text and enabled state.
 */
package com.nd.sdf.activityui.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.nd.sdf.activity.module.activity.ActApplyModule;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.ActOnReloadClickedListener;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.ui.adapter.ActivityDetailTabPagerAdapter;
import com.nd.sdf.activityui.ui.adapter.impl.ActNormalDetailTabActPager;
import com.nd.sdf.activityui.ui.adapter.interf.IActPagerAdapter;
import com.nd.sdf.activityui.ui.widget.ActTabPageIndicator;
import com.nd.sdf.activityui.util.ToastUtil;

/**
 * An activity's detail page (cmp actDetail, extra ACTIVITY_ID): loads the activity from the
 * service, shows it in the tabs of the "IPagerAdapter" extra (as ActivityDetailWithTab does: the
 * detail and its participants by default) and lets the user join it. Joining is offered while the activity has not ended, the
 * user has not applied yet and it is not full; after a join the detail is loaded again.
 */
public class ActActivityDetail extends ActBaseActivity implements ActAsyncTaskCallback {

    /**
     * Id from the intent; it is sent with both the detail request and the join request.
     */
    private String mActivityId;
    /**
     * The last loaded activity. It stays null until the first detail result arrives, and join does
     * nothing while it is null.
     */
    private ActivityModule mActivity;
    private ActBaseViewContainer mContainer;
    private IActPagerAdapter mIActPagerAdapter;
    /**
     * Built on the first detail result in show; once non-null, the tabs already exist and later
     * results only update them.
     */
    private ActivityDetailTabPagerAdapter mPagerAdapter;
    private ActTabPageIndicator mTabIndicator;
    private ViewPager mVpZone;
    private Button mBtnJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getIntent().getStringExtra("ACTIVITY_ID");
        mContainer = new ActBaseViewContainer(this);
        mContainer.setContentView(R.layout.act_activity_detail);
        setContentView(mContainer);
        // The caller can supply the tab count and titles through the intent. When the extra is
        // absent, the default pager with a null title array gives the two default tabs.
        mIActPagerAdapter = getIntent().getParcelableExtra("IPagerAdapter");
        if (mIActPagerAdapter == null) {
            mIActPagerAdapter = new ActNormalDetailTabActPager(null);
        }
        mTabIndicator = (ActTabPageIndicator) findViewById(R.id.tab_indicator);
        mVpZone = (ViewPager) findViewById(R.id.vpZone);
        mBtnJoin = (Button) findViewById(R.id.act_btn_detail_join);
        findViewById(R.id.act_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
        // The container's reload action repeats the first load with the same init call style.
        mContainer.setOnReloadClickListener(new ActOnReloadClickedListener() {
            @Override
            public void onReloadClicked() {
                loadDetail(ActCallStyle.CALL_STYLE_INIT);
            }
        });
        // The listeners are set before this check; without an id the page closes before any
        // request is sent.
        if (TextUtils.isEmpty(mActivityId)) {
            ToastUtil.showLongToast(this, getString(R.string.act_str_no_activity_id));
            finish();
            return;
        }
        loadDetail(ActCallStyle.CALL_STYLE_INIT);
    }

    private void loadDetail(ActCallStyle style) {
        // The task gets the container and the given call style; its result comes back to
        // processOnPostExecute under TASK_GET_DETAIL.
        new ActActivityProcessTask(this, mContainer, ActActivityProcessTask.TASK_GET_DETAIL, style, this)
                .doExecute(new Object[]{mActivityId});
    }

    private void join() {
        if (mActivity == null) {
            return;
        }
        // Disabled before the request so a second tap cannot send a second join. It is enabled
        // again on failure, or by show after the reload.
        mBtnJoin.setEnabled(false);
        // No container is passed for the join request, and the second argument after the id is
        // null.
        new ActActivityProcessTask(this, null, ActActivityProcessTask.TASK_APPLY, ActCallStyle.CALL_STYLE_SUBMIT, this)
                .doExecute(new Object[]{mActivityId, null});
    }

    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        // A result that arrives after the page began closing is dropped, so no views or toasts are
        // touched.
        if (isFinishing()) {
            return;
        }
        // A detail result that is not an ActivityModule, such as a failed load, leaves the shown
        // state as it is.
        if (taskCode == ActActivityProcessTask.TASK_GET_DETAIL && result instanceof ActivityModule) {
            mActivity = (ActivityModule) result;
            show(mActivity);
        } else if (taskCode == ActActivityProcessTask.TASK_APPLY) {
            if (result instanceof ActApplyModule) {
                // Apply status 1 is reported as joined; any other status is reported as waiting
                // for approval.
                ToastUtil.showShortToast(this, ((ActApplyModule) result).getStatus() == 1
                        ? R.string.act_str_join_success : R.string.act_str_join_wait_approve);
                // Reloaded with CALL_STYLE_NONE rather than the init style of the first load, so
                // the button and tabs show the new join state.
                loadDetail(ActCallStyle.CALL_STYLE_NONE);
            } else {
                // the task has shown the service's error; the user may try again
                mBtnJoin.setEnabled(true);
            }
        }
    }

    private void show(ActivityModule act) {
        if (mPagerAdapter == null) {
            // The adapter gets the first loaded activity; later loads go through setActivity
            // instead of rebuilding the pager.
            mPagerAdapter = new ActivityDetailTabPagerAdapter(this, getSupportFragmentManager(), act,
                    ActUICfg.getUid(), mIActPagerAdapter);
            mVpZone.setAdapter(mPagerAdapter);
            // Keeping every tab alive lets setActivity reach all tab fragments built so far when
            // the activity reloads.
            mVpZone.setOffscreenPageLimit(mIActPagerAdapter.getCount());
            mTabIndicator.setViewPager(mVpZone);
            mTabIndicator.setMaxTabNum(mIActPagerAdapter.getCount());
        } else {
            mPagerAdapter.setActivity(act);
        }
        // The checks run in order and the first match wins. Apply status 1 (joined) and 0
        // (waiting) come before the ended and full checks, so a joined user of an ended activity
        // sees "joined".
        if (act.getApply_status() == 1) {
            mBtnJoin.setText(R.string.act_str_joined);
            mBtnJoin.setEnabled(false);
        } else if (act.getApply_status() == 0) {
            mBtnJoin.setText(R.string.act_str_join_wait_approve);
            mBtnJoin.setEnabled(false);
        } else if (act.getStatus() == ActivityModule.STATUS_ENDED) {
            mBtnJoin.setText(R.string.act_str_status_ended);
            mBtnJoin.setEnabled(false);
        } else if (act.getJoin_limit() > 0 && act.getJoin_num() >= act.getJoin_limit()) {
            mBtnJoin.setText(R.string.act_str_join_full);
            mBtnJoin.setEnabled(false);
        } else {
            mBtnJoin.setText(R.string.act_str_join);
            mBtnJoin.setEnabled(true);
        }
    }
}
