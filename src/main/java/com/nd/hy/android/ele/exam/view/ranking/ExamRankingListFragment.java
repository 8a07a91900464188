/*
 * Shows an exam's ranking board: a summary of the signed-in user's own rank above a paged,
 * pull-to-refresh list of all rankings. afterCreate runs initView to find views, build the adapter
 * chain and wire the refresh and load-more listeners. It then runs setView to attach the adapter
 * and set the empty texts, and finally requestRefresh. A refresh fetches list page 0 together with
 * the user's own ranking. Load-more fetches page mPage, which updateList advances only while rows
 * remain. If page 0 fails, an error tip replaces the content, and tapping the tip repeats the
 * refresh.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.extra.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.common.ExamEmptyView;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public class ExamRankingListFragment extends BaseFragment implements View.OnClickListener {

    public static ExamRankingListFragment newInstance(String examId) {
        // The exam id is stored under EXAM_ID, the key the @Restore field below reads back.
        return FragmentBuilder.create(new ExamRankingListFragment()).putSerializable("EXAM_ID", examId).build();
    }

    private RelativeLayout mRlTip;
    private TextView mTvTipContent;
    private RelativeLayout mRlMainContainer;
    private RelativeLayout mRlLoading;

    private LinearLayout mLlRankInfo;

    private ImageView mIvMineHead;
    private TextView mTvMineRank;
    private TextView mTvMaxScoreTab;
    private TextView mTvMaxScore;
    private TextView mTvCostTimeTab;
    private TextView mTvCostTime;

    private TextView mTvTabRank;
    private TextView mTvTabName;

    private SwipeRefreshLayout mSrlRankList;
    private RecyclerView mRvRankList;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    /**
     * 每页加载个数
     */
    private final static int PAGESIZE = 20;
    /**
     * The next page index for load-more. It starts at 0 and is set only by updateList when the
     * server total has not yet been reached.
     */
    private int mPage;
    @Restore("EXAM_ID")
    private String mExamId;

    private ExamRankIntermediary  mRankIntermediary;
    private ExamEmptyView mEmptyView;
    private LinearLayoutManager mRankLayoutManager;
    private RecyclerViewHeaderFooterAdapter mRankHeaderFooterAdapter;

    private ExamSimpleHeader mHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_rank_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Order matters: setView attaches the layout manager and adapter that initView creates,
        // and requestRefresh's callbacks touch views that initView looks up.
        initView();
        setView();
        requestRefresh();
    }

    private void initView() {
        FragmentActivity fragmentActivity = getActivity();

        mHeader = (ExamSimpleHeader) findView(R.id.sh_simple_header);
        mHeader.setCenterText(R.string.hyee_rank_board_title);
        mHeader.bindBackAction(getActivity());

        mRlMainContainer = (RelativeLayout) findView(R.id.rl_rank_list_main_container);

        mLlRankInfo = (LinearLayout) findView(R.id.ll_mine_rank_info);
        mIvMineHead = (ImageView) findView(R.id.iv_mine_head);
        mTvMineRank = (TextView) findView(R.id.tv_mine_rank);
        mTvMaxScoreTab = (TextView) findView(R.id.tv_rank_second_tab);
        mTvMaxScoreTab.setText(R.string.hyee_exam_rank_max_score);
        mTvMaxScore = (TextView) findView(R.id.tv_mine_study_time);
        mTvCostTimeTab = (TextView) findView(R.id.tv_rank_third_tab);
        mTvCostTimeTab.setText(R.string.hyee_exam_rank_cost_time);

        mEmptyView = (ExamEmptyView) findView(R.id.empty_exam_ranking);

        mTvCostTime = (TextView) findView(R.id.tv_mine_percent);

        mTvTabRank = (TextView) findView(R.id.tv_tab_rank);
        mTvTabName = (TextView) findView(R.id.tv_tab_name);

        mSrlRankList = (SwipeRefreshLayout) findView(R.id.srl_rank_list);
        mSrlRankList.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);

        mRvRankList = (RecyclerView) findView(R.id.rv_rank_list);

        mRlLoading = (RelativeLayout) findView(R.id.rl_exam_result_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_exam_result_tip);
        mTvTipContent = (TextView) findView(R.id.tv_tip);
        // The tip area acts as a retry button; onClick handles it by restarting the refresh.
        mRlTip.setOnClickListener(this);

        mRankLayoutManager = new LinearLayoutManager(fragmentActivity);
        mRankIntermediary = new ExamRankIntermediary(fragmentActivity);
        mRankHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mRankLayoutManager, mRankIntermediary);
        // The load-more helper watches the list's scrolling and manages the adapter's footer state
        // (loading, idle, failed, no more data).
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvRankList, mRankHeaderFooterAdapter);

        mSrlRankList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });

        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });

        //rtl style modification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // In right-to-left locales the rank and name tabs are right-aligned, matching the name
            // alignment in ExamRankIntermediary's rows.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                mTvTabRank.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
                mTvTabName.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
            }
        }
    }

    private void setView() {
        mRvRankList.setLayoutManager(mRankLayoutManager);
        mRvRankList.setAdapter(mRankHeaderFooterAdapter);
        // These hints appear only when showEmptyView reveals the empty view.
        mEmptyView.getTvHint().setText(getString(R.string.hyee_exam_rank_list_empty_tip1));
        mEmptyView.getTvHint2().setText(getString(R.string.hyee_exam_rank_list_empty_tip2));
    }

    /**
     * Hides both the list container and the loading panel so only the tip is visible; the
     * throwable's message is shown with an error icon above it.
     */
    private void showErrorTip(String message){
        mRlMainContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(message);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }
    /**
     * The own-rank summary is hidden too, so an empty board shows nothing but the empty hints.
     */
    private void showEmptyView(){
        mRlMainContainer.setVisibility(View.GONE);
        mLlRankInfo.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    //请求自己的排行数据
    private void  requestUserRankData(){
        // Errors from this request are swallowed, so a failure leaves the own-rank summary as it
        // was.
        getExamDataLayer().getExamService().getExamUserRanking(mExamId, UcManager.getUserId())
                .compose(this.<UserExamRanking>transformSchedulers())
                .subscribe(new Action1<UserExamRanking>() {
                    @Override
                    public void call(UserExamRanking rank) {
                        setMyRankInfo(rank);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * page is final so the callbacks can tell a refresh (page 0) from a load-more.
     */
    private void requestListData(final int page) {
        getExamDataLayer().getExamService().getExamRankingList(mExamId, page, PAGESIZE)
                .compose(this.<ExamRankingPageResult>transformSchedulers())
                .subscribe(new Action1<ExamRankingPageResult>() {
                    @Override
                    public void call(ExamRankingPageResult examRankPageResult) {
                        updateList(page, examRankPageResult);
                        // The refresh spinner is stopped on success and on failure, so a
                        // pull-to-refresh never stays spinning.
                        mSrlRankList.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A page 0 failure replaces the whole screen with the retry tip. A later
                        // page only switches the footer to load-fail, and only if the footer is
                        // currently showing loading.
                        if(page == 0){
                            showErrorTip(throwable.getMessage());
                        }else{
                            if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING)
                                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                        }
                        mSrlRankList.setRefreshing(false);
                    }
                });

    }

    private void updateList(int page, ExamRankingPageResult examRankPageResult) {
        // A null result changes nothing here; the caller still stops the spinner.
        if (examRankPageResult != null) {
            // The server total, not the size of this page, decides emptiness: a count of 0 or less
            // shows the empty view even if a list came back.
            if (examRankPageResult.getCount() <= 0) {
                showEmptyView();
            } else {
                mRlMainContainer.setVisibility(View.VISIBLE);
                mRlLoading.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);

                List<UserExamRanking> userExamList = examRankPageResult.getUserExamRankingList();
                // A null row list leaves both the rows and the footer state unchanged.
                if (userExamList != null) {
                    // Page 0 replaces the rows, so a pull-to-refresh drops any pages appended
                    // earlier; other pages are appended.
                    if (page == 0) {
                        mRankIntermediary.setRankList(userExamList);
                    } else {
                        mRankIntermediary.addRankList(userExamList);
                    }
                    mRankHeaderFooterAdapter.notifyDataSetChanged();
                    // Loaded rows are compared with the server total. With a total of 45 and pages
                    // of 20, page 0 leaves 20 rows (idle, mPage 1) and page 1 leaves 40 (idle,
                    // mPage 2). Page 2 reaches 45, so the footer switches to no-more and mPage
                    // stays at 2.
                    if (mRankIntermediary.getItemCount() >= examRankPageResult.getCount()) {
                        mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                    } else {
                        mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                        mPage = page + 1;
                    }
                }
            }

        }
    }

    /**
     * A null ranking hides the summary block, while a non-null one shows and fills it.
     */
    private void setMyRankInfo(UserExamRanking examRank) {
        if (examRank != null) {
            mLlRankInfo.setVisibility(View.VISIBLE);
            String headUrl = examRank.getPhotoUrl();
            // Same circular-avatar loading as the list rows, tied to the host activity's
            // lifecycle.
            Glide.with(getActivity()).load(headUrl)
                    .asBitmap()
                    .centerCrop().placeholder(R.drawable.hyee_person_image_empty)
                    .into(new BitmapImageViewTarget(mIvMineHead){
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mIvMineHead.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            int myPosition = examRank.getRanking();
            // A ranking of 0 is shown as "-" instead of a number.
            if(myPosition == 0){
                mTvMineRank.setText("-");
            }else{
                mTvMineRank.setText(String.valueOf(myPosition));
            }
            // Formatted exactly as the list rows format score and cost time.
            mTvMaxScore.setText(NumberUtil.decimalFormatScore(examRank.getBestScore(), 1));
            mTvCostTime.setText(ExamBusinessUtil.calculateCostTime(examRank.getCostTimes()));
        } else {
            mLlRankInfo.setVisibility(View.GONE);
        }
    }

    private void requestLoadMore() {
        // mPage is 0 until some page leaves rows outstanding, so a load-more before that requests
        // page 0 and replaces the rows.
        requestListData(mPage);
    }

    private void requestRefresh() {
        // The two requests run independently and can finish in any order; each updates only its
        // own part of the screen.
        requestListData(0);
        requestUserRankData();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored so a retry cannot start duplicate refreshes.
        if (FastClickUtil.isFastDoubleClick())
            return;
        int vid = v.getId();
        if (vid == R.id.tv_header_left) {
            getActivity().finish();
        } else if (vid == R.id.rl_exam_result_tip) {
            // The loading panel shows during the retry. updateList or showEmptyView hides it again
            // on success, and showErrorTip hides it on another failure.
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            requestRefresh();
        }
    }

}
