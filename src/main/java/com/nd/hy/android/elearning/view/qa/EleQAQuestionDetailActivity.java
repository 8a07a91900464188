/*
 * Shows one question with its replies in a paged list and lets the user pull to refresh, load more
 * by scrolling, reply, and delete the question or a reply. fetchDataFromCloud requests one page
 * with the current pageIndex and pageSize and subscribes replyCollectionObserver. That observer
 * passes the result to showResultList, which merges it into mReplyList, moves pageIndex on, sets
 * the footer state and pushes question and replies to the adapter. Refreshes reset pageIndex to 0
 * before fetching, while load-more keeps it. Deletes arrive through onConfirm and report back
 * through their own observers.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReply;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.qa.adapter.EleQAQuestionDetailListAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

@SuppressWarnings("All")
public class EleQAQuestionDetailActivity extends BaseEleActivity implements EleQAConfirmDeleteDialog.OnConfirmListener, IUpdateListener<EleQAReplyCollection> {


    public static final String TAG = EleQAQuestionDetailActivity.class.getSimpleName();

    /**
     * Compared against the program_category extra to pick which enrollment hint a user who is not
     * enrolled sees.
     */
    private final static String CATEGORY_OPEN_COURSE = "OPEN_COURSE";
    private final static String CATEGORY_TRAINING = "TRAINING";
    private final static String CATEGORY_CAREER_PLANNING = "CAREER_PLANNING";
    /**
     * Paging is zero-based, so the first request asks for page 0.
     */
    private final static int INITIAL_PAGE_INDEX = 0;
    private final static int DEFAULT_PAGE_SIZE = 10;
    private final static String EMPTY_STRING = "";

    private SwipeRefreshLayout mSrlContainer;
    private ListView detailListView;
    private ListViewLoadMoreUtil mLvLoadMoreUtil;
    private TextView addReplyTextView;
    private EleQAQuestionDetailListAdapter detailListAdapter;
    /**
     * Page requested by the next fetch; showResultList increments it only after a full page
     * arrives.
     */
    private int pageIndex = INITIAL_PAGE_INDEX;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private ImageView ivCancel;
    private String projectId;
    private int questionId;
    /**
     * Read once when the activity object is built, and passed only to the loader in initLoader.
     */
    String userId = BaseEleDataManager.getUserId();
    /**
     * Position reported by the confirm dialog; the reply list index is one less, so position 1
     * removes mReplyList item 0.
     */
    private int mDeletedPosition;
    private EleQAQuestionFromCloud mQuestion;
    private String mProgramCategory;
    private boolean isEnrolledInProgram;
    private boolean isEnterFromCoursePage;
    /**
     * Total reply count reported by the last response, compared with mReplyList.size() to decide
     * whether more pages exist.
     */
    private int mDataTotalCount;
    private List<EleQAReply> mReplyList = new ArrayList<EleQAReply>();
    /**
     * Whether the current user has already replied; when true the add-reply button is hidden.
     */
    private boolean hasReply;
    private int replyAmount;
    /**
     * Non-null only while a SuperToast is on screen; the dismiss listener clears it so the next
     * hint builds a fresh one.
     */
    private SuperToast mToast;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_question_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so replies posted from the reply screen
        // show up on return. It starts again from the first page, whatever pageIndex
        // showResultList may already have advanced to.
        requestRefresh();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData reads mQuestion.getId(), so callers must pass the question under
        // bundle_key_question.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mQuestion = (EleQAQuestionFromCloud) bundle.getSerializable("bundle_key_question");
            // Defaults to an empty string, which matches none of the categories, so the
            // contentEquals checks never receive null.
            mProgramCategory = bundle.getString("program_category", EMPTY_STRING);
            isEnrolledInProgram = bundle.getBoolean("is_enrolled_in_program");
            isEnterFromCoursePage = bundle.getBoolean("enter_from_course_page");
        }
        initData();
        initView();
    }

    /**
     * The adapter starts with the question and the still-empty reply list, so the question shows
     * before any reply page arrives. The observers are built here so later fetches and deletes
     * have something to subscribe.
     */
    private void initData(){
        questionId = mQuestion.getId();
        projectId = ElearningDataModule.PLATFORM.getProjectId();
        initPage();
        detailListAdapter = new EleQAQuestionDetailListAdapter(this, R.layout.ele_qa_detail_list_item_question, R.layout.ele_qa_detail_list_item_reply);
        detailListAdapter.setData(mQuestion, mReplyList);
        initReplyCollectionObserver();
        initDeleteQuestionObserver();
        initDeleteReplyObserver();
    }

    private void initView(){
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        // A pull refresh resets paging to page 0 and refetches.
        mSrlContainer = findViewCall(R.id.ele_qa_activity_question_detail_srl);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });

        detailListView = findViewCall(R.id.ele_qa_activity_question_detail_listview);
        // The listener does two things: it enables pull-to-refresh only at the top of the list,
        // and it starts load-more at the bottom.
        detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is on only when row 0 is visible and its top sits at y 0, so a
                // pull in mid-list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        if (firstView.getY() == ((float) 0)) {
                            mSrlContainer.setEnabled(true);
                        } else {
                            mSrlContainer.setEnabled(false);
                        }
                    }
                } else {
                    mSrlContainer.setEnabled(false);
                }
                // This fires when the last visible position reaches the adapter's final item. The
                // footer is switched to LOADING before fetching, and only from IDLE, so the many
                // onScroll calls that follow do not start duplicate requests.
                if (detailListView.getLastVisiblePosition() != -1 && detailListView.getLastVisiblePosition() >= detailListView.getAdapter().getCount() - 1) {
                    if (mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                        requestSearchLoadMore();
                    }
                }
            }
        });

        // The footer starts idle, so reaching the bottom triggers the first load-more.
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(EleQAQuestionDetailActivity.this, detailListView, pageSize);
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        // A tap on the footer retries only after a failure; in the other states it does nothing.
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    requestSearchLoadMore();
                }
            }
        });

        detailListView.setAdapter(detailListAdapter);
        addReplyTextView = findViewCall(R.id.ele_qa_activity_question_detail_add_reply_button_tv);
        // Replying needs a passing login check. A user who came from a course page must also be
        // enrolled, or they get a hint chosen by program category.
        addReplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginValidateUtil.loginValidate(getSupportFragmentManager())) {
                    /**
                     * 如果是从相关PROGRAM进入的QA界面，则是否允许回复问题，要看是否有enroll
                     */
                    if (isEnterFromCoursePage) {
                        if (isEnrolledInProgram) {
                            startReplyQuestionActivity();
                        } else {
                            // A category other than these three shows no hint and opens nothing.
                            if (CATEGORY_OPEN_COURSE.contentEquals(mProgramCategory)) {
                                showSignToast(R.string.ele_public_course_unenroll_hint);
                            } else if (CATEGORY_TRAINING.contentEquals(mProgramCategory)) {
                                showSignToast(R.string.ele_train_enroll_hint_choice_enroll);
                            } else if (CATEGORY_CAREER_PLANNING.contentEquals(mProgramCategory)) {
                                showSignToast(R.string.ele_job_current_job_different);
                            }
                        }
                    } else {
                        startReplyQuestionActivity();
                    }
                }

            }
        });
    }


    private void startReplyQuestionActivity(){
        // The reply screen reads question_id from this extra; when it returns, onResume refetches
        // so the new reply appears.
        Intent intent = new Intent(this, EleQAReplyQuestionActivity.class);
        intent.putExtra("question_id", questionId);
        startActivity(intent);
    }

    /**
     * If a hint is already showing, only its text is swapped, so repeated taps never stack toasts.
     * A new toast lasts 2000 ms, centred.
     */
    private void showSignToast(int resId) {
        if (mToast == null) {
            mToast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resId), 2000);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setOnDismissListener(new SuperToast.OnDismissListener() {
                @Override
                public void onDismiss(View view) {
                    mToast = null;
                }
            });
            mToast.show();
        } else {
            mToast.setText(AppContextUtil.getString(resId));
        }
    }

    private void initLoader() {
        getSupportLoaderManager().restartLoader(genLoaderId(), null, EleLoaderFactory.createQAReplyCollectionLoader(userId, questionId, this));
    }

    private void cleanListViewCache(){
        if (detailListAdapter == null) {
            detailListAdapter = new EleQAQuestionDetailListAdapter(this, R.layout.ele_qa_detail_list_item_question, R.layout.ele_qa_detail_list_item_reply);
            detailListView.setAdapter(detailListAdapter);
        }
        detailListAdapter.resetExpandCollapseStateToDefault();
        detailListAdapter.setData(mQuestion, mReplyList);
        detailListAdapter.notifyDataSetChanged();
    }

    /**
     * Resetting to page 0 makes showResultList replace the list instead of appending to it.
     */
    private void requestRefresh(){
        setPageIndex(INITIAL_PAGE_INDEX);
        fetchDataFromCloud();
    }

    /**
     * Uses the pageIndex left by the previous result. After a full first page of 10, pageIndex is
     * 1, so this asks for page 1.
     */
    private void requestSearchLoadMore(){
        fetchDataFromCloud();
    }

    private void initPage(){
        setPageIndex(INITIAL_PAGE_INDEX);
        setPageSize(DEFAULT_PAGE_SIZE);
    }

    private int getPageIndex(){
        return pageIndex;
    }

    private void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }

    private int getPageSize() {
        return pageSize;
    }

    private void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private void initReplyCollectionObserver(){
        replyCollectionObserver = new Observer<EleQAReplyCollection>() {
            @Override
            public void onCompleted() {

            }

            // The footer is marked failed only when a load-more was running, so a failed pull
            // refresh leaves the footer as it was.
            @Override
            public void onError(Throwable e) {
                mSrlContainer.setRefreshing(false);
                if (mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                }
            }

            @Override
            public void onNext(EleQAReplyCollection data) {
                handleReplyCollectionResult(data);
            }

            public void handleReplyCollectionResult(EleQAReplyCollection data){
                // The refresh spinner is stopped here, and also in onError when a request fails.
                mSrlContainer.setRefreshing(false);
                showResultList(data);
            }
        };
    }

    /**
     * A zero reply count empties the list and shows the add-reply button. Otherwise the count is
     * also copied into the question so the question row reflects it.
     */
    private void showResultList(EleQAReplyCollection data){
        mDataTotalCount = data.getReplyAmount();
        if (null != data && data.getReplyAmount() != 0) {
            replyAmount = data.getReplyAmount();
            mQuestion.setReplyAmount(replyAmount);
            if (data.getReplyList() != null) {
                // The first page replaces the list; later pages are appended to it.
                if (getPageIndex() == INITIAL_PAGE_INDEX) {
                    mReplyList = data.getReplyList();
                } else {
                    mReplyList.addAll(data.getReplyList());
                }
                // The page index advances only when a full page comes back. A short page means the
                // last page has been reached, so load-more stops there.
                // Example: pageSize 10 with 10 replies moves pageIndex from 0 to 1; 7 replies keep
                // it at 0.
                if (data.getReplyList().size() == pageSize) {
                    pageIndex++;
                }
            }
            hasReply = data.getIsUserReplyed();
        }else{
            mReplyList = new ArrayList<EleQAReply>();
            hasReply = false;
        }

        // The add-reply button is shown or hidden on every result, following the latest hasReply.
        if (hasReply){
            addReplyTextView.setVisibility(View.GONE);
        }else{
            addReplyTextView.setVisibility(View.VISIBLE);
        }

        // The footer says no more data when the list already holds the reported total, or when the
        // page is missing or short. Example with pageSize 10 and total 23: after two pages offset
        // is 20, below 23, so the footer stays idle. The third page brings 3, which is short, so
        // the footer says no more.
        int offset = mReplyList.size();
        if (offset >= mDataTotalCount || data.getReplyList() == null || data.getReplyList().size() < pageSize) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }
        refreshQAList(mQuestion, mReplyList);
    }


    Observer<EleQACommitFeedback> deleteQuestionObserver;
    private void initDeleteQuestionObserver(){
        // On success the question is gone, so the screen closes; a false flag or an error only
        // shows the failure toast.
        deleteQuestionObserver = new Observer<EleQACommitFeedback>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.toast(R.string.ele_qa_activity_delete_question_failed_toast);
            }

            @Override
            public void onNext(final EleQACommitFeedback data) {
                handleDeleteQuestionResult(data);
            }

            public void handleDeleteQuestionResult(EleQACommitFeedback data){
                if (data.getIsPostSucceeded()) {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_question_succeeded_toast);
                    finish();
                } else {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_question_failed_toast);
                }
            }
        };
    }

    Observer<EleQACommitFeedback> deleteReplyObserver;
    private void initDeleteReplyObserver(){
        // On success the reply is removed from the local list and redrawn without a refetch, and
        // the add-reply button is made visible whatever hasReply held.
        deleteReplyObserver = new Observer<EleQACommitFeedback>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.toast(R.string.ele_qa_activity_delete_reply_failed_toast);
            }

            @Override
            public void onNext(final EleQACommitFeedback data) {
                handleDeleteReplyResult(data);
            }

            public void handleDeleteReplyResult(EleQACommitFeedback data){
                if (data.getIsPostSucceeded()) {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_reply_succeeded_toast);
                    mReplyList.remove(mDeletedPosition - 1);
                    refreshQAList(mQuestion, mReplyList);
                    addReplyTextView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_reply_failed_toast);
                }
            }
        };
    }

    Observer<EleQAReplyCollection> replyCollectionObserver;

    /**
     * The result, or the error, always reaches replyCollectionObserver whether the call came from
     * a refresh or a load-more; only pageIndex tells the two apart.
     */
    private void fetchDataFromCloud(){
        bind(getDataLayer().getQAService().fetchReplyCollection(projectId,questionId,getPageIndex(), getPageSize())).subscribe(replyCollectionObserver);
    }

    /**
     * The same list object is handed to the adapter each time, so edits to mReplyList show after
     * notifyDataSetChanged.
     */
    private void refreshQAList(EleQAQuestionFromCloud eleQAQuestfromCloud, List<EleQAReply> eleQAReply) {
        detailListAdapter.setData(eleQAQuestfromCloud, eleQAReply);
        detailListAdapter.notifyDataSetChanged();
    }








    /**
     * Called by the confirm-delete dialog. A reply delete uses replyId and remembers the position
     * for local removal; a question delete ignores replyId and uses this screen's questionId.
     */
    @Override
    public void onConfirm(boolean isReply, int replyId, int position) {
        if(isReply) {
            mDeletedPosition = position;
            bind(getDataLayer().getQAService().deleteReply(projectId,replyId,true)).subscribe(deleteReplyObserver);
        } else {
            bind(getDataLayer().getQAService().deleteQuestion(projectId,questionId,false)).subscribe(deleteQuestionObserver);
        }
    }

    /**
     * Updates the shown question's description in place and redraws, then clears the sticky copy
     * of the event so it is not handled again.
     */
    @ReceiveEvents(name = "event_qa_revise_question_description_succeed")
    private void onReceiveReviseQuestionDescriptionSucceededEvent(String eventName, String description) {
        if(mQuestion != null) {
            mQuestion.setDescription(description);
        }
        if (detailListAdapter != null){
            detailListAdapter.setData(mQuestion, mReplyList);
            detailListAdapter.notifyDataSetChanged();
        }
        EventBus.clearStickyEvents("event_qa_revise_question_description_succeed");    //清除
    }


    /**
     * Loader callback that clears the list before showResultList. That method appends when
     * pageIndex is not 0, so the cleared list then holds only this collection's page. Exceptions
     * are printed and swallowed.
     */
    @Override
    public void onUpdate(EleQAReplyCollection replyCollection) {
        try {
            if (replyCollection != null) {
                mReplyList.clear();
                showResultList(replyCollection);
            }
            mSrlContainer.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
