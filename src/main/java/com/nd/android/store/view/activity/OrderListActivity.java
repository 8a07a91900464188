/*
 * Shows the user's orders in a three-page tabbed pager and refreshes those pages after a login.
 * onCreate builds the toolbar, creates three OrdersFragment pages with arguments 0, 1 and 2, binds
 * them to the tabs and relabels the tabs. It also registers this activity with
 * LoginListenerManager, and onDestroy removes it under the same key. When onLogin fires, each page
 * that has already fetched data is asked to load again.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.store.R;
import com.nd.android.store.view.base.BaseFragmentPageAdapter;
import com.nd.android.store.view.fragment.OrdersFragment;

import utils.login.LoginListener;
import utils.login.LoginListenerManager;

/**
 * 全部的订单Activity
 */
public class OrderListActivity extends NewStoreBaseActivity implements View.OnClickListener, LoginListener {

    private TabLayout mTlTagTitle;
    private ViewPager mMainViewPager;
    private BaseFragmentPageAdapter mAdapter;

    /**
     * Starts the screen with no extras, so it always opens on the first tab.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, OrderListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_order_list);
        // 初始化视图
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_order_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTlTagTitle = (TabLayout) findViewById(R.id.tl_store_category_title);
        mTlTagTitle.setTabMode(TabLayout.MODE_FIXED);
        // The key string must match the one passed to removeListener in onDestroy, or the listener
        // stays registered after the activity is gone.
        LoginListenerManager.getInstance().addListener("store_login_logout_broadcast", this);

        mMainViewPager = (ViewPager) findViewById(R.id.vp_content);
        mAdapter = new BaseFragmentPageAdapter(this);

        OrdersFragment allOrdersFragment = OrdersFragment.getInstance(0);
        OrdersFragment waitingPayFragment = OrdersFragment.getInstance(1);
        OrdersFragment waitingRecvFragment = OrdersFragment.getInstance(2);

        // The order of adding fixes page positions: position 0 is the argument-0 fragment, which
        // the tab code below labels as all orders, position 1 waits for payment and position 2
        // waits for receipt.
        mAdapter.addFragment(allOrdersFragment);
        mAdapter.addFragment(waitingPayFragment);
        mAdapter.addFragment(waitingRecvFragment);
        mMainViewPager.setAdapter(mAdapter);

        // 绑定tab标签与viewpager
        mTlTagTitle.setupWithViewPager(mMainViewPager);

        // setupWithViewPager creates the tabs from the adapter, so the labels can only be set
        // after that call. getTabAt returns null for an index past the tab count, which is why
        // each tab is checked.
        TabLayout.Tab Tab = mTlTagTitle.getTabAt(0);
        if (Tab != null) {
            Tab.setText(getString(R.string.store_all));
        }

        Tab = mTlTagTitle.getTabAt(1);
        if (Tab != null) {
            Tab.setText(getString(R.string.store_wait_pay));
        }

        Tab = mTlTagTitle.getTabAt(2);
        if (Tab != null) {
            Tab.setText(getString(R.string.store_wait_receive));
        }

        int curIndex = 0;
        mMainViewPager.setCurrentItem(curIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginListenerManager.getInstance().removeListener("store_login_logout_broadcast", this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of navigating to a parent activity.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLogin() {
        // Walks the adapter's pages by position. The cast holds because onCreate adds only
        // OrdersFragment instances. Pages that have not fetched anything yet are skipped.
        int size = mAdapter.getCount();
        for (int i = 0; i < size; i++) {
            OrdersFragment fragment = (OrdersFragment) mAdapter.getItem(i);
            if (fragment.isGotData()) {
                fragment.loadMoreData(true);
            }
        }
    }

    @Override
    public void onLoginCancel() {
        // don't do anything
    }
}
