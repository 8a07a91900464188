/*
 * Shows a pull-to-refresh list of recommendations whose scrolling header holds a cycling banner
 * pager and a four-column tag grid. Data arrives on two paths: requestData fires three service
 * requests bound to the fragment lifecycle, while the three loaders started in loadLocalData pass
 * banner, tag and recommendation objects to listener callbacks that fill the shared lists. Three
 * flags record which sources have reported since the last reset. judgeStatus combines those flags
 * with the list sizes to choose between content, the empty view and a tip text. afterCreate runs
 * initView before initData because every callback touches views built there.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadFailView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendPresenter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.elearning.widget.viewpager.CycleViewPager;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 学习-首页-推荐界面
 */
public class EleRecommendFragment extends BaseStudyTabFragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnGroupClickListener, RecommendViewBridge {

    public static final String TAG = "EleRecommendFragment";

    /**
     * Also copied by hand from the arguments in afterCreate, so it is set before the loaders are
     * created with it.
     */
    @Restore("user_id")
    private String mUserId;

    /**
     * Passed to the presenter and to every service request and course launch, so it must be set
     * before initView runs.
     */
    @Restore("project_id")
    private String mProjectId;

    private EleRecommendPresenter mPresenter;

    private EleRecommendIntermediary eleRecommendIntermediary;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mPhelvRecommend;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;
    /**
     * Container of the empty, loading and load-fail views; it lies over the list and is hidden
     * once content is shown.
     */
    private View mCommonState;
    //顶部视图
    private View mTopView;
    //顶部banner点击监听
    private BannerClickListener vpListner;
    //顶部viewpager
    private CycleViewPager<RecommendsBannerItem> mViewPager;
    /**
     * Wraps the banner pager; it is hidden until banner data with at least one item arrives.
     */
    private RelativeLayout mViewPagerHead;
    private RecyclerView mTagRecyView;
    private EleRecommenTagAdapter mTagAdapter;
    /**
     * Divider under the tag grid, visible only while there are tags.
     */
    private ImageView mGreyView;

    private RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter;
    private TextView mNoRecoDateTipsTv;

    public static EleRecommendFragment newInstance(String userId, String projectId) {
        final Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        final EleRecommendFragment recommendFragment = new EleRecommendFragment();
        recommendFragment.setArguments(args);
        return recommendFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * While the event reports true, swipe-to-refresh is turned off; false turns it back on.
     */
    @ReceiveEvents(name = {"viewpager_scrolling"})
    private void onReceiveEvents(boolean ping) {
        isRecycleScroll = ping;
        setScrollState();
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_quality_recommend;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_recommend;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The ids are read before initView because the presenter and the tag adapter are built
        // there with mProjectId.
        Bundle argumentBundle = this.getArguments();
        if (argumentBundle != null) {
            mProjectId = argumentBundle.getString("project_id");
            mUserId = argumentBundle.getString("user_id");
        }
        // Views must exist before initData, since the request observers and loader listeners call
        // into them.
        initView();
        initData();
        //统计推荐
        UmengAnalyticsUtils.eventRecommend(getActivity());
    }

    /**
     * Clearing all three flags makes judgeStatus wait until every source has reported again before
     * it shows the empty view or the tip.
     */
    private void resetFresh(){
        isLoadBanner=false; // 是否加载了 banner
        isLoadRecommend= false ;//是否加载了 推荐
        isLoadTag= false;//是否加载了 tag
    }

    /**
     * Ignored while the fragment is hidden; otherwise it scrolls to the top, when there is
     * anything to scroll, and starts a full reload with the spinner showing.
     */
    @ReceiveEvents(name = {"event_fresh_home"})
    private void onTabRefresh(String type){
        if(!isHidden()){
            if(recyclerViewHeaderFooterAdapter!=null
                    && recyclerViewHeaderFooterAdapter.getItemCount()>0){
                mPhelvRecommend.scrollToPosition(0);
            }
            showRefresh();
            onRefresh();
        }

    }

    /**
     * These three lists are the same instances the adapters hold, so they are only cleared and
     * refilled, never replaced.
     */
    private List<RecommendsItem> mReDataList = new ArrayList<>();
    private List<RecommendsBannerItem> mRecoBannerList = new ArrayList<>();
    private List<EleRecommenTagItem> mRecomendTagList = new ArrayList<>();
    private boolean isLoadBanner=false; // 是否加载了 banner
    private boolean isLoadRecommend= false ;//是否加载了 推荐
    private boolean isLoadTag= false;//是否加载了 tag

    /**
     * Clears the list before adding, so a null or empty result leaves it empty, then marks the
     * source as reported and stops the spinner.
     */
    private void updateRecoListView(List<RecommendsItem> reData) {
        mReDataList.clear();
        if(reData!=null
                && reData.size()>0){
            mReDataList.addAll(reData);
        }
        isLoadRecommend = true;
        judgeStatus();
        dismissRefresh();
    }

    /**
     * Skipped once the fragment manager is destroyed, since callbacks can arrive after teardown.
     * Example: recommendations 0, banners 2, tags 0, with all flags set, shows the tip text under
     * the banner instead of the empty view. Content is shown as soon as recommendations report,
     * even if the other two have not.
     */
    private void judgeStatus(){
        if (getFragmentManager().isDestroyed()){
            return;
        }
        mNoRecoDateTipsTv.setVisibility(View.GONE);
        if (isLoadRecommend){
             showContent();
        }
        if(isLoadRecommend
                && isLoadBanner
                && isLoadTag){
            if(mReDataList.size()==0
                    && mRecoBannerList.size()==0
                    && mRecomendTagList.size()==0){
                showEmpty();
            }
            if(mRecoBannerList.size() > 0
                    && mReDataList.size()==0
                    && mRecomendTagList.size()==0){
                mNoRecoDateTipsTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null or empty list hides the banner area; otherwise the URLs and items go to the pager and
     * the area is shown. Either way the banner source counts as reported.
     */
    private void updateBannerData(List<RecommendsBannerItem> reData) {
        mRecoBannerList.clear();
        if (reData==null||reData.size()==0){
            hideTopView();
        }else {
            mRecoBannerList.addAll(reData);
            setViewPagerData(reData);
            showTopView();
        }
        isLoadBanner = true;
        judgeStatus();
    }

    /**
     * The grid height is set by hand to whole rows of 85dp: 9 tags give 9 / 4 = 2 plus 1 for the
     * remainder, so 3 rows and 255dp. With no tags the height is 0, so the empty grid takes no
     * space in the header.
     */
    private void updateTagData(List<EleRecommenTagItem> reData) {
        isLoadTag = true;
        if (reData==null||reData.size()==0){
            ViewGroup.LayoutParams mParams = mTagRecyView.getLayoutParams();
            mParams.height = 0;
            mTagRecyView.setLayoutParams(mParams);
            if (mGreyView.getVisibility()!= View.GONE){
                mGreyView.setVisibility(View.GONE);
            }
            mRecomendTagList.clear();
            mTagAdapter.notifyDataSetChanged();
        }else {
            ViewGroup.LayoutParams mParams = mTagRecyView.getLayoutParams();
            int allrow = reData.size() / 4 + (reData.size() % 4 > 0 ? 1 : 0);
            mParams.height = DimensUtils.dip2px(getActivity(), 85.0f) * allrow;
            mTagRecyView.setLayoutParams(mParams);
            if (mGreyView.getVisibility()!= View.VISIBLE){
                mGreyView.setVisibility(View.VISIBLE);
            }
            mRecomendTagList.clear();
            mRecomendTagList.addAll(reData);
            mTagAdapter.notifyDataSetChanged();
        }
        judgeStatus();
    }

    private void hideTopView() {
        if (mViewPagerHead.getVisibility()!= View.GONE){
            mViewPagerHead.setVisibility(View.GONE);
        }
    }

    private void showTopView() {
        if (mViewPagerHead.getVisibility()!= View.VISIBLE){
            mViewPagerHead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pager gets the logo URLs for display plus the items themselves, so a click hands back
     * the matching RecommendsBannerItem.
     */
    private void setViewPagerData(List<RecommendsBannerItem> reData){
        List<String> urls= new ArrayList<>();
        for (RecommendsBannerItem item : reData) {
              urls.add(item.getLogoUrl());
        }
        mViewPager.setCycle(true);
        mViewPager.setWheel(true);
        mViewPager.setUriData(urls, reData, vpListner);
    }

    /**
     * Builds the list header once; the tip text and the banner area start hidden until judgeStatus
     * and updateBannerData decide otherwise.
     */
    private void initHeadView(){
        mTopView = getHeadView();
        vpListner=new BannerClickListener();
        mNoRecoDateTipsTv = (TextView)mTopView.findViewById(R.id.ele_reco_header_tips_tv);
        mNoRecoDateTipsTv.setVisibility(View.GONE);
        hideTopView();
    }

    /**
     * Inflated with no parent, because the header/footer adapter adds it as the list's first row.
     * The pager is as wide as the screen. mPresenter must already exist here, because the tag
     * adapter keeps it.
     */
    private View getHeadView(){
        View view = View.inflate(getActivity(), R.layout.ele_reco_header_list, null);
        mViewPager = new CycleViewPager<>(getActivity());
        mViewPager.initView(view);
        mViewPagerHead = (RelativeLayout) view.findViewById(R.id.fl_job_list_head_vp);
        mViewPager.setViewPageScale(DimensUtils.getScreenWidth(getActivity()),
                DimensUtils.getScaleHight(5,2,DimensUtils.getScreenWidth(getActivity())));
        mViewPager.setDefaultPicId(R.drawable.ele_default_1);
        mViewPager.setIndicatorCenter();
        mTagRecyView =(RecyclerView)view.findViewById(R.id.ele_rv_tg);
        mTagAdapter=new EleRecommenTagAdapter(getActivity(),mRecomendTagList,mPresenter);
        mTagRecyView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mTagRecyView.setAdapter(mTagAdapter);
        mGreyView = (ImageView) view.findViewById(R.id.ele_iv_greyview);
        return view;
    }

    /**
     * Receives banner taps from the pager and casts the item back to the RecommendsBannerItem
     * passed in setViewPagerData.
     */
    class BannerClickListener implements CycleViewPager.ImageCycleViewListener {
        @Override
        public void onImageClick(Object item, final int position, View imageView) {
            onBannerItemClick((RecommendsBannerItem) item, position, imageView);
        }

        /**
         * Picks a target by exact channel string: train and job open their intro screens with the
         * id as a string, "other" opens a public course, "url" goes through gotoUrlPager. For
         * "cloudcourse" a target id is looked up before launching the course, and a failed lookup
         * shows its message as a toast. Any other channel only records the analytics event.
         */
        public void onBannerItemClick(final RecommendsBannerItem info, int position, View view) {
            UmengAnalyticsUtils.eventRecommendBanner(getActivity());
            if (info.getChannel().contentEquals("train")) {
                Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
                intent.putExtra("train_id", info.getLinkId() + "");
                intent.putExtra("train_name", info.getTitle());
                getActivity().startActivity(intent);
            } else if (info.getChannel().contentEquals("job")) {
                Intent intent = new Intent(getActivity(), EleJobIntroActivity.class);
                intent.putExtra("job_id", String.valueOf(info.getLinkId()));
                intent.putExtra("job_name", info.getTitle());
                getActivity().startActivity(intent);
            } else if (info.getChannel().contentEquals("other")) {
                EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", info.convertPlatformCourse(), 0);
            }else if (info.getChannel().contentEquals("url")) {
                gotoUrlPager(info.getAppUrl());
            }else if (info.getChannel().contentEquals("cloudcourse")){
                ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse",new ChannelTargetIdUtil.ChannelTargetIdCallback() {

                    @Override
                    public void onSuccess(String targetId) {
                        EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, targetId, info.convertPlatformCourse(), 0);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.toast(msg);
                    }
                });

            }
        }
    }

    /**
     * Returning true marks the click as handled, so ExpandableListView does not expand or collapse
     * the group.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * Null or empty URLs do nothing. A URL starting with "cmp" is passed to AppFactory page
     * navigation; anything else opens in the in-app web view under the "url" extra.
     */
    private void gotoUrlPager(String url) {
        if(url != null && !url.isEmpty()) {
            if (url.startsWith("cmp")) {
                AppFactory.instance().goPage(getActivity(), url);
            } else {
                Intent it=new Intent(getActivity(),EleWebViewActivity.class);
                it.putExtra("url",url);
                startActivity(it);
            }
        }
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl);
        mPhelvRecommend = (RecyclerView) findViewCall(R.id.ele_phelv_recommend);

        mCommonState = (View) findViewCall(R.id.ele_common_state);
        mEmptyView = (EmptyView) mCommonState.findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) mCommonState.findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) mCommonState.findViewById(R.id.state_load_fail);
        // Shows the loading view first; it stays until recommendations report or a request fails.
        showState(1);
        // Created before initHeadView, because getHeadView hands the presenter to the tag adapter.
        mPresenter = new EleRecommendPresenter(mProjectId, this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        initHeadView();

        Context context = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        eleRecommendIntermediary = new EleRecommendIntermediary(context,mPresenter);
        // The intermediary keeps mReDataList itself, so updateRecoListView's in-place changes
        // reach the list after a notify.
        eleRecommendIntermediary.setDatas(mReDataList);

        recyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager,eleRecommendIntermediary);
        mPhelvRecommend.setLayoutManager(layoutManager);
        mPhelvRecommend.setAdapter(recyclerViewHeaderFooterAdapter);

        // The header is added after the adapter is attached, which puts the banner and tags above
        // every recommendation row.
        recyclerViewHeaderFooterAdapter.addHeader(mTopView);
    }

    private boolean isRecycleScroll = false;
    /**
     * Checks the current state before changing it, so repeated events with the same value do
     * nothing.
     */
    private void setScrollState(){
        if(!isRecycleScroll){
            if (!mSwipeRefreshLayout.isEnabled()) {
                mSwipeRefreshLayout.setEnabled(true);
            }
        }else{
            if (mSwipeRefreshLayout.isEnabled()) {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void showLoading() {
        mCommonState.setVisibility(View.VISIBLE);
        showState(1);
    }

    @Override
    public void showEmpty() {
        mCommonState.setVisibility(View.VISIBLE);
        showState(2);
    }

    @Override
    public void showContent(List<EleRecommendItem> data) {
        hideStateFragment();
    }
    /**
     * The intermediary is notified before the header/footer adapter so the wrapper redraws with
     * the new rows.
     */
    private void showContent(){
        eleRecommendIntermediary.Notify();
        recyclerViewHeaderFooterAdapter.notifyDataSetChanged();
        hideStateFragment();
    }

    @Override
    public void showRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean bool) {
        mSwipeRefreshLayout.setEnabled(bool);
    }

    /**
     * The listener argument is not kept; any call just reloads all three sources.
     */
    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        requestData();
    }

    @Override
    public void dismissRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showToast(String text) {
        showSnackBar(text);
    }

    @Override
    public void showLoadFail() {
        mCommonState.setVisibility(View.VISIBLE);
        showState(3);
    }

    private void hideStateFragment() {
        mCommonState.setVisibility(View.GONE);
    }

    @Override
    public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener) {
    }

    @Override
    public void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener onHeaderUpdateListener) {
    }

    /**
     * Inflated with a null root, so full-width, wrap-height layout params are set explicitly.
     */
    @Override
    public View getPinnedHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_exlv_item_group_recommend_channel, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * API 17 is needed for setTextDirection. The header text follows the app's RTL or LTR
     * direction, and a null item leaves the header as it was.
     */
    @TargetApi(17)
    @Override
    public void updatePinnedHeaderView(View headerView, int firstVisibleGroupPos, EleRecommendItem eleRecommendItem) {
        if (eleRecommendItem != null) {
            TextView tvCourseName = (TextView) headerView.findViewById(R.id.ele_tv_channel_name);
            tvCourseName.setText(eleRecommendItem.getChannelType().getChannelName(getActivity(), eleRecommendItem.getChannelType()));
            if (LayoutDirectionUtil.isLayoutDirectionRtl(getActivity())) {
                tvCourseName.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                tvCourseName.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }

    /**
     * Network requests start before the loaders, and both paths report into the same flags and
     * lists.
     */
    private void initData() {
        requestData();
        loadLocalData();
    }

    private void loadLocalData() {
        // Each loader gets its own id from genLoaderId, and its listener feeds the matching update
        // method.
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createRecommendsLoader(mUserId, getRecommendslistener()));
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createRecommendsBannerLoader(mUserId, getRecommendsBannerlistener()));
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createRecommendTagLoader(mUserId, getRecommendTaglistener()));
    }

    /**
     * Each of the three requests is tied to the fragment lifecycle. Their observers end the
     * spinner, and a failed banner or tag request counts that source as reported; the views are
     * updated through the loader listeners.
     */
    public void requestData() {
        // Flags are reset before any request is sent, so no callback can arrive and then be wiped
        // out.
        resetFresh();
        bindLifecycle(getDataLayer().getProjectService().getRecommends(mProjectId)).
                subscribe(getEleRecommendsObserver());
        bindLifecycle(getDataLayer().getProjectService().getRecommendsBanner(mProjectId)).
                subscribe(getEleRecommendsBannerObserver());
        bindLifecycle(getDataLayer().getProjectService().getRecommendsTag(mProjectId)).
                subscribe(getEleRecommendsTagObserver());
    }

    /**
     * 1 shows loading, 2 empty and 3 load failure; all three are hidden first, so any other value
     * hides every one.
     */
    public void showState(int stateType) {
        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);

        switch (stateType) {
            case 1:
                setViewVisible(mLoadingView, View.VISIBLE);
                break;
            case 2:
                setViewVisible(mEmptyView, View.VISIBLE);
                break;
            case 3:
                setViewVisible(mLoadFailView, View.VISIBLE);
                break;
        }
    }

    private void setViewVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    private IUpdateListener<EleRecommends> getRecommendslistener() {
        return new IUpdateListener<EleRecommends>() {
            @Override
            public void onUpdate(EleRecommends eleRecommends) {
                handleRecommends(eleRecommends);
            }

            // Sets the flag and runs judgeStatus before updateRecoListView replaces the list, so
            // the first check sees the previous rows and the check inside updateRecoListView sees
            // the new ones. Null data or null items change nothing, and exceptions are only
            // printed.
            public void handleRecommends(EleRecommends eleRecommends) {
                try {
                    if (eleRecommends != null && eleRecommends.getItems()!=null) {
                        isLoadRecommend = true;
                        judgeStatus();
                        updateRecoListView(eleRecommends.getItems());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private IUpdateListener<EleRecommendsBanner> getRecommendsBannerlistener() {
        return new IUpdateListener<EleRecommendsBanner>() {
            @Override
            public void onUpdate(EleRecommendsBanner eleRecommendsBanner) {
                handleBanner(eleRecommendsBanner);
            }

            // An empty item list marks the banner source reported; null items still reach
            // updateBannerData, which hides the banner area and also sets the flag.
            public void handleBanner(EleRecommendsBanner eleRecommendsBanner) {
                if (eleRecommendsBanner != null) {
                    try {
                        if(eleRecommendsBanner.getItems()!=null
                                && eleRecommendsBanner.getItems().size()==0){
                            isLoadBanner =true;
                        }
                        updateBannerData(eleRecommendsBanner.getItems());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private IUpdateListener<EleRecommendTag> getRecommendTaglistener() {
        return new IUpdateListener<EleRecommendTag>() {
            @Override
            public void onUpdate(EleRecommendTag eleRecommendTag) {
                handleTag(eleRecommendTag);
            }

            // A null tag object is ignored; null or empty items inside it collapse the grid
            // through updateTagData.
            public void handleTag(EleRecommendTag eleRecommendTag) {
                if (eleRecommendTag != null) {
                    try {
                        updateTagData(eleRecommendTag.getItems());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
    /**
     * The network result is discarded here; the list is filled by the loader listener. On error
     * the fail view appears only when no rows are shown, and the spinner is stopped through
     * onCompleted.
     */
    private Observer<EleRecommends> getEleRecommendsObserver(){
        return new Observer<EleRecommends>() {
            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                if (mReDataList==null
                        || mReDataList.size()==0){
                    showLoadFail();
                }
                onCompleted();
            }

            @Override
            public void onNext(EleRecommends eleRecommends) {
                handleRecommends(eleRecommends);
            }

            // Empty on purpose within this observer; it shadows nothing and only receives onNext's
            // value.
            public void handleRecommends(EleRecommends eleRecommends) {
            }
        };
    }

    /**
     * A failed banner request still counts as reported, so the empty check is not held up forever.
     */
    private Observer<EleRecommendsBanner> getEleRecommendsBannerObserver(){
        return new Observer<EleRecommendsBanner>() {
            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                isLoadBanner = true;
                judgeStatus();
            }

            @Override
            public void onNext(EleRecommendsBanner eleRecommendsBanner) {
                handleBanner(eleRecommendsBanner);
            }

            public void handleBanner(EleRecommendsBanner eleRecommendsBanner) {

            }
        };
    }

    /**
     * Like the banner observer, an error marks tags reported and rechecks the state; results reach
     * the view only through the tag loader.
     */
    private Observer<EleRecommendTag> getEleRecommendsTagObserver(){
        return new Observer<EleRecommendTag>() {
            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                isLoadTag = true;
                judgeStatus();
            }

            @Override
            public void onNext(EleRecommendTag eleRecommendTag) {
                handleTag(eleRecommendTag);
            }
            public void handleTag(EleRecommendTag eleRecommendTag) {
            }
        };
    }
    /**
     * Stops the spinner so it is not still running when the fragment returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
