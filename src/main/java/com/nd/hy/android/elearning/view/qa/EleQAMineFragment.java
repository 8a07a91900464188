/*
 * Shows the questions the user asked, grouped by month in an expandable list, with pull-to-refresh
 * and paging at the bottom. Pages reach the list by two paths that both end in showResultList: the
 * loader made by EleLoaderFactory calls onUpdate, which clears the list and draws what it gets,
 * while fetchDataFromCloud asks the QA service for page pageIndex and the observer appends the
 * reply only when pageIndex is above zero. initData must set targetType and targetId before
 * initLoader builds the loader, and no fetch is sent while targetId is empty. A course filter
 * event changes courseId and restarts the loader.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.qa.adapter.ExpandableQAListAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 我的问答Framgent: the questions that the user asked
 */
public class EleQAMineFragment extends BaseEleFragment implements IUpdateListener<EleQAListFromCloud> {
    public static final String TAG = EleQAMineFragment.class.getSimpleName();

    /**
     * Made once per class, so every instance of this fragment uses the same loader slot;
     * restartLoader replaces the loader in that slot rather than adding a second one.
     */
    private static final int LOADER_ID_QA_MINE = genLoaderId();
    /**
     * Index of the next page to fetch. It returns to zero on refresh and on each onUpdate, and
     * rises only after a full page arrives.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Total count reported by the last reply; showResultList compares it with the list size to
     * choose the footer state.
     */
    private int mDataTotalCount;

    /**
     * Every question shown so far, across pages; the month groups and the month map are rebuilt
     * from it on each reply.
     */
    private List<EleQAQuestionFromCloud> questionList = new ArrayList<>();
    private boolean dealFilter = false;


    SwipeRefreshLayout mSrlContainer;
    ExpandableListView mExpandableListView;
    ExpandableQAListAdapter mQAListAdapter;

    private View mEmptyView;

    private ListViewLoadMoreUtil mLvLoadMoreUtil;

    public static EleQAMineFragment newInstance() {
        EleQAMineFragment fragment = new EleQAMineFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_qa_all;
    }

    /**
     * initData runs before initLoader so that the loader is built with the last-learned target.
     * initView runs before the first refresh because the observer and showResultList use
     * mSrlContainer and mLvLoadMoreUtil.
     */
    @Override
    protected void afterCreate(Bundle bundle) {
        initData();
        initView();
        initLoader();
        requestSearchRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        requestSearchRefresh();

        if (dealFilter) {
            dealFilter = false;
        }
    }

    private void initLoader() {
        //创建loader对象
        getLoaderManager().initLoader(LOADER_ID_QA_MINE, null
                , EleLoaderFactory.createQAListLoader(userId, 1, targetId,targetType,String.valueOf(courseId), true, this));
    }

    private void restartLoader() {
        //创建loader对象
        getLoaderManager().restartLoader(LOADER_ID_QA_MINE, null
                , EleLoaderFactory.createQAListLoader(userId, 1, targetId,targetType,String.valueOf(courseId), true, this));
    }


    /**
     * These fields get their values when the fragment object is created, before afterCreate runs.
     */
    String userId = BaseEleDataManager.getUserId();
    String projectId = ElearningDataModule.PLATFORM.getProjectId();
    String targetType = "";
    String targetId;
    int courseId = 0;
    /**
     * Chooses the target from the user's last learned course. "other" maps to id "0",
     * "cloudcourse" waits for a callback, and any other type uses the stored id. With no stored
     * message, targetId stays null and fetchDataFromCloud sends nothing.
     */
    private void initData() {

        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        if (lastLearnCourseMessage != null) {

            targetType = lastLearnCourseMessage.getTargetType();
            if ("other".contentEquals(targetType)) {
                targetId = "0";
            } else if ("cloudcourse".contentEquals(targetType)) {

                // The id arrives through a callback. A fetch started before onSuccess sees an
                // empty targetId and is skipped, so onSuccess restarts the loader and fetches again.
                ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                    @Override
                    public void onSuccess(String id) {
                        targetId = id;
                        restartLoader();
                        requestSearchRefresh();
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure, targetId stays empty, so the list is never fetched for this
                        // type.
                        Logger.e(TAG,"initData()", message);
                    }
                });
            } else {
                targetId = lastLearnCourseMessage.getTargetId();
            }
        }
    }

    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_qa_all_fragment);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                requestSearchRefresh();
            }
        });


        mEmptyView = (View) findViewCall(android.R.id.empty);
        mExpandableListView = (ExpandableListView) findViewCall(R.id.ele_qa_fragment_all_qa_expandablelistview);
        mExpandableListView.setEmptyView(mEmptyView);
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is turned on only when the first row is visible and its top sits
                // at y 0. Otherwise a downward scroll inside the list would start a refresh.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mSrlContainer.setEnabled(firstView.getY() == 0);
                    }
                } else {
                    mSrlContainer.setEnabled(false);
                }

                // The last row is visible when the last visible position reaches count - 1. For
                // example, with 11 rows and position 10 showing, a load-more fires.
                if (mExpandableListView.getLastVisiblePosition() != -1
                        && mExpandableListView.getLastVisiblePosition()
                        >= mExpandableListView.getAdapter().getCount()-1) {
                    // The footer is set to loading before the request goes out. Later onScroll
                    // calls while the reply is pending then find it not idle and send no second
                    // request.
                    if (mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {

                        //置加载状态为正在加载
                        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);

                        requestSearchLoadMore();
                    }
                }


            }
        });

        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mExpandableListView, pageSize);
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A footer tap retries only after a failed load; onError is what sets that state.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    requestSearchLoadMore();
                }
            }
        });


        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Finds the tapped question by the group's month key in mQuestionMap, the same map
                // the adapter was given. The detail screen gets the whole question as a
                // Serializable under "bundle_key_question".
                EleQAMonthGroup group = mMonthGroups.get(groupPosition);
                String groupMonthKey = group.getMonth();
                List<EleQAQuestionFromCloud> items = mQuestionMap.get(groupMonthKey);
                EleQAQuestionFromCloud item = items.get(childPosition);

                Intent intent = new Intent(getActivity(), EleQAQuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle_key_question", item);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        });
    }


    List<EleQAMonthGroup> mMonthGroups;
    Map<String, List<EleQAQuestionFromCloud>> mQuestionMap;
    /**
     * Starts again from page 0 with an empty list. The service reply for page 0 is not drawn by
     * the observer, because showListResult returns while pageIndex is 0.
     */
    private void requestSearchRefresh() {
        pageIndex = 0;
        questionList.clear();

        fetchDataFromCloud();
    }

    /**
     * Asks for the page at the current pageIndex. showResultList moves that index forward only
     * after a full page.
     */
    private void requestSearchLoadMore() {
        fetchDataFromCloud();
    }

    private void fetchDataFromCloud() {
        if(!TextUtils.isEmpty(targetId)){
            bindLifecycle(getDataLayer()
                    .getQAService()
                    .fetchMyQAList(projectId, targetId, courseId, pageIndex, pageSize, targetType))
                    .subscribe(observer);
        }


    }

    private List<EleQAMonthGroup> extractMonthGroupList(EleQAListFromCloud qaListFromCloud, List<EleQAQuestionFromCloud> questions) {
        List<EleQAMonthGroup> groupMonthList = EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
        return groupMonthList;
    }

    /**
     * Puts each question under the month group whose month string equals the first seven
     * characters of its uniform created time. Every group gets a list, possibly empty. A question
     * whose prefix matches no group appears under none, and two groups with the same month keep
     * only the last list.
     */
    private Map<String, List<EleQAQuestionFromCloud>> extractQuestionMap(EleQAListFromCloud qaListFromCloud, List<EleQAQuestionFromCloud> questions) {
        Map<String, List<EleQAQuestionFromCloud>> groupedQuestionMap = new HashMap<>();

        List<EleQAMonthGroup> groupMonthList = EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
        for(EleQAMonthGroup month : groupMonthList){
            String monthStr = month.getMonth();
            List<EleQAQuestionFromCloud> monthQuestionList = new ArrayList<>();

            for(EleQAQuestionFromCloud question : questions){
                String createdMonthStr = question.getUniformCreatedTime().substring(0, 7);

                if (createdMonthStr.equals(monthStr)) {
                    monthQuestionList.add(question);
                }
            }

            groupedQuestionMap.put(monthStr, monthQuestionList);
        }

        return groupedQuestionMap;
    }

    /**
     * Appends one page, sets the footer and rebuilds the adapter data. With 23 questions in total
     * and a page size of 10: page 0 adds 10 and pageIndex becomes 1. Page 1 adds 10, pageIndex
     * becomes 2, and 20 < 23 leaves the footer idle. Page 2 adds 3, pageIndex stays 2, and 23 >=
     * 23 sets no more data.
     */
    private void showResultList(EleQAListFromCloud qaListFromCloud) {

        /**获取总条数*/
        mDataTotalCount = qaListFromCloud.getTotalCount();



        if (qaListFromCloud.getQuestionList() != null) {
            // If the new page ends with the same id as the list already shown, it is treated as a
            // repeat and dropped; only the footer leaves its loading state.
            if (qaListFromCloud.getQuestionList().size() > 0 && questionList != null && questionList.size() > 0) {
                int cloudId = qaListFromCloud.getQuestionList().get(qaListFromCloud.getQuestionList().size() - 1).getId();
                int listId = questionList.get(questionList.size() - 1).getId();

                if (cloudId == listId) {
                    //重复了，不显示
                    mLvLoadMoreUtil.setBottomState(questionList.size() >= mDataTotalCount ? 2 : 3);
                    return;
                }
            }

            questionList.addAll(qaListFromCloud.getQuestionList());

            // A short page leaves pageIndex unchanged, so a later load-more asks for the same page
            // again; the duplicate check above then drops it.
            if (qaListFromCloud.getQuestionList().size() == pageSize)//如果返回的数据条数已经是pagesize，表示可能还有下一页
            {
                ++pageIndex;
            }
        }

        // This also runs when the reply has a null question list. In that case only the footer
        // state and the grouping are redone, from the questions already held.
        int offset = questionList.size();

        if (offset >= mDataTotalCount) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }

        mMonthGroups = extractMonthGroupList(qaListFromCloud, questionList);
        mQuestionMap = extractQuestionMap(qaListFromCloud, questionList);

        //加载适配器
        if (mQAListAdapter == null) {
            mQAListAdapter = new ExpandableQAListAdapter(getActivity(), R.layout.ele_qa_group_list_item, R.layout.ele_qa_list_item);
            mQAListAdapter.setData(mMonthGroups, mQuestionMap);
            mExpandableListView.setAdapter(mQAListAdapter);
        } else {

            mQAListAdapter.setData(mMonthGroups, mQuestionMap);
            mQAListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdate(EleQAListFromCloud eleQAListFromCloud) {

        if (eleQAListFromCloud != null) {

            try {
                pageIndex = 0;
                questionList.clear();
                showResultList(eleQAListFromCloud);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Observer<EleQAListFromCloud> observer = new Observer<EleQAListFromCloud>() {

        public void showListResult(EleQAListFromCloud eleQAListFromCloud) {
            mSrlContainer.setRefreshing(false);
            // Refresh replies (pageIndex 0), null replies and replies with a total of zero are not
            // drawn here; the spinner still stops.
            if (pageIndex <= 0 || eleQAListFromCloud == null || eleQAListFromCloud.getTotalCount() == 0) {
                return;
            }

            showResultList(eleQAListFromCloud);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            showSnackBar(e.getMessage());
            mSrlContainer.setRefreshing(false);
            // Marking the load as failed lets a footer tap retry it, and keeps the scroll
            // listener, which waits for idle, from retrying on its own.
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
        }

        @Override
        public void onNext(EleQAListFromCloud eleQAListFromCloud) {
            showListResult(eleQAListFromCloud);
        }
    };

    //-----------------------------------------------Filter begin-------------------------------------------------

    @ReceiveEvents(name = "quiz_item_filter_course")
    private void dealFilter(CoursesItem coursesItem) {
        // The item id must be a decimal integer, or parseInt throws. Only the loader is restarted
        // with the new courseId; service fetches also read courseId, so later pages use it too.
        courseId = Integer.parseInt(coursesItem.getItemId());
        restartLoader();

        dealFilter = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the kept filter event, so a later instance of this fragment does not receive the
        // old course filter when it registers.
        EventBus.clearStickyEvents("quiz_item_filter_course");
    }


    //-----------------------------------------------Filter end-------------------------------------------------

}
