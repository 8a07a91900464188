/*
 * Builds the compulsory-learning home screen: a four-tab task pager with custom tab views, an
 * auto-rolling banner of recommended items with page dots, a one-line summary of last month's
 * study, and a loading/error panel with a retry button. afterCreate wires the views, shows the
 * loading panel, asks the server which task tab to open, starts database loaders for cached banner
 * items and study stats, and fires remote requests for both. The loader listeners render the
 * banner and the stats; the remote callbacks shown here only switch the banner area on or off or
 * record failures. Banner rolling shares mCourseRecommandList, mCurrentItem and the handler among
 * the page listener, resetData and ViewPagerTask. A single-thread scheduled executor fires
 * ViewPagerTask every five seconds and is started and stopped with onResume and onPause. Event-bus
 * events update the first tab's red dot and trigger refreshes.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicDataLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.DotView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

import rx.functions.Action1;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    public static final String   TAG                   = "ElE_" + MainFragment.class.getSimpleName();

    /**
     * Base cmp paths for onPagerClick: the root (used for the web-view wrapper), course info for
     * the "other" channel, train info and job info; query parameters are appended with
     * String.format.
     */
    private static final String  E_LEARNING_MAIN       = "cmp://com.nd.hy.elearning";
    private static final String  E_LEARNING_OTHER_MAIN = "cmp://com.nd.hy.elearning/courseInfo";
    private static final String  E_LEARNING_TRAIN_MAIN = "cmp://com.nd.hy.elearning/trainInfo";
    private static final String  E_LEARNING_JOB_MIAN   = "cmp://com.nd.hy.elearning/jobInfo";

    private static final int     PROJECT_LIST_LOADER_ID = genLoaderId();
    // 延时滑动
    private static final int     DELAY_SECOND = 5;
    /**
     * Tab strip bound to mViewpager by setupWithViewPager; its tab count sizes mTabItems and
     * drives the highlight loop.
     */
    TabLayout        mSlTab;

    ViewPager        mViewpager;

    /**
     * Set when a banner page is selected and cleared on the next idle scroll state, which then
     * snaps the pager to the normalized mCurrentItem without animation.
     */
    private boolean  mIsChanged              = false;
    // 推荐课程控件
    ViewPager        mReViewpager;

    /**
     * Normally kept in 1..size by the page listener, but ViewPagerTask can briefly set it to
     * size+1, the mirror page, before the listener maps it back to 1.
     */
    private int      mCurrentItem            = 1;  // 滑动到的当前页(1-based)

    LinearLayout     mLlPoints;                    // 动态生成的小点

    RelativeLayout   mVgEmptyContainer;

    ProgressBar      mProgressBar;

    ImageView        mIvStatus;

    TextView         mTvEmpty;

    TextView         mTvRetry;

    CoordinatorLayout    mMainContent;

    RelativeLayout mRlRankBt;

    /**
     * One custom view per tab, index equal to the page position; index 0 also carries the unread
     * marker toggled by setTaRemain.
     */
    TaskTabItem[]  mTabItems;

    TextView         mTvStudyStatus;

    /**
     * Rebuilt by updateLlPoints on every banner reload and stays null until a list with more than
     * one item arrives, so setCurrPoints checks it.
     */
    DotView        dotView;

    CollapsingToolbarLayout mCollapsingToolbar;

    View             mVsplit;
    /**
     * Tab titles from resources, read by position in initItemViewPager, so the array needs at
     * least one entry per adapter page (four).
     */
    String[] tbs;
    AppBarLayout mAppbar;

    PointF downP = new PointF();
    PointF curP = new PointF();
    long start = 0;

    /**
     * Created in initRollViewPager on the thread that runs initView; ViewPagerTask reposts itself
     * to this handler's looper, and stopRoll clears its queue.
     */
    private BannerHandler     handler;

    TaskPagerAdapter mTaskPagerAdapter;

    private ViewPagerTask              viewPagerTask;

    /**
     * One-thread timer for the banner roll; built lazily in startRoll and shut down and nulled in
     * onDestroy.
     */
    private ScheduledExecutorService  scheduledExecutor;

    /**
     * Handle of the current fixed-delay schedule; startRoll cancels it before scheduling again and
     * stopRoll cancels it without replacing it.
     */
    private ScheduledFuture<?>        beeperHandle;

    /**
     * Null until the database loader delivers a non-empty list; shared with the handler, the
     * adapter, the page listener and ViewPagerTask.
     */
    private List<RecommendsBannerItem> mCourseRecommandList;

    RecommendPagerAdapter mRecommendPagerAdapter;

    /**
     * Banner click callback: a payload that is null or not a RecommendsBannerItem is ignored,
     * anything else goes to onPagerClick.
     */
    RecommendPagerAdapter.ImageCycleViewListener mRecommendItemClick =
            new RecommendPagerAdapter.ImageCycleViewListener() {

                @Override
                public void onImageClick(Object info) {
                     if(info !=null && info instanceof  RecommendsBannerItem ) onPagerClick((RecommendsBannerItem) info);

                }

            };

    RelativeLayout mRlPager;

    int i = 0;

    /**
     * Receives the current user's StudyStat row from the database loader started in
     * initLocalStudytaskData and renders it into mTvStudyStatus.
     */
    IUpdateListener<StudyStat> mCommonStudytaskLoaderListener = new IUpdateListener<StudyStat>() {

        @Override
        public void onUpdate(StudyStat data) {
            showStudyStat(data);

        }
        // Fills the localized template with days, minutes and courses, then bolds and colors each
        // number by character offset; the offsets count the fixed template text before each
        // placeholder, so changing the string resources means changing these numbers. A null stat
        // or missing view leaves the text unchanged.
        public void showStudyStat(StudyStat studyStatInfo){
            if (studyStatInfo != null && mTvStudyStatus != null) {
                String source = String.format(getString(R.string.ele_f_last_month_study_stat),studyStatInfo.getStudyDays(),studyStatInfo.getTotalStudyMinutes(),studyStatInfo.getStudyCourse());
                // Each length is the decimal digit count of one number, and each span runs from
                // the number's start to start plus that length.
                int dslong=String.valueOf(studyStatInfo.getStudyDays()).length();
                int  mslong=String.valueOf(studyStatInfo.getTotalStudyMinutes()).length();
                int csLong=String.valueOf(studyStatInfo.getStudyCourse()).length();
                // A blank language or one ending in "zh" uses the Chinese offsets, one ending in
                // "en" uses the English ones, and any other language gets the plain string with no
                // spans.
                String language = getResources().getConfiguration().locale.getLanguage();
                SpannableString spanString = new SpannableString(source);
                // Chinese offsets, for example days 12, minutes 345 and courses 6 give lengths 2,
                // 3 and 1, so spans 4..6, 8..11 (2+6 to 2+6+3) and 16..17 (2+11+3 to +1).
                if(StringUtil.isBlank(language) || language.endsWith("zh")){
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 4, dslong + 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 4, dslong +4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    spanString.setSpan(new StyleSpan(Typeface.BOLD), dslong + 6, dslong + 6 + mslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 6,  dslong + 6 + mslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    spanString.setSpan(new StyleSpan(Typeface.BOLD), dslong + 11 + mslong, dslong + 11 + mslong + csLong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 11 + mslong, dslong + 11 + mslong + csLong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }else if(language.endsWith("en")){
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 7, dslong + 7,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 7, dslong + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    spanString.setSpan(new StyleSpan(Typeface.BOLD), dslong + 14, dslong + 14 + mslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 14,  dslong + 14 + mslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    spanString.setSpan(new StyleSpan(Typeface.BOLD), dslong + 20 + mslong, dslong + 20 + mslong + csLong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 20 + mslong, dslong + 20 + mslong + csLong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }

                mTvStudyStatus.setText(spanString);

            }

        }

    };

    /**
     * Moves the banner pager to the page index carried in msg.what. It holds the list, pager and
     * context only weakly, so a queued message does not keep them alive, and it moves the pager
     * only while all three still exist and the list has more than one item; any exception is
     * logged rather than thrown.
     */
    static class BannerHandler extends Handler {
        WeakReference<List<RecommendsBannerItem>> coursesRef;
        WeakReference<ViewPager> viewPagerRef;
        WeakReference<Context>  contextRef;

        public BannerHandler(Context context, ViewPager viewPager) {
            this.viewPagerRef = new WeakReference<ViewPager>(viewPager);
            this.contextRef   = new WeakReference<Context>(context);
        }

        /**
         * Until this is called coursesRef is null and every message is ignored; resetData calls it
         * before starting the roll.
         */
        public void setCourses(List<RecommendsBannerItem> courses) {
            this.coursesRef = new WeakReference<List<RecommendsBannerItem>>(courses);
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                ViewPager viewPager = viewPagerRef.get();
                Context   context   = contextRef.get();
                if (coursesRef != null ) {
                    List<RecommendsBannerItem> mCourseRecommandList = coursesRef.get();
                    if (context != null && mCourseRecommandList != null && mCourseRecommandList.size() > 1 && viewPager != null) {
                        viewPager.setCurrentItem(msg.what);
                    }
                }
            } catch (Exception e) {
                Ln.e("handleMessage:" + e);
            }
        }
    }

    /**
     * Timer body for the banner roll. The executor thread only reposts it to the handler's thread,
     * and the repost then advances mCurrentItem and sends it as a message that BannerHandler
     * applies to the pager.
     */
    public class ViewPagerTask implements Runnable {

        public ViewPagerTask() {
            super();
        }

        @Override
        public void run() {
            // With no handler nothing is posted or advanced, so rolling silently stops.
            if (handler != null) {
                if (handler.getLooper().getThread() != Thread.currentThread()) {
                    handler.post(this);
                    return;
                }
                mCurrentItem = mCurrentItem + 1;
                // The banner pager is 1-based with one extra page on each side for wrap-around.
                // With 3 items, valid pages run 1..4, where 4 mirrors the first item. Going past
                // size+1 wraps back to 1. The timer hands this work to the main thread, so the
                // index and list are only read and written there, and the ViewPager is moved there.
                if ((mCourseRecommandList.size() + 1) < mCurrentItem) {
                    mCurrentItem = 1;
                }
                // msg.what carries the target page, for example 2 after page 1, or 1 again once
                // size+1 has been passed.
                Message msg = Message.obtain();
                msg.what = mCurrentItem;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Returns a fragment with an empty arguments bundle; no arguments are read in this class.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_main;
    }

    /**
     * The order matters: initData loads the tab titles that initItemViewPager reads inside
     * initView, listeners are bound only after the views are found, and the loading panel is shown
     * before any request so that success or error callbacks replace it.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        bindListener();
        showLoading();
        remoteGetInfoFortask();
        initLocalRecommendData();
        initLocalStudytaskData();
        remoteRecommendsData();
        remoteStudytaskData();
    }

    /**
     * Loads the task tab titles; has to run before initItemViewPager.
     */
    protected void initData(){

        tbs = getResources().getStringArray(R.array.ele_f_task_page_tabs);

    }

    /**
     * Handles the "ele_f_set_red_dot" event by showing or hiding the unread marker on the first
     * tab; only a logged-in user with attached views is affected.
     */
    @ReceiveEvents(name = "ele_f_set_red_dot")
    private void setTaRemain(boolean isShow) {
        // The sticky event is cleared first so it is not delivered to this fragment again.
        EventBus.clearStickyEvents("ele_f_set_red_dot");
        if(UCManagerUtil.INSTANCE.isUserLogin()){
            if (getActivity() == null || mSlTab == null) {
                return;
            }
            if(isShow){
                mTabItems[0].setUnReadVisibility();
            }else{
                mTabItems[0].setUnReadInVisibility();
            }
        }
    }

    /**
     * Finds every view by id, attaches an empty banner adapter, then builds the task tabs and the
     * banner roll; the later setup steps rely on these fields being assigned.
     */
    protected void initView() {
        mRlRankBt = getViewWithoutButterKnife(R.id.rl_rank_bt);
        mVsplit = getViewWithoutButterKnife(R.id.v_split);
        mVgEmptyContainer = getViewWithoutButterKnife(R.id.vg_empty_container);
        mTvEmpty = getViewWithoutButterKnife(R.id.tv_empty);
        mProgressBar = getViewWithoutButterKnife(R.id.pb_empty_loader);
        mIvStatus = getViewWithoutButterKnife(R.id.iv_status);
        mTvRetry = getViewWithoutButterKnife(R.id.tv_retry);
        mLlPoints = getViewWithoutButterKnife(R.id.ll_points);
        mViewpager = getViewWithoutButterKnife(R.id.viewpager);
        mReViewpager = getViewWithoutButterKnife(R.id.re_viewpager);
        mRlPager = getViewWithoutButterKnife(R.id.rl_pager);
        mCollapsingToolbar = getViewWithoutButterKnife(R.id.collapsing_toolbar);
        mSlTab = getViewWithoutButterKnife(R.id.sl_tab);
        mAppbar = getViewWithoutButterKnife(R.id.appbar);
        mMainContent = getViewWithoutButterKnife(R.id.main_content);
        mTvStudyStatus = getViewWithoutButterKnife(R.id.tv_study_status);

        // The adapter starts with no data; resetData hands it the list once the loader delivers
        // one.
        mRecommendPagerAdapter = new RecommendPagerAdapter(getContext(), null, mRecommendItemClick);
        mReViewpager.setAdapter(mRecommendPagerAdapter);

        initItemViewPager();
        initRollViewPager();

    }

    /**
     * Puts the status panel into its loading state: spinner on, loading text, status icon and
     * retry hidden.
     */
    private void showLoading(){
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_f_wait_for_loading);
        mIvStatus.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }

    private  void remoteRecommendsHide(){
         hideLoading();

    }

    /**
     * Hides the whole status panel; does nothing once the fragment is detached or before initView
     * has run.
     */
    private void hideLoading(){
        if (getActivity() == null || mVgEmptyContainer == null) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * Turns the status panel into an error message: spinner hidden, two-line text, icon and retry
     * shown. The network case uses the network strings and icon, any other failure uses the
     * load-failure ones.
     */
    protected void  showErr(boolean isNetWoriErr){
        if (getActivity() == null || mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(View.INVISIBLE);
        SpannableStringBuilder ssb = null;
        // The second line is shrunk to 0.86 of the text size and recolored so it reads as a hint
        // under the headline.
        if(isNetWoriErr){
            ssb = new SpannableStringBuilder(getActivity().getResources()
                    .getString(R.string.ele_f_net_work_err));
            ssb.append("\n");
            SpannableString sp2 = new SpannableString(getActivity().getResources()
                    .getString(R.string.ele_f_seems_to_be_in_strange_place));
            sp2.setSpan(new RelativeSizeSpan(0.86f), 0, sp2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)),
                    0,  sp2.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(sp2);
            mIvStatus.setImageResource(R.drawable.general_not_icon_network);
        }else{
            ssb = new SpannableStringBuilder(getActivity().getResources()
                    .getString(R.string.ele_f_load_fail));
            ssb.append("\n");
            SpannableString sp2 = new SpannableString(getActivity().getResources()
                    .getString(R.string.ele_f_network_error_2));
            sp2.setSpan(new RelativeSizeSpan(0.86f), 0, sp2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)),
                    0,  sp2.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(sp2);
            mIvStatus.setImageResource(R.drawable.general_not_icon_loading);
        }
        mTvEmpty.setText(ssb);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);

    }

    /**
     * Both click handlers go to onClick and are attached only when the retry view exists.
     */
    protected void bindListener() {
        if (mTvRetry != null) {
            mTvRetry.setOnClickListener(this);
            mRlRankBt.setOnClickListener(this);
        }
    }


    /**
     * Attaches the four task fragments, lets the tab strip create one tab per page, replaces each
     * tab with a custom view titled from tbs, and marks the first tab selected.
     */
    protected void initItemViewPager(){

        mTaskPagerAdapter = new TaskPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mTaskPagerAdapter);
        mSlTab.setupWithViewPager(mViewpager);

        // Sized from the tab count that setupWithViewPager produced, which equals the adapter's
        // fixed count of four.
        mTabItems = new TaskTabItem[mSlTab.getTabCount()];

        for (int i = 0; i < mSlTab.getTabCount(); i++) {
            TabLayout.Tab tab = mSlTab.getTabAt(i);

            mTabItems[i] = new TaskTabItem(getContext());

            tab.setCustomView(mTabItems[i].getTabView());

            mTabItems[i].setTabTitle(tbs[i]);
        }
        // The first page is shown initially, so its title starts highlighted before any
        // page-change event fires.
        mTabItems[0].setTextSelect(true);
        // Keeps the custom tab highlighting in step with the pager and logs each tab switch to
        // analytics.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(mSlTab != null){
                    for (int i = 0; i < mSlTab.getTabCount(); i++) {
                        if(i == position){
                            mTabItems[i].setTextSelect(true);
                        }else{
                            mTabItems[i].setTextSelect(false);
                        }
                    }
                    // Each position logs its tab label; positions 2 and 3 both report the
                    // finished-task label.
                    if(position == 0){
                        AnalyticsUtils.eventTaskTab(getActivity(),getString(R.string.ele_f_job_today));
                    }else if(position == 1){
                        AnalyticsUtils.eventTaskTab(getActivity(),getString(R.string.ele_f_job_week));
                    }else if(position == 2){
                        AnalyticsUtils.eventTaskTab(getActivity(),getString(R.string.ele_f_job_finished));
                    }else if(position == 3){
                        AnalyticsUtils.eventTaskTab(getActivity(),getString(R.string.ele_f_job_finished));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Asks the server for a task state and opens the matching tab: 3 opens the second tab, 4 or 5
     * the third, any other value the first. A failure is swallowed and the pager stays where it
     * is.
     */
    public void remoteGetInfoFortask() {
        bindLifecycle(getDataLayer().getApiService().getInfoForTask())
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer integer) {
                                    switchTaskTab(integer);

                               }
                               public void switchTaskTab(Integer integer){
                                   if (getActivity() == null || mViewpager == null) {
                                       return;
                                   }

                                   // Example: a reply of 5 selects page 2; a reply of 2 selects
                                   // page 0.
                                   if(integer == 3){
                                       mViewpager.setCurrentItem(1);
                                   }else if(integer == 4 || integer == 5){
                                       mViewpager.setCurrentItem(2);
                                   }else{
                                       mViewpager.setCurrentItem(0);
                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onTaskInfoError(throwable);
                            }
                            // Intentionally empty: a failure here leaves the current tab unchanged
                            // and does not show the error panel.
                            public void onTaskInfoError(Throwable throwable){


                            }
                        });
    }

    /**
     * Queries the local StudyStat row for the current user id and feeds it to
     * mCommonStudytaskLoaderListener.
     */
    public void  initLocalStudytaskData() {

        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        DbBasicDataLoader<StudyStat>  loader = new DbBasicDataLoader<StudyStat>(StudyStat.class, mCommonStudytaskLoaderListener, providerCriteria);
        // restartLoader drops any earlier loader registered under the same id and starts this one.
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    /**
     * Requests the study stat with null arguments; both callbacks are empty, so the text shown
     * comes only from the database loader.
     */
    public void remoteStudytaskData( ) {
        System.currentTimeMillis();
        TimeFormat.getTimeOfLastMonth();

        bindLifecycle(getDataLayer().getApiService().geStudyStat(null, null))
                .subscribe(new Action1<StudyStat>() {
                               @Override
                               public void call(StudyStat studyStat) {
                                   onStudyStatLoaded(  studyStat);

                               }

                               public void onStudyStatLoaded(StudyStat studyStat) {

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onStudyStatError(throwable);
                            }

                            public void onStudyStatError(Throwable throwable) {

                            }
                        });
    }


    /**
     * Queries the cached banner items for the current user and delivers them to
     * mRecommendLoaderListener, which fills the banner.
     */
    public void  initLocalRecommendData() {

        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        DbBasicListLoader<RecommendsBannerItem>  loader = new DbBasicListLoader<RecommendsBannerItem>(RecommendsBannerItem.class, mRecommendLoaderListener, providerCriteria);
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    /**
     * Fetches the banner and gets back an item count; a count of 0 hides the banner area, any
     * other shows it, and both outcomes hide the loading panel.
     */
    public void remoteRecommendsData() {
        // The failure counter restarts for each request, so the loader listener reports an error
        // only for a failure of the latest request.
        mReqConError=0;
        bindLifecycle(getDataLayer().getApiService().getRecommendsBanner())
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer integer) {
                                   onRecommendsCount(integer);

                               }

                               public void onRecommendsCount(Integer i) {

                                   if (i == 0) {
                                       mRlPager.setVisibility(View.GONE);
                                   } else {
                                       mRlPager.setVisibility(View.VISIBLE);
                                   }
                                   remoteRecommendsHide();

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onRecommendsError(throwable);

                            }

                            // Records the failure kind: only a BizException whose Retrofit kind is
                            // NETWORK counts as a network error, and every other throwable is a
                            // generic load failure.
                            public void onRecommendsError(Throwable throwable){
                                Ln.e(throwable.getMessage());
                                mReqConError++;//记录获取数据错误次数
                                if(throwable instanceof BizException){
                                    BizException exception = (BizException)throwable;
                                    if(exception.getErrorKind() == RetrofitError.Kind.NETWORK){
                                        isNetWoriErr = true;
                                    }else{
                                        isNetWoriErr = false;
                                    }
                                }else{
                                    isNetWoriErr = false;
                                }
                                // The error panel is shown only after onResume has run at least
                                // once, since iSonResume is never reset to false.
                                if(iSonResume)
                                    showErr(isNetWoriErr);
                            }
                        });
    }

    /**
     * Kind of the last banner failure; read here and by the loader listener to pick the error icon
     * and text.
     */
    boolean isNetWoriErr ;

    /**
     * Failures since the last remoteRecommendsData call; the loader listener shows an error on an
     * empty list only when this is above 0.
     */
    private int mReqConError = 0;

    /**
     * Reloads the banner from mCourseRecommandList: stops rolling, gives the list to the handler
     * and adapter, rebuilds the dots, and for more than one item resets the pager and rolls again;
     * any exception is logged at debug level instead of thrown.
     */
    private void resetData() {

        try{
            stopRoll();
            handler.setCourses(mCourseRecommandList);
            mRecommendPagerAdapter.setData(mCourseRecommandList);
            mRecommendPagerAdapter.notifyDataSetChanged();//刷新ViewPager
            updateLlPoints(mCourseRecommandList == null ? 0 : mCourseRecommandList.size());//初始化所有小点
            // A single item is shown without rolling or a page reset, and its dots are hidden by
            // updateLlPoints.
            if (mCourseRecommandList.size() > 1) {
                // Only when the index is still at its start is the pager put on page 1, the first
                // real item, without animation.
                if (mCurrentItem == 1) {
                    mReViewpager.setCurrentItem(mCurrentItem, false);
                }
                startRoll();
            } else if (mCourseRecommandList.size() == 1) {

            }

        }catch (Exception e){
            Ln.d("mRecommandCourseLoaderListener.resetData():",e );
        }

    }

    /**
     * Receives cached banner items from the database loader started in initLocalRecommendData.
     */
    IUpdateListener<List<RecommendsBannerItem>> mRecommendLoaderListener = new IUpdateListener<List<RecommendsBannerItem>>() {

        @Override
        public void onUpdate(List<RecommendsBannerItem> data) {
            showRecommends(  data);
        }
        // A non-empty list hides the loading panel and replaces the banner; an empty or null list
        // shows the error panel only if the latest remote request has already failed, otherwise
        // loading stays visible.
        public void showRecommends(List<RecommendsBannerItem> data){
            if (getActivity() == null ) {
                return;
            }
            // The list is stored before resetData because resetData and the page listeners all
            // read the field.
            if (data != null && !data.isEmpty()) {
                remoteRecommendsHide();
                mCourseRecommandList = data;
                resetData();
            } else {
                if(mReqConError >0)
                showErr(isNetWoriErr);
            }

        }

    };

    /**
     * Rebuilds the dot row for size items and highlights the dot for mCurrentItem. With size 0 the
     * row is emptied and its visibility is left as it was; with 1 it is hidden.
     */
    private void updateLlPoints(int size) {//动态填充小点, 并更新当前小点

        mLlPoints.removeAllViews();

        // No dots for a single item, since it never rolls.
        if (size == 1) {
            mLlPoints.setVisibility(View.GONE);
        } else if (size > 1) {
            mLlPoints.setVisibility(View.VISIBLE);
            dotView = new DotView(getContext(), size, R.drawable.ele_f_dot_normal, R.drawable.ele_f_dot_focused);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
            dotView.setLayoutParams(lp);
            mLlPoints.addView(dotView);
            // Maps the 1-based page to a dot: with size 3, page 4 (the mirror) selects dot 0, page
            // 0 selects dot 2, and page 2 selects dot 1.
            if (mCurrentItem > size) {
                dotView.setImageViewSelected(0);
            } else if (mCurrentItem == 0) {
                dotView.setImageViewSelected(size - 1);
            } else if (mCurrentItem > 0) {
                dotView.setImageViewSelected(mCurrentItem - 1);
            }
        }
    }

    /**
     * Creates the banner handler, installs the wrap-around page listener and creates the timer
     * task. The startRoll call here does nothing yet, because the list is still null until the
     * loader delivers data.
     */
    public void initRollViewPager() {

        // getContext() is stored weakly, so the handler stops moving the pager once the context is
        // gone.
        handler = new BannerHandler(getContext(), mReViewpager);

        mReViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Normalizes the selected position into 1..size and updates the dots; the pager itself
            // is moved only when scrolling settles.
            @Override
            public void onPageSelected(int position) {
                if(1 == mCourseRecommandList.size()){
                    return;
                }
                // With 3 items, landing on page 4 maps to 1 and landing on page 0 maps to 3; pages
                // 1..3 keep their own index.
                if (position > mCourseRecommandList.size()) {
                    mCurrentItem = 1;
                } else if (position < 1) {
                    mCurrentItem = mCourseRecommandList.size();
                } else {
                    mCurrentItem = position;
                }
                mIsChanged = true;
                setCurrPoints(mCurrentItem);//描绘当前页对应的小圆点颜色
            }

            // When a scroll settles after a selection, the pager jumps to the normalized page
            // without animation, so leaving a mirror page lands on the real item.
            @Override
            public void onPageScrollStateChanged(int state) {
                if(1 == mCourseRecommandList.size()){
                    return;
                }
                // Clearing the flag first keeps the jump from repeating on the next idle state.
                if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
                    mIsChanged = false;
                    mReViewpager.setCurrentItem(mCurrentItem, false);
                }
            }
        });
        //开始轮播
        viewPagerTask = new ViewPagerTask();
        // A no-op at this point; resetData starts the roll once items arrive.
        startRoll();
    }

    /**
     * Converts the 1-based page to a 0-based dot; indexes outside the list, or no dot view yet,
     * are ignored.
     */
    private void setCurrPoints(int currItem) {

        int pointIndex = currItem - 1;
        if (pointIndex < 0 || pointIndex > mCourseRecommandList.size()- 1 || dotView == null)
            return;
        dotView.setImageViewSelected(pointIndex);
    }

    /**
     * Opens the page for a clicked banner item: logs the click, then builds a cmp path from the
     * item's channel. A blank or unknown channel leaves the path empty and nothing is opened.
     */
    private void onPagerClick(RecommendsBannerItem recommendsBannerItem){

        if (mCourseRecommandList == null || mCourseRecommandList.size() <= 0 || null == mReViewpager || getActivity() == null || recommendsBannerItem == null) {
            return;
        }
        AnalyticsUtils.eventRecommandSelect(getContext());
        String path = "";
        if (recommendsBannerItem != null&& StringUtil.isNotBlank(recommendsBannerItem.getChannel())) {
            if(recommendsBannerItem.getChannel().contentEquals("train")){
                String title = recommendsBannerItem.getTitle();
                int targetId = recommendsBannerItem.getLinkId();
                path = String.format(E_LEARNING_TRAIN_MAIN+"?targetId=%1$s&targetName=%2$s",targetId,Uri.encode(title));
            }else if(recommendsBannerItem.getChannel().contentEquals("job")){
                String title = recommendsBannerItem.getTitle();
                int targetId = recommendsBannerItem.getLinkId();
                path = String.format(E_LEARNING_JOB_MIAN+"?targetId=%1$s&targetName=%2$s",targetId+"",Uri.encode(title));
            }else if(recommendsBannerItem.getChannel().contentEquals("other")){
                String title = recommendsBannerItem.getTitle();
                int targetId = recommendsBannerItem.getLinkId();
                int targetType = 1;
                path = String.format(E_LEARNING_OTHER_MAIN+"?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s",targetId+"",Uri.encode(title),Uri.encode(recommendsBannerItem.getLogoUrl()),targetType);
            }else if(recommendsBannerItem.getChannel().contentEquals("url")){
                // A url-channel banner whose app URL starts with cmp is opened as an internal
                // page. Any other value is wrapped in the web view page, built from the item's app
                // URL.
                if(StringUtil.isNotBlank(recommendsBannerItem.getAppUrl()) && recommendsBannerItem.getAppUrl().startsWith("cmp")){
                    path = recommendsBannerItem.getAppUrl();
                }else{
                    path = E_LEARNING_MAIN+"/webUrlView?url="+recommendsBannerItem.getAppUrl();
                }
            }
            // Only a non-blank path is opened; the path is logged even when empty.
            if(StringUtil.isNotBlank(path)){
                AppFactory.instance().goPage(getContext(), path);
            }
            Ln.d("cmp:"+path);
        }

    }

    /**
     * Stops the banner roll: removes every queued page message and repost of the task, and cancels
     * the timer. The executor stays alive for the next startRoll.
     */
    public void stopRoll() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(viewPagerTask);
        }
        if (beeperHandle != null) {
            // Passing true also interrupts the task if it is running at that moment.
            beeperHandle.cancel(true);
        }
    }

    /**
     * Rolling needs more than one banner item; with none or one the method leaves any timer
     * untouched.
     */
    public void startRoll() {
        if (mCourseRecommandList != null && mCourseRecommandList.size() >1) {
            // Cancels any running roll before scheduling a new one, so repeated calls from
            // onResume and resetData never stack two timers. The single-thread executor is created
            // on the first start, and again only after onDestroy has released it.
            if (beeperHandle != null) {
                beeperHandle.cancel(true);
                beeperHandle = scheduledExecutor.scheduleWithFixedDelay(viewPagerTask, DELAY_SECOND, DELAY_SECOND, TimeUnit.SECONDS);
            } else {
                scheduledExecutor = Executors.newScheduledThreadPool(1);
                beeperHandle = scheduledExecutor.scheduleWithFixedDelay(viewPagerTask, DELAY_SECOND, DELAY_SECOND, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Becomes true on the first onResume and is never cleared; it gates the error panel in the
     * banner failure callback.
     */
    boolean iSonResume = false;
    /**
     * Resets the shared current-task holder and restarts rolling each time the fragment becomes
     * active.
     */
    @Override
    public void onResume() {
        CurrentTaskProvider.INSTANCE.clear();
        iSonResume = true;
        startRoll();
        super.onResume();
    }

    /**
     * Stops rolling so no page messages are sent while paused.
     */
    @Override
    public void onPause() {
        stopRoll();
        super.onPause();
    }

    /**
     * Besides stopping the roll, shuts the executor down and nulls both fields, so a later
     * startRoll builds a fresh executor instead of scheduling on a dead one.
     */
    @Override
    public void onDestroy() {
        stopRoll();
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
            beeperHandle = null;
        }
        super.onDestroy();
    }



    /**
     * Handles the retry and rank buttons; a click within the fast-double-click window is dropped.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();

        // Retry shows loading again, re-requests the task tab, the banner and the stats, then asks
        // the task item views to refresh through the event bus.
        if (R.id.tv_retry == id) {//刷新按钮
            showLoading();
            remoteGetInfoFortask();
            refreshData();

            EventBus.postEvent("ele_f_refresh_task_item");
        }else if(R.id.rl_rank_bt == id) {//跳转排行榜

            if (getActivity() == null) {
                return;
            }
            AnalyticsUtils.eventTopRank(getActivity());
            Intent intent = new Intent(getActivity(), TaskRankActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Also runs on the "ele_f_refresh_task_head" event. It repeats only the two remote requests;
     * the database loaders are not restarted.
     */
    @ReceiveEvents(name = "ele_f_refresh_task_head")
    private void refreshData() {

        remoteRecommendsData();
        remoteStudytaskData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Holds the four task pages, created up front in the order today, week, learning, ended,
     * matching the tab titles and the task-state mapping in remoteGetInfoFortask.
     */
    class TaskPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * getItem hands back these same instances each time rather than creating new ones.
         */
        List<BaseFragment> fragments = new ArrayList<>();

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
             fragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.TODAYTASK));
             fragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.WEEKYTASK));
            //已学习
             fragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.LEARNINGTASK));
            //结束学习
            fragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.ENDTASK));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Returning POSITION_NONE makes the pager rebuild every page whenever the adapter is
         * notified of a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        /**
         * No adapter titles; each tab shows its custom TaskTabItem view instead.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Fixed at four; it must match the size of the fragment list and of tbs.
         */
        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Handles "ele_f_data_change_refresh" by forwarding a refresh to the task items and
     * re-requesting the header data.
     */
    @ReceiveEvents(name = "ele_f_data_change_refresh")
    private void refreshDataChange() {
        // The sticky event is cleared first so it is not redelivered.
        EventBus.clearStickyEvents("ele_f_data_change_refresh");

        if (getActivity() == null  || mRlPager == null ) {
            return;
        }

        // Item refresh is posted before the header requests start, and only while the fragment is
        // attached with its views built.
        EventBus.postEvent("ele_f_data_change_refresh_item");

        refreshData();

    }



}
