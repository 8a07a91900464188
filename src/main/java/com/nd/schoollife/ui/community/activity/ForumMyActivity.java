package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.forum.fragment.forum.impl.MyForumListFragment;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.community.view.PostListSquareView;

import lib.dependency.nd.com.forumui.R;

/**
 * 我的版块与帖子：页签0为我订阅的版块，页签1为我的帖子（PostListSquareView：我发布的、我参与的）；
 * PARAM_TAB_ID给出打开的页签
 */
public class ForumMyActivity extends BaseSchoollifeActivity {
    private int mTab;
    private TabLayout mTabLayout;
    private View mSectionContainer;
    private View mPostContainer;
    private MyForumListFragment mSectionFragment;
    private PostListSquareView mPostListView;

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
        mPostContainer = findViewById(R.id.fl_forum_my_posts);
        mSectionFragment = MyForumListFragment.newInstance(MyForumListFragment.FOLLOW);
        mPostListView = PostListSquareView.newInstance(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.forum_fragment_container, mSectionFragment)
                .replace(R.id.fl_forum_my_posts, mPostListView).commitAllowingStateLoss();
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

    /** 我发布的与我参与的帖子 */
    public PostListSquareView getPostListView() {
        return mPostListView;
    }

    private void showTab(int tab) {
        mTab = tab;
        mSectionContainer.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        mPostContainer.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }
}
