/*
 * Shows the participant section of an activity's detail screen: a joined-count title and a grid of
 * at most five participants. setParam fills the count text, and doGetActivityUsersTask stores the
 * activity id and fetches the first five users in a background task, with this view as its own
 * callback. The callback either pads a short list with placeholder entries up to five cells, trims
 * a longer one, or shows a no-data message. Taps on the title, arrow or frame open the full
 * participant list for the stored id, and onDestroy cancels the task and releases the adapter.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activity.module.activity.ActResultGetActivityUser;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.common.util.ActNetworkUtil;
import com.nd.sdf.activityui.common.util.ActUserUtil;
import com.nd.sdf.activityui.ui.activity.ActActivityUserListActivity;
import com.nd.sdf.activityui.ui.adapter.ActActivityPartakeAdapter;
import com.nd.sdf.activityui.ui.utils.ActivityUiUtil;
import com.nd.sdf.activityui.ui.widget.ActNoScrollGridView;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情参与人view
 *
 */
public class ActActivityPartakeView extends ActBaseViewContainer implements View.OnClickListener, ActAsyncTaskCallback {

    /**
     * Number of grid cells; also the limit sent in the fetch and the length short lists are padded
     * to.
     */
    static final int mIntShowCount = 5;

    private TextView mTvNum;
    private RelativeLayout mLayoutTitle;
    private ImageView mIvMore;
    private ActNoScrollGridView mGridView;
    private TextView mTvNoData;
    private Context mContext;
    private String mActivityId;
    private ActActivityProcessTask mTask;
    private ActActivityPartakeAdapter mAdapter;
    private ActivityModule mActivityDetail;

    public ActActivityPartakeView(Activity context) {
        this(context, null);
    }

    public ActActivityPartakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setContentView(R.layout.act_view_activity_partake);
        initComponent();
        initComponentValue();
        initEvent();

    }

    /**
     * 设置参数
     *
     * @param activityDetail 活动详情
     */
    public void setParam(Activity mActivity, ActivityModule activityDetail) {
        mActivityDetail = activityDetail;
        // The title shows the joined count together with the join limit from the detail model.
        ActivityUiUtil.setViewText(mTvNum, ActivityUiUtil.getJoinInfo(mContext, mActivityDetail.getJoin_num(), mActivityDetail.getJoin_limit()));
    }

    public void initComponent() {
        mLayoutTitle = (RelativeLayout) findViewById(R.id.act_view_layout_activity_partake);
        mTvNum = (TextView) findViewById(R.id.act_view_activity_partake_num);
        mIvMore = (ImageView) findViewById(R.id.iv_act_view_activity_partake_more);
        mGridView = (ActNoScrollGridView) findViewById(R.id.act_lv_detail_partake);
        mTvNoData = (TextView) findViewById(R.id.act_tv_detail_partake_no_data);
        this.setHideContentWhenInitLoading(false);
    }

    public void initComponentValue() {
        if (mAdapter == null) {
            // The adapter is given the Activity behind the context, unwrapping a theme wrapper if
            // there is one.
            mAdapter = new ActActivityPartakeAdapter(StyleUtils.contextThemeWrapperToActivity(mContext));
        }
        mGridView.setAdapter(mAdapter);

    }

    public void initEvent() {
        mLayoutTitle.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        this.findViewById(R.id.act_ff_partake).setOnClickListener(this);
    }

    public void doGetActivityUsersTask(String activityId) {
        // Without a network only a toast appears; the id is not stored, so clicks use whatever id
        // was set before.
        if (!ActNetworkUtil.getNetWorkStatus(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.act_str_network_exception), Toast.LENGTH_SHORT).show();
        } else {
            mActivityId = activityId;
            mAdapter.setActivityId(mActivityId);
            // A request while a previous one is still running is ignored, even for a different
            // activity id.
            if (mTask == null || !mTask.isRunning()) {
                mTask = new ActActivityProcessTask(mCtx, this, ActActivityProcessTask.TASK_GET_USERS, ActCallStyle.CALL_STYLE_INIT, this);
                // Requests offset 0 and mIntShowCount users in "desc" order, to be parsed as
                // ActResultGetActivityUser.
                mTask.doExecute(ActResultGetActivityUser.class, mActivityId, 0, mIntShowCount, "desc");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each listed view opens the full participant list for mActivityId.
        if (R.id.act_view_layout_activity_partake == v.getId() || R.id.iv_act_view_activity_partake_more == v.getId() || 
        		R.id.act_ff_partake == v.getId() || R.id.act_lv_detail_partake == v.getId()) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActActivityUserListActivity.class);
            intent.putExtra("ACTIVITY_ID", mActivityId);
            mContext.startActivity(intent);
        }
    }

    public void onDestroy() {
        // Unlike the list view, this cancels its task with interruption allowed.
        mAdapter.onDestroy();
        mAdapter = null;
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = null;
    }

    /**
     * Returns a new empty list on each call, independent of the adapter's contents.
     */
    public List<ActActivityUserModule> getList() {
        List<ActActivityUserModule> tmpList = new ArrayList<>();
        return tmpList;
    }


    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
    	// Any failure while showing the result is printed and swallowed, leaving the views as they
    	// were.
    	try {
            if (mContext != null) {
                // Clears the no-data tip from the base container before the grid or message is
                // shown.
                this.setNoDataTipsDisplay(View.GONE);
                if (result != null) {
                    try {
                        ActResultGetActivityUser obj = (ActResultGetActivityUser) result;
                        List<ActActivityUserModule> list = obj.getList();
                        if (list != null && list.size() > 0) {
                            if (list.size() <= mIntShowCount) {
                                // Worked case: three users give diff 2, so placeholders "fakeuid0"
                                // and "fakeuid1" are appended and the grid shows five cells.
                                int diff = mIntShowCount - list.size();
                                if (diff == 0) {
                                    mAdapter.addData(true, list);
                                } else {
                                    // pad the grid with placeholder entries
                                    ActActivityUserModule aModule;
                                    for (int i = 0; i < diff; i++) {

                                        aModule = new ActActivityUserModule();

                                        aModule.setUid("fakeuid" + i);
                                        // Appends directly to the list held by the result object.
                                        list.add(aModule);
                                    }
                                    mAdapter.addData(true, list);
                                }
                            } else {
                                // More than five users: only the first five are shown, as a
                                // subList view of the result list.
                                mAdapter.addData(true, list.subList(0, 5));
                            }

                            ActUserUtil userUtil = new ActUserUtil();
                            // Fills names of the shown users from cached user data.
                            userUtil.setUserFromCache(mAdapter);
                            mTvNoData.setVisibility(View.GONE);
                            mGridView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty or null user list hides the grid and shows the no-data
                            // text; a null result changes neither.
                            mGridView.setVisibility(View.GONE);
                            mTvNoData.setVisibility(View.VISIBLE);
                        }

                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
