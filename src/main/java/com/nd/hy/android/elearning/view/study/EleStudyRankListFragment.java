/*
 * Shows one study-time leaderboard for a single rank type: a header with the current user's
 * avatar, rank, study length and overtaken percentage, and below it a paged list of other
 * learners. On creation the fragment builds its views and adapter, registers a loader whose update
 * listener applies the first page, then asks the project service for offset 0. Later pages come
 * from the same service call, with the offset set to the number of rows already held. Both paths
 * end in updateEleStudyRank, which also switches the state view between loading, empty, fail and
 * content and sets the load-more footer state. isLoadSuccess is shared between the refresh, error
 * and update paths.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.train.rank.RankBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

public class EleStudyRankListFragment extends BaseEleFragment {
    /**
     * Rows requested per call; paging compares the running row count against the server's total.
     */
    public static final int PAGESIZE = 20;

    @Restore
    private int rankLoaderId;

    private SwipeRefreshLayout mSrlRankList;

    private LinearLayoutManager mRankLayoutManager;
    private RecyclerViewHeaderFooterAdapter mRankHeaderFooterAdapter;
    private EleStudyRankIntermediary mRankIntermediary;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    private LinearLayout mLlRankInfo;
    private ImageView mSdMineHead;
    private TextView mTvMineRank;
    private TextView mTvMineStudyTime;
    private TextView mTvMinePercent;
    private RecyclerView mRvRankList;
    private CommonStateView commonStateView;

    @Restore
    private String projectId;

    @Restore
    private String userId;

    @Restore
    private String rankType = "";

    /**
     * Starts empty so the first non-empty time type from the server is taken; see setValueType.
     */
    @Restore
    private String valueType = "";

    @Restore
    private boolean isLoadSuccess;//在排行榜的加载过程中是否成功过，这个参数用来记录，以决定下拉刷新方式，是弹出提示框还是使用加载过程

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_rank_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData provides the ids the loader needs, initView builds the adapter
        // and load-more helper that initListener attaches to, and the loader is registered before
        // the first request is sent.
        initData();
        initView();
        initListener();
        setView();
        initLoader();
        requestRefresh();
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    private void initData() {
        rankLoaderId = genLoaderId();
        projectId = ElearningDataModule.PLATFORM.getProjectId();
        userId = BaseEleDataManager.getUserId();
    }

    private void initView() {
        FragmentActivity activity = getActivity();
        mLlRankInfo = (LinearLayout) findViewCall(R.id.ele_ll_mine_rank_info);
        mSdMineHead = (ImageView) findViewCall(R.id.ele_sd_mine_head);
        mTvMineRank = (TextView) findViewCall(R.id.ele_tv_mine_rank);
        mTvMineStudyTime = (TextView) findViewCall(R.id.ele_tv_mine_study_time);
        mTvMinePercent = (TextView) findViewCall(R.id.ele_tv_mine_percent);
        mSrlRankList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_rank_list);
        mRvRankList = (RecyclerView) findViewCall(R.id.ele_rv_rank_list);
        commonStateView = (CommonStateView) findViewCall(R.id.ele_fl_common_state_completed);

        mRankLayoutManager = new LinearLayoutManager(activity);
        // Created with the current valueType; later server time types reach it through
        // setValueType.
        mRankIntermediary = new EleStudyRankIntermediary(activity, valueType);
        mRankHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mRankLayoutManager, mRankIntermediary);
        // The footer sits after all rank rows and stays there as pages are appended.
        View footerView = LayoutInflater.from(activity).inflate(R.layout.ele_study_rank_update_time_footer, null);
        mRankHeaderFooterAdapter.addFooter(footerView);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvRankList, mRankHeaderFooterAdapter);
    }

    private void initListener() {
        mSrlRankList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before any successful load the whole page switches to the loading state;
                // afterwards only the swipe spinner shows while the refresh runs.
                if (!isLoadSuccess) {
                    showLoading();
                }
                requestRefresh();
            }
        });

        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });
    }

    private void setView() {
        mRvRankList.setLayoutManager(mRankLayoutManager);
        mRvRankList.setAdapter(mRankHeaderFooterAdapter);
        //配置空页面
        commonStateView.setEmptyTipString1(getString(R.string.ele_exam_rank_list_empty_tip1));
        commonStateView.setEmptyTipString2(getString(R.string.ele_study_rank_list_empty_tip2));
        commonStateView.setEmptyDefaultImage(R.drawable.ele_general_not_icon_404);
    }

    private void initLoader() {
        // The listener applies this loader's data as a full replacement (isLoadMore false); an
        // exception while applying it is printed and dropped instead of escaping the callback.
        getLoaderManager().initLoader(rankLoaderId, null,
            EleLoaderFactory.createEleStudyLearnRankLoader(userId, rankType,
                new IUpdateListener() {
                    @Override
                    public void onUpdate(Object data) {
                        applyRankUpdate((EleStudyLearnRank) data);
                    }

                    public void applyRankUpdate(EleStudyLearnRank data) {
                        try {
                            updateEleStudyRank(data, false);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void setValueType(String timeType) {
        // Ignores null or empty types and the value already in use, so a response with no time
        // type keeps the previous formatting. The intermediary gets the same value so that header
        // and rows format study length alike.
        if (!TextUtils.isEmpty(timeType) && !valueType.contentEquals(timeType)) {
            valueType = timeType;
            mRankIntermediary.setValueType(timeType);
        }
    }

    private void requestData(final int offset) {
        bindLifecycle(getDataLayer().getProjectService().getStudyLearnRank(projectId, rankType, offset, PAGESIZE)).subscribe(
            new Action1() {
                @Override
                public void call(Object data) {
                    applyRankResult((EleStudyLearnRank) data);
                }

                public void applyRankResult(EleStudyLearnRank data) {
                    // Only pages after the first are applied here; an offset 0 result just ends
                    // the refresh, and the first page reaches the list through the loader listener
                    // from initLoader.
                    if(offset != 0){
                        updateEleStudyRank(data, true);
                    }

                    mSrlRankList.setRefreshing(false);
                }
            },

            new Action1() {
                @Override
                public void call(Object data) {
                    onRankLoadError((Throwable) data);
                }

                public void onRankLoadError(Throwable throwable) {
                    // The fail page replaces the list only while nothing has loaded yet; once rows
                    // have been shown they stay and only a snackbar reports the error.
                    if (!isLoadSuccess) {
                        showLoadFail();
                    }
                    // If the load-more helper reports load state 0, its bottom state is set to 1.
                    if (mRvLoadMoreUtil.getLoadState() == 0) {
                        mRvLoadMoreUtil.setBottomState(1);
                    }
                    mSrlRankList.setRefreshing(false);
                    showSnackBar(throwable.getMessage());
                }
            });
    }

    private void updateEleStudyRank(EleStudyLearnRank data, boolean isLoadMore) {
        // A null response, or a null rank list, leaves the list, state view and footer untouched;
        // the header is still filled when only the list is null.
        if (data != null) {
            // The time type is applied before the header is filled and the rows are rebound, so
            // both use the new format.
            setValueType(data.getTimeType());
            setMyRankInfo(data);

            List<EleTrainRankRecord> rankList = data.getRankList();
            if (rankList != null) {
                isLoadSuccess = true;
                if(isLoadMore){
                    mRankIntermediary.addRankList(rankList);
                }
                else {
                    mRankIntermediary.setRankList(rankList);
                    // Empty or content is chosen only on a full replacement; appended pages never
                    // switch the state view.
                    if (mRankIntermediary.getItemCount() == 0) {
                        showEmpty();
                    }
                    else {
                        showContent();
                    }
                }
                // Notifies the wrapping adapter, since the intermediary only holds data.
                mRankHeaderFooterAdapter.notifyDataSetChanged();

                // Example: with an amount of 45 and 20-row pages, 40 rows after two pages give
                // state 3; the third page brings the count to 45, giving state 2. An amount of 0
                // gives state 2 at once.
                if (mRankIntermediary.getItemCount() >= data.getAmount()) {
                    mRvLoadMoreUtil.setBottomState(2);
                } else {
                    mRvLoadMoreUtil.setBottomState(3);
                }
            }
        }
    }

    private void setMyRankInfo(EleStudyLearnRank data) {
        // The header is made visible as soon as any response arrives, even when the user has no
        // rank entry.
        ViewUtil.setViewVisibility(mLlRankInfo, View.VISIBLE);
        EleTrainRankRecord selfRankItem = data.getSelfRankItem();

        //当前人物头像图片加载
        Glide.with(this)
            .load(UCManagerUtil.getUserAvatar())
            .bitmapTransform(new CropCircleTransformation(getActivity()))
            .placeholder(R.drawable.ele_person_image_empty)
            .crossFade()
            .into(mSdMineHead);

        if (selfRankItem != null) {
            int myPosition = selfRankItem.getRankPosition();

            // A rank position of 0 is shown as a dash instead of a number.
            if (myPosition == 0) {
                mTvMineRank.setText("-");
            } else {
                mTvMineRank.setText(String.valueOf(myPosition));
            }

            mTvMineStudyTime.setText(RankBusinessRulesUtil.getLearningHourByType(getActivity(), valueType, selfRankItem.getStudyLength()));
            //超越百分比
            mTvMinePercent.setText(RankBusinessRulesUtil.calculateRankOverPercent(data.getAmount(), selfRankItem.getRankPosition()));
        } else {
            mTvMineRank.setText("-");
            mTvMineStudyTime.setText("-");
            mTvMinePercent.setText("-");
        }
    }

    private void requestRefresh() {
        requestData(0);
    }

    private void requestLoadMore() {
        // The offset equals the rows held: with 20 rows loaded, rows are requested from offset 20,
        // PAGESIZE at a time.
        requestData(mRankIntermediary.getItemCount());
    }

    private void showLoading() {
        commonStateView.showLoading();
    }

    private void showEmpty() {
        commonStateView.showEmpty();
    }

    private void showLoadFail() {
        commonStateView.showLoadFail();
    }

    private void showContent() {
        commonStateView.showContent();
    }
}
