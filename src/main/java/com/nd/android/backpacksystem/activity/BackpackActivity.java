/*
 * Hosts a two-page pager with a bag fragment at position 0 and an item-log fragment at position 1,
 * kept in step with a two-sided tab switch in the header. Tapping a tab moves the pager. Selecting
 * a page flips the tab to match and stops audio playback on the left page. The first time the
 * right page is shown, it also triggers one refresh of the log fragment. Fragments report
 * themselves through onAttach, so the fields and the adapter follow the instances that are
 * actually attached. Destroying the activity stops audio and clears the shared BackpackSystemData
 * singleton.
 */
package com.nd.android.backpacksystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment;
import com.nd.android.backpacksystem.fragment.ItemLogFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.widget.SwitchView;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackpackActivity extends SocialBaseCompatActivity
        implements BasePullToRefreshFragment.OnRefreshListener, OnFragmentListener {

    private SwitchView switchView;
    private ViewPager mViewPager;
    private FragmentListPagerAdapter mAdapter;
    private MybagFragment mybagFragment;
    private ItemLogFragment itemLogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bp_activity_backpack);
        // Drops the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        // An extra value of "noneed" hides the back button, and BackpackComponent.getPage sets
        // exactly that value. A missing extra or any other value keeps the button and wires it to
        // finish().
        String isNeed = getIntent().getStringExtra("key_need_back_button");
        if ("noneed".equals(isNeed)) {
            findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnHeaderLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        View rightView = findViewById(R.id.btnHeaderRight);
        // The invalid-items button is visible only when the component "com.nd.social.backpack"
        // exists and its "showInvalidItemList" property is true. Its click listener is attached
        // either way, but a hidden view gets no clicks.
        boolean invalidButtonVisibility = false;
        ComponentBase component = AppFactory.instance().getComponent("com.nd.social.backpack");
        if (component != null) {
            invalidButtonVisibility = component.getPropertyBool("showInvalidItemList", false);
        }
        if (invalidButtonVisibility) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BackpackActivity.this, InvalidActivity.class));
            }
        });

        switchView = (SwitchView) findViewById(R.id.bp_switch_view);
        switchView.setLeftTabText(getString(R.string.bp_header_tab_my_gift));
        switchView.setRightTabText(getString(R.string.bp_header_tab_backpack));
        switchView.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void onCheck(SwitchView view, SwitchView.Side side) {
                // Tab sides map to pager positions 0 and 1, which must match the order of the
                // fragment list built below.
                if (side == SwitchView.Side.LEFT) {
                    mViewPager.setCurrentItem(0);
                } else if (side == SwitchView.Side.RIGHT) {
                    mViewPager.setCurrentItem(1);
                }

            }
        });

        mybagFragment = MybagFragment.newInstance();
        itemLogFragment = ItemLogFragment.newInstance(false);
        // List order fixes the page positions: index 0 is the bag and index 1 is the item log.
        // Each map holds a single key-to-fragment pair for the adapter.
        List<Map<String, Fragment>> list = new ArrayList<>(2);
        Map<String, Fragment> map;
        map = new HashMap<>();
        map.put(MybagFragment.FRAGMENT_KEY, mybagFragment);
        list.add(map);
        map = new HashMap<>();
        map.put(ItemLogFragment.FRAGMENT_KEY, itemLogFragment);
        list.add(map);
        mAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), list);

        mViewPager = (ViewPager) findViewById(R.id.bp_viewpager);
        // The listener is installed before the adapter so that page selections are handled from
        // the start.
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        mViewPager.setAdapter(mAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BackpackSystemData is a shared singleton, so clearing it here discards data any other
        // screen read from it.
        AudioRecordManager.stopPlayer();
        BackpackSystemData.INSTANCE.clearData();
    }

    // ===========BasePullToRefreshFragment.OnRefreshListener===================

    @Override
    public void onBeforeRefresh(BasePullToRefreshFragment.LoadType type) {

    }

    /**
     * The refresh stage callbacks are all no-ops; the activity only needs to satisfy the listener
     * interface when passed to fragments.
     */
    @Override
    public void onRefreshing(BasePullToRefreshFragment.LoadType type) {

    }

    @Override
    public void onAfterRefresh(BasePullToRefreshFragment.LoadType type) {

    }

    @Override
    public void onAttach(String fragmentKey, Fragment fragment) {
        // Both the key and the runtime type must match before a field is replaced. The adapter
        // update still runs for any key once the adapter exists. A fragment attached before
        // initView builds the adapter only updates the field.
        if (MybagFragment.FRAGMENT_KEY.equals(fragmentKey) && fragment instanceof MybagFragment) {
            mybagFragment = (MybagFragment) fragment;
            Logger.d("backpack", "onAttach MybagFragment,hashCode: " + mybagFragment.hashCode());
        } else if (ItemLogFragment.FRAGMENT_KEY.equals(fragmentKey) && fragment instanceof ItemLogFragment) {
            itemLogFragment = (ItemLogFragment) fragment;
            Logger.d("backpack", "onAttach itemLogFragment, hashCode: " + itemLogFragment.hashCode());
        }
        if (mAdapter != null) {
            mAdapter.putFragment(fragmentKey, fragment);
        }
    }

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Because the flag belongs to this listener instance, the log fragment is refreshed on
        // page selection only once per activity instance.
        private boolean needsRefresh = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (switchView != null) {
                // Only a position equal to LEFT.value() counts as the left page; any other
                // position is treated as the right page.
                if (position == SwitchView.Side.LEFT.value()) {
                    switchView.switching(SwitchView.Side.LEFT);
                    AudioRecordManager.stopPlayer();
                } else {
                    switchView.switching(SwitchView.Side.RIGHT);
                    if (needsRefresh) {
                        Logger.d("backpack", "onPageSelected, itemLogFragment hashCode: " + itemLogFragment.hashCode());
                        // The activity is passed to the fragment as the argument to onRefresh.
                        itemLogFragment.onRefresh(BackpackActivity.this);
                        needsRefresh = false;
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
