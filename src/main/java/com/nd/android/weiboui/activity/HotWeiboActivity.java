/*
 * Shows the hot posts. Official tops sit at the top, taken from the hot_weibo_infos extra or
 * fetched in the background when that extra is absent. Below them, a pager holds one
 * HotMicroblogListFragment per configured hot type. Tabs appear only when there is more than one
 * type, and the pager opens on the type given in the extras when that type is in the list.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.hot.HotWbTopInfos;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.constant.IntentExtraKeyConst;
import com.nd.android.weiboui.fragment.microblogList.HotMicroblogListFragment;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.widget.hottop.HotTopLayout;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门微博：头条（extra hot_weibo_infos，没有时从服务取）在上，下面每种配置的热门类型（日、周、月、季、年榜）
 * 一页 HotMicroblogListFragment，先显示 extra hotType 的那页
 */
public class HotWeiboActivity extends WeiboBaseActivity {

    /**
     * The types shown as pages, in tab order. The pager adapter reads it for the count, each page
     * and each title.
     */
    private List<Integer> mHotTypes = new ArrayList<Integer>();
    /**
     * Filled either from the extra or from TopTask's result.
     */
    private HotTopLayout mHotTopLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_hot);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_hot_list);
        // The up arrow is shown only when the base class's mIsFirstGradePage is false.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);

        // Defaults to 0 when the caller sets no first type.
        int firstType = getIntent().getIntExtra(IntentExtraKeyConst.HOT_WEIBO_FIRST_TYPE, 0);
        mHotTypes.addAll(WeiboComponent.getHotTypeList());
        // With no configured types, the pager still gets one page, that of firstType.
        if (mHotTypes.isEmpty()) {
            mHotTypes.add(firstType);
        }

        mHotTopLayout = (HotTopLayout) findViewById(R.id.hot_top_layout);
        @SuppressWarnings("unchecked")
        List<HotWbTopInfo> tops = (List<HotWbTopInfo>) getIntent().getSerializableExtra(IntentExtraKeyConst.HOT_WEIBO_INFOS);
        // Tops handed in by the caller are shown at once, without a fetch.
        if (tops != null) {
            mHotTopLayout.setHotWbTopInfoList(tops);
        } else {
            WbAsyncTask.executeOnExecutor(new TopTask());
        }

        ViewPager pager = (ViewPager) findViewById(R.id.vp_hot_lists);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // One fragment per position, built for the hot type at that index.
                return HotMicroblogListFragment.getInstance(mHotTypes.get(position), 0, true);
            }

            @Override
            public int getCount() {
                return mHotTypes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from getTypeName, so any unmapped type is shown as the day list.
                return getString(getTypeName(mHotTypes.get(position)));
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tl_hot_tabs);
        tabs.setupWithViewPager(pager);
        // With a single page the tabs are hidden.
        tabs.setVisibility(mHotTypes.size() > 1 ? View.VISIBLE : View.GONE);
        int first = mHotTypes.indexOf(firstType);
        // indexOf gives -1 when firstType is absent and 0 when it is first. In both cases the
        // pager stays on its initial page, so it only moves for an index above 0.
        if (first > 0) {
            pager.setCurrentItem(first);
        }
    }

    /** 热门类型的名称，与历史榜单的一样 */
    private static int getTypeName(int hotType) {
        // Maps 1 to week, 2 to month, 3 to quarter and 5 to year. Every other value, including 0
        // and 4, maps to the day list.
        switch (hotType) {
            case 1:
                return R.string.weibo_week_list;
            case 2:
                return R.string.weibo_month_list;
            case 3:
                return R.string.weibo_quarter_list;
            case 5:
                return R.string.weibo_year_list;
            default:
                return R.string.weibo_day_list;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Fetches the tops when none came with the intent, and shows them if the activity is still
     * alive.
     */
    private class TopTask extends WbAsyncTask<Void, Void, HotWbTopInfos> {

        TopTask() {
            super(HotWeiboActivity.this);
        }

        @Override
        protected HotWbTopInfos doInBackground(Void... params) {
            try {
                // Uses the organization ids held in GlobalSetting for this request.
                return MicroblogManager.INSTANCE.getMicroblogHotServiceExt().getHotWbTopInfos(
                        GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
            } catch (DaoException e) {
                e.printStackTrace();
                // A failed fetch yields null, which onPostExecute ignores, so the tops area keeps
                // its previous state.
                return null;
            }
        }

        @Override
        protected void onPostExecute(HotWbTopInfos result) {
            // Skipped when the activity is finishing or nothing was fetched.
            if (!isFinishing() && result != null) {
                mHotTopLayout.setHotWbTopInfoList(result.getItems());
            }
        }
    }
}
