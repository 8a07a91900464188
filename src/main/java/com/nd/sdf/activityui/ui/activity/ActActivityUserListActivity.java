/*
 * Lists the participants of the activity named by the ACTIVITY_ID extra. onCreate wires back and
 * reload, then requests one page of up to PAGE_SIZE participants in "desc" order; an empty id
 * shows a toast and finishes instead. Each result replaces mUsers and refreshes the inner adapter.
 * The adapter fills each row with the participant and the cached user info for its uid. It records
 * every row it creates in mRows so onDestroy can destroy them.
 */
package com.nd.sdf.activityui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activity.module.activity.ActResultGetActivityUser;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.ActOnReloadClickedListener;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.ui.view.ActBaseActivityUserItemView;
import com.nd.sdf.activityui.ui.view.ActNormalActivityUserItemView;
import com.nd.sdf.activityui.util.ToastUtil;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * All participants of an activity ("ACTIVITY_ID" extra), newest first, one row each.
 */
public class ActActivityUserListActivity extends ActBaseActivity implements ActAsyncTaskCallback {

    /** Participants loaded in one request. */
    private static final int PAGE_SIZE = 100;

    private String mActivityId;
    private ActBaseViewContainer mContainer;
    /**
     * Backing list of the adapter; each result replaces it in full.
     */
    private final List<ActActivityUserModule> mUsers = new ArrayList<ActActivityUserModule>();
    /**
     * Every row view the adapter has created, kept only so onDestroy can destroy each one.
     */
    private final List<ActBaseActivityUserItemView> mRows = new ArrayList<ActBaseActivityUserItemView>();
    private UserAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getIntent().getStringExtra("ACTIVITY_ID");
        mContainer = new ActBaseViewContainer(this);
        mContainer.setContentView(R.layout.act_activity_user_list);
        setContentView(mContainer);
        findViewById(R.id.act_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new UserAdapter();
        ((ListView) findViewById(R.id.act_lv_activity_users)).setAdapter(mAdapter);
        // Reload repeats the same single-page request.
        mContainer.setOnReloadClickListener(new ActOnReloadClickedListener() {
            @Override
            public void onReloadClicked() {
                load();
            }
        });
        if (TextUtils.isEmpty(mActivityId)) {
            ToastUtil.showLongToast(this, getString(R.string.act_str_no_activity_id));
            finish();
            return;
        }
        load();
    }

    private void load() {
        // The arguments are the result class, the activity id, start 0, PAGE_SIZE and the sort
        // order "desc"; only this first page is ever requested here.
        new ActActivityProcessTask(this, mContainer, ActActivityProcessTask.TASK_GET_USERS,
                ActCallStyle.CALL_STYLE_INIT, this)
                .doExecute(ActResultGetActivityUser.class, mActivityId, 0, PAGE_SIZE, "desc");
    }

    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        // Failed loads and other result types keep the list as it was. The task code is not
        // checked, since only one kind of task is started here.
        if (isFinishing() || !(result instanceof ActResultGetActivityUser)) {
            return;
        }
        // Cleared before adding, so a reload replaces the list rather than appending to it.
        mUsers.clear();
        mUsers.addAll(((ActResultGetActivityUser) result).getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Each row appears once in mRows, because a row is added only when it is newly created,
        // not when it is recycled.
        for (ActBaseActivityUserItemView row : mRows) {
            row.destroy();
        }
        mRows.clear();
        super.onDestroy();
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public ActActivityUserModule getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActBaseActivityUserItemView row;
            // A recycled row is reused when it is of the base row type; otherwise a new row is
            // created and tracked.
            if (convertView instanceof ActBaseActivityUserItemView) {
                row = (ActBaseActivityUserItemView) convertView;
            } else {
                row = new ActNormalActivityUserItemView(ActActivityUserListActivity.this);
                mRows.add(row);
            }
            ActActivityUserModule module = getItem(position);
            String uid = module.getUid();
            // The uid is parsed only when it is non-null, non-empty and all digits, so
            // Long.parseLong is not given letters or an empty string. For example, "123" looks up
            // user 123, while "abc" or null passes null to setUser.
            row.setUser(uid != null && TextUtils.isDigitsOnly(uid) && !uid.isEmpty()
                    ? User.getUserInfoFromCache(Long.parseLong(uid)) : null);
            row.setData(module);
            return row;
        }
    }
}
