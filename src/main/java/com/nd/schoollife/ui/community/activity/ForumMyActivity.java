package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.impl.MyForumListFragment;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 我的版块与帖子：页签0为我订阅的版块，页签1为我发的帖子（点击打开帖子）；PARAM_TAB_ID给出打开的页签
 */
public class ForumMyActivity extends BaseSchoollifeActivity {
    private int mTab;
    private TabLayout mTabLayout;
    private ListView mPostListView;
    private View mSectionContainer;
    private ArrayAdapter<String> mPostAdapter;
    private final List<ForumPostInfo> mPosts = new ArrayList<ForumPostInfo>();
    private MyForumListFragment mSectionFragment;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTab = getIntent().getIntExtra("PARAM_TAB_ID", 0) == 1 ? 1 : 0;
    }

    @Override
    protected View initHeadView(Context context) {
        return null;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_forum_my);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_my_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTabLayout = (TabLayout) findViewById(R.id.tl_forum_my);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.forum_my_sections));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.forum_my_posts));
        mSectionContainer = findViewById(R.id.forum_fragment_container);
        mPostListView = (ListView) findViewById(R.id.lv_forum_my_posts);
        mPostAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        mPostListView.setAdapter(mPostAdapter);
        mSectionFragment = MyForumListFragment.newInstance(MyForumListFragment.FOLLOW);
        getSupportFragmentManager().beginTransaction().replace(R.id.forum_fragment_container, mSectionFragment)
                .commitAllowingStateLoss();
        new PostListTask().execute();
        showTab(mTab);
        mTabLayout.getTabAt(mTab).select();
    }

    @Override
    protected void initEvent() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mPostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ForumMyActivity.this, PostDetailActivity.class);
                intent.putExtra("INT_POST_ID", mPosts.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** 我订阅的版块列表 */
    public MyForumListFragment getSectionFragment() {
        return mSectionFragment;
    }

    /** 我发的帖子，新的在前 */
    public List<ForumPostInfo> getPosts() {
        return mPosts;
    }

    private void showTab(int tab) {
        mTab = tab;
        mSectionContainer.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        mPostListView.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

    private class PostListTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            try {
                return ForumServiceFactory.INSTANCE.getForumPostService().getMyPostList(0, 20, true);
            } catch (DaoException e) {
                return CommunityUtils.getErrorBean(e);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (!(result instanceof ForumPostList)) {
                CommunityUtils.showErrorShortToast(ForumMyActivity.this, result, getString(R.string.forum_get_list_fail));
                return;
            }
            mPosts.clear();
            mPosts.addAll(((ForumPostList) result).getItems());
            mPostAdapter.clear();
            for (ForumPostInfo post : mPosts) {
                mPostAdapter.add(post.getContent());
            }
        }
    }
}
