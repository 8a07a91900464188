/*
 * Lists the exams the current user has taken, ten per page from the exam service, with each row
 * showing its time window, best score against the total, and attempts used against the attempts
 * allowed. Loading starts at page 0 and adds the next page when the list is scrolled to its end.
 * The fields mPage, mLoading and mHasMore decide when the next load may start. Page 0 shows its
 * progress and failure in the full-screen state view, and later pages show theirs in the list's
 * bottom state. Tapping a row opens that exam's preparation page through the app factory.
 */
package com.nd.hy.android.e.exam.center.main.view.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.ListViewLoadMoreUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的考试：分页取当前用户在考试中心参加的考试（最好成绩与次数），滑到底取下一页；点一场打开它的考前页。
 */
public class MyExamListFragment extends BaseFragment {

    /**
     * Passed to the service as the page size and to the load-more helper.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The tapped exam's id is appended directly, for example id 42 gives the prefix followed by
     * 42.
     */
    private static final String EXAM_PREPARATION = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=";

    /**
     * Holds every page loaded so far in order. The adapter reads this list directly, so any change
     * to it needs a notifyDataSetChanged.
     */
    private final List<MyExamList.UserExam> mExams = new ArrayList<>();
    private ExamAdapter mAdapter;
    private CommonStateView mStateView;
    private ListViewLoadMoreUtil mLoadMoreUtil;
    private Subscription mSubscription;
    /**
     * The last page that loaded successfully. A failed load leaves it unchanged, so the next
     * scroll asks for the same page again.
     */
    private int mPage;
    /**
     * True while a request is in flight, which stops onScroll from starting a second load for the
     * same page.
     */
    private boolean mLoading;
    /**
     * False until a page arrives, so no scroll load can happen before the first result.
     */
    private boolean mHasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_exam_center_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mStateView = findView(R.id.common_state_view);
        ListView listView = findView(R.id.lv_exam);
        mLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), listView, PAGE_SIZE);
        mAdapter = new ExamAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps at positions past the loaded exams.
                if (position < mExams.size()) {
                    AppFactory.instance().goPage(getActivity(), EXAM_PREPARATION + mExams.get(position).getExamId());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end of the list is reached when the last visible position meets the item
                // count. An empty list never triggers this, so page 0 comes only from the explicit
                // calls.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mLoading && mHasMore) {
                    load(mPage + 1);
                }
            }
        });
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying after a first-page failure reloads from the start.
                load(0);
            }
        });
        load(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the latest request so that its callbacks do not reach views that are gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Starts the request for the given page; the result arrives on the main thread in onLoaded, or
     * in the error action.
     */
    private void load(final int page) {
        mLoading = true;
        // Page 0 is a full reload and covers the screen; later pages only change the footer.
        if (page == 0) {
            mStateView.showState(CommonStateView.COMMON_STATE_LOADING);
        } else {
            mLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
        }
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // where the views and mExams are touched.
        mSubscription = getDataLayer().getExamService().getMyExamList(page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MyExamList>() {
                    @Override
                    public void call(MyExamList myExamList) {
                        onLoaded(page, myExamList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Clears the flag so the retry click or the next scroll can start a new
                        // request.
                        mLoading = false;
                        if (page == 0) {
                            mStateView.showState(CommonStateView.COMMON_STATE_LOAD_FAIL);
                        } else {
                            mLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                        }
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Merges one page into mExams and works out whether more pages remain.
     */
    private void onLoaded(int page, MyExamList myExamList) {
        mLoading = false;
        // A null response or null item list counts as an empty page.
        List<MyExamList.UserExam> items = myExamList == null || myExamList.getItems() == null
                ? Collections.<MyExamList.UserExam>emptyList() : myExamList.getItems();
        // Page 0 replaces what was shown, and later pages append to it.
        if (page == 0) {
            mExams.clear();
        }
        mExams.addAll(items);
        mPage = page;
        // More remain only when this page was not empty and the loaded count is still below the
        // server's total. For example, with a total of 25: 10 then 20 keep this true, and 25 makes
        // it false.
        mHasMore = !items.isEmpty() && myExamList != null && mExams.size() < myExamList.getTotalCount();
        mAdapter.notifyDataSetChanged();
        // The empty state shows only when nothing at all is loaded, otherwise COMMON_STATE_HIND.
        mStateView.showState(mExams.isEmpty() ? CommonStateView.COMMON_STATE_EMPTY : CommonStateView.COMMON_STATE_HIND);
        mLoadMoreUtil.setBottomState(mHasMore ? ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE
                : ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
    }

    /**
     * Renders rows straight from mExams.
     */
    private class ExamAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mExams.size();
        }

        @Override
        public MyExamList.UserExam getItem(int position) {
            return mExams.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the items carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one. The children are looked up again on
            // every bind.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.hyeec_list_item_exam, parent, false);
            MyExamList.UserExam exam = getItem(position);
            ((TextView) view.findViewById(R.id.tv_title)).setText(exam.getTitle());
            ((TextView) view.findViewById(R.id.tv_time)).setText(getString(R.string.hyeec_exam_time, exam.getBeginTime(), exam.getEndTime()));
            ((TextView) view.findViewById(R.id.tv_count)).setText(getString(R.string.hyeec_my_exam_score,
                    exam.getBestScores(), exam.getTotalScore(), exam.getExamTimes(), exam.getExamChance()));
            return view;
        }
    }
}
