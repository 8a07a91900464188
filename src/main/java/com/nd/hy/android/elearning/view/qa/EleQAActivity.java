/*
 * Hosts three question-and-answer tabs over a ViewPager, titled mine, all and FAQ from string
 * resources. afterCreate first wires the header, where the left icon finishes the activity and the
 * right icon posts a "DoFilter" event on the event bus, then builds the pager and the tab strip.
 * The selected tab index is saved into instance state and restored into the pager.
 */
package com.nd.hy.android.elearning.view.qa;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.qa.adapter.EleQAFragmentPagerAdapter;

/**
 * 问答活动
 */
public class EleQAActivity extends BaseEleActivity {
    public static final String TAG = EleQAActivity.class.getSimpleName();

    /**
     * These are type codes, not tab positions: the all-questions tab is second in the pager, but
     * its code is 3, the value the all-questions fragment passes to its loader and service.
     */
    public static final int ELE_QA_TYPE_MY_QA = 1;
    public static final int ELE_QA_TYPE_ALL_QA = 3;
    public static final int ELE_QA_TYPE_FAQ = 2;

    private EleQAFragmentPagerAdapter pagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private ImageView ivLeft;
    private TextView tvCenter;
    private ImageView ivRight;

    @Override
    protected void afterCreate(Bundle bundle) {
        initData();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_home;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stayed_page", mTabLayout.getSelectedTabPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the tab position saved under the same key; a missing key gives 0, the first tab.
        viewPager.setCurrentItem(savedInstanceState.getInt("stayed_page"));
    }

    private void initData() {


    }

    private void initView() {
        initHeaderView();
        initTabPagerView();

    }

    private void initHeaderView() {
        ivLeft = (ImageView) findViewById(R.id.iv_cancel);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips finish when the activity is already finishing, so repeated taps do nothing
                // extra.
                if(!isFinishing()){
                    EleQAActivity.this.finish();
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("DoFilter");
            }
        });
    }


    private void  initTabPagerView(){
        mTabLayout = (TabLayout) findViewCall(R.id.ele_qa_tabs);
        viewPager = (ViewPager) findViewCall(R.id.ele_qa_pages);

        String[] tabTitle = new String[]{
                getResources().getString(R.string.ele_study_qa_mine),
                getResources().getString(R.string.ele_study_qa_all),
                getResources().getString(R.string.ele_study_qa_faq),
        };

        pagerAdapter = new EleQAFragmentPagerAdapter(getSupportFragmentManager(), tabTitle);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's pages and their titles.
        mTabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps every page's fragment alive, so with three pages
        // none is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
    }

}
