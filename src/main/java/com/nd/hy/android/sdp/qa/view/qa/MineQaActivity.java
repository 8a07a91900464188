/*
 * Tabbed page listing the user's questions and answers, filtered by a chosen course module. Four
 * @Restore fields carry its state, namely the module list, the selected module index, the tab and
 * a total count, and they are read from the launching intent, such as the one restartActivity
 * builds. The filter button hands that state to ModuleFilterFragment inside ContainerActivity;
 * when the sticky ele_qa_restart_tab_activity event arrives, the page relaunches with its current
 * state and finishes, so the new instance rebuilds the pager for the current filter.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.skin.ISkinDelegate;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.adapter.MineQaTabAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.base.MenuFragmentTag;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答页面
 */
public class MineQaActivity extends BaseActivity implements ISkinDelegate {

    @Restore("module_collection")
    private List<ModuleItem> moduleItemList = new ArrayList<>();

    /**
     * Index into moduleItemList after handleData has put the all-courses entry at position 0, so
     * the default of 0 selects all courses.
     */
    @Restore("filter_position")
    private int mIndex;

    /**
     * Kept in step with the pager by onPageSelected and passed on when restarting.
     */
    @Restore("tab_position")
    private int tabPosition;

    @Restore("total_count")
    private int totalCount;

    private MineQaTabAdapter mAdapter;

    private TabLayout tabMineQa;
    private ViewPager vpMineQa;

    private TextView tvCenter;
    private ImageView ivCancel;
    private ImageView ivFilter;

    /**
     * 启动Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MineQaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_mine_qa;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // handleData must run before initViewPager, since mIndex is resolved against the list that
        // includes the all-courses entry.
        findViews();
        initHeader();
        bindListener();
        handleData();
        initViewPager();
    }

    private void findViews() {
        tabMineQa = (TabLayout) findViewById(R.id.tab_mine_qa);
        vpMineQa = (ViewPager) findViewById(R.id.vp_mine_qa);

        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_qa));
    }

    private void bindListener() {
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineQaActivity.this.finish();
            }
        });

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("module_collection", (Serializable) moduleItemList);
                bundle.putInt("filter_position", mIndex);
                // The filter screen gets the tab from the TabLayout, whereas restartActivity uses
                // the tracked tabPosition.
                bundle.putInt("tab_position", tabMineQa.getSelectedTabPosition());
                bundle.putInt("total_count", totalCount);
                ContainerActivity.start(MineQaActivity.this, MenuFragmentTag.ModuleFilterFragment, bundle);
            }
        });

        tabMineQa.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpMineQa.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        vpMineQa.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void handleData() {
        // Inserts the all-courses item with an empty target id unless the first item already has
        // one, so a list passed back through a restart is not given a second copy: [A, B] becomes
        // [All, A, B] while [All, A, B] stays as it is.
        if (moduleItemList.size() <= 0 || !moduleItemList.get(0).getTargetId().equals("")) {
            ModuleItem moduleItem = new ModuleItem();
            moduleItem.setTargetId("");
            moduleItem.setTargetName(getString(R.string.ele_qa_all_course));
            moduleItemList.add(0, moduleItem);
        }
    }

    private void initViewPager() {
        String targetId = "";
        // An index outside the list leaves targetId empty, the same id the all-courses entry uses.
        if (moduleItemList != null && !moduleItemList.isEmpty() && mIndex < moduleItemList.size()) {
            targetId = moduleItemList.get(mIndex).getTargetId();
        }
        mAdapter = new MineQaTabAdapter(getSupportFragmentManager(), MineQaActivity.this, targetId);
        vpMineQa.setAdapter(mAdapter);

        //关联ViewPager到TabLayout
        tabMineQa.setupWithViewPager(vpMineQa);
        // Selecting the restored tab after linking makes both the pager and the tab strip show it.
        vpMineQa.setCurrentItem(tabPosition);
    }

    @ReceiveEvents(name = "ele_qa_restart_tab_activity")
    private void restartActivity(String event) {
        //黏性事件接收处理完毕后，需要移除事件，不然每次进入都会执行该方法
        EventBus.clearStickyEvents("ele_qa_restart_tab_activity");

        // The new instance receives the current list, filter index, tab and count as extras, and
        // this one finishes so it does not remain underneath.
        Intent intent = new Intent(MineQaActivity.this, MineQaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("module_collection", (Serializable) moduleItemList);
        bundle.putInt("filter_position", mIndex);
        bundle.putInt("tab_position", tabPosition);
        bundle.putInt("total_count", totalCount);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

}
