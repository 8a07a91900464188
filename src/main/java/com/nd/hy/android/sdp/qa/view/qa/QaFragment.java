/*
 * Shows a paged list of questions for one target id, grouped under month header rows, with
 * pull-to-refresh and loading more on scroll. afterCreate sets up the config, views, footer,
 * adapter and listeners, and then posts the first refresh. Pages are fetched through the data
 * layer's QA service, with mIndex as the page number; a response for page 0 clears the list, and
 * handleData then appends the rows. mDatas mixes header rows (type 0, QaItemGroup) with question
 * rows (type 1), so completeness checks compare its size with totalCount plus groupCnt. Bus events
 * for a submitted question, a list update or a login also trigger a refresh, and tapping a
 * question row opens its detail screen.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.config.IConfig;
import com.nd.hy.android.sdp.qa.exception.NullException;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.base.MenuFragmentTag;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.QaItem;
import com.nd.hy.android.sdp.qa.view.model.QaItemGroup;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class QaFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerView.RecyclerListener,
        View.OnClickListener, OnItemClickListener {
    private static final String TAG = QaFragment.class.getSimpleName();

    /**
     * Rows requested per page. The service gets this together with mIndex as the page index.
     */
    private static final int PAGE_SIZE = 10;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;

    @Restore("question_type")
    private int questionType = 1;
    @Restore("target_id")
    private String targetId;
    private QaIntermediary mIntermediary;

    private RecyclerView recyclerView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private List<QaItem> mDatas = new ArrayList<>();
    /**
     * Page index of the last requested page. starRefresh resets it to 0, loadMore increments it,
     * and a failed load-more steps it back.
     */
    private int mIndex = 0;
    /**
     * Guard that stops the scroll listener from starting a second load-more while one is running.
     * Both the success path and the error path clear it.
     */
    private boolean isLoadMore = false;
    private View footerView;
    private TextView tvFooter;
    private ProgressBar pbFooter;
    private RelativeLayout rlFooter;
    /**
     * Question total from the last response. It does not count the month header rows.
     */
    private int totalCount;
    private TextView tvAskQuestion;
    @Restore("is_from_course")
    private boolean isFromCourse;
    private LinearLayout llQaNodata;
    @Restore("custom_id")
    private String customId;
    @Restore("custom_type")
    private String customType;
    @Restore("course_name")
    private String courseName;
    @Restore("course_info_map")
    private HashMap<String, String> courseInfoMap;
    /**
     * Number of month header rows added since the last refresh. It is added to totalCount whenever
     * row counts are compared.
     */
    private int groupCnt;

    public static QaFragment newInstance() {
        return new QaFragment();
    }

    public static QaFragment newInstance(String targetId, int questionType, boolean isFromCourse) {
        QaFragment qaFragment = new QaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("question_type", questionType);
        bundle.putString("target_id", targetId);
        bundle.putBoolean("is_from_course", isFromCourse);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    /**
     * This factory puts no question_type key in the arguments. It adds the custom id, type and
     * course name that initConfig and the detail screen use.
     */
    public static QaFragment newInstance(String targetId, boolean isFromCourse, String customId, String customType,
                                         String courseName) {
        QaFragment qaFragment = new QaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("custom_id", customId);
        bundle.putString("custom_type", customType);
        bundle.putBoolean("is_from_course", isFromCourse);
        bundle.putString("course_name", courseName);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_qa;
    }

    /**
     * The order matters: views must be found before they are used, the footer must exist before
     * initRecyclerView adds it to the adapter, and bindListener needs mIntermediary and mAdapter.
     * getData runs last, once everything is wired.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initConfig();
        findViews();
        isShowAddQuestion();
        initFooterView();
        initRecyclerView();
        bindListener();
        getData();
    }

    private void initConfig() {
        // Both values must be non-empty. Otherwise the shared EleQaConfig is left as it was, and
        // the enrolment check and question building read that earlier config.
        if (!TextUtils.isEmpty(customId) && !TextUtils.isEmpty(customType)) {
            IConfig iConfig = new IConfig();
            iConfig.setCustomId(customId);
            iConfig.setCustomType(customType);
            EleQaConfig.getInstance().initConfig(iConfig);
        }
    }

    private void findViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) getViewWithoutButterKnife(R.id.ele_qa_srl_qa);
        recyclerView = (RecyclerView) getViewWithoutButterKnife(R.id.ele_qa_rv_qa);
        tvAskQuestion = (TextView) getViewWithoutButterKnife(R.id.ele_qa_tv_ask_question);
        llQaNodata = (LinearLayout) getViewWithoutButterKnife(R.id.ll_qa_no_data);
    }

    private void isShowAddQuestion() {
        if (isFromCourse) {
            tvAskQuestion.setVisibility(View.VISIBLE);
        }
    }

    private void initFooterView() {
        // The footer is inflated with a null parent, so its root layout params from XML are not
        // applied.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());

        mIntermediary = new QaIntermediary(mDatas, courseName, courseInfoMap, isFromCourse);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mAdapter.addFooter(footerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setColorSchemeResources(R.color.ele_qa_pull_to_refresh);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.ele_qa_bg_pull_to_refresh);
    }

    private void bindListener() {
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // totalItemCount counts header and data rows but not the footer, so reaching the
                // last data row is enough to trigger.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                // Loading starts only when the finger moves the content up, the last data row is
                // visible, no load is running, and fewer rows are held than totalCount plus
                // groupCnt. Example: total 25 with 2 headers gives 27, so holding 22 rows starts a
                // load.
                if (dy > 0) {//up move
                    if (lastVisibleItem >= totalItemCount - 1 && !isLoadMore &&
                            (totalCount + groupCnt) > mDatas.size()) {
                        isLoadMore = true;
                        loadMore();
                    }
                }
            }
        });
        mIntermediary.setOnItemClickListener(this);
        tvAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before enrolment, so a user who is not logged in gets the login
                // dialog rather than the enrolment message.
                if (!UCManagerUtil.isUserLogin()) {
                    showLoginDialog();
                } else if (!EleQaConfig.getInstance().isEnrolled()) {
                    showMessage(getString(R.string.ele_qa_enrol_please));
                } else {
                    CreateQuestionActivity.start(getActivity(), targetId, true);
                }
            }
        });

    }

    private void getData() {
        // Posting defers the refresh until the SwipeRefreshLayout has been laid out, so
        // setRefreshing shows the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
    }

    private void notifyRefresh() {
        // If a refresh is already running, a second trigger (for example a bus event) starts no
        // duplicate request. Swipe refreshes skip this path because the layout already sets its
        // own refreshing state.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            starRefresh();
        }
    }

    private void starRefresh() {
        // With mIndex back at 0, the response is treated as a refresh and clears the list. The
        // groupCnt reset matches that clear.
        mIndex = 0;
        groupCnt = 0;
        remoteData();
    }

    /**
     * Custom id and type come from the shared config and stay null when no config is set.
     */
    private CreateQuestionVo buildQuestionVo() {
        CreateQuestionVo createQuestionVo = new CreateQuestionVo();
        createQuestionVo.setUserID(Long.valueOf(UCManagerUtil.getUserId()));
        createQuestionVo.setTargetId(targetId);
        IConfig config = EleQaConfig.getInstance().getConfig();
        String customId = null;
        String customType = null;
        if (config != null) {
            customId = config.getCustomId();
            customType = config.getCustomType();
        }
        createQuestionVo.setCustomId(customId);
        createQuestionVo.setCustomType(customType);
        return createQuestionVo;
    }

    private void loadMore() {
        // The next page index follows the last requested page, so skipped rows do not move it
        // back. A failed load-more request sets it back in the error path.
        mIndex++;
        // Keeps the page index from going below 0.
        if (mIndex < 0) {
            mIndex = 0;
        }
        showFooterLoading();
        remoteData();
    }

    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }


    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }

    /**
     * The visible count runs from the first fully visible position to the last visible one. For
     * example, first 0 and last 5 gives 6, which is compared with totalCount plus the header and
     * footer counts.
     */
    private boolean isContentOverScreen() {
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int screenVisibleCount = lastPosition - firstPosition + 1;
        int totalItemCount = totalCount
                + mAdapter.getHeaderCount() + mAdapter.getFooterCount();
        return screenVisibleCount != totalItemCount;
    }

    private void hideFooterLoading() {
        // INVISIBLE rather than GONE, so the footer keeps its space at the end of the list.
        rlFooter.setVisibility(View.INVISIBLE);
    }


    private void remoteData() {
        // The page index is captured per request, so each callback knows which page it answers
        // even if mIndex has changed since.
        final int requestIndex = mIndex;
        bindLifecycle(getDataLayer().getQaService().getQuestionList(targetId, questionType, mIndex, PAGE_SIZE))
                .subscribe(new Action1<QuestionList>() {
                               @Override
                               public void call(QuestionList questionList) {
                                   onQuestionListLoaded(questionList);
                               }

                               public void onQuestionListLoaded(QuestionList questionList) {
                                   // A load-more response that arrives after a refresh reset
                                   // mIndex is dropped. Example: page 2 is in flight and the user
                                   // pulls to refresh; when page 2 returns, requestIndex is 2 and
                                   // mIndex is 0, so its rows are not appended to the new list.
                                   if (requestIndex != 0 && mIndex == 0) {
                                       return;
                                   }
                                   totalCount = questionList.getTotal();
                                   isLoadMore = false;
                                   hideFooterLoading();
                                   onRefreshComplete();
                                   // The clear is deferred until the response arrives, so the old
                                   // list stays on screen during a refresh. requestIndex holds
                                   // the page that was requested.
                                   if (requestIndex == 0) {//刷新
                                       mDatas.clear();
                                       mIntermediary.setDatas(mDatas);
                                       mAdapter.notifyDataSetChanged();
                                   }
                                   List<QuestionList.QuestionItem> questionItemList = questionList.getQuestionItemList();
                                   // A response with no item list still runs the empty and no-more
                                   // checks below.
                                   if (null != questionItemList) {
                                       handleData(questionItemList);
                                   }
                                   showEmptyViewIfNoData();
                                   showNoMoreViewIfNeed();
                               }

                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onLoadError(throwable);
                            }

                            public void onLoadError(Throwable throwable) {
                                // The index is stepped back only if no later request has changed
                                // it. For example, loadMore sets 3 and the call fails, so mIndex
                                // goes back to 2 and the next scroll asks for page 3 again. A
                                // failed refresh (requestIndex 0) leaves it alone.
                                if (requestIndex > 0 && requestIndex == mIndex) {
                                    mIndex = requestIndex - 1;
                                }
                                isLoadMore = false;
                                hideFooterLoading();
                                onRefreshComplete();
                                if (!isFromCourse) {// the error message is shown only outside the course page
                                    showMessage(throwable.getMessage());
                                }
                                showEmptyViewIfNoData();
                            }

                        }
                );
    }

    /**
     * Appends a page to mDatas and inserts a header row each time the month changes. The current
     * month is taken from the last row's data, which is cast to a question; this holds because
     * every header is added immediately before a question row.
     */
    private void handleData(List<QuestionList.QuestionItem> questionItemList) {
        String curGroupDate = "";
        if (!mDatas.isEmpty()) {
            QuestionList.QuestionItem questionItem = (QuestionList.QuestionItem) mDatas.get(mDatas.size() - 1).getData();
            try {
                curGroupDate = DateUtil.transferDateToYm(questionItem.getLastAnswerTime());
            } catch (NullException e) {
                // If the last row has no date, curGroupDate keeps its starting value, and the
                // first new item is compared against that instead of a real month.
                Log.e(TAG, "date is null");
            }
        }
        for (QuestionList.QuestionItem item : questionItemList) {
            try {
                String date = DateUtil.transferDateToYm(item.getLastAnswerTime());
                // Example: the last row is in March and the page holds March, March, April. Two
                // question rows are appended, then an April header with that item's month count
                // (groupCnt goes up by one), then the April question.
                if (date.equals(curGroupDate)) {//same month as the current group
                    mDatas.add(new QaItem(1, item));
                } else {
                    QaItemGroup itemGroup = new QaItemGroup();
                    itemGroup.setCnt(item.getCurMonthCounts());
                    itemGroup.setDate(date);
                    mDatas.add(new QaItem(0, itemGroup));
                    curGroupDate = date;
                    groupCnt++;
                    mDatas.add(new QaItem(1, item));
                }
            } catch (NullException e) {
                // An item whose date cannot be converted is left out of mDatas entirely.
                Log.e(TAG, "date is null");
            }
        }
        mIntermediary.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }


    private void showEmptyViewIfNoData() {
        if (null == mDatas || mDatas.isEmpty()) {
            llQaNodata.setVisibility(View.VISIBLE);
        } else {
            llQaNodata.setVisibility(View.GONE);
        }
    }

    private void showNoMoreViewIfNeed() {
        // Example: total 12 with 2 headers needs 14 rows, so holding 14 shows the no-more footer.
        // An empty list never shows it.
        if (mDatas.size() >= (totalCount + groupCnt)
                && mDatas.size() != 0) {
            showNoMoreView();
        }
    }


    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        // Clicks that come within the fast double-click window are dropped before the switch on
        // the view id.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A sticky refresh event is posted on the bus first, then the list reloads from page 0.
        // The swipe has already shown the spinner, so notifyRefresh is not needed here.
        EventBus.postEventSticky("ele_qa_event_refresh_qa_list");
        starRefresh();
    }

    private void onRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions at or past the size of mDatas are ignored, as are header rows (type 0). Only
        // question rows open the detail screen.
        if (position < mDatas.size()) {
            QaItem qaItem = mDatas.get(position);
            if (qaItem.getType() == 1) {
                QuestionList.QuestionItem questionItem = (QuestionList.QuestionItem) qaItem.getData();
                Bundle bundle = new Bundle();
                bundle.putSerializable("question_info", questionItem);
                bundle.putString("course_name", courseName);
                // This is the index in mDatas, and it counts the header rows above the question.
                bundle.putInt("filter_position", position);
                bundle.putBoolean("is_from_course", isFromCourse);
                String chapterName = getChapterName();
                if (chapterName != null) {
                    bundle.putSerializable("chapter_name", chapterName);
                }
                ContainerActivity.start(getActivity(), MenuFragmentTag.QaDetailFragment, bundle);
            }
        }

    }

    /**
     * 获取章节名称
     */
    private String getChapterName() {
        // A chapter name is returned only when the map's entry for targetId is non-empty and
        // differs from the course name. Example: {t1: "Unit 2"} with course "Intro" gives "Unit
        // 2"; an entry of "Intro" gives null.
        String chapterName = null;
        if (courseInfoMap != null) {
            String name = courseInfoMap.get(targetId);
            if (!TextUtils.isEmpty(name) && !name.equals(courseName)) {
                chapterName = name;
            }
        }
        return chapterName;
    }


    @ReceiveEvents(name = "submit_question_success")
    private void onSubmitQuestionSuccess(String msg) {
        // The sticky event is cleared so that it does not trigger another refresh when delivered
        // again. notifyRefresh then skips the refresh if one is already running.
        EventBus.clearStickyEvents("submit_question_success");
        notifyRefresh();
    }

    @ReceiveEvents(name = "notify_question_list_update")
    private void onListViewUpdate(String msg) {
        // Same pattern as a submitted question: clear the sticky event, then refresh unless a
        // refresh is already running.
        EventBus.clearStickyEvents("notify_question_list_update");
        notifyRefresh();
    }

    @ReceiveEvents(name = "ele_qa_login_success_and_refresh_data")
    private void onLoginSuccess(String msg) {
        // After login the list is reloaded from page 0, and the sticky event is cleared first so
        // it fires only once.
        EventBus.clearStickyEvents("ele_qa_login_success_and_refresh_data");
        notifyRefresh();
    }

}
