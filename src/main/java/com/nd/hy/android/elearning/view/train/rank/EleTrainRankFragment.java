/*
 * Shows a training's leaderboard: a header with the current user's rank and study length, a list
 * of ranked students, and a footer with the update time. afterCreate reads the training id from
 * the activity intent, builds the views and listeners, starts a loader that reports collections to
 * onUpdate, and then subscribes mObserver to a cloud request. The observer never draws data
 * itself. It sets mIsDataFromCloud and stops the refresh animation, while onUpdate decides what
 * reaches the screen. Until that flag is set, onUpdate accepts only non-empty collections, so a
 * cache miss leaves the loading view up instead of flashing the empty view.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.os.Bundle;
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
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observer;

/**
 * 培训 | 排行榜界面（Fragment）
 *
 */
public class EleTrainRankFragment extends BaseEleFragment implements IUpdateListener<EleTrainRankCollection> {

    public static final String TAG = EleTrainRankActivity.class.getSimpleName();

    /**
     * Static final, so it is computed once when the class loads and every instance of this
     * fragment uses the same loader id.
     */
    private static final int LOADER_ID_TRAIN_RANK_COLLECTION = genLoaderId();

    /**
     * Filled from the "train_id" intent extra in initData; while it is null or empty,
     * requestCloudData sends nothing.
     */
    private String mTrainId = "";
    private boolean mIsVisitor = true;
    private boolean mIsEnrolledStudent = false;
    /**
     * Both values are read once, when the fragment is constructed; projectId goes to the cloud
     * request and mUserId to the loader.
     */
    private String projectId = ElearningDataModule.PLATFORM.getProjectId();
    private String mUserId = BaseEleDataManager.getUserId();

    private Observer<EleTrainRankCollection> mObserver;
    /**
     * Set by the first cloud response and never reset, so every later onUpdate call is treated as
     * cloud data.
     */
    private boolean mIsDataFromCloud = false;

    private ImageView ivHeaderLeft;
    private TextView tvHeaderCenter;

    private SwipeRefreshLayout mContentSwipeRefreshLayout;
    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LinearLayout mContentLinearLayout;
    private LinearLayout mContentHeaderLinearLayout;
    private ImageView mContentHeaderAvatarSDV;
    private TextView mContentHeaderRankPosValueTextView;
    private TextView mContentHeaderStudyLengthValueTextView;
    private RecyclerView mContentRecyclerView;
    private View mContentFooterView;
    private TextView mContentFooterTextView;

    private RecyclerViewHeaderFooterAdapter mRankHeaderFooterAdapter;
    private RankBoardAdapter mRankBoardAdapter;
    /**
     * Owned by the fragment and handed to RankBoardAdapter by reference; showRankList refills it
     * in place.
     */
    private List<EleTrainRankRecord> mRankList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * The latest collection drawn by onUpdate; onError checks it to decide whether the empty view
     * must replace the content.
     */
    private EleTrainRankCollection mRankCollection;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_rank;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run first because initLoaders and requestCloudData read mTrainId, and the
        // views must exist before initListeners attaches handlers to them.
        initData();
        initViews();
        initListeners();
        initLoaders();
        requestCloudData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mIsVisitor = getActivity().getIntent().getBooleanExtra("is_visitor", true);
        mIsEnrolledStudent = getActivity().getIntent().getBooleanExtra("is_enrolled_student", false);

        // The callbacks use view fields that are assigned only later, in initViews; a callback can
        // only arrive after requestCloudData subscribes, and that call runs after initViews.
        mObserver = new Observer<EleTrainRankCollection>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // 隐藏加载进度框
                mLoadingView.setVisibility(View.GONE);
                // 关闭刷新动画
                if (mContentSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
                    mContentSwipeRefreshLayout.setRefreshing(false);
                }
                // 如果数据列表中数据为空，则显示“空界面”视图（EmptyView）
                if (mRankCollection == null || mRankCollection.getAmount() <= 0) {
                    mContentLinearLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                // The error message is shown whether or not old data is still visible.
                showSnackBar(e.getMessage());
            }

            @Override
            public void onNext(EleTrainRankCollection eleTrainRankCollection) {
                // The received collection is not drawn here; onCloudDataReceived only records that
                // cloud data has arrived, and drawing happens in onUpdate.
                onCloudDataReceived(eleTrainRankCollection);
            }

            public void onCloudDataReceived(EleTrainRankCollection eleTrainRankCollection) {
                mIsDataFromCloud = true;
                // 关闭刷新动画
                if (mContentSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
                    mContentSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };
    }

    private void initViews() {
        ivHeaderLeft = (ImageView) findViewCall(R.id.iv_header_left);
        tvHeaderCenter = (TextView) findViewCall(R.id.tv_header_center);
        ivHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mEmptyView = (EmptyView) findViewCall(R.id.ele_fragment_train_rank_emptyview);
        // Only the load-failed, tap-to-retry text remains, which matches the retry click listener
        // set in initListeners.
        mEmptyView.getTvHint().setVisibility(View.GONE);//隐藏空界面的hint1, 只显示hint2
        mEmptyView.setTvHint2Text(getString(R.string.ele_fragment_train_rank_load_data_fail_tap_to_retry_hint));
        mLoadingView = (LoadingView) findViewCall(R.id.ele_fragment_train_rank_loadingview);

        mContentLinearLayout = (LinearLayout) findViewCall(R.id.ele_fragment_train_rank_content_ll);
        mContentHeaderLinearLayout = (LinearLayout) mContentLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_header_ll);
        mContentHeaderAvatarSDV = (ImageView) mContentHeaderLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_header_avatar_sdv);
        mContentHeaderRankPosValueTextView = (TextView) mContentHeaderLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_header_rank_value_tv);
        mContentHeaderStudyLengthValueTextView = (TextView) mContentHeaderLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_header_study_length_value_tv);
        mContentSwipeRefreshLayout = (SwipeRefreshLayout) mContentLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_srl);
        mContentRecyclerView = (RecyclerView) mContentLinearLayout.findViewById(R.id.ele_fragment_train_rank_content_recyclerview);
        // Inflated without a parent because the header/footer adapter, not a layout, places it at
        // the end of the list.
        mContentFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_fragment_train_rank_content_footer_view, null);
        mContentFooterTextView = (TextView) mContentFooterView.findViewById(R.id.ele_fragment_train_rank_content_footer_tv);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRankBoardAdapter = new RankBoardAdapter(getActivity());
        // RankBoardAdapter supplies the rows and the wrapper appends the footer; the RecyclerView
        // is given the wrapper, so change notifications must go to the wrapper.
        mRankHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mRankBoardAdapter);
        mRankHeaderFooterAdapter.addFooter(mContentFooterView);
        mContentRecyclerView.setLayoutManager(mLayoutManager);
        mContentRecyclerView.setHasFixedSize(true);
        mContentRecyclerView.setAdapter(mRankHeaderFooterAdapter);
    }

    private void initListeners() {
        // 设置下拉刷新监听事件
        mContentSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner and refetches; the observer turns the spinner off again on
                // success or on error.
                mContentSwipeRefreshLayout.setRefreshing(true);
                requestCloudData();
            }
        });

        // 设置“空界面”视图的点击监听事件
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the empty view for the loading view before retrying; if the retry fails,
                // onError hides the loading view and, with no data shown yet, brings the empty
                // view back.
                mEmptyView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                requestCloudData();
            }
        });
    }

    private void initLoaders() {
        // Loader results arrive in onUpdate through the IUpdateListener that this fragment
        // implements; the loader is keyed by user id and training id.
        getLoaderManager().initLoader(
                LOADER_ID_TRAIN_RANK_COLLECTION,
                null,
                EleLoaderFactory.createTrainRankBoardLastWeekLoader(
                        mUserId,
                        mTrainId,
                        this));
    }

    /**
     * 获取云端数据
     */
    private void requestCloudData() {
        // No request is made when mTrainId is null or empty.
        if (!TextUtils.isEmpty(mTrainId)) {
            // The service call is passed through bindLifecycle before mObserver subscribes;
            // projectId and mTrainId select the last-week board.
            bindLifecycle(
                    getDataLayer()
                            .getTrainService()
                            .getTrainRankBoardLastWeek(projectId,
                                                           mTrainId)
            )
                    .subscribe(mObserver);
        }
    }

    /**
     * A failure while binding hides the content and shows the empty view, which doubles as the retry button.
     */
    @Override
    public void onUpdate(EleTrainRankCollection eleTrainRankCollection) {
        try {
            // Before any cloud data has arrived, a null collection or one with an amount of 0 is
            // ignored, which keeps the loading view up. Afterwards, any collection, even a null or
            // empty one, replaces mRankCollection and is drawn, so an empty cloud result shows the
            // empty view.
            if (!mIsDataFromCloud) {
                // 优先使用本地数据库中的缓存数据填充界面
                if (eleTrainRankCollection != null && eleTrainRankCollection.getAmount() > 0) {
                    mRankCollection = eleTrainRankCollection;
                    showResult(eleTrainRankCollection);
                }
            }
            else {
                // 再使用云端数据填充界面
                mRankCollection = eleTrainRankCollection;
                showResult(eleTrainRankCollection);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            mLoadingView.setVisibility(View.GONE);
            mContentLinearLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showResult(EleTrainRankCollection eleTrainRankCollection) {
        mLoadingView.setVisibility(View.GONE);
        // A collection counts as empty when it is null or its amount is 0 or less, the same test
        // used in onError and onUpdate.
        if (eleTrainRankCollection != null && eleTrainRankCollection.getAmount() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mContentLinearLayout.setVisibility(View.VISIBLE);
            showRankCollection(eleTrainRankCollection);
        }
        else {
            mContentLinearLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showRankCollection(EleTrainRankCollection eleTrainRankCollection) {
        EleTrainRankRecord myRankRecord = eleTrainRankCollection.getMyRankRecord();
        List<EleTrainRankRecord> rankList = eleTrainRankCollection.getRankList();
        String timeType = eleTrainRankCollection.getTimeType();
        String updatedTimeStamp = eleTrainRankCollection.getUpdatedTimeStamp();

        // 显示排行榜表头
        if (rankList != null && rankList.size() > 0) {
            showRankBoardHeader(myRankRecord, timeType);
        }
        else {
            hideRankBoardHeader();
        }

        // With an empty rank list, the list and footer keep whatever they showed before, and only
        // the header is hidden.
        if (rankList != null && rankList.size() > 0) {
            // 显示排行榜列表
            showRankList(rankList, timeType);

            // 显示“更新时间”备注文字
            if (updatedTimeStamp != null && !updatedTimeStamp.equals("")) {
                showRankListFooter(updatedTimeStamp);
            }
        }
    }

    /**
     * 显示排行榜表头
     * @param myRankRecord 排行榜记录
     * @param timeType 时间类型
     */
    private void showRankBoardHeader(EleTrainRankRecord myRankRecord, String timeType) {
        // The avatar is the signed-in user's, fetched from UCManagerUtil rather than taken from
        // myRankRecord; it is cropped to a circle and shows a placeholder while loading.
        String avatarUrl = UCManagerUtil.getUserAvatar();
        Glide.with(this)
                .load(avatarUrl)
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .placeholder(R.drawable.ele_person_image_empty)
                .crossFade()
                .into(mContentHeaderAvatarSDV);
        if (myRankRecord != null) {
            showRankBoardHeaderOfMyRankRecord(myRankRecord, timeType);
        }
        else {
            showRankBoardHeaderOfEmptyRecord();
        }
    }

    private void hideRankBoardHeader() {
        mContentHeaderLinearLayout.setVisibility(View.GONE);
    }

    /**
     * 显示排行榜表头（该方法负责将“我的排行榜记录”信息与表头进行绑定）
     *
     * @param rankItem 排行榜数据项
     * @param timeType 时间类型（class_hour 课时 | minute 分钟）
     */
    private void showRankBoardHeaderOfMyRankRecord(EleTrainRankRecord rankItem, String timeType) {
        // Made visible again because hideRankBoardHeader may have hidden it on an earlier update.
        mContentHeaderLinearLayout.setVisibility(View.VISIBLE);

        // 绑定排行榜记录数据项与控件
        rankItem.getAvatarURIStr();
        int rankPos = rankItem.getRankPosition();
        double studyLength = rankItem.getStudyLength();

        // 绑定“我的”名次
        StringBuilder rankPosDescBuilder = new StringBuilder("");
        // A position of 0 means the user has no rank and is shown as "-"; position 7 is shown as
        // "7".
        if (rankPos == 0) {
            rankPosDescBuilder.append("-");
        }
        else {
            rankPosDescBuilder.append(String.valueOf(rankPos));
        }
        String rankPosDescStr = rankPosDescBuilder.toString();

        //绑定“我的”累计学习时长
        String studyLengthDescStr = RankBusinessRulesUtil.getLearningHourByType(getActivity(), timeType, studyLength);

        // The study length text comes from RankBusinessRulesUtil and is empty when timeType is
        // neither "class_hour" nor "minute".
        mContentHeaderRankPosValueTextView.setText(rankPosDescStr);
        mContentHeaderStudyLengthValueTextView.setText(studyLengthDescStr);
    }

    /**
     * 显示排行榜表头（该方法负责将有关空记录（我的排行榜记录为空）的信息与表头进行绑定）
     */
    private void showRankBoardHeaderOfEmptyRecord() {
        mContentHeaderLinearLayout.setVisibility(View.VISIBLE);

        String rankPosDescStr = "-";
        String studyLengthDescStr = "-";
        mContentHeaderRankPosValueTextView.setText(rankPosDescStr);
        mContentHeaderStudyLengthValueTextView.setText(studyLengthDescStr);
    }

    /**
     * 显示排行榜列表
     */
    private void showRankList(List<EleTrainRankRecord> rankList, String timeType) {
        // The list is refilled in place, so the adapter, which holds the same reference, sees the
        // new rows; notifyDataSetChanged goes to the wrapper set on the RecyclerView.
        mRankList.clear();
        mRankList.addAll(rankList);

        mRankBoardAdapter.setData(mRankList, timeType);
        mRankHeaderFooterAdapter.notifyDataSetChanged();
    }

    /**
     * 显示“更新时间”备注文字（固定放置于排行榜列表的结尾部分->ListFooter）
     */
    private void showRankListFooter(String updatedTimeStamp) {
        StringBuilder updatedTimeDescBuilder = new StringBuilder();
        // The text is the foreword string, a space, the first ten characters of the timestamp, a
        // space, and characters 11 to 15, skipping the one at index 10. A timestamp shorter than
        // 16 characters throws StringIndexOutOfBoundsException, which onUpdate catches and answers
        // by showing the empty view.
        updatedTimeDescBuilder
                .append(getString(R.string.ele_fragment_train_rank_list_footer_foreword))
                .append(" ")
                .append(updatedTimeStamp.substring(0, 10))
                .append(" ")
                .append(updatedTimeStamp.substring(11, 16));
        String updatedTimeDesc = updatedTimeDescBuilder.toString();
        mContentFooterTextView.setText(updatedTimeDesc);
    }
}
