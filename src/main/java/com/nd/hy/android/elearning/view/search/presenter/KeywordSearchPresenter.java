/*
 * Drives a keyword search screen: it registers itself on the view bridge as text, editor, refresh,
 * scroll and click listener, then either searches at once when the data bridge reports a nonzero
 * search type or loads the user's stored keyword history. Every new keyword goes through
 * searchHandler, which cancels the pending subscription, resets mOffset to 0 and calls
 * requsetSearch; that asks the data bridge for mLimit rows at mOffset with an observer chosen by
 * mSearchType. Each observer stores the server total in mDataTotalCount and passes the page to
 * responseOnNext, which replaces or extends mDatas and sets the load-more footer state, while
 * scrolling to the end raises mOffset by mLimit and fetches the next page. Keyword history lives
 * in mHistoryKeywords and is changed by history clicks and by bus events that are received only
 * between onStart and onStop.
 */
package com.nd.hy.android.elearning.view.search.presenter;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseSearchRes;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleJobSearchRes;
import com.nd.hy.android.elearning.data.model.EleOtherSearchRes;
import com.nd.hy.android.elearning.data.model.EleSearchCloudCourseItem;
import com.nd.hy.android.elearning.data.model.EleSearchJobItem;
import com.nd.hy.android.elearning.data.model.EleSearchOtherItem;
import com.nd.hy.android.elearning.data.model.EleSearchTrainItem;
import com.nd.hy.android.elearning.data.model.EleTrainSearchRes;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BasePresenter;
import com.nd.hy.android.elearning.view.search.model.OpenItem;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchDataBridge;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchViewDataBridge;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class KeywordSearchPresenter extends BasePresenter
        implements SwipeRefreshLayout.OnRefreshListener,
        TextWatcher,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, EventReceiver, SimpleListView.OnItemClickListener {

    private KeywordSearchViewDataBridge mViewBridge;  // 视图数据桥
    private KeywordSearchDataBridge mDataBridge;  // 非视图数据桥
    private int mOffset = 0;// 分页偏移量
    private String mKeyword;// 关键字
    private int mDataTotalCount;// 对应服务器接口返回的总数
    private int mLimit = 10;// 每次请求多少条数据
    private List mDatas = new ArrayList();  // 所有数据
    /**
     * Keyword history shown under the search box; replaced when history loads and shrunk in place
     * by delKeywordHistory, so positions from history clicks and delete events index into this
     * list.
     */
    private List<SearchKeywordHistory> mHistoryKeywords = new ArrayList<>();
    /**
     * Makes afterTextChanged send its input analytics event only once per presenter.
     */
    private boolean isFirstInput = true;
    /**
     * Latest search request; searchHandler unsubscribes it before starting a new keyword so that a
     * page for the old keyword no longer reaches the observers.
     */
    private Subscription mSubscription;
    private String mProjectId;
    /**
     * Picks both the result observer and the click target: 0 expects an EleGlobalSearchVo, 1
     * CourseSearchList, 2 TrainSearchList, 3 JobSearchList and 4 CloudCourseSearchList. It is
     * separate from mDataBridge.getSearchType(), which only decides whether init searches at once.
     */
    private int mSearchType;

    /**
     * Stores the bridges and project id, then runs init, so the view bridge must already accept
     * listeners and display state when the presenter is built.
     */
    public KeywordSearchPresenter(int searchType, String projectId,
                                  KeywordSearchViewDataBridge viewDataBridge,
                                  KeywordSearchDataBridge dataDrawer) {
        this.mSearchType = searchType;
        mViewBridge = viewDataBridge;
        mDataBridge = dataDrawer;
        mProjectId = projectId;
        init();
    }

    private void init() {

        // Registers this presenter for the search box, the keyboard search action,
        // pull-to-refresh, list scrolling and list item clicks.
        mViewBridge.setTextWatcher(this);
        mViewBridge.setSearchActionListener(this);
        mViewBridge.setOnRefreshListener(this);
        mViewBridge.setOnScrollerListener(this);
        mViewBridge.setOnItemClickListener(this);
        // Clearing deletes the stored history asynchronously but hides the list right away without
        // waiting for the result; a failed delete is only printed.
        mViewBridge.setCleanKeywordHistoryListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // 清空历史记录
                mDataBridge.getDataLayer()
                        .getProjectService()
                        .cleanSearchKeywordHistory(mDataBridge.getUserId())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                onCleanKeywordHistorySucceeded(aBoolean);
                            }

                            public void onCleanKeywordHistorySucceeded(Boolean aBoolean) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onCleanKeywordHistoryFailed(throwable);
                            }

                            public void onCleanKeywordHistoryFailed(Throwable throwable) {
                                throwable.printStackTrace();

                            }
                        });

                mViewBridge.hideKeywordHistoryList();
                // umeng统计
                UmengAnalyticsUtils.eventSearchClear(mViewBridge.getActivity());
            }
        });

        // A nonzero type means the screen opened with a preset name: it is shown in the box, the
        // keyboard is hidden and the search starts at once; otherwise stored history is loaded and
        // shown.
        if (mDataBridge.getSearchType() != 0) {
            // 展示关键字
            mViewBridge.showKeyword(mDataBridge.getSearchName());
            // 去除软键盘
            mViewBridge.hideSoftInput();
            searchHandler(mDataBridge.getSearchName());
        } else {
            loadSearchKeywordHistory();
        }

        // Pull-to-refresh starts off; responseOnError turns it back on after a failed first page
        // so the user can retry by pulling.
        mViewBridge.setRefreshEnable(false);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        /**no-op**/
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Leaving the top row turns pull-to-refresh off, so the gesture is only available while
        // the list is at its start.
        if (firstVisibleItem != 0) {
            mViewBridge.setRefreshEnable(false);
        }

        // A last visible position of -1 means no rows are laid out yet, so there is nothing to
        // page.
        if (mViewBridge.getListLastVisiblePosition() == -1 || mDatas == null) {
            return;
        }
        // 到达底部
        if (mViewBridge.getListLastVisiblePosition() + 1 >= mDataTotalCount) {
            mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            // 自动请求加载更多
            if (mViewBridge.getListLastVisiblePosition() >= mViewBridge.getAdapterCount() - 1
                    && mViewBridge.getListViewLoadMoreUtil().getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                mOffset += mLimit;
                requsetSearch();
            }
        }
    }

    @Override
    public void onRefresh() {

        // Starting again from offset 0 makes responseOnNext replace mDatas instead of appending to
        // it.
        mOffset = 0;

        requsetSearch();
    }

    /**
     * 生成对应的搜索观察者
     *
     * @return
     */
    private rx.Observer getSearchObserver() {
        // A type outside 0 to 4 matches no case, so null is returned and handed to the data bridge
        // as the observer.
        rx.Observer result = null;
        switch (mSearchType) {
            case 0: {
                result = getSearchAllObserver();
                break;
            }
            case 1: {
                result = getSearchCourseObserver();
                break;
            }
            case 2: {
                result = getSearchTrainObserver();
                break;
            }
            case 3: {
                result = getSearchJobObserver();
                break;
            }
            case 4: {
                result = getSearchCloudCourseObserver();
                break;
            }
        }
        return result;
    }

    /**
     * 生成对应的搜索专题观察者
     *
     * @return
     */
    private rx.Observer getSearchTrainObserver() {
        return new rx.Observer() {
            @Override
            public void onCompleted() {
                responseOnCompleted();
            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);

            }

            @Override
            public void onNext(Object o) {
                // Each emitted value is cast to TrainSearchList; another type throws
                // ClassCastException inside onNext.
                handleTrainSearch((TrainSearchList) o);
            }

            public void handleTrainSearch(TrainSearchList eleTrainSearchRes) {

                if (eleTrainSearchRes != null) {

                    // The total is stored before the page is handed on because responseOnNext
                    // compares mOffset plus the page size with it; a null response or null item
                    // list shows the empty view instead.
                    mDataTotalCount = eleTrainSearchRes.getCount();

                    if (eleTrainSearchRes.getItems() != null) {
                        responseOnNext(eleTrainSearchRes.getItems());
                    } else {
                        dataEmptyHandler();
                    }
                } else {
                    dataEmptyHandler();
                }

            }
        };
    }

    /**
     * 生成对应的搜索岗位观察者
     *
     * @return
     */
    private rx.Observer getSearchJobObserver() {
        return new rx.Observer() {
            @Override
            public void onCompleted() {
                responseOnCompleted();
            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);
            }

            @Override
            public void onNext(Object o) {
                handleJobSearch((JobSearchList) o);
            }

            public void handleJobSearch(JobSearchList eleJobSearchRes) {
                if (eleJobSearchRes != null) {

                    // Same flow as the train observer: the total is stored first, and a null
                    // response or null job item list goes to dataEmptyHandler.
                    mDataTotalCount = eleJobSearchRes.getCount();

                    if (eleJobSearchRes.getJobSearchItems() != null) {
                        responseOnNext(eleJobSearchRes.getJobSearchItems());
                    } else {
                        dataEmptyHandler();
                    }
                } else {
                    dataEmptyHandler();
                }

            }
        };
    }

    /**
     * 搜索结果处理
     *
     * @param result
     */
    private void responseOnNext(List result) {

        // An empty page shows the empty view only for the first page; an empty later page keeps
        // the rows already shown and leaves the footer state unchanged.
        if (result.size() == 0) {
            if (mOffset == 0) {
                mViewBridge.showEmpty();
            }
            mViewBridge.setRefreshEnable(false);
        } else {
            // 添加请求到的数据
            if (mOffset == 0) {
                // The first page becomes mDatas itself, so later pages are appended into that same
                // list object.
                mDatas = result;
            } else {
                mDatas.addAll(result);
            }

            // 刷新页面
            mViewBridge.showContent(mDatas);

            // 处理更多的加载状态，是等待还是没有更多请求,是等待显示
            mViewBridge.setRefreshEnable(false);

            // Example: offset 10, a page of 10 and a total of 25 give 20 < 25, so the footer
            // returns to idle and scrolling can fetch offset 20; a page of 5 there gives 25 and
            // ends paging.
            if ((mOffset + result.size()) >= mDataTotalCount) {
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);

            } else {
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
            }
        }
    }

    /**
     * 搜索专题、岗位结束功能处理
     */
    private void responseOnCompleted() {
        // Stops the refresh spinner; the train and job observers call this, while the other three
        // dismiss the spinner themselves.
        mViewBridge.dismissRefresh();
    }

    /**
     * 搜索失败处理
     */
    private void responseOnError(Throwable throwable) {
         throwable.printStackTrace();

        // A failed first page replaces the screen with the failure view, shows the exception
        // message and enables pull-to-refresh; a failed later page only marks the footer failed,
        // keeps loaded rows and leaves mOffset on that page, so onRetryRequest asks for the same
        // page again.
        if (mOffset == 0) {

            mViewBridge.showLoadFail();
            mViewBridge.showToast(throwable.getMessage());
            mViewBridge.dismissRefresh();
            mViewBridge.setRefreshEnable(true);
        } else {
            mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
        }

    }

    /**
     * 生成对应的搜索全部观察者
     *
     * @return
     */
    private rx.Observer getSearchAllObserver() {
        return new rx.Observer() {
            @Override
            public void onCompleted() {

                mViewBridge.dismissRefresh();

            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);

            }

            @Override
            public void onNext(Object o) {
                handleAllSearch((EleGlobalSearchVo) o);
            }

            // isEmpty decides on the empty view before the total is read; a null value makes no
            // view change.
            public void handleAllSearch(EleGlobalSearchVo result) {

                if (result != null) {

                    if (!result.isEmpty()) {
                        mDataTotalCount = result.getCount();

                        // The page is handed to responseOnNext, which replaces mDatas with it when
                        // mOffset is 0 and appends it to the loaded rows otherwise.
                        List page = result.getList();

                        responseOnNext(page);
                    } else {
                        dataEmptyHandler();
                    }
                }
            }
        };
    }

    /**
     * 生成对应的搜索课程观察者
     *
     * @return
     */
    private rx.Observer getSearchCourseObserver() {
        return new rx.Observer() {
            @Override
            public void onCompleted() {
                mViewBridge.dismissRefresh();

            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);


            }

            @Override
            public void onNext(Object o) {
                handleCourseSearch((CourseSearchList) o);
            }

            public void handleCourseSearch(CourseSearchList eleOtherSearchRes) {

                if (eleOtherSearchRes != null) {

                    // Same flow as the train observer, with each value cast to CourseSearchList.
                    mDataTotalCount = eleOtherSearchRes.getCount();

                    if (eleOtherSearchRes.getItems() != null) {
                        responseOnNext(eleOtherSearchRes.getItems());
                    } else {
                        dataEmptyHandler();
                    }
                } else {
                    dataEmptyHandler();
                }

            }
        };
    }


    /**
     * 生成对应的搜索云课程观察者
     *
     * @return
     */
    private rx.Observer getSearchCloudCourseObserver() {
        return new rx.Observer() {
            @Override
            public void onCompleted() {
                mViewBridge.dismissRefresh();

            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);


            }

            @Override
            public void onNext(Object o) {
                handleCloudCourseSearch((CloudCourseSearchList) o);
            }

            public void handleCloudCourseSearch(CloudCourseSearchList eleCloudCourseSearchRes) {

                if (eleCloudCourseSearchRes != null) {

                    // Same flow as the train observer, with each value cast to
                    // CloudCourseSearchList.
                    mDataTotalCount = eleCloudCourseSearchRes.getCount();

                    if (eleCloudCourseSearchRes.getItems() != null) {
                        responseOnNext(eleCloudCourseSearchRes.getItems());
                    } else {
                        dataEmptyHandler();
                    }
                } else {
                    dataEmptyHandler();
                }

            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // umeng
        if (isFirstInput) {
            isFirstInput = false;
            UmengAnalyticsUtils.eventSearcheInput(mViewBridge.getActivity());
        }
    }

    /**
     * Page size used for every request and as the step mOffset takes when loading more.
     */
    public int getLimit() {
        return mLimit;
    }

    // 失败重试
    public void onRetryRequest() {
        // Repeats the request with the current mOffset and mKeyword and does not reset the offset.
        requsetSearch();
    }

    /**
     * 请求搜索
     */
    public void requsetSearch() {
        // Whitespace-only text trims to empty and sends nothing without dismissing the spinner,
        // while a null or empty keyword only dismisses the spinner.
        if (!TextUtils.isEmpty(mKeyword)) {
            mKeyword = mKeyword.trim();
            if (!TextUtils.isEmpty(mKeyword)) {
                // Uri.encode percent-encodes the keyword before it reaches the data bridge, so a
                // space becomes %20.
                String keyWord = Uri.encode(mKeyword);
                mSubscription = mDataBridge.requestData(mOffset, mLimit, keyWord, getSearchObserver());
            }
        } else {
            mViewBridge.dismissRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Clicks are ignored until some results are loaded.
        if(mDatas == null || mDatas.size() ==0){
            return;
        }

        // 跳转到具体搜索项目
        switch (mSearchType) {
            case 0: {
                // 全部不实现

                break;
            }
            case 1: {
                // 研修课程详情页
                if (mDatas.get(position) != null && mDatas.get(position) instanceof CourseSearchItem) {
                    CourseSearchItem eleSearchOtherItem = (CourseSearchItem) mDatas.get(position);
                    // 统一处理

                    Navigation.toCourseStudy(mViewBridge.getActivity(),
                            mProjectId,
                            eleSearchOtherItem.convertPlatformCourse());
                }
                break;
            }
            case 2: {

                if (mDatas.get(position) != null && mDatas.get(position) instanceof TrainSearchItem) {
                    TrainSearchItem eleSearchTrainItem = (TrainSearchItem) mDatas.get(position);
                    // 专题详情页
                    Navigation.toTrainIntro(mViewBridge.getActivity(),
                            eleSearchTrainItem.getItemId(),
                            eleSearchTrainItem.getTitle());
                }

                break;
            }

            case 3: {

                if (mDatas.get(position) != null && mDatas.get(position) instanceof JobSearchItem) {

                    JobSearchItem eleSearchJobItem = (JobSearchItem) mDatas.get(position);
                    // 岗位详情页
                    Navigation.toJobIntro(mViewBridge.getActivity(),
                            eleSearchJobItem.getItemId(),
                            eleSearchJobItem.getTitle());
                }
                break;
            }

            case 4: {
                // 云课程详情页
                if (mDatas.get(position) != null && mDatas.get(position) instanceof CloudCourseSearchItem) {
                    CloudCourseSearchItem eleSearchCloudCourseItem = (CloudCourseSearchItem) mDatas.get(position);
                    // Cloud course rows open through convertPlatformCourse together with the
                    // stored project id, like the course branch above.
                    Navigation.toCloudCourseStudy(mViewBridge.getActivity(), mProjectId, eleSearchCloudCourseItem.convertPlatformCourse());
                }
                break;
            }
        }


    }



    /**
     * 加载本地搜索历史数据
     */
    private void loadSearchKeywordHistory() {

        // Results are observed on the main thread because the callbacks update the view.
        mDataBridge.getDataLayer()
                .getProjectService()
                .getSearchKeywordHistory(mDataBridge.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SearchKeywordHistory>>() {
                    @Override
                    public void call(List<SearchKeywordHistory> searchKeywordHistories) {
                        onKeywordHistoryLoaded(searchKeywordHistories);
                    }

                    public void onKeywordHistoryLoaded(List<SearchKeywordHistory> searchKeywordHistories) {
                        mHistoryKeywords = searchKeywordHistories;
                        mViewBridge.showKeywordHistoryList(mHistoryKeywords);
                        mViewBridge.setKeywordItemClickListener(KeywordSearchPresenter.this);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onKeywordHistoryLoadFailed(throwable);
                    }

                    // A failed load still shows an empty history list, and both paths register
                    // this presenter as the history click listener, which leads to
                    // onItemClick(View, int).
                    public void onKeywordHistoryLoadFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        mHistoryKeywords = new ArrayList<>();
                        mViewBridge.showKeywordHistoryList(mHistoryKeywords);
                        mViewBridge.setKeywordItemClickListener(KeywordSearchPresenter.this);

                    }
                });
    }

    /**
     * Stores the keyword for this user without waiting on the result; success is ignored and
     * failure is only printed. No observeOn is needed since neither callback touches the view.
     */
    private void saveSearchKeyword(String keyword) {
        mDataBridge.getDataLayer()
                .getProjectService()
                .saveSearchKeyword(mDataBridge.getUserId(), keyword)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onSaveKeywordSucceeded(aBoolean);
                    }

                    public void onSaveKeywordSucceeded(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSaveKeywordFailed(throwable);
                    }

                    public void onSaveKeywordFailed(Throwable throwable) {
                        throwable.printStackTrace();

                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Searches the tapped history keyword and saves it again; an out-of-range position throws
        // on get, the rest of the block is skipped, and only the analytics event below is still
        // sent.
        try {
            mKeyword = mHistoryKeywords.get(position).getKeyword();
            mViewBridge.showKeyword(mKeyword);
            searchHandler(mKeyword);
            saveSearchKeyword(mKeyword);
            mViewBridge.hideSoftInput();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // umeng统计
        UmengAnalyticsUtils.eventSearchRecord(mViewBridge.getActivity());

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            // searchHandler runs before saveSearchKeyword and replaces mKeyword with its trimmed
            // form, so the trimmed text is what gets saved.
            mKeyword = textView.getText().toString();

            searchHandler(mKeyword);

            saveSearchKeyword(mKeyword);

            mViewBridge.hideSoftInput();

            // umeng统计
            UmengAnalyticsUtils.eventSearchSubmit(mViewBridge.getActivity());
        }

        // True is returned for every action id, so the editor treats other keyboard actions as
        // handled as well.
        return true;

    }

    private void searchHandler(String keyword) {

        // 去除正在搜索的
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // keyword must not be null here; an empty trimmed keyword shows the history list instead
        // of searching, after the previous request was already cancelled above.
        mKeyword = keyword.toString().trim();

        // 关键字不为空的时候
        if (!TextUtils.isEmpty(mKeyword)) {
            // 统一处理数据偏移量
            mOffset = 0;

            // 发起搜索，显示加载动画，隐藏搜索注释布局
            requestSearchAndShowLoading();
        } else {
            // 显示历史记录
            mViewBridge.showKeywordHistoryList(mHistoryKeywords);
        }
    }

    /**
     * Callers reset mOffset to 0 first, so the page that arrives replaces mDatas; the history list
     * is hidden so results can be shown in its place.
     */
    private void requestSearchAndShowLoading() {

        // 发起搜索
        requsetSearch();
        // 展示加载进度
        mViewBridge.showLoading();
        // 隐藏注释布局
        mViewBridge.hideKeywordHistoryList();
    }

    /**
     * Used for null responses and null item lists at any offset, so unlike responseOnNext it shows
     * the empty view even for a later page.
     */
    private void dataEmptyHandler() {
        mViewBridge.showEmpty();
        mViewBridge.setRefreshEnable(false);
    }

    /**
     * 删除当前的历史关键字
     *
     * @param position
     */
    private void delKeywordHistory(int position) {
        try {
            // The keyword is read before removal because afterwards the same position points at
            // the next entry.
            final String delKeyword = mHistoryKeywords.get(position).getKeyword();
            // The in-memory list and screen change before the stored entry is deleted, so the row
            // disappears even if the stored delete fails; a bad position throws before anything
            // changes and is only printed.
            mHistoryKeywords.remove(position);
            // 更新界面
            mViewBridge.showKeywordHistoryList(mHistoryKeywords);
            // 异步删除本地数据
            mDataBridge.getDataLayer()
                    .getProjectService()
                    .cleanItemSearchKeywordHistory(mDataBridge.getUserId(), delKeyword)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            onDelKeywordSucceeded(aBoolean);
                        }

                        public void onDelKeywordSucceeded(Boolean aBoolean) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onDelKeywordFailed(throwable);
                        }

                        public void onDelKeywordFailed(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Events are received only between this call and onStop, which unregisters the receiver.
        EventBus.registerReceiver(this, "event_del_item_keyword", "event_open_search_item");


        // Hides the keyboard again on each start when the screen opened with a preset search.
        if (mDataBridge.getSearchType() != 0) {
            // 去除软键盘
            mViewBridge.hideSoftInput();
        }
    }

    @Override
    public void onStop() {
        EventBus.unregisterReceiver(this);
    }

    @Override
    public void onEvent(String action, Object object) {
        if ("event_del_item_keyword".equals(action)) {
            try {
                // The delete event carries the history position as an Integer; any other payload
                // throws and is printed.
                int position = (Integer) object;
                delKeywordHistory(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("event_open_search_item".equals(action)) {
            try {
                // The open event must carry an OpenItem; a wrong payload throws and is printed.
                OpenItem item = (OpenItem) object;
                openSearchItemPage(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到具体的item页面
     *
     * @param openItem
     */
    private void openSearchItemPage(OpenItem openItem) {
        try {
            // The OpenItem's own type picks the branch instead of mSearchType, and the row is
            // taken from the item list inside the OpenItem's object at openItem.position; a wrong
            // object type or position throws and is printed.
            switch (openItem.searchType) {
                case 0: {
                    // 全部不实现
                    break;
                }
                case 1: {
                    // Type 1 expects an EleOtherSearchRes, and its row opens through
                    // convertPlatformCourse together with the stored project id.
                    EleOtherSearchRes eleOtherSearchRes = (EleOtherSearchRes) openItem.object;
                    EleSearchOtherItem eleSearchOtherItem = eleOtherSearchRes.getItems().get(openItem.position);
                    // 统一处理

                    Navigation.toCourseStudy(mViewBridge.getActivity(),
                            mProjectId,
                            eleSearchOtherItem.convertPlatformCourse());

                    break;
                }
                case 2: {
                    EleTrainSearchRes eleTrainSearchRes = (EleTrainSearchRes) openItem.object;
                    EleSearchTrainItem eleSearchTrainItem = eleTrainSearchRes.getItems().get(openItem.position);
                    // 专题详情页
                    Navigation.toTrainIntro(mViewBridge.getActivity(),
                            eleSearchTrainItem.getItemId(),
                            eleSearchTrainItem.getTitle());
                    break;
                }

                case 3: {
                    EleJobSearchRes eleJobSearchRes = (EleJobSearchRes) openItem.object;
                    EleSearchJobItem eleSearchJobItem = eleJobSearchRes.getItems().get(openItem.position);
                    // 岗位详情页
                    Navigation.toJobIntro(mViewBridge.getActivity(),
                            eleSearchJobItem.getItemId(),
                            eleSearchJobItem.getTitle());
                    break;
                }

                case 4: {
                    // Type 4 expects an EleCloudCourseSearchRes, and its row opens through
                    // convertPlatformCourse together with the stored project id.
                    EleCloudCourseSearchRes eleCloudCourseSearchRes = (EleCloudCourseSearchRes) openItem.object;
                    EleSearchCloudCourseItem eleSearchCloudCourseItem = eleCloudCourseSearchRes.getItems().get(openItem.position);
                    // 云课程详情页
                    Navigation.toCloudCourseStudy(mViewBridge.getActivity(),
                            mProjectId,
                            eleSearchCloudCourseItem.convertPlatformCourse());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
