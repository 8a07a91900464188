/*
 * Shows the study section as a row of tabs over a ViewPager, one child fragment per study type. On
 * creation it wires the views and sends a project study-types request; that request's success
 * callback does nothing here, and a failure shows the retryable fail view only while no tabs
 * exist. On every resume a loader for the current user is restarted when needed, and it delivers
 * the type list to onUpdate. setUpdate rebuilds fraList, which the inner adapter reads directly,
 * so the adapter and tab strip must be notified after every change to that list. A
 * "swapTabFragment" event later selects a matching tab and forwards filter data to its fragment.
 */
package com.nd.hy.android.elearning.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.job.EleJobListFragment;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;
import com.nd.hy.android.elearning.widget.PagerSlidingTabStrip;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 发现-学习下的 -推荐，课程，培训，职位fragment翻页试图
 */

public class EleStudyFragment extends BaseEleFragment implements IUpdateListener<List<StudyTypeItem>> {

    private ViewPager mFragmentViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private CommonStateView mStateView;
    private ChannelPagerAdapter mAdapter;
    public static final String TAG = EleStudyFragment.class.getSimpleName();
    /**
     * Fixed for the class and passed to restartLoader, so each restart replaces the previous
     * study-type loader instead of adding another.
     */
    private static final int LOAD_ID_MAIN_TAB = genLoaderId();
    /**
     * User id the loader was last started for; null until the first restartLoader call.
     */
    private String mUserId;
    /**
     * Maps a type string to its fragment for the current tab list. It is cleared before each
     * rebuild, so a type that appears twice in one list gets only one tab.
     */
    private HashMap<String, BaseEleFragment> channelFragmentsMap = new HashMap<>();

    /**
     * Backs the pager adapter, which reads it by position, so its order is the tab order.
     */
    private List<FragmentItem> fraList = new ArrayList<>();
    /**
     * Last list applied by setUpdate. setUpdate compares new data with it, and the failure
     * callback uses it to decide whether to show the fail view.
     */
    private List<StudyTypeItem> studyTypelist = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be bound before the request, because requestProjectStudyTypesData calls
        // mStateView.showLoading().
        initView();
        initMainShow();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning after a user switch reloads the tabs for the new
        // user.
        restartLoader();
    }

    private void initView() {
        mTabStrip = (PagerSlidingTabStrip) findViewCall(R.id.ele_tabs_channell);
        mFragmentViewPager = (ViewPager) findViewCall(R.id.ele_vp_channel);
        mStateView = (CommonStateView) findViewCall(R.id.ele_view_state);
        // Turns the state view into a retry target: tapping it re-sends the study-types request.
        mStateView.setLodingFailClickString();
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestProjectStudyTypesData();
            }
        });


    }

    private void initTabView() {
        mAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        mFragmentViewPager.setAdapter(mAdapter);
        // Keeps every page alive while swiping, so each channel fragment keeps its state. The
        // limit is set only here, from the size at first build.
        mFragmentViewPager.setOffscreenPageLimit(fraList.size());
        mTabStrip.setViewPager(mFragmentViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mFragmentViewPager.setCurrentItem(position);

                // Maps the tab's type to a localized name for the analytics event. For types that
                // getZhChannelName does not handle, the name is empty.
                UmengAnalyticsUtils.eventRecommendTab(getActivity(),getZhChannelName(fraList.get(position).studyTypeItem.getType()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * @param channel
     * @return 统计频道中文名称
     */
    public String getZhChannelName(String channel) {
        // Only the four listed types get a name; any other type, including "cloudcourse", returns
        // "".
        String name = "";
        switch (channel) {
            case "job":
                name = getString(R.string.ele_analy_home_job);
                break;
            case "train":
                name = getString(R.string.ele_analy_home_train);
                break;
            case "recommend":
                name = getString(R.string.ele_analy_home_recommend);
                break;
            case "other":
                name = getString(R.string.ele_analy_home_course);
                break;
        }

        return name;
    }

    /**
     * @param channelTypeItem
     * @return 根据频道类型获取对应的fragment
     */
    private FragmentItem getChannelFragment(StudyTypeItem channelTypeItem) {
        FragmentItem channelFragmentItem = null;
        // A hit in the map returns null, so the caller skips duplicates. For types ["other",
        // "other"], only the first one produces an item.
        BaseEleFragment channelFragment = channelFragmentsMap.get(channelTypeItem.getType());
        if (channelFragment == null) {
            // Every fragment except the job list is created with the current user id and project
            // id, read at the time it is built.
            switch (channelTypeItem.getType()) {
                case "recommend": {
                    channelFragment = EleRecommendFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                }
                break;
                case "other": {
                    channelFragment = EleCourseSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                }
                break;
                case "cloudcourse": {
                    channelFragment = EleCloudCourseSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                }
                break;
                case "train": {
                    channelFragment = TrainSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                }
                break;
                case "job":
                    channelFragment = new EleJobListFragment();
                    break;
            }
            // Unknown types leave channelFragment null; no item is made, so that tab is dropped.
            if (null != channelFragment) {
                channelFragmentsMap.put(channelTypeItem.getType(), channelFragment);
                channelFragmentItem = new FragmentItem();
                channelFragmentItem.studyTypeItem = channelTypeItem;
                channelFragmentItem.fragment = channelFragment;

            }
        }
        return channelFragmentItem;
    }

    private void initMainShow() {
        requestProjectStudyTypesData();
    }

    /**
     * 重启事务管理器加载用户数据
     */
    private void restartLoader() {

        // The first call always restarts, because mUserId is null. After that it restarts only for
        // a non-empty id that differs from the stored one. For example, with stored "a", the id
        // "b" restarts but "" does not. If the id read is null, mUserId stays null and every
        // resume restarts again.
        String changeUserId = BaseEleDataManager.getUserId();
        if (null == mUserId
                || (!TextUtils.isEmpty(changeUserId) && !mUserId.equals(changeUserId))) {
            mUserId = changeUserId;
            getLoaderManager()
                    .restartLoader(LOAD_ID_MAIN_TAB, null, EleLoaderFactory.createStudyTypeLoader(mUserId, EleStudyFragment.this));
        }

    }

    /**
     * 请求学习版式数据
     */
    private void requestProjectStudyTypesData() {
        mStateView.showLoading();
        // bindLifecycle ties the subscription to this fragment's lifecycle. Tab data does not come
        // from this success callback; it arrives through onUpdate.
        bindLifecycle(
                getDataLayer().getProjectService().getProjectStudyTypes(ElearningDataModule.PLATFORM.getProjectId())
        ).subscribe(new Action1<ProjectStudyTypes>() {
            @Override
            public void call(ProjectStudyTypes projectStudyTypes) {
            }
        }, new Action1<Throwable>() {
            /**
             * 获取列表失败
             *
             * @param throwable 异常
             */
            @Override
            public void call(Throwable throwable) {
                // The fail view only replaces an empty screen. If tabs are already shown, the
                // error is reported by snackbar alone.
                if (studyTypelist.size() == 0) {

                    mStateView.showLoadFail();
                }
                showSnackBar(throwable);
            }
        });


    }

    /**
     * 加载数据回调
     *
     * @param studyTypeItems 更新的对象
     */
    @Override
    public void onUpdate(List<StudyTypeItem> studyTypeItems) {
        try {
            // Null or empty lists are ignored, so tabs already shown stay as they are. Any
            // exception thrown while rebuilding is printed and not rethrown.
            if (null != studyTypeItems && studyTypeItems.size() > 0) {
                // Hides the loading or fail state once real types arrive.
                mStateView.setVisibility(View.GONE);
                mStateView.showContent();
                setUpdate(studyTypeItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
    * 如果是从职位推荐页面跳转需拼装数据 显示第一个为推荐页面 如果列表中包含推荐页面移除列表中
    * List<StudyTypeItem>
    */
    private void editTypeItem(List<StudyTypeItem> studyTypeItemlist) {
        StudyTypeItem item = new StudyTypeItem();
        item.setTitle(getString(R.string.ele_quality_recommend));
        item.setType("recommend");
        studyTypeItemlist.add(0, item);
        for (int i = 1; i < studyTypeItemlist.size(); i++) {
            if (studyTypeItemlist.get(i).getType().contentEquals("recommend")) {
                studyTypeItemlist.remove(i);
                break;
            }
        }

    }

    /**
     * @param newStudyTypeItems 分页对象 判断更新数据 是否相同
     */
    private void setUpdate(List<StudyTypeItem> newStudyTypeItems) {
        boolean isSame = false;
        // Lists of different sizes always count as changed, because isSame assumes equal lengths.
        if (studyTypelist.size() == newStudyTypeItems.size()) {
            isSame = isSame(studyTypelist, newStudyTypeItems);
        }
        if (!isSame) {
            // The list is cleared and the adapter notified before the map is cleared, so the pager
            // sees zero pages while the old fragments are dropped.
            fraList.clear();
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }

            channelFragmentsMap.clear();
            for (int i = 0; i < newStudyTypeItems.size(); i++) {
                FragmentItem channelFragment = getChannelFragment(newStudyTypeItems.get(i));
                if (null != channelFragment) {
                    fraList.add(channelFragment);
                    if (null != mAdapter) {
                        // Notifies after each page is added, so the adapter count always matches
                        // fraList.
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
            // Stores the very list passed in, and the next comparison uses it.
            studyTypelist = newStudyTypeItems;
            if (null == mAdapter) {
                // The first non-empty update builds the adapter and tab strip. Later updates only
                // notify them.
                initTabView();
            } else {
                mTabStrip.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
            }

            // Five or more tabs make the strip scrollable, without expanding tabs to fill the
            // width. Four or fewer share the full width. For example, 5 items set shouldExpand to
            // false, and 3 items set it to true.
            if(mAdapter.getCount()>4){
                //tabs只有4个以上设置可滑动
                if( mTabStrip.getShouldExpand()){
                    mTabStrip.setShouldExpand(false);
                }

            }else{
                if(! mTabStrip.getShouldExpand()){
                    mTabStrip.setShouldExpand(true);
                }
            }

        }
    }

    /**
     * 判断请求本地返回数据显示是否相同
     *
     * @param old    本地去来的数据
     * @param newlit 请求回来的
     * @return true/false
     */
    private boolean isSame(List<StudyTypeItem> old, List<StudyTypeItem> newlit) {
        // Compares by index, title and type, so the same items in a new order count as different.
        // Precondition: newlit has at least old.size() items.
        int len = old.size();
        for (int i = 0; i < len; i++) {
            StudyTypeItem oldItem = old.get(i);
            String oldTitle = oldItem.getTitle();
            String oldType = oldItem.getType();

            StudyTypeItem newItem = newlit.get(i);
            String newTitle = newItem.getTitle();
            String newType = newItem.getType();
            // The old list's title and type are dereferenced, so a null title or type in the
            // stored list would throw here.
            if (!oldTitle.equals(newTitle) || !oldType.equals(newType)) {
                return false;
            }

        }
        return true;
    }

    /**
     * 其他fragment 通过推荐页面 发起请求 使tabFragment跳转相应页面 初始化数据 和 筛选条件已接口要求的一致
     * @param tagChannelData
     */
    @ReceiveEvents(name = "swapTabFragment")
    private void onSwapTabFragmentByRecommend(TagChannelData tagChannelData) {
        // The type sent with the event must equal a tab's type string exactly; if no tab matches,
        // nothing changes.
        String channelType = tagChannelData.getChannelType();
        List<FragmentItem> list = mAdapter.getList();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            FragmentItem fragmentItem = list.get(i);
            if (fragmentItem != null) {
                String tabType = fragmentItem.studyTypeItem.getType();
                if (tabType != null && tabType.contentEquals(channelType)) {
                    // mAdapter.getList() returns fraList, so index i refers to the same item in
                    // both lists.
                    BaseEleFragment channelFragment = fraList.get(i).fragment;
                    if (channelFragment != null) {

                        // Only the train, course and cloud-course fragments accept the new filter
                        // data. Other matching tabs are only selected.
                        if (channelFragment instanceof TrainSearchFragment) {
                            TrainSearchFragment trainSearchFragment = (TrainSearchFragment) channelFragment;
                            trainSearchFragment.changeTagChannel(tagChannelData);
                        } else if (channelFragment instanceof EleCourseSearchFragment) {
                            EleCourseSearchFragment trainCourseSearchFragment = (EleCourseSearchFragment) channelFragment;
                            trainCourseSearchFragment.changeTagChannel(tagChannelData);
                        } else if (channelFragment instanceof EleCloudCourseSearchFragment) {
                            EleCloudCourseSearchFragment eleCloudCourseSearchFragment = (EleCloudCourseSearchFragment) channelFragment;
                            eleCloudCourseSearchFragment.changeTagChannel(tagChannelData);
                        }

                        // The tab is selected after the filter is handed over, so the page shows
                        // the new conditions when it appears.
                        mFragmentViewPager.setCurrentItem(i);
                    }
                    // Stops at the first tab of that type.
                    break;
                }
            }
        }

    }

    /**
     * Pairs a tab's type item, which gives its title and analytics name, with the fragment shown
     * for it.
     */
    class FragmentItem {

        StudyTypeItem studyTypeItem;
        BaseEleFragment fragment;
    }

    /**
     * Reads the outer fraList on every call, so it always reflects the latest setUpdate.
     */
    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            FragmentItem fragmentItem = fraList.get(position);
            return fragmentItem.studyTypeItem.getTitle();
        }

        @Override
        public int getCount() {

            return fraList.size();
        }

        @Override
        public Fragment getItem(int position) {
            FragmentItem fragmentItem = fraList.get(position);
            return fragmentItem.fragment;
        }

        public List<FragmentItem> getList() {

            return fraList;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages, so
            // fragments replaced in setUpdate actually appear instead of stale cached ones.
            return POSITION_NONE;
        }
    }


}
