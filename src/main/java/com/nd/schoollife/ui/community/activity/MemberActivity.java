package com.nd.schoollife.ui.community.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.forum.bean.section.ForumMemberList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A section's members (LONG_TEAM_OR_COMMUNITY_ID) by their names; with choose_member, a tap picks
 * the member: the result gives its user_id and user_name.
 */
public class MemberActivity extends AppCompatActivity {
    private final List<User> mMembers = new ArrayList<User>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        setContentView(list);
        final boolean choose = getIntent().getBooleanExtra("choose_member", false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!choose) {
                    return;
                }
                User user = mMembers.get(position);
                Intent data = new Intent();
                data.putExtra("user_id", user.getUid());
                data.putExtra("user_name", UserHelper.getUserDisplayName(user));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        final String sectionId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
        new AsyncTask<Void, Void, List<User>>() {
            @Override
            protected List<User> doInBackground(Void... params) {
                List<User> users = new ArrayList<User>();
                try {
                    ForumMemberList members = ForumServiceFactory.INSTANCE.getForumSectionService()
                            .getSectionMemberList(sectionId);
                    if (members != null && members.getItems() != null) {
                        for (Long uid : members.getItems()) {
                            User user = UserCache.getUserById(uid);
                            if (user == null) {
                                user = new User(uid);
                            }
                            users.add(user);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d("MemberActivity", "members of " + sectionId + ": " + e.getMessage());
                }
                return users;
            }

            @Override
            protected void onPostExecute(List<User> users) {
                mMembers.clear();
                mMembers.addAll(users);
                mAdapter.clear();
                for (User user : users) {
                    mAdapter.add(UserHelper.getUserDisplayName(user));
                }
            }
        }.execute();
    }
}
