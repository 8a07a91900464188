/*
 * Shows a paged list of training items loaded through TrainInfoStore, filtered by the selected tag
 * ids and sorted by one of three orders. afterCreate builds the views, asks for the first page,
 * then wires the listeners. Network fetches go through requestData and then getTrainInfoList,
 * which subscribes on the io scheduler and applies results on the main thread. The two share
 * pageIndex, totalCount, dataList, isLoading and mRequestNo, and a response is applied only if its
 * request number is still the latest. Tag picks from the header, the popup grid or the bus event,
 * order changes, and pull-to-refresh all restart at the first page, while scrolling to the end
 * appends the next page.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.time.QueryTimeable;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.adapter.TrainListAdapter;
import com.nd.hy.android.e.train.certification.library.utils.CommonUtil;
import com.nd.hy.android.e.train.certification.library.utils.DimensUtils;
import com.nd.hy.android.e.train.certification.library.utils.TrainAnalysisUtil;
import com.nd.hy.android.e.train.certification.library.utils.timer.ETrainCertificationServerTimeUtils;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.e.train.certification.library.view.base.BaseFragment;
import com.nd.hy.android.e.train.certification.library.view.base.FragmentBuilder;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.ETrainCertificationSearchConditionPopupWindow;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EmptyView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.ListViewLoadMoreUtil;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem;
import com.nd.hy.e.train.certification.data.model.TrainInfoList;
import com.nd.hy.e.train.certification.data.store.TrainInfoStore;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Also serves as the refresh listener, as the click handler for the floating condition bar, as the
 * server-time source for ETrainCertificationServerTimeUtils, and as the tag-load callback for
 * mSearchTagView.
 */
public class ETrainCertificationFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, QueryTimeable,
        SearchTagView.OnLoadTagListener {

    /**
     * Floating condition bar. The scroll listener shows it once the first list row is off screen,
     * and tapping it opens the condition popup.
     */
    private LinearLayout mLlFloatSearchCondition;
    private TextView mTvSearchCondition;
    private SwipeRefreshLayout mSrlTrainCertification;
    private ListView mLvTrainCertification;
    private CommonStateView mCommonStateView;

    private EmptyView mEmptyView;
    private View mVDivider;
    /**
     * True while mVDivider and mEmptyView are attached as list headers, so each is added or
     * removed only once.
     */
    private boolean isShowEmptyView = false;

    private TrainListAdapter mAdapter;
    private EleSearchCategoryAdapter mSearchCategoryAdapter;

    private RadioGroup mRgSortHead;
    private RadioButton mRbSortSynthetical;
    private RadioButton mRbSortLatest;
    private RadioButton mRbSortHottest;

    /**
     * Tag category type passed to mSearchTagView.requestNetWorkData when tags are loaded or
     * reloaded.
     */
    private static final String CUSTOM_TYPE = "auxo-train";
    /**
     * Joins the tag titles and the order title, giving a label like "tagA • order".
     */
    private static final String SEPARATOR = " • ";
    private ETrainCertificationSearchConditionPopupWindow popupWindow;

    /**
     * Holds one of the three ORDER_BY values; it is sent with every network query and seeds the
     * popup's order choice.
     */
    @Restore private int orderBy = 0;
    public static final int ORDER_BY_SYNTHETICAL = 0;
    public static final int ORDER_BY_LATEST = 1;
    public static final int ORDER_BY_HOTTEST = 2;
    private FragmentActivity mFragmentActivity;
    /**
     * Items per page. It is used for the query, for the pageIndex step, and by
     * ListViewLoadMoreUtil.
     */
    private int pageSize = 10;

    private List<String> tagIds = new ArrayList<>();
    private String orderTitle;
    private String searchConditionTitle;

    /**
     * Zero-based page sent with the next network request. A first-page request resets it, and a
     * network success advances it.
     */
    private int pageIndex;
    /**
     * Total item count from the last network response; the scroll listener compares it with the
     * last visible position.
     */
    private int totalCount;
    private int offset;    //返回了多少条数据
    /**
     * Items shown so far across pages. A first-page response clears it before adding; a load-more
     * response appends.
     */
    private List<TrainInfoItem> dataList;
    private SearchTagView mSearchTagView;

    private ListViewLoadMoreUtil mLvLoadMoreUtil;
    private boolean isLoading = false;  // 避免数据被多个事件同时请求导致数据混乱
    private Subscription mSubscription;
    private int mRequestNo;     // 最近一次请求的序号，被替换的请求的结果将被忽略

    private View mSortHeaderView;
    private boolean isForceUpdate = false;    // 标识由标签联动跳转进入时，不执行数据请求操作
    /**
     * Set by doJump so the next non-empty response scrolls the list back to the top through
     * doScroll.
     */
    private boolean isNeedScrollAuto = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_train_certification_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Registers this fragment as the time source before CommonUtil.checkTime runs.
        ETrainCertificationServerTimeUtils.init(getContext(), this);
        CommonUtil.checkTime();
        // initView must come first: requestData reaches getTrainInfoList, which uses
        // mSrlTrainCertification, dataList, the adapter and the footer util created there.
        initView();
        requestData(false);  // 远程获得资源数据 第一页
        initEvents();
    }

    /**
     * 加载培训资源数据
     * @param isLoadMore 是否加载更多
     */
    private void requestData(boolean isLoadMore) {
        // A load-more made while a request is in flight is dropped, not queued; a first-page
        // request replaces the one in flight. Both the success and the
        // failure callback reset isLoading, so the flag cannot stay set after a response.
        if (!isLoading || !isLoadMore) {
            // A first-page request always restarts at page 0, whatever load-more advanced it to.
            if (!isLoadMore) {   // 非加载更多时请求第一页
                pageIndex = 0;
            }
            isLoading = true;
            // Passing true for isNetwork lets the success path update totalCount and pageIndex and
            // stop the spinner.
            getTrainInfoList(TrainInfoStore.get().network(pageSize, pageIndex, tagIds, orderBy), true, isLoadMore);
        }
    }

    /**
     * Feeds the stored result through the same pipeline with isNetwork false, so its response
     * changes neither totalCount nor pageIndex and does not stop the spinner.
     */
    private void bindData() {
        getTrainInfoList(TrainInfoStore.get().query(), false, false);
    }

    private void initEvents() {
        setOnItemClickListener();
        bindScrollListener();
        setOnClickListener();
        setOnCheckedChangeListener();
        setBottomClick();
        mSrlTrainCertification.setOnRefreshListener(this);
    }

    // 设置点击底部区域
    private void setBottomClick() {
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only from the failed-footer state: it marks the footer as loading and
                // requests the next page.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestData(true);
                }
            }
        });
    }

    /**
     * 获取培训资源数据
     * @param cacheable
     * @param isNetwork
     */
    private void getTrainInfoList(Observable<TrainInfoList> cacheable, final boolean isNetwork, final boolean isLoadMore) {
        // Turned on for every request; only a network success or any failure turns it off.
        mSrlTrainCertification.setRefreshing(true);
        // Each call takes a new number. Both callbacks compare it with mRequestNo so a replaced
        // request cannot touch state or views.
        final int requestNo = ++mRequestNo;
        // Only the latest subscription is kept; onDestroyView unsubscribes this one.
        mSubscription = cacheable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainInfoList>() {
                               @Override
                               public void call(TrainInfoList trainInfoList) {
                                   if (requestNo != mRequestNo) {
                                       return;  // a newer request replaced this one
                                   }
                                   isLoading = false;
                                   isForceUpdate = false;
                                   Logger.write(Log.INFO, "E_TRAIN_CERTIFICATE", "getTrainInfoList success");
                                   if (isNetwork) {
                                       totalCount = trainInfoList.getTotalCount();
                                       // Advances only while more pages exist. Example with
                                       // totalCount 25 and pageSize 10: 25/10 = 2, so pageIndex
                                       // goes 0→1→2 and then stays at 2.
                                       if (pageIndex < totalCount / pageSize) {
                                           pageIndex += 1;
                                       }
                                       mSrlTrainCertification.setRefreshing(false);
                                   }
                                   // A first-page result replaces the list, while a load-more
                                   // result is added after the existing items.
                                   if (!isLoadMore) {
                                       dataList.clear();
                                   }
                                   if (trainInfoList != null) {
                                       mCommonStateView.showContent();
                                       dataList.addAll(trainInfoList.getItems());
                                       if (dataList.size() != 0) {
                                           // Items arrived after an empty result, so the
                                           // placeholder headers come off before the real rows are
                                           // shown.
                                           if (isShowEmptyView) {
                                               mLvTrainCertification.removeHeaderView(mEmptyView);
                                               mLvTrainCertification.removeHeaderView(mVDivider);
                                               isShowEmptyView = false;
                                           }
                                           // Sets the footer state. Example: with 20 of 25 items
                                           // loaded it stays idle so scrolling can load more; with
                                           // 25 of 25 it shows no more data.
                                           offset = dataList.size();
                                           if (offset >= trainInfoList.getTotalCount()) {
                                               mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                                           } else {
                                               mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                                           }
                                           mAdapter.setData(dataList);
                                           // Runs after the adapter has the new items, so the
                                           // scroll lands on filled content.
                                           doScroll();
                                       } else {  // 无数据时展示相关布局
                                           if (!isShowEmptyView) {
                                               // Headers appear in the order they are added: the
                                               // 100dp spacer, then the empty view, both below the
                                               // tag and sort headers and neither selectable.
                                               mLvTrainCertification.addHeaderView(mVDivider, null, false);
                                               mLvTrainCertification.addHeaderView(mEmptyView, null, false);
                                               mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                                               isShowEmptyView = true;
                                           }
                                       }
                                       mAdapter.notifyDataSetChanged();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure from a replaced request is ignored so it cannot clear
                                // the flags or show an error for a newer request.
                                if (requestNo != mRequestNo) {
                                    return;  // a newer request replaced this one
                                }
                                Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getTrainInfoList fail " + throwable.getMessage());
                                isLoading = false;
                                isForceUpdate = false;
                                mSrlTrainCertification.setRefreshing(false);
                                // With nothing loaded the whole view shows the failure state.
                                // Otherwise only the footer shows failure, and tapping it retries
                                // through setBottomClick.
                                if (dataList.size() == 0) {  // 无数据时显示加载失败页面
                                    mCommonStateView.showLoadFail();
                                } else {
                                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                }
                                showMessage(throwable.getMessage());
                            }
                        });
    }

    private void setOnCheckedChangeListener() {
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isChange becomes true only when the checked button differs from orderBy, so
                // checking the current order again reloads nothing.
                boolean isChange = false;
                if (checkedId == R.id.ele_etc_rb_sort_synthetical) {  // 综合
                    if (orderBy != ORDER_BY_SYNTHETICAL) {
                        orderBy = ORDER_BY_SYNTHETICAL;
                        orderTitle = mFragmentActivity.getResources().getString(R.string.ele_ets_search_tag_synthetical);
                        isChange = true;
                    }
                } else if (checkedId == R.id.ele_etc_rb_sort_hot) {  // 最热
                    if (orderBy != ORDER_BY_HOTTEST) {
                        orderBy = ORDER_BY_HOTTEST;
                        orderTitle = mFragmentActivity.getResources().getString(R.string.ele_etc_search_tag_hottest);
                        isChange = true;
                    }
                } else if (checkedId == R.id.ele_etc_rb_sort_new) {  // 最新
                    if (orderBy != ORDER_BY_LATEST) {
                        orderBy = ORDER_BY_LATEST;
                        orderTitle = mFragmentActivity.getResources().getString(R.string.ele_etc_search_tag_latest);
                        isChange = true;
                    }
                }
                // The label is refreshed even when the order did not change.
                setSearchCondition2Tv();
                // doJump sets isForceUpdate before calling check, so this listener consumes the
                // flag without requesting; doJump then makes the request itself.
                if (isForceUpdate) {  // 标识通过标签联动跳转进来
                    isForceUpdate = false;
                } else if (isChange) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    requestData(false);
                    // Reports the new order title to analytics, only for changes the user made.
                    TrainAnalysisUtil.ele2TrainSort(getContext(), orderTitle);
                }
            }
        });
    }

    private void setOnClickListener() {
        mLlFloatSearchCondition.setOnClickListener(this);
    }

    private void setOnItemClickListener() {
        mLvTrainCertification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header views (tag view, sort header and any empty-state
                // headers), so the header count is subtracted to get the adapter index.
                TrainInfoItem item = mAdapter.getItem(position - mLvTrainCertification.getHeaderViewsCount());
                if (item != null) {
                    Intent intent = new Intent(getActivity(), EleTrainCertificationTrainIntroActivity.class);
                    // The intro activity receives the id and title under the keys "train_id" and
                    // "train_title".
                    intent.putExtra("train_id", item.getTrainId());
                    intent.putExtra("train_title", item.getTitle());
                    getActivity().startActivity(intent);
                    TrainAnalysisUtil.ele2TrainList(getContext());
                }
            }
        });
    }

    private void bindScrollListener() {
        mLvTrainCertification.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the first row is visible, pull-to-refresh is enabled only when that row's
                // top is exactly at 0, so a partly scrolled list does not trigger it. The floating
                // bar hides because the in-list headers are on screen.
                if (firstVisibleItem == 0) {
                    // 根据listview第一个view的y值是否是0来设置SwipeRefreshLayout是否可用
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mSrlTrainCertification.setEnabled(firstView.getY() == 0);
                    }
                    mLlFloatSearchCondition.setVisibility(View.GONE);
                } else {
                    mSrlTrainCertification.setEnabled(false);
                    mLlFloatSearchCondition.setVisibility(View.VISIBLE);
                }
                // The label is refreshed on every scroll callback.
                setSearchCondition2Tv();
                //如果已经滚动到最后一项、并且还有数据
                if (mLvTrainCertification.getLastVisiblePosition() != -1
                        && mSearchTagView.getDataList() != null
                        && mLvTrainCertification.getLastVisiblePosition() + 1 < totalCount + mLvTrainCertification.getFooterViewsCount() + mLvTrainCertification.getHeaderViewsCount()
                        && mLvTrainCertification.getLastVisiblePosition() >= mLvTrainCertification.getAdapter().getCount() - 1
                        && mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestData(true);
                }
            }
        });
    }

    private void setSearchCondition2Tv() {
        // With no tag titles the label is just the order title; otherwise it reads "tags • order".
        if (searchConditionTitle == null || searchConditionTitle.isEmpty()) {
            mTvSearchCondition.setText(orderTitle);
        } else {
            mTvSearchCondition.setText(searchConditionTitle + SEPARATOR + orderTitle);
        }
    }

    public static ETrainCertificationFragment newInstance() {
        // Builds the fragment through FragmentBuilder rather than calling the constructor
        // directly.
        return FragmentBuilder.create(new ETrainCertificationFragment()).build();
    }

    private void initView() {
        mFragmentActivity = getActivity();
        // The default label matches ORDER_BY_SYNTHETICAL, the initial value of orderBy.
        orderTitle = mFragmentActivity.getResources().getString(R.string.ele_ets_search_tag_synthetical);  // 初始化显示综合排序
        mLlFloatSearchCondition = findView(R.id.ll_float_search_condition);
        mTvSearchCondition = findView(R.id.tv_search_condition);
        mSrlTrainCertification = findView(R.id.srl_train_certification);
        mLvTrainCertification = findView(R.id.lv_train_certification);
        mCommonStateView = findView(R.id.csv_train_certification);    // 用于加载中等状态显示

        // The empty view and the 100dp spacer are built once here and attached only when a
        // response has no items.
        mEmptyView = new EmptyView(mFragmentActivity);
        mVDivider = new View(mFragmentActivity);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dip2px(mFragmentActivity,100));
        mVDivider.setLayoutParams(lp);

        // Manages the footer states (idle, loading, failed, no more data) that the scroll listener
        // and the bottom click check.
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(mFragmentActivity, mLvTrainCertification, pageSize);
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);

        mTvSearchCondition.setText(orderTitle);  // 初始化显示综合排序

        // Inflated with no parent because it becomes a list header, not a child of the layout.
        mSortHeaderView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_etc_common_sort_head, null);
        mRgSortHead = (RadioGroup) mSortHeaderView.findViewById(R.id.ele_etc_rg_common_sort_head);
        mRbSortSynthetical = (RadioButton) mSortHeaderView.findViewById(R.id.ele_etc_rb_sort_synthetical);
        mRbSortLatest = (RadioButton) mSortHeaderView.findViewById(R.id.ele_etc_rb_sort_new);
        mRbSortHottest = (RadioButton) mSortHeaderView.findViewById(R.id.ele_etc_rb_sort_hot);

        mSearchTagView = new SearchTagView(mFragmentActivity);
        mSearchCategoryAdapter = new EleSearchCategoryAdapter(mFragmentActivity);
        mSearchTagView.setAdapter(mSearchCategoryAdapter);
        mSearchTagView.setOnSelectChangeListener();
        mSearchTagView.setOnLoadTagListener(this);
        mSearchTagView.setOnSelectChangeListener(new SearchTagView.OnSelectChangeListener() {
            @Override
            public void onSelectChangeListener(List<String> tagIds, String searchCategoryTitles, String tagPosition) {
                // Takes the callback's tag list and titles, then reloads the first page with them.
                ETrainCertificationFragment.this.tagIds = tagIds;
                ETrainCertificationFragment.this.searchConditionTitle = searchCategoryTitles;
                reLoadTrainInfoListByTagIds(); // 获取数据

                // Same label rule as setSearchCondition2Tv.
                if (searchCategoryTitles == null || searchCategoryTitles.isEmpty()) {
                    mTvSearchCondition.setText(orderTitle);
                } else {
                    mTvSearchCondition.setText(searchCategoryTitles + SEPARATOR + orderTitle);
                }

            }
        });
        // Starts loading tags; onLoadTagSuccess then switches the state view to content.
        mSearchTagView.requestNetWorkData(CUSTOM_TYPE);

        mAdapter = new TrainListAdapter(mFragmentActivity);

        dataList = new ArrayList<>();

        // The tag view is the first header and the sort bar the second; the item click handler
        // relies on this header count.
        mLvTrainCertification.addHeaderView(mSearchTagView);
        mLvTrainCertification.addHeaderView(mSortHeaderView);

        // Headers are added before setAdapter, so the list wraps the adapter with them.
        mLvTrainCertification.setAdapter(mAdapter);
    }

    private void reLoadTrainInfoListByTagIds() {
        // Clears paging and the shown items before asking for the first page with the new tags.
        pageIndex = 0;
        totalCount = 0;
        dataList.clear();
        requestData(false);
    }

    @Override
    public void onLoadTagSuccess(List<String> tagIds) {
        mCommonStateView.showContent();  // 用于防止加载中一直显示
    }

    @Override
    public void onLoadTagFail(String string) {

    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        // Only the floating condition bar is registered with this handler.
        if (clickedId == R.id.ll_float_search_condition) {  // 综合搜索栏
            showConditionPopupWindow();
        }
    }

    // 显示搜索条件弹出框
    private void showConditionPopupWindow() {
        // The fragment's root view anchors the popup. With x offset equal to its width and y
        // offset equal to minus its height, the popup's top-left lands at the root's top-right
        // corner.
        View mainView = getView();    // 获得当前的布局
        // A new popup is built on each open, seeded with the current orderBy.
        popupWindow = new ETrainCertificationSearchConditionPopupWindow(mFragmentActivity, orderBy, new ETrainCertificationSearchConditionPopupWindow.OnGridViewAfterCreate() {
            @Override
            public void OnGridViewAfterCreate(GridView gridView) {
                // The popup grid gets its own adapter, with show-all on, over the same tag data
                // list as mSearchTagView.
                EleSearchCategoryAdapter conditionAdapter = new EleSearchCategoryAdapter(mFragmentActivity);
                conditionAdapter.setShowAll(true);
                conditionAdapter.setDataList(mSearchTagView.getDataList());
                gridView.setAdapter(conditionAdapter);
                conditionAdapter.setOnSelectChangeListener(new EleSearchCategoryAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String position) {
                        // After a grid pick, the tag view's adapter is set again and the tag ids
                        // and titles are read back from mSearchTagView before reloading.
                        mSearchTagView.setAdapter(mSearchCategoryAdapter);
                        mSearchTagView.getFilterConditions();
                        tagIds = mSearchTagView.getTagIdsOfFilterCondition();
                        searchConditionTitle = mSearchTagView.getFilterConditionTitles();

                        reLoadTrainInfoListByTagIds(); // 获取数据
                        setSearchCondition2Tv();
                        // Hides the floating bar and closes the popup once the reload has started.
                        mLlFloatSearchCondition.setVisibility(View.GONE);
                        popupWindow.dismiss();  // 隐藏搜索框
                    }
                });
            }
        });
        // An order picked in the popup only checks the matching radio button; the radio listener
        // then does the change check, the request and the analytics.
        popupWindow.setOnOrderChangeListener(new ETrainCertificationSearchConditionPopupWindow.OnOrderChangeListener() {
            @Override
            public void OnOrderChangeListener(int orderBy) {
                if (orderBy == ORDER_BY_SYNTHETICAL) { // 综合
                    mRbSortSynthetical.setChecked(true);
                } else if (orderBy == ORDER_BY_HOTTEST) {  // 最热
                    mRbSortHottest.setChecked(true);
                } else if (orderBy == ORDER_BY_LATEST) {  // 最新
                    mRbSortLatest.setChecked(true);
                }
            }
        });
        popupWindow.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());  // 在指定view的右边显示
    }

    @Override
    public void onRefresh() {
        // When no tags are loaded they are requested again. The spinner is stopped here, but
        // requestData below turns it back on through getTrainInfoList.
        if (mSearchTagView.getDataList() == null || mSearchTagView.getDataList().isEmpty()) {
            mSearchTagView.requestNetWorkData(CUSTOM_TYPE);  // 标签数据为空时重新加载
            mSrlTrainCertification.setRefreshing(false);
        }

        pageIndex = 0;
        // requestData(false) replaces any request in flight, since a first-page request skips the
        // isLoading check.
        requestData(false);
    }

    @Override
    public long queryTime() {
        // Supplies the server time that ETrainCertificationServerTimeUtils reads through the
        // QueryTimeable interface.
        return getDataLayer().getmTrainCertificationService().getServerTime();
    }

    /**
     * Bus event handler: args[0] is a tag id and args[1] an order type string; args needs at least
     * two entries.
     */
    @ReceiveEvents(name = "method_tag_filter_of_train_certification")
    private void doJump(String[] args) {
        String tagId = args[0];
        String orderType = args[1];
        // A null or empty tag id becomes "", so tagIds always holds exactly one non-null id.
        if (TextUtils.isEmpty(tagId)) {
            tagId = "";
        }

        isNeedScrollAuto = true;

        // Resets the header's selection to this tag and refreshes its adapter, then rebuilds the
        // label from the tag view's titles.
        mSearchTagView.clearSeletedTags();
        mSearchTagView.setTagSelectedPosition(tagId);
        mSearchCategoryAdapter.notifyDataSetChanged();
        searchConditionTitle = mSearchTagView.getFilterConditionTitles();
        setSearchCondition2Tv();
        tagIds.clear();
        tagIds.add(tagId);

        // Must be set before check, which fires the radio listener synchronously and would
        // otherwise start its own request.
        isForceUpdate = true;
        if (!TextUtils.isEmpty(orderType)) {  // 如果第二个参数存在排序类型
            int newOrderBy = Integer.valueOf(orderType);
            // Parses orderType with Integer.valueOf: 0 checks the synthetical button, 1 the
            // latest, any other number the hottest, and orderBy takes the parsed number.
            mRgSortHead.check(newOrderBy == ORDER_BY_SYNTHETICAL ? R.id.ele_etc_rb_sort_synthetical :
                    (newOrderBy == ORDER_BY_LATEST ? R.id.ele_etc_rb_sort_new : R.id.ele_etc_rb_sort_hot));
            orderBy = newOrderBy;
        } else {
            mRgSortHead.check(R.id.ele_etc_rb_sort_synthetical);
            orderBy = ORDER_BY_SYNTHETICAL;
        }
        // One first-page request covering the new tag and order.
        requestData(false);
    }

    @Override
    public void onDestroyView() {
        // Cancels the latest subscription and clears isLoading so a recreated view can request
        // again.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        isLoading = false;
        super.onDestroyView();
    }

    // 如果需要则滚动
    private void doScroll() {
        // One-shot: cleared at once so later pages do not jump back to the top.
        if (isNeedScrollAuto) {
            isNeedScrollAuto = false;

            mLvTrainCertification.requestFocus();
            mLlFloatSearchCondition.setVisibility(View.GONE);
            // Puts position 0, the tag header, at the very top of the list.
            mLvTrainCertification.setSelectionFromTop(0, 0);
        }
    }
}
