/*
 * Shows a forum section's home: its name, intro and member count, a join/quit button, a button to
 * write a post, and a simple list of its posts. The section is loaded by the id in the starting
 * Intent, or by a get-or-create request built from a map of data when no id is given. Every task
 * result comes back to processOnPostExecute, which fills the header from a ForumSectionInfo and
 * then fetches the post list in the background. The section is reloaded each time the screen
 * restarts, so changes made on other screens show up.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.community.task.CommunityProcessTask;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 版块首页：版块资料（名称、简介、成员数）、加入/退出、发帖与版块的帖子。
 * 版块由LONG_TEAM_OR_COMMUNITY_ID（版块id）给出，或由getOrCreateSection（适用范围的资料）获取或创建
 */
public class CommunityHomeActivity extends BaseSchoollifeActivity implements AsyncTaskCallback, View.OnClickListener {
    /**
     * The key's text is also used to pass the section id to PostSendActivity.
     */
    public static final String KEY_SECTION_ID = "LONG_TEAM_OR_COMMUNITY_ID";
    public static final String KEY_GET_OR_CREATE_SECTION = "getOrCreateSection";

    private String mSectionId;
    private HashMap<String, Object> mCreateInfo;
    private ForumSectionInfo mSection;
    private TextView mTvName;
    private TextView mTvIntro;
    private TextView mTvMembers;
    private Button mBtnJoin;
    private Button mBtnSend;
    private ArrayAdapter<String> mPostAdapter;
    private final List<ForumPostInfo> mPosts = new ArrayList<ForumPostInfo>();

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mSectionId = intent.getStringExtra(KEY_SECTION_ID);
        // The map is read only when the extra is present; otherwise mCreateInfo stays null and the
        // id path is expected.
        if (intent.getExtras() != null && intent.getExtras().getSerializable(KEY_GET_OR_CREATE_SECTION) != null) {
            mCreateInfo = (HashMap<String, Object>) intent.getExtras().getSerializable(KEY_GET_OR_CREATE_SECTION);
        }
    }

    @Override
    protected View initHeadView(Context context) {
        return null;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_community_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTvName = (TextView) findViewById(R.id.tv_community_home_name);
        mTvIntro = (TextView) findViewById(R.id.tv_community_home_intro);
        mTvMembers = (TextView) findViewById(R.id.tv_community_home_member_num);
        mBtnJoin = (Button) findViewById(R.id.btn_community_home_join);
        mBtnSend = (Button) findViewById(R.id.btn_community_home_send_post);
        mPostAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_community_home_posts)).setAdapter(mPostAdapter);
        // Loading starts here, after the views exist, because its result writes straight into
        // these TextViews and buttons.
        loadSection();
    }

    @Override
    protected void initEvent() {
        mBtnJoin.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads again on coming back, for example after a new post was sent from PostSendActivity.
        loadSection();
    }

    private void loadSection() {
        if (mSectionId != null) {
            new CommunityProcessTask(this, CommunityProcessTask.TASKCODE_GET_COMM_INFO, CallStyle.CALL_STYLE_INIT, this)
                    .execute(mSectionId);
        } else {
            new CommunityProcessTask(this, CommunityProcessTask.TASKCODE_CREATE_OR_GET_COMM_INFO,
                    CallStyle.CALL_STYLE_INIT, this).setCreateInfoData(mCreateInfo).execute();
        }
    }

    /** 版块的资料（加载后） */
    public ForumSectionInfo getSection() {
        return mSection;
    }

    /** 版块的帖子（第一页，新的在前） */
    public List<ForumPostInfo> getPosts() {
        return mPosts;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a section has loaded, because both buttons need its id and
        // role.
        if (mSection == null) {
            return;
        }
        if (v == mBtnJoin) {
            // Any role other than NONE counts as a member, so the button sends a leave request for
            // members and a join request for everyone else.
            boolean member = mSection.getRole() != RoleAuthority.CommunityRole.NONE.val();
            new CommunityTask(this, member ? CommunityTask.UNFOCUS_FORUM : CommunityTask.FOCUS_FORUM,
                    CallStyle.CALL_STYLE_SUBMIT, this).execute(mSection.getId());
        } else if (v == mBtnSend) {
            Intent intent = new Intent(this, PostSendActivity.class);
            intent.putExtra(KEY_SECTION_ID, mSection.getId());
            startActivity(intent);
        }
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        // Every task result, from loading, joining or leaving, ends here; anything that is not a
        // ForumSectionInfo is shown as an error toast and leaves the screen unchanged.
        if (!(result instanceof ForumSectionInfo)) {
            CommunityUtils.showErrorShortToast(this, result, getString(R.string.forum_get_list_fail));
            return;
        }
        mSection = (ForumSectionInfo) result;
        // Keeps the loaded id so later reloads, such as in onRestart, use the id path even if the
        // screen began with create data.
        mSectionId = mSection.getId();
        getSupportActionBar().setTitle(mSection.getName());
        mTvName.setText(mSection.getName());
        mTvIntro.setText(mSection.getIntro());
        mTvMembers.setText(String.valueOf(mSection.getMemberNum()));
        boolean member = mSection.getRole() != RoleAuthority.CommunityRole.NONE.val();
        mBtnJoin.setText(member ? R.string.forum_quit_community : R.string.forum_join_community);
        // Only members see the button for writing a post.
        mBtnSend.setVisibility(member ? View.VISIBLE : View.GONE);
        // A fresh post fetch is started after every successful section result, so joining or
        // leaving also refreshes the list.
        new PostListTask().execute(mSection.getId());
    }

    private class PostListTask extends AsyncTask<String, Void, ForumPostList> {
        @Override
        protected ForumPostList doInBackground(String... params) {
            try {
                // Asks the forum service for a section's posts with offset 0 and count 20; a
                // DaoException gives null instead of an exception.
                return ForumServiceFactory.INSTANCE.getForumPostService().getSectionPostList(params[0], 0, 20, true);
            } catch (DaoException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ForumPostList result) {
            // A failed fetch keeps the list already shown, and a result arriving while the screen
            // is finishing is dropped.
            if (result == null || isFinishing()) {
                return;
            }
            mPosts.clear();
            // mPosts and the adapter rows are rebuilt together, so position i in the list is post
            // i, shown by its content text only.
            mPosts.addAll(result.getItems());
            mPostAdapter.clear();
            for (ForumPostInfo post : mPosts) {
                mPostAdapter.add(post.getContent());
            }
        }
    }
}
