/*
 * Shows a recommendation screen built from three independent lists: banners, tags and
 * recommendation groups. Each list is loaded from a local store query and from the network, and
 * results are handled on the main thread. Each update method stores its list, adjusts the header
 * views, sets its loaded flag and calls judgeStatus. That method decides between content, the
 * empty state and the no-recommendation tip. requestData clears the three flags, so a
 * pull-to-refresh or the "event_fresh_home" event restarts the wait for all three. Clicks on
 * banners, items, group "more" buttons and tags either open other screens or fire a
 * "mutual_location" app event.
 */
package com.nd.sdp.android.module.fine.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.sdp.android.module.fine.R;
import com.nd.sdp.android.module.fine.db.model.BannerInfo;
import com.nd.sdp.android.module.fine.db.model.RecommendContent;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.nd.sdp.android.module.fine.db.model.TagInfo;
import com.nd.sdp.android.module.fine.store.BannerInfoStore;
import com.nd.sdp.android.module.fine.store.RecommendInfoStore;
import com.nd.sdp.android.module.fine.store.TagInfoStore;
import com.nd.sdp.android.module.fine.view.base.BaseFragment;
import com.nd.sdp.android.module.fine.view.common.EmptyView;
import com.nd.sdp.android.module.fine.view.common.LoadFailView;
import com.nd.sdp.android.module.fine.view.common.LoadingView;
import com.nd.sdp.android.module.fine.view.webview.EleWebViewActivity;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.module.fine.widget.viewpager.CycleViewPager;
import com.nd.sdp.android.module.mutual.common.MutualChannel;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FineRecommendFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * When a tag's or group's custom id type equals this value, triggerEvent receives a null tag
     * id instead of the custom id.
     */
    public static final String ROOT_TAG = "root_tag";
    /**
     * Appended to URI and then to an id to build the training detail page address. For id "42" the
     * address is URI followed by "?egoPageName=ELTrainMainViewController&trainId=42".
     */
    public static final String TRAIN_DETAIL_PATH = "?egoPageName=ELTrainMainViewController&trainId=";
    public static final String URI = "cmp://com.nd.hy.elearning/etraincert";
    public final static String TAG = FineRecommendFragment.class.getSimpleName();
    private RelativeLayout mRlHeader;
    private SwipeRefreshLayout mSrlRecommend;
    private ImageView mIvGreyView;
    private RecyclerView mRvRecommend;
    private FineRecommendIntermediary mRecommendIntermediary;
    private RecyclerView mRvTag;
    private FineRecommendTagAdapter mTagAdapter;
    private RecyclerViewHeaderFooterAdapter mRecommendAdapter;
    /**
     * The intermediary is given this same list object in initView, so it is cleared and refilled
     * in place and never reassigned, which keeps the adapter reading current data.
     */
    private List<RecommendInfo> mRecommendInfos = new ArrayList<>();
    /**
     * Only its size is read, in judgeStatus. The banner pager gets its data separately through
     * setViewPagerData.
     */
    private List<BannerInfo> mBannerInfos = new ArrayList<>();
    /**
     * Shared with FineRecommendTagAdapter, so like mRecommendInfos it must be changed in place.
     */
    private List<TagInfo> mTagInfos = new ArrayList<>();
    /**
     * These three flags record which of the three lists has reported since the last resetFresh.
     * The empty and tip checks in judgeStatus run only when all three are true.
     */
    private boolean mIsLoadBanner = false;
    private boolean mIsLoadRecommend = false;
    private boolean mIsLoadTag = false;
    /**
     * Set from the "viewpager_scrolling" event and read by setScrollState to turn swipe refresh
     * off and on.
     */
    private boolean mIsRecycleScroll = false;
    private View mVHeader;
    private View mVCommonState;

    private EmptyView mVEmpty;
    private LoadingView mVLoading;
    private LoadFailView mVLoadFail;

    private TextView mTvNoRecoDateTips;
    private CycleViewPager<BannerInfo> mVpBanner;
    private BannerClickListener vpListner;

    public FineRecommendFragment() {
        // Required empty public constructor
    }


    public static FineRecommendFragment newInstance() {

        FineRecommendFragment recommendFragment = new FineRecommendFragment();
        return recommendFragment;
    }

    @ReceiveEvents(name = "viewpager_scrolling")
    private void onReceiveEvents(boolean isScrolling) {
        // The flag is stored before setScrollState runs, because that method reads the field
        // rather than a parameter.
        mIsRecycleScroll = isScrolling;
        setScrollState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fr_fragment_recommend;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first: the data callbacks started by initData touch the header,
        // adapters and state views it creates.
        initView();
        initData();
    }

    /**
     * Called at the start of requestData, so stale flags from an earlier load cannot let
     * judgeStatus decide before the new results arrive.
     */
    private void resetFresh() {
        mIsLoadBanner = false;
        mIsLoadRecommend = false;
        mIsLoadTag = false;
    }

    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        // Ignored while the fragment is hidden. Otherwise it scrolls to the top when the list has
        // items, shows the spinner and reloads from the network.
        if (!this.isHidden()) {
            if (mRecommendAdapter != null && mRecommendAdapter.getItemCount() > 0) {
                mRvRecommend.scrollToPosition(0);
            }
            showRefresh();
            onRefresh();
        }
    }

    private void updateRecoListView(List<RecommendInfo> reData) {
        // Drops groups with no content. A null input yields null, which leaves mRecommendInfos
        // empty after the clear.
        List<RecommendInfo> infos = filterRecommendInfo(reData);
        mRecommendInfos.clear();
        if (infos != null && infos.size() > 0) {
            mRecommendInfos.addAll(infos);
        }
        // Recommendation results alone stop the refresh spinner, whether they come from the local
        // store or the network.
        this.dismissRefresh();
        mIsLoadRecommend = true;
        judgeStatus();
    }

    private void judgeStatus() {
        // Skips all view changes once the fragment manager is destroyed, since results can arrive
        // after the screen is gone.
        if (!getFragmentManager().isDestroyed()) {
            mTvNoRecoDateTips.setVisibility(View.GONE);
            if (mIsLoadRecommend) {
                // Recommendation data alone is enough to show content. showContent hides the state
                // container, and showEmpty below may show it again.
                showContent();
            }
            if (mIsLoadRecommend && mIsLoadBanner && mIsLoadTag) {
                // Example: banners 0, recommendations 0 and tags 0 lead to showEmpty. Banners 2
                // with the other two at 0 shows the tip under the banner instead. Any other mix
                // shows content only.
                if (mRecommendInfos.size() == 0 && mBannerInfos.size() == 0 && mTagInfos.size() == 0) {
                    showEmpty();
                }
                if (mBannerInfos.size() > 0 && mRecommendInfos.size() == 0 && mTagInfos.size() == 0) {
                    mTvNoRecoDateTips.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updateBannerData(List<BannerInfo> reData) {
        mBannerInfos.clear();
        // A null or empty list hides the banner header and leaves the pager untouched. Either way
        // the banner counts as loaded.
        if (reData == null || reData.size() == 0) {
            hideTopView();
        } else {
            mBannerInfos.addAll(reData);
            setViewPagerData(reData);
            showTopView();
        }
        mIsLoadBanner = true;
        judgeStatus();
    }

    private void updateTagData(List<TagInfo> reData) {
        mTagInfos.clear();
        if (reData == null || reData.size() == 0) {
            // With no tags the grid is collapsed to zero height rather than hidden, and the grey
            // divider goes with it.
            ViewGroup.LayoutParams mParams = mRvTag.getLayoutParams();
            mParams.height = 0;
            mRvTag.setLayoutParams(mParams);
            if (mIvGreyView.getVisibility() != View.GONE) {
                mIvGreyView.setVisibility(View.GONE);
            }
        } else {
            ViewGroup.LayoutParams mParams = mRvTag.getLayoutParams();
            // four tags per row
            int rows = (reData.size() / 4) +
                    (reData.size() % 4 > 0 ? 1 : 0);
            // Rows are the tag count divided by four, rounded up. For example, 5 tags give 1 + 1 =
            // 2 rows, so the grid height is the pixel size of 85dp times 2.
            mParams.height = DimensUtils.dip2px(getActivity(),
                    85.0F) * rows;
            mRvTag.setLayoutParams(mParams);
            if (mIvGreyView.getVisibility() != View.VISIBLE) {
                mIvGreyView.setVisibility(View.VISIBLE);
            }
            mTagInfos.addAll(reData);
            // The adapter holds mTagInfos itself, so a notify after addAll is all it needs.
            mTagAdapter.notifyDataSetChanged();
        }
        mIsLoadTag = true;
        judgeStatus();
    }

    private void hideTopView() {
        // Both header helpers change visibility only when it differs from the target.
        if (mRlHeader.getVisibility() != View.GONE) {
            mRlHeader.setVisibility(View.GONE);
        }
    }

    private void showTopView() {
        if (mRlHeader.getVisibility() != View.VISIBLE) {
            mRlHeader.setVisibility(View.VISIBLE);
        }
    }

    private void setViewPagerData(List<BannerInfo> reData) {
        // Builds image addresses in the same order as reData, so index i in urls matches banner i
        // given to the pager with vpListner.
        List<String> urls = new ArrayList<>();
        for (BannerInfo item : reData) {
            urls.add(item.getAppStoreObjectUrl());
        }
        mVpBanner.setCycle(true);
        mVpBanner.setWheel(true);
        mVpBanner.setUriData(urls, reData, vpListner);
    }

    private void initHeadView() {
        // Runs inside initView before addHeader, and it creates vpListner before any banner data
        // can reach setViewPagerData.
        mVHeader = getHeadView();
        vpListner = new BannerClickListener();
        mTvNoRecoDateTips = (TextView) mVHeader.findViewById(R.id.ele_fr_tv_reco_header_tips);
        mTvNoRecoDateTips.setVisibility(View.GONE);

        hideTopView();
    }

    private View getHeadView() {
        // Inflated with no parent, because the header adapter attaches it as the first row of
        // mRvRecommend.
        View view = View.inflate(getActivity(), R.layout.ele_fr_reco_header_list, null);
        mVpBanner = new CycleViewPager<>(getActivity());
        mVpBanner.initView(view);
        mRlHeader = (RelativeLayout) view.findViewById(R.id.ele_fl_job_list_header);
        // The pager is as wide as the screen, and its height comes from DimensUtils.getScaleHight
        // using 5, 2 and that width.
        mVpBanner.setViewPageScale(DimensUtils.getScreenWidth(getActivity()),
                DimensUtils.getScaleHight(5, 2, DimensUtils.getScreenWidth(getActivity())));
        mVpBanner.setDefaultPicId(R.drawable.ele_fr_default_1);
        mVpBanner.setIndicatorCenter();
        mRvTag = (RecyclerView) view.findViewById(R.id.ele_fr_rv_tag);
        // The tag adapter and the recommendation intermediary share the same mOnClickListener, so
        // tag and item clicks both go through that one object.
        mTagAdapter = new FineRecommendTagAdapter(getActivity(), mTagInfos, mOnClickListener);
        mRvTag.setLayoutManager(new GridLayoutManager(getActivity(),
                4));
        mRvTag.setAdapter(mTagAdapter);
        mIvGreyView = (ImageView) view.findViewById(R.id.ele_iv_greyview);
        return view;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning true consumes every group click, so groups never expand or collapse through a
        // click.
        return true;
    }

    /**
     * Dispatches a banner click on its custom type. A "url-address" banner uses getAppUrl, and the
     * other three known types use getCustomId. Null info, a null type or an unknown type does
     * nothing.
     */
    class BannerClickListener implements CycleViewPager.ImageCycleViewListener<BannerInfo> {


        @Override
        public void onImageClick(BannerInfo info, int postion, View imageView) {
            if (info == null || info.getCustomType() == null) {
                return;
            } else if (info.getCustomType().equals("url-address")) {//	跳转webview
                gotoUrlPager(info.getAppUrl());
            } else if (info.getCustomType().equals("auxo-exam-center")) {//考试中心
                ExamPrepareActivity.launch(getActivity(), info.getCustomId());

            } else if (info.getCustomType().equals("auxo-train")) {//培训详情
                AppFactory.instance().goPage(
                        getActivity(),
                        URI + TRAIN_DETAIL_PATH + info.getCustomId());
            } else if (info.getCustomType().equals("auxo-open-course")) {//公开课详情
                CourseLaunchUtil.startCourseStudyActivity(getActivity(), info.getCustomId());
            }
        }
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    private void gotoUrlPager(String url) {
        // Null or empty URLs are ignored. Addresses starting with "cmp" go to AppFactory page
        // routing. All others open EleWebViewActivity with the address in the "url" extra.
        if (url != null && !url.isEmpty()) {
            if (url.startsWith("cmp")) {
                AppFactory.instance().goPage(getActivity(), url);
            } else {
                Intent it = new Intent(getActivity(), EleWebViewActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            }
        }
    }

    private void initView() {
        mSrlRecommend = findViewCall(R.id.ele_fr_srl_recommend);
        mRvRecommend = findViewCall(R.id.ele_fr_rv_recommend);
        mVCommonState = findViewCall(R.id.ele_fr_common_state);

        mVEmpty = (EmptyView) mVCommonState.findViewById(R.id.ele_fr_state_empty);
        mVLoading = (LoadingView) mVCommonState.findViewById(R.id.ele_fr_state_loading);
        mVLoadFail = (LoadFailView) mVCommonState.findViewById(R.id.ele_fr_state_load_fail);
        // The loading state is shown until judgeStatus first hides the state container through
        // showContent.
        showState(1);

        mSrlRecommend.setOnRefreshListener(this);
        initHeadView();
        Context context = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecommendIntermediary = new FineRecommendIntermediary(context, mOnClickListener);
        mRecommendIntermediary.setDatas(mRecommendInfos);
        // The header adapter wraps the intermediary and uses the same layout manager that the
        // RecyclerView gets on the next line.
        mRecommendAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mRecommendIntermediary);
        mRvRecommend.setLayoutManager(linearLayoutManager);
        mRvRecommend.setAdapter(mRecommendAdapter);
        // The header holds the banner pager, the tag grid and the no-data tip, so it scrolls with
        // the recommendation rows.
        mRecommendAdapter.addHeader(mVHeader);

    }


    private void setScrollState() {
        // Swipe refresh is off while the pager reports scrolling and back on when it stops. Each
        // branch sets the state only when it changes.
        if (!mIsRecycleScroll) {
            if (!mSrlRecommend.isEnabled()) {
                mSrlRecommend.setEnabled(true);
            }
        } else {
            if (mSrlRecommend.isEnabled()) {
                mSrlRecommend.setEnabled(false);
            }
        }
    }

    public void dismissRefresh() {
        mSrlRecommend.setRefreshing(false);
    }

    private void showContent() {
        // The intermediary is notified before the wrapping adapter, then the state overlay is
        // removed.
        mRecommendIntermediary.Notify();
        mRecommendAdapter.notifyDataSetChanged();
        hideStateFragment();
    }

    public void showRefresh() {
        mSrlRecommend.setRefreshing(true);
    }

    public void showEmpty() {
        // The state container must be made visible here, because showContent and hideStateFragment
        // set it to GONE.
        mVCommonState.setVisibility(View.VISIBLE);
        showState(2);
    }

    public void showLoadFail() {
        mVCommonState.setVisibility(View.VISIBLE);
        showState(2);
    }

    private void hideStateFragment() {
        mVCommonState.setVisibility(View.GONE);
    }

    private void initData() {
        // Network and local loads start together and finish in no fixed order. Whichever result is
        // handled last for a list is the one left in that list.
        requestData();
        loadLocalData();
    }

    private List<RecommendInfo> filterRecommendInfo(List<RecommendInfo> recommendInfos) {
        // A null input returns null rather than an empty list. Callers check for that.
        if (recommendInfos == null) {
            return null;
        }
        List<RecommendInfo> infos = new ArrayList<RecommendInfo>();
        for (RecommendInfo info : recommendInfos) {
            // Only groups with at least one content entry are kept. For example, groups A with 3
            // entries, B with a null list and C with 0 entries give [A].
            if (info.getRecommendContentList() == null ||
                    info.getRecommendContentList().size() == 0) {
                continue;
            }
            infos.add(info);
        }
        return infos;
    }

    /**
     * 获取本地数据
     */
    private void loadLocalData() {
        // Each query is tied to the fragment lifecycle through bindLifecycle, runs on the io
        // scheduler and is delivered on the main thread. Errors from these local loads are
        // ignored.
        bindLifecycle(RecommendInfoStore.get().query())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RecommendInfo>>() {
                    @Override
                    public void call(List<RecommendInfo> recommendInfos) {
                        handleRecoList(recommendInfos);
                    }

                    private void handleRecoList(List<RecommendInfo> recommendInfos) {
                        updateRecoListView(recommendInfos);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleLoadError(throwable);
                    }

                    private void handleLoadError(Throwable throwable) {
                    }
                });

        bindLifecycle(BannerInfoStore.get().query())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BannerInfo>>() {
                    @Override
                    public void call(List<BannerInfo> bannerInfos) {
                        handleBannerList(bannerInfos);
                    }

                    private void handleBannerList(List<BannerInfo> bannerInfos) {
                        // A null list does not set the flag here, but updateBannerData still marks
                        // the banner as loaded after hiding the header.
                        if (bannerInfos != null && bannerInfos.size() == 0) {
                            mIsLoadBanner = true;
                        }
                        updateBannerData(bannerInfos);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleLoadError(throwable);
                    }

                    private void handleLoadError(Throwable throwable) {
                    }
                });

        bindLifecycle(TagInfoStore.get().query())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TagInfo>>() {
                    @Override
                    public void call(List<TagInfo> tagInfos) {
                        handleTagList(tagInfos);
                    }

                    private void handleTagList(List<TagInfo> tagInfos) {
                        // Any exception from updating the tag views is printed and not passed on,
                        // so the subscription is not routed to its error action.
                        try {
                            if (tagInfos != null && tagInfos.size() == 0) {
                                mIsLoadTag = true;
                            }
                            updateTagData(tagInfos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleLoadError(throwable);
                    }

                    private void handleLoadError(Throwable throwable) {
                    }
                });


    }


    /**
     * 访问网络获取数据
     */
    public void requestData() {
        // Clears the three loaded flags before the new requests start, so judgeStatus waits for
        // all three fresh results.
        resetFresh();
        bindLifecycle(RecommendInfoStore.get().network())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecommendInfo>>() {
                    @Override
                    public void onCompleted() {
                        dismissRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure state appears only when no recommendations are held, for
                        // example from an earlier local load. On error the recommendation flag
                        // stays false, so judgeStatus cannot show the empty state or the tip until
                        // a later success.
                        if (mRecommendInfos == null || mRecommendInfos.size() == 0) {
                            showLoadFail();
                        }
                        // Error and success both end in onCompleted, so the refresh spinner stops
                        // either way.
                        this.onCompleted();

                    }

                    @Override
                    public void onNext(List<RecommendInfo> recommendInfos) {
                        handleRecoList(recommendInfos);
                    }

                    private void handleRecoList(List<RecommendInfo> recommendInfos) {
                        updateRecoListView(recommendInfos);
                    }

                });
        bindLifecycle(BannerInfoStore.get().network())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BannerInfo>>() {
                    @Override
                    public void call(List<BannerInfo> bannerInfos) {
                        handleBannerList(bannerInfos);
                    }

                    private void handleBannerList(List<BannerInfo> bannerInfos) {
                        // Any banner or tag network result also stops the spinner, not only the
                        // recommendation result.
                        dismissRefresh();
                        if (bannerInfos != null && bannerInfos.size() == 0) {
                            mIsLoadBanner = true;
                        }
                        updateBannerData(bannerInfos);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleLoadError(throwable);
                    }

                    private void handleLoadError(Throwable throwable) {
                        // A failed banner request still counts as loaded, so the all-three check
                        // in judgeStatus can complete.
                        mIsLoadBanner = true;
                        judgeStatus();
                    }
                });
        bindLifecycle(TagInfoStore.get().network())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TagInfo>>() {
                    @Override
                    public void call(List<TagInfo> tagInfos) {
                        handleTagList(tagInfos);
                    }

                    private void handleTagList(List<TagInfo> tagInfos) {
                        dismissRefresh();
                        if (tagInfos != null && tagInfos.size() == 0) {
                            mIsLoadTag = true;
                        }
                        updateTagData(tagInfos);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleLoadError(throwable);
                    }

                    private void handleLoadError(Throwable throwable) {
                        // As with banners, a failed tag request counts as loaded and the status is
                        // judged again.
                        mIsLoadTag = true;
                        judgeStatus();
                    }
                });
    }

    public void showState(int state) {
        // All three views are hidden first, so at most one is visible afterwards. A value outside
        // 1 to 3 leaves all of them hidden.
        setViewVisible(mVEmpty, View.GONE);
        setViewVisible(mVLoading, View.GONE);
        setViewVisible(mVLoadFail, View.GONE);

        // 1: loading, 2: empty, 3: load failed
        switch (state) {
            case 1:
                setViewVisible(mVLoading, View.VISIBLE);
                break;
            case 2:
                setViewVisible(mVEmpty, View.VISIBLE);
                break;
            case 3:
                setViewVisible(mVLoadFail, View.VISIBLE);
                break;
            default:
                break;
        }

    }

    private void setViewVisible(View view, int visibility) {
        // Null views are skipped, so showState works even if a state view is missing from the
        // layout.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public FineRecommendOnClickListener mOnClickListener = new FineRecommendOnClickListener() {
        @Override
        public void onItemClick(RecommendContent item) {
            // Dispatches a content item click on its custom type using item.getId(). Null items,
            // null types and unknown types do nothing.
            if (item == null || item.getCustomType() == null) {
                return;
            }
            if (item.getCustomType().equals("auxo-exam-center")) {//考试中心
                ExamPrepareActivity.launch(getActivity(), item.getId());

            } else if (item.getCustomType().equals("auxo-train")) {//培训详情
                AppFactory.instance().goPage(
                        getActivity(),
                        URI + TRAIN_DETAIL_PATH + item.getId());
            } else if (item.getCustomType().equals("auxo-open-course")) {//公开课详情
                CourseLaunchUtil.startCourseStudyActivity(getActivity(), item.getId());
            }
        }

        @Override
        public void onGroupMoreClick(RecommendInfo item) {
            // The group "more" button needs a config with a custom type. The config supplies the
            // channel type, the tag id and the order.
            if (item == null || item.getRecommendConfig() == null || item.getRecommendConfig().getCustomType() == null) {
                return;
            }

            boolean isRoot = ROOT_TAG.equals(item.getRecommendConfig().getCustomIdType());
            triggerEvent(item.getRecommendConfig().getCustomType(), isRoot ? null : item.getRecommendConfig().getCustomId(),
                    item.getRecommendConfig().getCustomOrderBy());
        }

        @Override
        public void onRecommendTagClick(TagInfo item) {
            if (item == null || item.getCustomType() == null) {
                return;
            }
            // When the tag's id type is the root marker, a null tag id is sent, which stands for
            // the whole channel rather than one tag.
            boolean isRoot = ROOT_TAG.equals(item.getCustomIdType());
            triggerEvent(item.getCustomType(), isRoot ? null : item.getCustomId(),
                    item.getCustomOrderBy());
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner when the fragment pauses, so it is not left running if results arrive
        // later.
        mSrlRecommend.setRefreshing(false);
    }

    private void triggerEvent(String channelType, String tagId, long orderBy) {
        // The event carries the channel key from MutualChannel.getKeyByAuxo, the tag id, which may
        // be null, and the order as text, for example orderBy 2 becomes "2".
        MapScriptable param = new MapScriptable<>();
        param.put("e-mutual-item-key", MutualChannel.getKeyByAuxo(channelType));
        param.put("TAG_ID", tagId);
        param.put("TYPE_ID", String.valueOf(orderBy));

        AppFactory.instance().triggerEvent(getActivity(), "mutual_location", param);
    }
}
