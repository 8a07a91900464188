package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nd.forum.fragment.forum.impl.MyForumListFragment;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.community.view.ForumHotView;

import lib.dependency.nd.com.forumui.R;

/**
 * 小组广场：我的小组（我创建/管理的、我订阅的）与热门（ForumHotView：热门版块、热门帖子）三个页签；
 * 标题栏的搜索打开社区搜索（SearchCommunityActivity）；top_page为1时打开热门版块，为0时按second_page（0我创建的，1我订阅的）打开我的小组
 */
public class CommunitySquareActivity extends BaseSchoollifeActivity {
    private static final int TAB_MANAGE = 0;
    private static final int TAB_FOLLOW = 1;
    private static final int TAB_HOT = 2;

    private int mInitialTab;
    private TabLayout mTabLayout;
    private Fragment mCurrent;

    @Override
    protected void initData(Bundle savedInstanceState) {
        int topPage = getIntent().getIntExtra("top_page", 0);
        int secondPage = getIntent().getIntExtra("second_page", 0);
        // top_page 1 opens the hot tab whatever second_page says; top_page 0 with second_page 1
        // opens the subscribed tab; any other second_page opens the created tab.
        mInitialTab = topPage == 1 ? TAB_HOT : secondPage == 1 ? TAB_FOLLOW : TAB_MANAGE;
    }

    @Override
    protected View initHeadView(Context context) {
        return null;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_community_square);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_community_square_title);
        // The back arrow is hidden only when the extra is exactly "false"; a missing extra (null)
        // keeps it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(
                !"false".equals(getIntent().getStringExtra("forum_home_back_btn")));
        mTabLayout = (TabLayout) findViewById(R.id.tl_community_square);
        // Tabs must be added in the order of TAB_MANAGE, TAB_FOLLOW and TAB_HOT, since a tab's
        // position is what showTab receives.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.forum_square_my_created));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.forum_square_my_subscribed));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.forum_square_hot_sections));
        // Shows the chosen tab's list directly, then marks that tab selected so the strip matches
        // the content.
        showTab(mInitialTab);
        mTabLayout.getTabAt(mInitialTab).select();
    }

    @Override
    protected void initEvent() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection builds a fresh fragment, so going back to a tab loads its list
                // again.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forum_menu_square, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.forum_menu_square_search) {
            startActivity(new Intent(this, SearchCommunityActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** 当前页签的版块列表 */
    public Fragment getCurrentFragment() {
        // The fragment showTab last put in place; null before any tab was shown.
        return mCurrent;
    }

    private void showTab(int tab) {
        if (tab == TAB_HOT) {
            mCurrent = ForumHotView.newInstance(ForumHotView.HOT_SECTION);
        } else {
            mCurrent = MyForumListFragment.newInstance(tab == TAB_FOLLOW ? MyForumListFragment.FOLLOW
                    : MyForumListFragment.MANAGER);
        }
        // commitAllowingStateLoss lets the swap go through even after the state was saved, though
        // such a swap may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.forum_fragment_container, mCurrent)
                .commitAllowingStateLoss();
    }
}
