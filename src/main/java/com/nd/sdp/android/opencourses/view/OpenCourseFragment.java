/*
 * Shows the open-course home list: a RecyclerView whose adapter carries the tag filter and sort
 * selector as headers and a loading footer, filled page by page from the course service, plus a
 * floating bar that appears once the headers scroll away. Start-up builds the views, then asks the
 * tag view to load its tags, and the tag callbacks start the first list request. Pull-to-refresh,
 * tag and sort changes, resume and the jump event all lead into onRefresh and requestData, which
 * share pageIndex, tags and sortType. The floating bar copies the header's tag data and sort
 * selection, and either shows a one-line summary or expands into a tag panel with a sort row below
 * it.
 */
package com.nd.sdp.android.opencourses.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;
import com.nd.sdp.android.module.opencourse.R;
import com.nd.sdp.android.opencourses.base.BaseOpenCourseFragment;
import com.nd.sdp.android.opencourses.base.CourseProperty;
import com.nd.sdp.android.opencourses.common.AppFactoryConf;
import com.nd.sdp.android.opencourses.model.OpenCourseEntry;
import com.nd.sdp.android.opencourses.model.OpenCourseListItem;
import com.nd.sdp.android.opencourses.view.widget.OpenCourseSortTypeView;
import com.nd.sdp.android.opencourses.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * [公开课首页]
 */
public class OpenCourseFragment extends BaseOpenCourseFragment implements SwipeRefreshLayout.OnRefreshListener
                                , SearchTagView.OnLoadTagListener, OpenCourseSortTypeView.TypeListener{
    private static final String CUSTOM_TYPE = "auxo-open-course";
    /**
     * Page length sent to the service, and the divisor that caps pageIndex in requestData.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Joins the selected tag title and the sort title in the collapsed floating bar's text.
     */
    private static final String SEPARATOR = " • ";
    private OpenCourseSortTypeView courseSortTypeView;
    private SearchTagView tagView;
    private String tagString;
    private RelativeLayout footerRootView;
    private TextView footerText;
    private ProgressBar footerProgressBar;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private List<OpenCourseListItem> mCourseList = new ArrayList<>();
    private ScrollView scrollView;
    private SearchTagView floatTagView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Filled from the "COURSE_PROPERTY" argument that newInstance stores; it controls the search
     * box and the initial jump to a tag or sort.
     */
    @Restore("COURSE_PROPERTY")
    CourseProperty mCourseProperty;
    private EleSearchCategoryAdapter tagHeaderAdapter;
    private EleSearchCategoryAdapter floatTagAdapter;
    private RelativeLayout floatView;
    private TextView floatText;
    /**
     * Tag ids sent with every list request; null means no tag filter.
     */
    private String[] tags = null;
    /**
     * 0, 1 and 2 select the titles shown in updateFloatText; the value is passed unchanged to the
     * service.
     */
    private int sortType;
    /**
     * Server-side total from the last response; compared with mCourseList.size() to decide whether
     * another page exists.
     */
    private int totalCount;
    /**
     * Page to request next; reset to 0 by onRefresh, and a response for page 0 replaces the list
     * instead of appending.
     */
    private int pageIndex;
    /**
     * True while the floating bar is expanded into the tag panel and sort row.
     */
    private boolean isOpen = false;
    /**
     * Set by a jump so that doScroll moves the list under the floating bar once the filtered data
     * arrives.
     */
    private boolean isJump = false;
    /**
     * Guards the scroll listener so that a second page request is not started while the footer
     * shows loading.
     */
    private boolean isLoadingMore = false;
    /**
     * While false, onRefresh reloads the tags before any list request.
     */
    private boolean isTagLoaded = false;
    private OpenCourseSortTypeView floatCourseSortTypeView;
    private int originalTagHeight;
    private View lineView;
    private View footerView;
    private View mRlSearchCourse;
    // 这个在appKey发生变化时使用，判断在onResume获取最新的appKey是否发生了变化
    private String mTmpAppKey;

    /**
     * The property may be null; onLoadTagSuccess then requests the list directly instead of
     * jumping.
     */
    public static final OpenCourseFragment newInstance(@Nullable CourseProperty courseProperty){
        OpenCourseFragment openCourseFragment = new OpenCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("COURSE_PROPERTY", courseProperty);
        openCourseFragment.setArguments(bundle);
        return openCourseFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh layout is null until afterCreate has run initListView, so a resume before
        // that does nothing.
        if (mSwipeRefreshLayout != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                // A refresh already showing its spinner is restarted from page 0.
                reFreshTagAndList();
            } else if (mTmpAppKey == null || !mTmpAppKey.equals(AppFactoryConf.getAppKey())) {// 如果时appKey发生了变化，则刷新列表
                mTmpAppKey = AppFactoryConf.getAppKey();
                // Only the tags are reloaded; their success or failure callback then requests the
                // list.
                loadTagViewData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_oc_frg_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Remembered here so that the first onResume does not reload tags a second time.
        mTmpAppKey = AppFactoryConf.getAppKey();
        initSearchCourseView();//搜索框
        initTagView();//标签view
        initTypeView();//类型view
        initFooterView();//listView尾部view
        // Must run before initListView: toggleTypeView there resets the sort through
        // updateSortTypeView, which writes to floatCourseSortTypeView and floatText.
        initFloatView();//悬浮view
        // Needs tagView, courseSortTypeView and footerView already built, because the adapter adds
        // them as headers and footer.
        initListView();//列表
        loadTagViewData();
    }

    private void loadTagViewData() {// 加载标签数据
        tagView.requestNetWorkData(CUSTOM_TYPE);
    }

    @ReceiveEvents(name = "EVENT_TAG_KEY_RETURN")
    private void appKeyGet() {
    }

    private void initSearchCourseView() {
        mRlSearchCourse = getView().findViewById(R.id.rl_search_box);
        mRlSearchCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(getActivity(), "cmp://com.nd.sdp.component.ele-my-study/search");
            }
        });
        // The search box is shown only when a property is given and it asks for one.
        if (mCourseProperty != null && mCourseProperty.isHasSearchCourse()) {
            mRlSearchCourse.setVisibility(View.VISIBLE);
        } else {
            mRlSearchCourse.setVisibility(View.GONE);
        }
    }

    private void initTagView() {
        tagView = new SearchTagView(getActivity());
        tagHeaderAdapter = new EleSearchCategoryAdapter(getActivity());
        tagView.setAdapter(tagHeaderAdapter);
        tagView.setOnSelectChangeListener();
        tagView.setOnLoadTagListener(this);
        tagView.setOnSelectChangeListener(new SearchTagView.OnSelectChangeListener() {
            @Override
            public void onSelectChangeListener(List<String> tags, String appKey, String id) {
                // Shows the spinner before the request so that requestData's response can turn it
                // off again.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                handleTagSelectChangedEvent(tags, appKey);
                // Returns to the top and hides the floating bar, since the header tags are visible
                // again.
                mRecyclerView.scrollToPosition(0);
                floatView.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    private void handleTagSelectChangedEvent(List<String> tags, String appKey) {
        // A null list leaves the previous tag filter in place; only tagString and the bar text
        // change.
        if (tags != null) {
            this.tags = new String[tags.size()];
            for (int i = 0; i < tags.size(); i++) {
                this.tags[i] = tags.get(i);
            }
        }
        // The selection callback's second argument becomes the title shown before the separator in
        // the floating bar.
        this.tagString = appKey;
        updateFloatText();
    }

    private void initTypeView() {
        courseSortTypeView = new OpenCourseSortTypeView(getActivity());
        courseSortTypeView.setSortTypeChangeListener(this);
    }

    private void toggleTypeView(boolean toggle, boolean resetDefault) {
        courseSortTypeView.setVisibility(toggle ? View.VISIBLE : View.GONE);
        if (resetDefault) {
            // Resetting goes through updateSortTypeView so that both sort views and the bar text
            // show sort 0.
            updateSortTypeView(0);
        }
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_oc_footer_view, null);
        footerRootView = (RelativeLayout) footerView.findViewById(R.id.oc_footer_view);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void toggleFooterView(boolean toggle, boolean isLoading) {
        // Visibility set here is overridden below when toggle is true; when false the footer is
        // simply hidden.
        footerRootView.setVisibility(toggle ? View.VISIBLE : View.GONE);
        // Also clears or sets the loading guard, so every response path that hides the footer
        // allows the next page request.
        isLoadingMore = isLoading;
        if (toggle) {
            // When everything fits on screen the footer stays INVISIBLE, keeping its space but not
            // showing "loading" or "no more data" under a short list.
            if (isContentOverScreen()) {
                footerRootView.setVisibility(View.VISIBLE);
            } else {
                footerRootView.setVisibility(View.INVISIBLE);
            }
            if (isLoading) {
                footerProgressBar.setVisibility(View.VISIBLE);
                footerText.setText(AppContextUtil.getString(R.string.ele_oc_loading));
            } else {
                footerProgressBar.setVisibility(View.GONE);
                footerText.setText(AppContextUtil.getString(R.string.ele_oc_no_more_data));
            }
        }
    }

    private boolean isContentOverScreen(){
        // Counts the items that span the screen: last visible position minus first fully visible
        // position plus one.
        int curLastVisibleIndex = mLayoutManager.findLastVisibleItemPosition()
                - mLayoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        // Example: 2 headers, 1 footer and totalCount 3 give 6; if positions 0 to 5 are all on
        // screen the count is 6 and the content fits.
        if (curLastVisibleIndex == totalCount + mAdapter.getHeaderCount() + mAdapter.getFooterCount()) {
            return false;
        }
        return true;
    }

    private void initListView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.el_oc_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rl_contents);
        mLayoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        OpenCourseListIntermediary intermediary = new OpenCourseListIntermediary(mCourseList, getActivity());
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, intermediary);
        mAdapter.addHeader(tagView);
        mAdapter.addHeader(courseSortTypeView);
        toggleTypeView(false, true);
        mAdapter.addFooter(footerView);
        toggleFooterView(false, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Headers plus course rows, so index totalItemCount - 1 is the last course row,
                // just before the footer.
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                // A new page is requested only when scrolling stops at the last course row, no
                // load is running, and the server reports more items than are held.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount -1
                        && !isLoadingMore
                        && totalCount > mCourseList.size()) {
                    toggleFooterView(true, true);
                    requestData();
                } else if (totalCount == mCourseList.size()) {
                    toggleFooterView(true, false);
                }
                // The floating bar appears, collapsed, as soon as the first header is scrolled
                // off, and disappears at the top.
                toggleFloatView(mLayoutManager.findFirstVisibleItemPosition() > 0, false);
            }
        });

        mAdapter.notifyDataSetChanged();
    }

    private void initFloatView(){
        floatView = (RelativeLayout) mRootView.findViewById(R.id.ll_float_view);

        // The collapsed bar shows this centered summary text above a bottom divider line.
        floatText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.ele_oc_float_text, null);
        RelativeLayout.LayoutParams floatTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.ele_oc_float_height));
        floatTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        floatText.setLayoutParams(floatTextParams);

        lineView = new View(getActivity());
        lineView.setBackgroundResource(R.color.ele_oc_bottom_divider);
        RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.ele_oc_divider_height));
        lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(lineViewParams);

        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap keeps the bar visible and switches between collapsed text and expanded tag
                // panel.
                toggleFloatView(true, !isOpen);
            }
        });

        scrollView = new ScrollView(getActivity());
        // The id lets the sort row be placed BELOW the scroll view inside the RelativeLayout.
        scrollView.setId(R.id.ele_oc_flot_scroll_view_id);//为了floatCourseSortTypeView布局更方便
        floatTagView = new SearchTagView(getActivity());
        floatTagAdapter = new EleSearchCategoryAdapter(getActivity());
        // Unlike the header adapter, the panel's adapter is set to show all tags.
        floatTagAdapter.setShowAll(true);
        floatTagView.setAdapter(floatTagAdapter);
        floatTagView.setOnSelectChangeListener();
        floatTagView.setOnLoadTagListener(this);
        floatTagView.setOnSelectChangeListener(new SearchTagView.OnSelectChangeListener() {
            @Override
            public void onSelectChangeListener(List<String> tags, String appKey, String id) {
                handleTagSelectChangedEvent(tags, appKey);
                // Collapses and hides the floating bar, scrolls to the top and reloads from page
                // 0.
                reFreshTagAndList();
            }
        });
        scrollView.addView(floatTagView);

        floatCourseSortTypeView = new OpenCourseSortTypeView(getActivity());
        floatCourseSortTypeView.setSortTypeChangeListener(this);
        RelativeLayout.LayoutParams CourseSortTypeViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.ele_oc_float_height));
        CourseSortTypeViewParams.addRule(RelativeLayout.BELOW, scrollView.getId());
        floatCourseSortTypeView.setLayoutParams(CourseSortTypeViewParams);

        // Starts hidden; the scroll listener shows it later.
        toggleFloatView(false, false);
    }

    private void toggleFloatView(boolean toggle, boolean isOpen) {
        floatView.setVisibility(toggle ? View.VISIBLE : View.GONE);
        this.isOpen = isOpen;
        if (toggle) {
            if (isOpen) {
                // Children are rebuilt on each toggle, so the bar holds either the tag panel with
                // sort row or the text with divider, never both.
                floatView.removeAllViews();
                floatView.addView(scrollView);
                // The panel reuses the header tag view's data, so it shows whatever tags the
                // header last loaded.
                floatTagAdapter.setDataList(tagView.getDataList());
                floatTagAdapter.notifyDataSetChanged();
                originalTagHeight = measureViewHeight(floatTagView);
                // Caps the panel at 70% of the fragment's view; example: view height 1000 gives a
                // cap of 700, so a 900-pixel tag panel is cut to 700 and scrolls.
                int maxTagHeight = (int)(getView().getMeasuredHeight() * 0.7);
                if (originalTagHeight >= maxTagHeight) {
                    originalTagHeight = maxTagHeight;
                }
                RelativeLayout.LayoutParams floatTagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        originalTagHeight);
                scrollView.setLayoutParams(floatTagLayoutParams);
                int sortTypeH = AppContextUtil.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.ele_oc_float_height);
                RelativeLayout.LayoutParams curParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
                curParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Bar height is the panel height plus one sort row, so the sort row placed BELOW
                // the scroll view fits.
                curParams.height = originalTagHeight + sortTypeH;
                floatView.setLayoutParams(curParams);
                floatView.addView(floatCourseSortTypeView);
            } else {
                floatView.removeAllViews();
                RelativeLayout.LayoutParams curParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
                curParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                curParams.height = AppContextUtil.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.ele_oc_float_height);
                floatView.setLayoutParams(curParams);
                floatView.addView(floatText);
                floatView.addView(lineView);
            }
        }
    }

    private int measureViewHeight(View view) {
        // Both specs are UNSPECIFIED, so the view reports its natural height without any width or
        // height limit.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    private void updateFloatText() {
        String durationTitle = null;
        // Any other sortType leaves the title null.
        if (sortType == 0) {
            durationTitle = AppContextUtil.getString(R.string.ele_oc_synthesize);
        } else if(sortType == 1){
            durationTitle = AppContextUtil.getString(R.string.ele_oc_newest);
        } else if(sortType == 2){
            durationTitle = AppContextUtil.getString(R.string.ele_oc_hottest);
        }
        // Example: tagString "Math" and sortType 1 give "Math • " followed by the newest title; an
        // empty tagString gives the sort title alone.
        floatText.setText(TextUtils.isEmpty(tagString) ?
                durationTitle : tagString + SEPARATOR + durationTitle);
    }

    private void reFreshTagAndList() {
        // Does nothing before the views exist, such as when a jump event arrives before
        // afterCreate.
        if (mSwipeRefreshLayout != null) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            toggleFloatView(false, false);
            mRecyclerView.scrollToPosition(0);
            onRefresh();
        }
    }

    private void requestData() {
        // The response is handled on the main thread, so the fields and views below are changed
        // only there.
        getDataLayer().getCourseService().getOpenCourseList(PAGE_SIZE, pageIndex, tags, sortType)
                .compose(this.<OpenCourseEntry>transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenCourseEntry>() {
                    @Override
                    public void call(OpenCourseEntry openCourseEntry) {
                        totalCount = openCourseEntry.getTotalCount();
                        // Page 0 means a refresh or new filter, so old rows are dropped only when
                        // the new data arrives.
                        if (pageIndex == 0) {
                            mCourseList.clear();
                        }
                        // Example: totalCount 45 and PAGE_SIZE 20 give 2, so pageIndex goes 0 to 1
                        // to 2 and then stays at 2.
                        if (pageIndex < openCourseEntry.getTotalCount() / PAGE_SIZE) {
                            pageIndex++;
                        }
                        toggleFooterView(false, false);
                        mSwipeRefreshLayout.setRefreshing(false);

                        List<OpenCourseListItem> mRemoteList = openCourseEntry.getOpenCourseItemList();
                        // Only when nothing is held and nothing came back is a single "no_item"
                        // row added.
                        if (mCourseList.isEmpty() && mRemoteList.isEmpty()) {
                            // 空view类型
                            OpenCourseListItem openCourseListItem = new OpenCourseListItem();
                            openCourseListItem.setCourseId("no_item");
                            mCourseList.add(openCourseListItem);
                        } else {
                            mCourseList.addAll(mRemoteList);
                        }
                        mAdapter.notifyDataSetChanged();
                        doScroll();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // pageIndex is unchanged on failure, so the next scroll to the end asks
                        // for the same page again.
                        toggleFooterView(false, false);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onLoadTagSuccess(List<String> keys) {
        isTagLoaded = true;
        // Shows the sort header and resets the sort to 0 before any jump values are applied.
        toggleTypeView(true, true);
        if (mCourseProperty != null) {
            doJump(new String[]{mCourseProperty.getTagId(), mCourseProperty.getSortId()});
            // doJump overwrites sortType from the property's sort id after the reset above,
            // and it requests the list itself.
            isJump = !TextUtils.isEmpty(mCourseProperty.getTagId()) || !TextUtils.isEmpty(mCourseProperty.getSortId());
        } else {
            requestData();
        }
    }

    @Override
    public void onLoadTagFail(String errorMsg) {
        // Left false so that the next pull-to-refresh retries loading tags; the list is still
        // requested with the current filter.
        isTagLoaded = false;
        requestData();
    }

    @Override
    public void onSortTypeChanged(int sortType) {
        // Updates both sort views and the bar text before reloading from page 0.
        updateSortTypeView(sortType);
        reFreshTagAndList();
    }

    private void updateSortTypeView(int sortType) {
        this.sortType = sortType;
        courseSortTypeView.updateSortTypeSilence(sortType);
        floatCourseSortTypeView.updateSortTypeSilence(sortType);
        updateFloatText();
    }

    @Override
    public void onRefresh() {
        this.pageIndex = 0;
        // Reloading tags first lets their callback make the list request, so the list is not
        // fetched twice.
        if (!isTagLoaded) {
            loadTagViewData();
        } else {
            requestData();
        }
    }

    @ReceiveEvents(name = "OPEN_COURSE_JUMP_TAG_FILTER")
    private void doJump(String[] param) {
        isJump = true;
        // Clears any earlier tag filter so that the jump starts from a clean selection.
        tags = null;
        tagString = null;
        tagView.clearSeletedTags();
        if (floatTagView != null) {
            floatTagView.clearSeletedTags();
        }
        if (param != null && param.length >= 1 && !TextUtils.isEmpty(param[0]) && !param[0].trim().equals("null")) {
            tags = new String[1];
            tags[0] = param[0];
            tagView.setTagSelectedPosition(param[0]);
            // Title of the newly selected tag, used as the prefix of the floating bar text.
            tagString = tagView.getFilterConditionTitles();
            if (floatTagView != null) {
                floatTagView.setTagSelectedPosition(param[0]);
            }
            updateFloatText();
        }
        if (param != null && param.length >= 2 && !TextUtils.isEmpty(param[1]) && !param[1].trim().equals("null")) {
            // A non-numeric value here throws NumberFormatException.
            sortType = Integer.valueOf(param[1]);
            courseSortTypeView.updateSortTypeSilence(sortType);
            floatCourseSortTypeView.updateSortTypeSilence(sortType);
            updateFloatText();
        }
        reFreshTagAndList();
    }

    private void doScroll() {
        // Runs once per jump; the flag is cleared before checking whether a scroll is needed.
        if (isJump) {
            isJump = false;
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
            // Nothing is moved when the last course row is already on screen.
            if (lastVisibleItem < totalItemCount - 1) {
                // Estimated height of all course rows from the fixed item height, plus the
                // floating bar; example: 10 rows of 100 plus a 50 bar give 1050.
                int contentLength = AppContextUtil.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.ele_oc_list_item_course_height) * mAdapter.getIntermediaryItemCount();
                int floatViewHeight = AppContextUtil.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.ele_oc_float_height);
                int totalContentLength = contentLength + floatViewHeight;
                // The bar is shown and the list moved only when that estimate reaches the
                // fragment's view height.
                if (totalContentLength >= getView().getMeasuredHeight()) {
                    toggleFloatView(true, false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Position 2 is the first course row after the two headers; the offset
                            // places it just below the floating bar, whose height is read inside
                            // this delayed runnable after the bar was added.
                            mLayoutManager.scrollToPositionWithOffset(2, floatView.getMeasuredHeight());
                        }
                    }, 150);
                }
            }
        }
    }
}
