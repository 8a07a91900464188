/*
 * Shows an exam ranking board: the current user's own rank, best score and time taken in a header
 * panel, and everyone's records in a pull-to-refresh list. The train id, exam id and rank type
 * come from the host activity's intent and feed both a loader and the exam service. The loader's
 * onUpdate replaces the list contents, while the network request at offset 0 only resets the
 * refresh spinner or reports failure; any other offset appends its page directly. A
 * CommonStateView switches among loading, empty, failed and content states, guided by
 * isLoadSuccess.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.exam.adapter.EleExamRankIntermediary;
import com.nd.hy.android.elearning.view.exam.utils.EleExamBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

public class EleExamRankListFragment extends BaseEleFragment {

    /**
     * Number of records asked for per request, passed as the page size alongside the offset.
     */
    public static final int PAGESIZE = 100;

    private LinearLayout mLlRankInfo;
    private ImageView mSdMineHead;
    private TextView mTvMineRank;
    private TextView mTvMaxScoreTab;
    private TextView mTvMaxScore;
    private TextView mTvCostTimeTab;
    private TextView mTvCostTime;
    private SwipeRefreshLayout mSrlRankList;
    private RecyclerView mRvRankList;

    //通用状态页-包含错误、加载等状态
    private CommonStateView commonStateView;
    /**
     * Wraps the rank intermediary so the RecyclerView can host headers and footers;
     * notifyDataSetChanged is called on this wrapper after each list change.
     */
    private RecyclerViewHeaderFooterAdapter mRankHeaderFooterAdapter;
    private LinearLayoutManager mRankLayoutManager;
    private EleExamRankIntermediary mRankIntermediary;

    /**
     * Loader id produced per fragment instance by genLoaderId and used in initLoader.
     */
    private int rankLoaderId = genLoaderId();

    /**
     * Project and user ids are read when the fragment object is created, not when its view is
     * built.
     */
    private String projectId = ElearningDataModule.PLATFORM.getProjectId();
    private String userId = BaseEleDataManager.getUserId();
    private String trainId = "";
    private String examId = "";
    private String rankType = "";

    /**
     * Becomes true once a non-null record list has been applied. After that, refresh failures keep
     * the current content and only show a snackbar, and a pull-to-refresh no longer switches to
     * the loading page.
     */
    private boolean isLoadSuccess;

    private ImageView ivHeadLeft;
    private TextView tvHeadCenter;
    private RelativeLayout rlHeaderLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_exam_rank_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the intent ids are needed by the loader and the request, views must be
        // found before listeners and the adapter are attached, and the loader is registered before
        // the first refresh.
        initData();
        initView();
        initListener();
        setView();
        initLoader();
        requestRefresh();
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        trainId = intent.getStringExtra("train_id");
        examId = intent.getStringExtra("target_exam_id");
        rankType = intent.getStringExtra("rank_type");
    }

    private void initView() {

        FragmentActivity activity = getActivity();

        ivHeadLeft = (ImageView) findViewCall(R.id.iv_header_left);
        tvHeadCenter = (TextView) findViewCall(R.id.tv_header_center);
        rlHeaderLayout = (RelativeLayout) findViewCall(R.id.rl_header_layout);
        tvHeadCenter.setText(R.string.ele_train_intro_tab_rank_board);
        tvHeadCenter.setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        rlHeaderLayout.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mLlRankInfo = (LinearLayout) findViewCall(R.id.ele_ll_mine_rank_info);
        mSdMineHead = (ImageView) findViewCall(R.id.ele_sd_mine_head);
        mTvMineRank = (TextView) findViewCall(R.id.ele_tv_mine_rank);
        mTvMaxScoreTab = (TextView) findViewCall(R.id.ele_tv_rank_second_tab);
        mTvMaxScoreTab.setText(R.string.ele_exam_rank_max_score);
        mTvMaxScore = (TextView) findViewCall(R.id.ele_tv_mine_study_time);
        mTvCostTimeTab = (TextView) findViewCall(R.id.ele_tv_rank_third_tab);
        mTvCostTimeTab.setText(R.string.ele_exam_rank_cost_time);
        mTvCostTime = (TextView) findViewCall(R.id.ele_tv_mine_percent);
        mSrlRankList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_rank_list);
        mRvRankList = (RecyclerView) findViewCall(R.id.ele_rv_rank_list);
        commonStateView = (CommonStateView) findViewCall(R.id.ele_fl_common_state_completed);

        mRankLayoutManager = new LinearLayoutManager(activity);
        mRankIntermediary = new EleExamRankIntermediary(activity);
        // The same layout manager is given to the wrapper here and to the RecyclerView in setView.
        mRankHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mRankLayoutManager, mRankIntermediary);

    }

    private void initListener() {

        mSrlRankList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Before anything has loaded, pulling down also switches the state page to
                // loading; later pulls only show the swipe spinner.
                if (!isLoadSuccess) {
                    showLoading();
                }
                requestRefresh();
            }
        });
    }

    private void setView() {
        mRvRankList.setLayoutManager(mRankLayoutManager);
        mRvRankList.setAdapter(mRankHeaderFooterAdapter);

        //第一个和第二个EmptyTip 可以通过设置对应的字段改变显示的文字内容
        commonStateView.setEmptyTipString1(getString(R.string.ele_exam_rank_list_empty_tip1));
        commonStateView.setEmptyTipString2(getString(R.string.ele_exam_rank_list_empty_tip2));
        commonStateView.setEmptyDefaultImage(R.drawable.ele_general_not_icon_404);
    }

    private void initLoader() {
        // The loader delivers an EleExamRank through onUpdate, which replaces the list rather than
        // appending. Exceptions thrown while applying it are printed and swallowed so they do not
        // escape the callback.
        getLoaderManager().initLoader(rankLoaderId, null, EleLoaderFactory.createEleTrainExamRankLoader(userId,
                trainId,
                examId,
                rankType,
                new IUpdateListener<EleExamRank>() {
                    @Override public void onUpdate(EleExamRank eleStudyLearnRank) {
                        //首次显示数据
                        try {
                            updateEleStudyRank(eleStudyLearnRank, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void requestData(final int offset) {

        bindLifecycle(getDataLayer().getExamService().getTrainExamRank
                (projectId,
                        trainId,
                        examId,
                        rankType,
                        offset,
                        EleExamRankListFragment.PAGESIZE))
                .subscribe(new Action1<EleExamRank>() {
                    @Override public void call(EleExamRank result) {
                        // At offset 0 the response is not applied here; the first page reaches the
                        // list through the loader's onUpdate, and only later pages are appended
                        // from this callback.
                        if (offset != 0) {
                            updateEleStudyRank(result, true);
                        }
                        // The spinner is stopped on both success and failure.
                        mSrlRankList.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // The failure page is shown only if no data has been displayed yet.
                        if (!isLoadSuccess) {
                            showLoadFail();
                        }
                        mSrlRankList.setRefreshing(false);
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * 更新排行榜信息
     *
     * @param isLoadMore 是否是上拉刷新
     */
    private void updateEleStudyRank(EleExamRank eleExamRank, boolean isLoadMore) {
        // A null rank does nothing. Own rank info is refreshed even when the item list is null,
        // but the list and state page change only for a non-null list; a replaced list with zero
        // items shows the empty page.
        if (eleExamRank != null) {
            //设置我的排行信息
            setMyRankInfo(eleExamRank);
            //获取集合信息
            List<EleExamRankRecord> rankList = eleExamRank.getItems();
            if (rankList != null) {
                isLoadSuccess = true;
                if (isLoadMore) {
                    mRankIntermediary.addRankList(rankList);
                } else {
                    mRankIntermediary.setRankList(rankList);
                    if (mRankIntermediary.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                }
                mRankHeaderFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setMyRankInfo(EleExamRank eleStudyRank) {

        //填充个人数据，如果有，则显示，没有则隐藏
        EleExamRankRecord selfRankItem = eleStudyRank.getMine();

        // Without a mine record the personal panel is hidden entirely.
        if (selfRankItem != null) {
            ViewUtil.setViewVisibility(mLlRankInfo, View.VISIBLE);
            //加载用户头像
            String userLogoUrl = selfRankItem.getUserLogo();
            // An empty logo URL skips loading, so the view keeps whatever image it already shows.
            if (!TextUtils.isEmpty(userLogoUrl)) {
                // Glide crops the avatar to a circle and shows the empty-person drawable until the
                // image loads.
                Glide.with(this)
                        .load(userLogoUrl)
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .placeholder(R.drawable.ele_person_image_empty)
                        .crossFade()
                        .into(mSdMineHead);
            }
            int myPosition = selfRankItem.getPosition();

            // Position 0 is displayed as "-"; any other value is shown as its number, so 7 shows
            // as "7".
            if (myPosition == 0) {
                mTvMineRank.setText("-");
            } else {
                mTvMineRank.setText(String.valueOf(myPosition));
            }

            mTvMaxScore.setText(ViewUtil.getFloatString(selfRankItem.getScore()));
            // Cost time arrives in seconds and is formatted as a colon-separated duration by the
            // business rules helper.
            mTvCostTime.setText(EleExamBusinessRulesUtil.getColonSeparatedCostTime(getActivity(), selfRankItem.getCostSecond()));

        } else {
            ViewUtil.setViewVisibility(mLlRankInfo, View.GONE);
        }
    }

    /**
     * A refresh always requests the first page, at offset 0.
     */
    private void requestRefresh() {
        requestData(0);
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
