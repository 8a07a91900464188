/*
 * Runs keyword search either across all channels or inside one channel, with the restored search
 * type choosing the mode. afterCreate loads the channel list and builds a type-to-title map, then
 * binds the views. It then creates KeywordSearchPresenter and passes this fragment as both its
 * data bridge and its view bridge. The presenter asks for pages through requestData and pushes
 * results back through showContent, showEmpty, showLoadFail and the refresh methods. The search
 * type also picks the service query, the adapter, and whether results go to a RecyclerView (all)
 * or a ListView with a load-more footer (channel). The presenter's onStart and onStop follow the
 * fragment's own.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.SoftInputUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.job.JobSearchListAdapter;
import com.nd.hy.android.elearning.view.search.presenter.KeywordSearchPresenter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.TrainSearchListAdapter;
import com.nd.hy.android.elearning.widget.SimpleListView;
import com.nd.hy.android.elearning.widget.SimpleListViewAdapterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;

/**
 * 搜索页面(全搜和分类搜索)
 */
public class KeywordSearchFragment extends BaseStudyTabFragment implements KeywordSearchDataBridge, KeywordSearchViewDataBridge {

    public static final String TAG = "KeywordSearchFragment";

    /**
     * Search-type codes: SEARCH_ALL selects the global search, and each other value selects one
     * channel's search list and adapter.
     */
    public static final int SEARCH_ALL = 0;
    public static final int SEARCH_TYPE_COURSE = 1;
    public static final int SEARCH_TYPE_TRAIN = 2;
    public static final int SEARCH_TYPE_JOB = 3;
    public static final int SEARCH_TYPE_CLOUD_COURSE = 4;

    @Restore("user_id")
    private String mUserId;
    @Restore("project_id")
    private String mProjectId;
    /**
     * Read by nearly every branch below: the layout, adapter choice, request routing, cancel
     * behaviour and keyboard handling all switch on it.
     */
    @Restore("search_type")
    private int mSearchType;
    /**
     * Handed to the presenter through getSearchName; searchMore fills it for a channel page with
     * the text typed on the all-search page.
     */
    @Restore("search_name")
    private String mSearchName;

    private ImageView mIvBack;
    private CustomEditText mEtKeyword;
    private TextView mTvCancel;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonStateView mCommonStateView;

    //搜索结果页面
    private LinearLayout mllChannelSearchReslut;
    private TextView mTvChannelName;//频道名称
    private ListView mLvSearchResult;
    private RecyclerView mRvSearchResult;
    private ListViewLoadMoreUtil mLvLoadMoreUtil;
    /**
     * Built lazily on the first List result. It holds a list adapter for channel search or an
     * all-search adapter for SEARCH_ALL, as chosen in getAdapter.
     */
    private AdapterHolder mAdapter;//对Adapter的引用
    /**
     * Channel type to channel title, built once in initData; empty when the channel list is null.
     */
    private Map<String, String> mChannelTypeTitleMap;
    private List<StudyTypeItem> mChannels;

    //keyword搜索页面
    private View mKeywordHistory;
    private SimpleListView mSlvKeyword;
    private View mCleanKeywordHistory;
    private TextView mTvRecentlySearch;
    private KeywordSearchHistoryAdapter mKeywordAdapter;

    private KeywordSearchPresenter mPresenter;

    public static KeywordSearchFragment newInstance(String userId, String projectId, int searchType, String searchName) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("project_id", projectId);
        bundle.putInt("search_type", searchType);
        bundle.putString("search_name", searchName);

        KeywordSearchFragment fragment = new KeywordSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_keyword_search;
    }

    /**
     * initData must run before initView, because initView calls getChannelName, which reads
     * mChannelTypeTitleMap. The presenter is built last, so the views exist before it receives
     * this fragment as its bridges.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        mPresenter = new KeywordSearchPresenter(mSearchType, mProjectId, this, this);
    }

    private void initData() {
        // The channel list is read synchronously here, unlike the search requests, which are
        // subscribed asynchronously.
        mChannels = getDataLayer().getProjectService().queryChannelList(mUserId);
        mChannelTypeTitleMap = getChannelTypeTitleMap(mChannels);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    /**
     * Channel search hides the keyboard on every resume; all-search leaves it as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mSearchType!=SEARCH_ALL){
            hideSoftInput();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    /**
     * API 17 is the level that setTextDirection, used in the RTL branch below, requires.
     */
    @TargetApi(17)
    private void initView() {
        mIvBack = findViewCall(R.id.ele_iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSearchPage(false);
            }
        });
        mTvCancel = findViewCall(R.id.ele_tv_cancle);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Channel search finishes with result code 1 through finishSearchPage(true);
                // all-search finishes without setting a result.
                if (mSearchType == SEARCH_ALL) {
                    finishSearchPage(false);
                } else {
                    finishSearchPage(true);
                }
                UmengAnalyticsUtils.eventSearchCancle(getActivity());
            }
        });


        mEtKeyword = findViewCall(R.id.ele_et_keyword);
        mEtKeyword.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtKeyword.getEditText().setMaxLines(1);
        // Caps typed keywords at 50 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        mEtKeyword.getEditText().setFilters(filters);
        mSwipeRefreshLayout = findViewCall(R.id.ele_srl);
        //频道页面
        mllChannelSearchReslut = findViewCall(R.id.ele_ll_channel_search_result_list);
        mTvChannelName = findViewCall(R.id.ele_tv_channel_name);
        //内容结果列表页面
        mLvSearchResult = findViewCall(R.id.ele_lv_search_result_list);
        mRvSearchResult = findViewCall(R.id.ele_rv_search_result_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRvSearchResult.setLayoutManager(linearLayoutManager);
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mLvSearchResult, 10);
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // retry only when the last page failed to load
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    mPresenter.onRetryRequest();
                }
            }
        });

        mKeywordHistory = findViewCall(R.id.cv_keyword_history);
        mSlvKeyword = findViewCall(R.id.ele_slv_keword);
        mCleanKeywordHistory = findViewCall(R.id.ele_clean_search_history);
        mTvRecentlySearch = findViewCall(R.id.tv_recently_search);

        // All-search shows results in the RecyclerView with the history card and no back arrow.
        // Channel search shows the channel header and ListView, sets the channel title and hides
        // the history.
        if (mSearchType == SEARCH_ALL) {
            mIvBack.setVisibility(View.GONE);
            mRvSearchResult.setVisibility(View.VISIBLE);
            mllChannelSearchReslut.setVisibility(View.GONE);

            mKeywordHistory.setVisibility(View.VISIBLE);

        } else {
            // The title comes from mChannelTypeTitleMap, so initData must already have run.
            TextUtil.setTextView(getActivity(), mTvChannelName, getChannelName(getActivity(), mSearchType));
            hideSoftInput();
            mIvBack.setVisibility(View.VISIBLE);
            mRvSearchResult.setVisibility(View.GONE);
            mllChannelSearchReslut.setVisibility(View.VISIBLE);

            mKeywordHistory.setVisibility(View.GONE);
        }
        mCommonStateView = findViewCall(R.id.ele_common_state);

        mCommonStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mCommonStateView.showContent();


        // In RTL layouts the keyword box, channel name and "recently search" label are
        // right-aligned, and the keyword box is also forced to RTL text direction.
        if(LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
            mEtKeyword.setGravity(Gravity.RIGHT | Gravity.TOP);
            mEtKeyword.setTextDirection(View.TEXT_DIRECTION_RTL);
            mTvChannelName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTvRecentlySearch.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }else{
            mEtKeyword.setGravity(Gravity.LEFT | Gravity.TOP);
            mTvChannelName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mTvRecentlySearch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /*************************** View Operation ***********************************/

    @Override
    public void showLoading() {
        mCommonStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        mCommonStateView.showEmpty();
    }

    @Override
    public void showContent(Object data) {
        mCommonStateView.showContent();

        List datas = caseToList(data);
        if (datas != null) {
            if (mSearchType == SEARCH_ALL) {
                showContentByRecycleView(datas);
                mRvSearchResult.setVisibility(View.VISIBLE);

            } else {
                showContentByListView(datas);
                mLvSearchResult.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * On the first call this creates the adapter and adds the divider (1 is the vertical
     * orientation). Later calls swap in the new data and scroll to the top, so the divider is
     * added only once.
     */
    private void showContentByRecycleView(List datas) {
        if (mAdapter == null) {
            mAdapter = getAdapter(datas);
            mRvSearchResult.setAdapter(mAdapter.getAllAdapter2());
            mRvSearchResult.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        } else {
            mAdapter.getAllAdapter2().setData(datas);
            mAdapter.getAllAdapter2().notifyDataSetChanged();
            mRvSearchResult.scrollToPosition(0);
        }
    }

    /**
     * Channel counterpart of showContentByRecycleView: it creates the list adapter once and
     * afterwards only replaces its data, without scrolling.
     */
    private void showContentByListView(List datas) {
        if (mAdapter == null) {
            mAdapter = getAdapter(datas);
            mLvSearchResult.setAdapter(mAdapter.getListAdapter());
        } else {
            mAdapter.getListAdapter().setData(datas);
            mAdapter.getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sets exactly one adapter on the holder to match mSearchType. For an unknown type neither is
     * set, and the holder's getCount returns 0.
     */
    private AdapterHolder getAdapter(List datas) {
        AdapterHolder baseCommonAdapter = new AdapterHolder();
        KeywordSearchAllAdapter allAdapter;
        switch (mSearchType) {
            case SEARCH_ALL:
                allAdapter = getAllAdapter(datas, mChannelTypeTitleMap);
                baseCommonAdapter.setAllAdapter(allAdapter);
                break;
            case SEARCH_TYPE_COURSE:
                baseCommonAdapter.setListAdapter(getCourseAdapter(datas));
                break;
            case SEARCH_TYPE_TRAIN:
                baseCommonAdapter.setListAdapter(getTrainAdapter(datas));
                break;
            case SEARCH_TYPE_JOB:
                baseCommonAdapter.setListAdapter(getJobAdapter(datas));
                break;
            case SEARCH_TYPE_CLOUD_COURSE:
                baseCommonAdapter.setListAdapter(getCloudCourseAdapter(datas));
                break;
            default:
                break;
        }
        return baseCommonAdapter;
    }

    /**
     * Returns the argument cast to a raw List, or null for any non-List value.
     */
    private List caseToList(Object data) {
        return data != null && data instanceof List ? (List) data : null;
    }

    private KeywordSearchAllAdapter getAllAdapter(List datas, Map<String, String> typeTitleMap) {
        return new KeywordSearchAllAdapter(datas, typeTitleMap);
    }

    /**
     * Each channel adapter factory builds its adapter from the activity and the current result
     * list.
     */
    private AbsBaseAdapter getCourseAdapter(List datas) {
        return new EleCourseSearchListAdapter(getActivity(), datas);
    }

    private AbsBaseAdapter getCloudCourseAdapter(List datas) {
        return new EleCloudCourseSearchListAdapter(getActivity(), datas);
    }

    private AbsBaseAdapter getTrainAdapter(List datas) {
        return new TrainSearchListAdapter(getActivity(), datas);
    }

    private AbsBaseAdapter getJobAdapter(List datas) {
        return new JobSearchListAdapter(getActivity(), datas);
    }

    @Override
    public void showRefresh() {
        // The refresh helpers act directly on the SwipeRefreshLayout; the presenter decides when
        // to call them.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean able) {
        mSwipeRefreshLayout.setEnabled(able);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void dismissRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        // Guarded, so a call before the state view is bound does nothing.
        if (mCommonStateView != null) {
            mCommonStateView.showLoadFail();
        }
    }

    @Override
    public void showToast(String message) {

    }


    /*************************** Request Operation ***********************************/

    @Override
    public Subscription requestData(int pageNo, int count, String keyword, Observer observer) {
        // All-search always asks for 5 items per page and ignores count; channel searches pass
        // count through. An unknown type returns a null Subscription.
        Subscription subscription = null;
        switch (mSearchType) {
            case SEARCH_ALL:
                subscription = requestSearchAll(pageNo, 5, keyword, observer);
                break;
            case SEARCH_TYPE_COURSE:
                subscription = requestSearchCourse(pageNo, count, keyword, observer);
                break;
            case SEARCH_TYPE_CLOUD_COURSE:
                subscription = requestSearchCloudCourse(pageNo, count, keyword, observer);
                break;
            case SEARCH_TYPE_TRAIN:
                subscription = requestSearchTrain(pageNo, count, keyword, observer);
                break;
            case SEARCH_TYPE_JOB:
                subscription = requestSearchJob(pageNo, count, keyword, observer);
                break;
            default:
                break;
        }
        return subscription;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void setTextWatcher(TextWatcher textWatcher) {
        // Adds rather than replaces, so each non-null call attaches one more watcher to the same
        // edit text.
        if (textWatcher != null) {
            mEtKeyword.getEditText().addTextChangedListener(textWatcher);
        }
    }

    /**
     * Each request helper wraps its service observable with bindLifecycle, subscribes the
     * presenter's observer, and returns the Subscription to the caller.
     */
    private Subscription requestSearchAll(int pageNo, int count, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getProjectService().globalSearch(mProjectId,
                pageNo, count, null, keyword))
                .subscribe(observer);
    }

    private Subscription requestSearchCourse(int pageNo, int count, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getCourseService().getCourseSearchList(
                mProjectId,
                pageNo, count, null, keyword))
                .subscribe(observer);
    }

    private Subscription requestSearchCloudCourse(int pageNo, int count, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getCourseService().getCloudCourseSearchList(
                mProjectId,
                pageNo, count, null, keyword))
                .subscribe(observer);
    }

    private Subscription requestSearchTrain(int pageNo, int count, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getTrainService().getTrainSearchList(
                mProjectId,
                pageNo, count, null, keyword))
                .subscribe(observer);
    }

    private Subscription requestSearchJob(int pageNo, int count, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getJobService().getJobSearchList(
                mProjectId,
                pageNo, count, null, keyword))
                .subscribe(observer);
    }


    /*************************** AdapterView.OnItemClickListener Or ClickListener Operation ***********************************/

    @Override
    public int getListLastVisiblePosition() {
        // Reads the ListView only, so the value is meaningful for channel search; it is 0 before
        // the view is bound.
        return mLvSearchResult != null ? mLvSearchResult.getLastVisiblePosition() : 0;
    }

    @Override
    public ListViewLoadMoreUtil getListViewLoadMoreUtil() {
        return mLvLoadMoreUtil;
    }

    /**
     * Returns 0 until the first results create mAdapter.
     */
    @Override
    public int getAdapterCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }


    /**
     * Scroll and item-click listeners are attached to the ListView only, so they take effect in
     * channel search.
     */
    @Override
    public void setOnScrollerListener(AbsListView.OnScrollListener listener) {
        mLvSearchResult.setOnScrollListener(listener);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mLvSearchResult.setOnItemClickListener(listener);
    }

    @Override
    public void setKeywordItemClickListener(SimpleListView.OnItemClickListener listener) {
        // This does nothing until showKeywordHistoryList has created mKeywordAdapter. A listener
        // set before any history has been shown is dropped.
        if (mKeywordAdapter != null) {
            mKeywordAdapter.setOnItemClickListener(listener);
        }
    }

    @Override
    public void setSearchActionListener(TextView.OnEditorActionListener listener) {
        if (mEtKeyword != null) {
            mEtKeyword.getEditText().setOnEditorActionListener(listener);
        }
    }

    /**
     * Attaches the click handler for the clear-history control, if that view has been bound.
     */
    @Override

    public void setCleanKeywordHistoryListener(View.OnClickListener listener) {
        if (mCleanKeywordHistory != null) {
            mCleanKeywordHistory.setOnClickListener(listener);
        }
    }

    /**
     * Leaves the state view on content but hides both result lists, giving an empty area; the
     * history card is not touched.
     */
    @Override
    public void showBlank() {
        mCommonStateView.showContent();
        mLvSearchResult.setVisibility(View.GONE);
        mRvSearchResult.setVisibility(View.GONE);
    }

    /**
     * A null or empty list hides the history card. Otherwise the adapter is created once, reused
     * with new data, wrapped in a new factory and set on the list again on each call.
     */
    @Override
    public void showKeywordHistoryList(List<SearchKeywordHistory> keywords) {
        if (keywords != null && keywords.size() != 0 && mSlvKeyword != null) {
            if (mKeywordAdapter == null) {
                mKeywordAdapter = new KeywordSearchHistoryAdapter(keywords);
            } else {
                mKeywordAdapter.setData(keywords);
            }
            mSlvKeyword.setAdapter(new SimpleListViewAdapterFactory(mKeywordAdapter));
            mKeywordHistory.setVisibility(View.VISIBLE);
        } else {
            mKeywordHistory.setVisibility(View.GONE);
        }

    }

    @Override
    public void showKeyword(String keyword) {
        // After the text is set, the cursor goes after the last character, for example position 4
        // for "java".
        if (!TextUtil.isNullOrEmpty(mEtKeyword.getEditText(), keyword)) {
            TextUtil.setTextView(getActivity(), mEtKeyword.getEditText(), keyword);
            mEtKeyword.getEditText().setSelection(keyword.length());
        }

    }

    /**
     * The refresh spinner is cleared on every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideKeywordHistoryList() {
        if (mKeywordHistory != null) {
            mKeywordHistory.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard is hidden through the keyword box's window.
     */
    @Override
    public void hideSoftInput() {
        SoftInputUtil.hideSoftInput(getActivity(), mEtKeyword);
    }

    /**
     * Handles the bus event "event_search_more": it opens the channel search page for the given
     * type, passing the text typed now as search_name. The activity starts it with request code 0.
     * Cancelling on that page returns result code 1 through finishSearchPage(true).
     */
    @ReceiveEvents(name = "event_search_more")
    private void searchMore(int searchType) {
        Intent intent = new Intent(getActivity(), KeywordSearchChannelActivity.class);
        intent.putExtra("user_id", mUserId);
        intent.putExtra("project_id", mProjectId);
        intent.putExtra("search_type", searchType);
        intent.putExtra("search_name", mEtKeyword.getEditText().getText().toString());
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    public int getSearchType() {
        return mSearchType;
    }

    @Override
    public String getSearchName() {
        return mSearchName;
    }

    public String getChannelName(Context context, int searchType) {
        String channelName = "";
        // Maps the type to a channel key, for example SEARCH_TYPE_TRAIN (2) to "train"; courses
        // use the key "other". An unmapped type returns "", and a key absent from the map returns
        // null.
        switch (searchType) {
            case KeywordSearchFragment.SEARCH_TYPE_COURSE:
                channelName = mChannelTypeTitleMap.get("other");
                break;
            case KeywordSearchFragment.SEARCH_TYPE_TRAIN:
                channelName = mChannelTypeTitleMap.get("train");
                break;
            case KeywordSearchFragment.SEARCH_TYPE_JOB:
                channelName = mChannelTypeTitleMap.get("job");
                break;
            case KeywordSearchFragment.SEARCH_TYPE_CLOUD_COURSE:
                channelName = mChannelTypeTitleMap.get("cloudcourse");
                break;
        }
        return channelName;
    }

    /**
     * true sets result code 1 on the activity before finishing; false finishes without setting a
     * result.
     */
    private void finishSearchPage(boolean allSearchPage) {
        if (!allSearchPage) {
            getActivity().finish();
        } else {
            getActivity().setResult(1);
            getActivity().finish();
        }
    }

    /**
     * 获取频道标题(key:返回的频道数据的Type; value:频道的名称)
     *
     * @param channels 频道的数据
     */
    private Map<String, String> getChannelTypeTitleMap(List<StudyTypeItem> channels) {
        // A null channel list gives an empty map. If two channels share a type, the later title
        // overwrites the earlier one.
        Map<String, String> map = new HashMap<>();
        if (channels != null) {
            for (StudyTypeItem channel : channels) {
                String type = channel.getType();
                String title = channel.getTitle();
                map.put(type, title);
            }
        }
        return map;
    }

    /**
     * 持有Adapter的相应引用
     */
    class AdapterHolder {
        /**
         * Only one of the two fields is set per search, following getAdapter.
         */
        private AbsBaseAdapter listAdapter;
        private KeywordSearchAllAdapter allAdapter;

        public void setListAdapter(AbsBaseAdapter o) {
            this.listAdapter = o;
        }

        public void setAllAdapter(KeywordSearchAllAdapter o) {
            this.allAdapter = o;
        }


        public void setData2(List data) {
            listAdapter.setData(data);
        }

        public AbsBaseAdapter getListAdapter() {
            return listAdapter;
        }

        public KeywordSearchAllAdapter getAllAdapter2() {
            return allAdapter;
        }

        /**
         * Uses the list adapter's count when it is set, and otherwise the RecyclerView adapter's
         * item count; it returns 0 when neither is set.
         */
        public int getCount() {
            int count = 0;
            if (listAdapter != null) {
                count = listAdapter.getCount();
            } else if (allAdapter != null) {
                count = allAdapter.getItemCount();
            }
            return count;
        }
    }
}
