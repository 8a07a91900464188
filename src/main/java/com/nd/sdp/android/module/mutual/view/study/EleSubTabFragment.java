/*
 * Shows a project's study types as swipeable tabs, one child fragment per type.
 * requestProjectStudyTypesData loads the types for Config.sProjectId and drives mStateView through
 * loading, empty and failed states. onUpdate filters the result, and setUpdate keeps only types
 * that get a fragment, in the parallel lists studyTypelist and fraList. Those lists back
 * ChannelPagerAdapter and the tab strip, so a given index means the same tab in both. The
 * "swapTabFragment" and "mutualLocation" events switch the page. A location that arrives before
 * any tab exists is held in mPendingLocation and replayed at the end of setUpdate.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.MutualChannel;
import com.nd.sdp.android.module.mutual.helper.ChannelHelper;
import com.nd.sdp.android.module.mutual.manager.BaseManager;
import com.nd.sdp.android.module.mutual.manager.OldElearningManager;
import com.nd.sdp.android.module.mutual.model.StudyTypeItem;
import com.nd.sdp.android.module.mutual.util.EleAnalyticsUtils;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.module.mutual.view.widget.CommonState.CommonStateView;
import com.nd.sdp.android.mutual.frame.view.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class EleSubTabFragment extends BaseStudyFragment {

    /** The Constant TAG. */
    public static final String TAG = EleSubTabFragment.class.getSimpleName();

    /** The m state view. */
    private CommonStateView mStateView;


    /** 子TAB信息 */
    private SlidingTabLayout mStlTab;

    /** Tab内容 */
    private ViewPager mFragmentViewPager;

    /** adapter */
    private ChannelPagerAdapter mAdapter;

    /** The user id. */
    private String mUserId;

    /** mutual frament 容器 */
    private HashMap<String, Fragment> channelFragments = new HashMap<>();

    /** mutual fragment数据 */
    private List<Fragment> fraList = new ArrayList();

    /** 栏目数据 */
    private List<StudyTypeItem> studyTypelist = new ArrayList();

    /** 栏目加载前收到的定位 */
    private Object mPendingLocation;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Loading starts as soon as the fragment is created. The tab views are built only once the
        // first non-empty answer reaches setUpdate.
        initMainShow();
        //统计
        EleAnalyticsUtils.eventRecommend(getActivity());
    }

    @Override
    protected void initView() {
        mStlTab = (SlidingTabLayout) getViewById(R.id.mf_tabs_channel);
        mFragmentViewPager = (ViewPager) getViewById(R.id.mf_vp_channel);
        // 异常显示页面
        mStateView = (CommonStateView) getViewById(R.id.mf_view_state);
        // The state view doubles as the retry button: tapping it in any state calls
        // requestProjectStudyTypesData again.
        mStateView.setLodingFailClickString();
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestProjectStudyTypesData();

                requestOldElearningProjectType();
            }
        });
    }


    private void requestOldElearningProjectType() {
        bind(OldElearningManager.getInstance().getStudyType(String.valueOf(Config.sProjectId)))
                .subscribe(new Action1<ProjectStudyTypes>() {
                               @Override
                               public void call(ProjectStudyTypes allItemBoxInfo) {
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }


    /**
     * The adapter reads studyTypelist and fraList directly, so the argument only supplies the page
     * count. An adapter is built only once; later changes go through notifyDataSetChanged.
     */
    private void initTabView(List<StudyTypeItem> studyTypelist) {
        // 适配
        mAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        // 适配viewPager
        mFragmentViewPager.setAdapter(mAdapter);
        // 设置缓存页面的个数
        mFragmentViewPager.setOffscreenPageLimit(studyTypelist.size());
        initIndicator();
    }

    /**
     * 指示器
     */
    private void initIndicator() {
        mStlTab.setCustomTabView(R.layout.ele_mf_include_study_tab_item, R.id.ele_mf_tv_sub_tab);
        mStlTab.setSelectedIndicatorColors(CommonSkinUtils.getColor(getActivity(),R.color.ele_mf_tab_indicator_color));
        // This converts 2 dp to pixels, truncating the fraction: a density of 3.0 gives 6 px and a
        // density of 1.5 gives 3 px.
        mStlTab.setCustomIndicatorHeight((int)(2 * (AppContextUtil.getContext().getResources().getDisplayMetrics().density)));
        mStlTab.setViewPager(mFragmentViewPager);
        mStlTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title is looked up by the selected position. This relies on studyTypelist
                // and fraList being filled in step by setUpdate.
                mFragmentViewPager.setCurrentItem(position);
                EleAnalyticsUtils.eventRecommendTab(getActivity(), studyTypelist.get(position).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 根据不同channel加载fragment
     *
     * @param channel 栏目
     * @return 对应的Fragment，没有时为null
     */
    private Fragment getChannelFragment(String channel) {
        // Fragments are cached per channel type, so a type that comes back in a later update
        // reuses the same instance. A null from ChannelHelper is not cached, so that type is asked
        // about again on every update.
        Fragment baseEleFragment = channelFragments.get(channel);
        if (baseEleFragment == null) {
            baseEleFragment = ChannelHelper.getChannelFragment(channel);
            if (baseEleFragment == null) {
                return null;
            }
            channelFragments.put(channel, baseEleFragment);
        }
        return baseEleFragment;
    }

    private void initMainShow() {
        requestProjectStudyTypesData();
    }

    private void requestProjectStudyTypesData() {
        // The loading state is shown before every request, including retries, and the result or
        // error callback replaces it.
        mStateView.showLoading();
        bind(BaseManager.getBizApi().getProjectStudyTypes(Config.sProjectId))
                .subscribe(new Action1<com.nd.sdp.android.module.mutual.model.ProjectStudyTypes>() {
                               @Override
                               public void call(com.nd.sdp.android.module.mutual.model.ProjectStudyTypes allItemBoxInfo) {
                                   // A null response, null items or zero items shows the empty
                                   // state without touching tabs that are already built.
                                   if (allItemBoxInfo == null || allItemBoxInfo.getItems() == null || allItemBoxInfo.getItems().size() == 0) {
                                       mStateView.showEmpty();
                                   } else {
                                       onUpdate(allItemBoxInfo.getItems());
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The failure page appears only when no tabs exist yet. Otherwise
                                // the current tabs stay and only the snackbar reports the error.
                                if (studyTypelist.size() == 0) {
                                    mStateView.showLoadFail();
                                }
                                showSnackBar(throwable);
                            }
                        });
    }

    public void onUpdate(List<StudyTypeItem> itemList) {
        // Results that arrive after the fragment is detached, or that are empty, are ignored.
        if (itemList != null && itemList.size() > 0 && isAdded()) {
            mStateView.setVisibility(View.GONE);
            mStateView.showContent();
            // Filtering happens before the comparison in setUpdate, so the cached list is only
            // ever compared with filtered input.
            List<StudyTypeItem> filterBeanList = ChannelHelper.filterStudyTypeItems(itemList);
            setUpdate(filterBeanList);
        }
    }

    private void setUpdate(List<StudyTypeItem> itemList) {
        boolean isSame = false;
        // isSame indexes both lists by the first list's size, so the comparison runs only on equal
        // sizes. studyTypelist holds only types that got a fragment, so input containing a type
        // without one never matches and rebuilds every time.
        if (studyTypelist.size() == itemList.size()) {
            // 比较新&代缓存数据
            isSame = isSame(studyTypelist, itemList);
        }
        if (!isSame) {
            // Both lists are cleared and refilled together so the titles and fragments stay
            // index-aligned.
            fraList.clear();
            studyTypelist.clear();
            // 加载栏目
            for (int i = 0; i < itemList.size(); i++) {
                // Types without a fragment are dropped and the later tabs shift down. For example,
                // for types A, B, C where B has no fragment, the tabs are A at 0 and C at 1.
                Fragment cf = getChannelFragment(itemList.get(i).getType());
                if (cf != null) {
                    studyTypelist.add(itemList.get(i));
                    // fragment列表
                    fraList.add(cf);
                }
            }
            if (mAdapter == null) {
                initTabView(studyTypelist);
            } else {
                // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
                // recreate every page against the refilled lists.
                mAdapter.notifyDataSetChanged();
            }
            // 隐藏
            if (mStlTab != null) {
                // 多于一个类型的时候才显示
                showTabStrip(mAdapter.getCount() > 1);
            }
            /*
             * 多于4个tab时自动切换为滚动
             */
            if (mAdapter.getCount() > 4) {
                // The tab strip scrolls above 4 tabs and spreads the tabs evenly at 4 or fewer: 5
                // tabs scroll, 4 share the width. The mode is switched only when it differs from
                // the current one.
                if (mStlTab.isDistributeEvenly()) {
                    mStlTab.setDistributeEvenlyRuntime(false);
                }
            } else {
                if (!mStlTab.isDistributeEvenly()) {
                    mStlTab.setDistributeEvenlyRuntime(true);
                }
            }
        }
        if (mPendingLocation != null) {
            // The pending value is cleared before the replay. If the tab list is still empty,
            // setSelectedItem stores it again.
            Object pending = mPendingLocation;
            mPendingLocation = null;
            setSelectedItem(pending);
        }
    }

    public void showTabStrip(boolean isVisible){
        mStlTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 按位置比较两个列表的标题和类型
     */
    private boolean isSame(List<StudyTypeItem> l1, List<StudyTypeItem> l2) {
        // The comparison goes position by position on title and type. The same items in a
        // different order count as different, and the first mismatch ends the loop with false.
        boolean isSame = true;
        int l1Size = l1.size();
        for (int i = 0; i < l1Size; i++) {
            StudyTypeItem s1Bean = l1.get(i);
            String s1Title = s1Bean.getTitle();
            String s1Type = s1Bean.getType();

            StudyTypeItem s2Bean = l2.get(i);
            String s2Title = s2Bean.getTitle();
            String s2Type = s2Bean.getType();

            if ((!s1Title.equals(s2Title)) || (!s1Type.equals(s2Type))) {
                isSame = false;
                break;
            }
        }

        return isSame;
    }

    /**
     * 切换到标签对应的栏目
     */
    @ReceiveEvents(name = "swapTabFragment")
    private void onSwapTabFragmentByRecommend(TagChannelData channelData) {
        // This finds the first tab whose type equals the event's channel type. A search fragment
        // of either known kind first gets the channel data, then the pager moves to that tab. The
        // method stops after the first match.
        String channelSrc = channelData.getChannelType();

        List<StudyTypeItem> channelList = mAdapter.getList();
        int length = channelList.size();
        for (int i = 0; i < length; i++) {
            StudyTypeItem item = channelList.get(i);
            if (item == null) {
                continue;
            }
            String channeltype = item.getType();
            // contentEquals compares the characters, so a type with the same text matches even if
            // it is a different String instance.
            if (channeltype == null || !channeltype.contentEquals(channelSrc)) {
                continue;
            }
            // 获取 tabType 对应的 Fragment
            Fragment target = fraList.get(i);
            if (target != null) {

                if (target instanceof TrainSearchFragment) {
                    TrainSearchFragment searchFragment = (TrainSearchFragment) target;
                    searchFragment.changeTagChannel(channelData);
                } else if (target instanceof EleCourseSearchFragment) {
                    EleCourseSearchFragment courseSearchFragment = (EleCourseSearchFragment) target;
                    courseSearchFragment.changeTagChannel(channelData);
                }

                mFragmentViewPager.setCurrentItem(i);
            }
            return;
        }
    }

    @ReceiveEvents(name = "mutualLocation")
    private void setSelectedItem(Object itemName) {
        // The sticky event is cleared on receipt, whether the location is applied now or held for
        // later.
        EventBus.clearStickyEvents("mutualLocation");
        // Before any tab exists, the location is held and setUpdate applies it after the lists are
        // filled.
        if (studyTypelist.isEmpty()) {
            mPendingLocation = itemName;
            return;
        }
        // The received object is cast to a String key and mapped to a type. The loop does not stop
        // at a match, so if several tabs share the type, the last one is selected.
        String item = MutualChannel.getTypeByKey((String) itemName);
        for (int i = 0; i < studyTypelist.size(); i++) {
            StudyTypeItem typeItem = studyTypelist.get(i);
            if (typeItem.getType().equals(item)) {
                mFragmentViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 栏目标签适配器和 Fragment 适配器
     */
    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The adapter holds no lists of its own. It takes the page count from fraList and the
         * titles from studyTypelist, both fields of the enclosing fragment.
         */
        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int l = studyTypelist.size();
            // A position beyond the title list yields a null title instead of an exception.
            if (position < l) {
                return studyTypelist.get(position).getTitle();
            }
            return null;
        }

        @Override
        public int getCount() {
            return fraList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fraList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page is needed because setUpdate replaces the
            // lists in place. Otherwise the pager would keep showing pages built for old indexes.
            return POSITION_NONE;
        }

        /**
         * This returns the live studyTypelist, so callers see later updates and any change they
         * make affects the tabs.
         */
        public List<StudyTypeItem> getList() {
            return studyTypelist;
        }
    }
}
