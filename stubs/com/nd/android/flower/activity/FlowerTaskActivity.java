/*
 * Stand-in for com.nd.android.flower.activity.FlowerTaskActivity (flower pages, not in the tree): the
 * send flower task. It shows how many flowers the user has left (and how many the task asks for,
 * "item_count") and a random batch of colleagues from FlowerTaskService; tapping one opens the send
 * dialog for that user, "change" fetches the next batch.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.flower.R;
import com.nd.android.flower.common.GlobalSetting;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerTaskService;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class FlowerTaskActivity extends Activity {

    private TextView mTvLeft;
    private TextView mTvValid;
    private int mItemType;
    private final List<User> mUsers = new ArrayList<User>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_activity_task);
        mItemType = getIntent().getIntExtra("item_type", 0);
        int itemCount = getIntent().getIntExtra("item_count", 0);
        mTvLeft = (TextView) findViewById(R.id.flower_task_left);
        mTvValid = (TextView) findViewById(R.id.flower_task_valid);
        TextView tvTarget = (TextView) findViewById(R.id.flower_task_target);
        tvTarget.setText(itemCount > 0 ? String.valueOf(itemCount) : "");

        ListView list = (ListView) findViewById(R.id.flower_task_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = mUsers.get(position);
                Intent it = new Intent();
                it.putExtra("flower_uid", user.getUid());
                it.putExtra("flower_nick_name", user.getNickName());
                it.putExtra("item_type", mItemType);
                new FlowerSendDialog(FlowerTaskActivity.this).initData(it);
            }
        });
        findViewById(R.id.flower_task_go_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserTask(false).execute();
            }
        });

        FlowerService.getFlowerLeft(this, mItemType, new FlowerService.OnFlowerResultListener() {
            @Override
            public void onResult(int amount, DaoException e) {
                if (e == null && amount >= 0) {
                    GlobalSetting.flowerLeft = amount;
                    mTvLeft.setText(getString(R.string.flower_task_left, amount));
                } else {
                    mTvLeft.setText(R.string.flower_get_fail);
                }
            }
        });
        FlowerService.getFlowerValidCount(this, mItemType, GlobalSetting.getCurrentUserUid(),
                new FlowerService.OnFlowerValidCountResultListener() {
                    @Override
                    public void onResult(FlowerValidCountInfo info, DaoException e) {
                        if (info != null) {
                            mTvValid.setText(getString(R.string.flower_task_valid, info.getmValidCount()));
                        }
                    }
                });
        new UserTask(true).execute();
    }

    public List<User> getUsers() {
        return mUsers;
    }

    private class UserTask extends AsyncTask<Void, Void, List<User>> {
        private final boolean reset;

        UserTask(boolean reset) {
            this.reset = reset;
        }

        @Override
        protected List<User> doInBackground(Void... params) {
            try {
                return FlowerTaskService.getInstance().fetchRandomUser(reset, false);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<User> users) {
            if (isFinishing()) {
                return;
            }
            mUsers.clear();
            mAdapter.clear();
            if (users != null) {
                for (User u : users) {
                    mUsers.add(u);
                    mAdapter.add(u.getNickName() != null ? u.getNickName() : String.valueOf(u.getUid()));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
