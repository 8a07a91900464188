/*
 * Shows the introduction tab of one training: title, enrolment count, rank link, star score,
 * course and exam totals, pass requirements, enrolment and study periods, a collapsible
 * description, and any unlock condition with its prerequisite trainings. afterCreate reads the
 * train id from the host activity's intent and binds all views, so the public setters that touch
 * views may be called only after it has run. Each TrainInfoIntro that arrives, through
 * setTrainInfoIntro or a store Observable, is kept in mTrainInfoIntro and drives
 * showUnlockCondition and then populateView, which hands off to the smaller show methods.
 * Prerequisite trainings are fetched separately over the network and added as rows, and clicks on
 * the score, enrolment count, rank and expand toggle all go through one onClick.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.DateUtil;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TimeUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainAnalysisUtil;
import com.nd.hy.android.e.train.certification.library.view.activity.ETrainTraineeActivity;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.e.train.certification.library.view.base.BaseEleEtcTrainFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.StarView;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.PreTrainDetail;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;
import com.nd.hy.e.train.certification.data.service.uc.UcManager;
import com.nd.hy.e.train.certification.data.store.PreTrainsStore;
import com.nd.hy.e.train.certification.data.store.TrainInfoIntroStore;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the four views registered in initEvents; onClick tells them
 * apart by view id.
 */
public class EleEtcTrainIntroSubFragment extends BaseEleEtcTrainFragment implements View.OnClickListener {

    @Restore("train_id") private String mTrainId;
    /**
     * Preferences file whose name is tied to both the current user and this train; it is opened in
     * initData.
     */
    private SharedPreferences spCache;
    private TextView mTvTrainTitle;
    private TextView mTvEnrollAmount;
    private TextView mTvRank;
    private LinearLayout mLlScore;
    private StarView mSvScore;
    private TextView mTvEvaluateCount;
    private TextView mTvLearnSituation;
    private TextView mTvPassWayDescription;
    private TextView mTvEnrollDuration;
    private TextView mTvStudyDuration;
    private TextView mTvShortDescription;
    private TextView mTvLongDescription;
    private FrameLayout mFlIntro;
    private TextView mTvExpandCollapse;
    private LinearLayout mLlDetail;

    // 是否被渲染过。起到一个标记的作用
    private boolean isTextViewDrawn = false;

    // 是否处于展开状态
    private boolean isExpanded = false;

    private LinearLayout mLlUnlockCondition;
    private TextView mTvUnlockContent;
    private LinearLayout mLlPreTrains;

    /**
     * Latest intro data, null until some arrives; every show method and the rank click read it, so
     * they must run only once it is set.
     */
    private TrainInfoIntro mTrainInfoIntro;

    /**
     * Holds only the most recent prerequisite request, so that onDestroyView can cancel it before
     * the container it fills goes away.
     */
    private Subscription mPreTrainsSubscription;

    /**
     * Set by the host through setCanComment and handed to the evaluation config only when the
     * score row is clicked.
     */
    private boolean canComment;

    @Override
    protected int getLayoutId() {

        return R.layout.ele_etc_trian_intro_sub_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initEvents();
    }

    /**
     * Null input is ignored so the current content stays; non-null input replaces mTrainInfoIntro
     * and redraws the unlock section before the main content.
     */
    public void setTrainInfoIntro(TrainInfoIntro trainInfoIntro) {
        if (trainInfoIntro != null) {
            mTrainInfoIntro = trainInfoIntro;
            showUnlockCondition();
            populateView();
        }
    }

    /**
     * Each of three module switches controls one view: evaluate the score row, classmate the
     * enrolment count, rank the rank link. A closed switch uses GONE, so the view takes no space.
     * Needs a non-null argument and views already bound by initView.
     */
    public void setModuleSettings(ModuleSettings moduleSettings) {
        if (moduleSettings.isTypeStatusOpen("evaluate")) {
            mLlScore.setVisibility(View.VISIBLE);
        } else {
            mLlScore.setVisibility(View.GONE);
        }
        if (moduleSettings.isTypeStatusOpen("classmate")) {
            mTvEnrollAmount.setVisibility(View.VISIBLE);
        } else {
            mTvEnrollAmount.setVisibility(View.GONE);
        }
        if (moduleSettings.isTypeStatusOpen("rank")) {
            mTvRank.setVisibility(View.VISIBLE);
        } else {
            mTvRank.setVisibility(View.GONE);
        }
    }

    private void initEvents() {
        // Only these four views respond to clicks; onClick needs a branch for each id registered
        // here.
        mTvExpandCollapse.setOnClickListener(this);
        mLlScore.setOnClickListener(this);
        mTvRank.setOnClickListener(this);
        mTvEnrollAmount.setOnClickListener(this);
    }

    private void requestData() {
        getTrainInfoIntro(TrainInfoIntroStore.get(mTrainId).network(mTrainId), true);
    }

    private void bindData() {
        getTrainInfoIntro(TrainInfoIntroStore.get(mTrainId).query(), false);
    }

    private void initData() {
        // Reads the id from the activity's intent rather than from fragment arguments, so the host
        // must be launched with a "train_id" extra.
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        // The file name joins a fixed prefix, the current user id and the train id; for example,
        // user 42 and train t9 give the prefix followed by "42t9".
        spCache = getContext().getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManager.getUserId() + mTrainId, Context.MODE_APPEND);
    }

    /**
     * Touches no view; the value is read only later, when the score row is clicked.
     */
    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    /**
     * Serves both the cache-query and network paths. Work runs on the io scheduler and results
     * arrive on the main thread, so the callback can touch views directly. A null result leaves
     * the screen unchanged, and an error is only logged, so the previous content also stays.
     */
    private void getTrainInfoIntro(Observable<TrainInfoIntro> observable, final boolean isNetwork) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainInfoIntro>() {
                    @Override
                    public void call(TrainInfoIntro trainInfoIntro) {
                        Logger.write(Log.INFO, "E_TRAIN_CERTIFICATE", "getTrainInfoIntro success ");
                        if (isNetwork) {
                        }
                        if (trainInfoIntro != null) {
                            mTrainInfoIntro = trainInfoIntro;
                            showUnlockCondition();
                            populateView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getTrainInfoIntro fail " + throwable.getMessage());
                    }
                });

    }

    /**
     * Criteria 0 hides the section and 1 shows the coin-only text. Values 2 and 3 show the
     * coin-or-prerequisite and coin-and-prerequisite texts and also start a prerequisite fetch.
     * Any other value leaves the section's visibility and text as they were.
     */
    private void showUnlockCondition() {
        switch (mTrainInfoIntro.getUnlockCriteria()) {
            case 0:
                mLlUnlockCondition.setVisibility(View.GONE);
                break;
            case 1:
                mLlUnlockCondition.setVisibility(View.VISIBLE);
                mTvUnlockContent.setText(R.string.ele_etc_train_unlock_coin);
                break;

            case 2:
                mLlUnlockCondition.setVisibility(View.VISIBLE);
                mTvUnlockContent.setText(R.string.ele_etc_train_unlock_coin_or_pretrain);
                getPreTrains();
                break;
            case 3:
                mLlUnlockCondition.setVisibility(View.VISIBLE);
                mTvUnlockContent.setText(R.string.ele_etc_train_unlock_coin_and_pretrain);
                getPreTrains();
                break;
            default:
                break;
        }
    }

    /**
     * Always goes to the network, never the cache. Each call replaces the stored Subscription, so
     * onDestroyView cancels only the latest request.
     */
    private void getPreTrains() {
        mPreTrainsSubscription = PreTrainsStore.get(mTrainId).network(mTrainId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<UserPreTrainInfo>>() {
            @Override
            public void call(List<UserPreTrainInfo> preTrainInfos) {
                if (preTrainInfos != null) {
                    showPreTrains(preTrainInfos);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getPreTrans fail " + throwable.getMessage());
            }
        });
    }

    /**
     * Clears the old rows first so a repeated fetch replaces them rather than appending. Items
     * that yield no view are skipped, and an empty list leaves the container empty.
     */
    private void showPreTrains(List<UserPreTrainInfo> preTrainInfos) {
        mLlPreTrains.removeAllViews();
        for (UserPreTrainInfo userPreTrainInfo : preTrainInfos) {
            View view = getPreTrainView(userPreTrainInfo);
            if (view != null) {
                mLlPreTrains.addView(view);
            }
        }
    }

    /**
     * Returns null for a null item, which showPreTrains skips. The user's status number becomes
     * the image level of the state icon, so the icon's look follows that number. Clicking the
     * title opens the intro screen of that prerequisite training, passing its id and title as
     * extras, and then logs an analytics event.
     */
    private View getPreTrainView(UserPreTrainInfo userPreTrainInfo) {
        View rootView = null;
        if (userPreTrainInfo != null) {
            // preTainDetail may be null; the title is then left empty and the click does nothing.
            final PreTrainDetail preTainDetail = userPreTrainInfo.getPreTainDetail();
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.ele_etc_train_pre_train_item, null);
            ImageView ivState = (ImageView) rootView.findViewById(R.id.iv_ele_etc_pre_train_state);
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_ele_etc_pre_train_course_title);
            ivState.setImageLevel(userPreTrainInfo.getUserTrainStatus());
            tvTitle.setText(preTainDetail != null ? preTainDetail.getTitle() : null);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preTainDetail != null) {
                        Intent intent = new Intent(getActivity(), EleTrainCertificationTrainIntroActivity.class);
                        intent.putExtra("train_id", preTainDetail.getId());
                        intent.putExtra("train_title", preTainDetail.getTitle());
                        getActivity().startActivity(intent);
                        TrainAnalysisUtil.ele2TrainPrecourse(getContext());
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Fills the header and summary from mTrainInfoIntro. The star score and review count are left
     * untouched when the appraise stats are missing. The course total adds required and optional
     * counts; for example, 3 required and 2 optional show 5 courses.
     */
    private void populateView() {
        mTvTrainTitle.setText(mTrainInfoIntro.getTitle());
        mTvEnrollAmount.setText(String.format(getString(R.string.ele_etc_train_user_count), mTrainInfoIntro.getUserCount()));
        if (mTrainInfoIntro.getAppraiseStatInfo() != null) {
            mSvScore.setScore(mTrainInfoIntro.getAppraiseStatInfo().getAvgStar());
            int total = mTrainInfoIntro.getAppraiseStatInfo().getTotal();
            // Counts above 999 are capped as text: 1500 shows "999+", while 999 is shown as is.
            // The result passes through Html.fromHtml, so the string resource may carry markup.
            if (total > 999) {
                mTvEvaluateCount.setText(Html.fromHtml(getString(R.string.ele_etc_train_evaluate_count, "999+")));
            } else {
                mTvEvaluateCount.setText(Html.fromHtml(getString(R.string.ele_etc_train_evaluate_count, total)));
            }

        }
        int totalCourseCount = mTrainInfoIntro.getRequireCourseCount() + mTrainInfoIntro.getOptionCourseCount();
        double totalHour = mTrainInfoIntro.getCourseHour();

        // 试卷数量大于 0 时，才显示考试数量
        if (mTrainInfoIntro.getExamCount() == 0) {
            // A zero exam count picks the template with only course and hour placeholders; any
            // other count, including a negative one, fills a third placeholder with the exam
            // count.
            mTvLearnSituation.setText(String.format(getString(R.string.ele_etc_train_resource_no_exam),
                    totalCourseCount, TextUtil.formatDecimal(totalHour)));
        } else {
            mTvLearnSituation.setText(String.format(getString(R.string.ele_etc_train_resource),
                    totalCourseCount, TextUtil.formatDecimal(totalHour), mTrainInfoIntro.getExamCount()));
        }

        showPassWayDescription();

        // 报名时间、学习时长与培训说明都没有时，不显示详细信息
        if (TextUtils.isEmpty(mTrainInfoIntro.getRegistStartTime()) && TextUtils.isEmpty(mTrainInfoIntro.getRegistEndTime())
                && mTrainInfoIntro.getStudyTimeLimitType() == 2 && TextUtils.isEmpty(mTrainInfoIntro.getAttention())) {
            // Hidden only when all four are absent: no enrolment start, no enrolment end, study
            // limit type 2 (a type showStudyDuration also hides) and no attention text. Otherwise
            // all three parts are filled, and each handles its own missing data.
            mLlDetail.setVisibility(View.GONE);
        } else {
            mLlDetail.setVisibility(View.VISIBLE);
            showEnrollDuration();
            showStudyDuration();
            showTrainDescription();
        }

    }

    private void showPassWayDescription() {
        // Both the required and optional hour demands go through TextUtil.formatDecimal before
        // filling the template's two placeholders.
        mTvPassWayDescription.setText(String.format(getString(R.string.ele_etc_train_intro_pass_way),
                TextUtil.formatDecimal(mTrainInfoIntro.getDemandRequireHour()),
                TextUtil.formatDecimal(mTrainInfoIntro.getDemandOptionHour())));
    }

    /**
     * Puts the same text on the short and long views, then waits for the frame's first pre-draw,
     * when both have been laid out with that text, to compare their heights. Taller long text
     * starts collapsed with the toggle shown, any other text shows in full with the toggle hidden,
     * and empty text only hides the toggle.
     */
    private void showTrainDescription() {
        if (mTvShortDescription != null) {
            final String trainIntro = mTrainInfoIntro.getAttention();
            TextUtil.setTextView(getActivity(), mTvShortDescription, trainIntro);
            TextUtil.setTextView(getActivity(), mTvLongDescription, trainIntro);
            ViewTreeObserver vto = mFlIntro.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Measurement runs once per fragment instance because the flag is never reset.
                    // Later populateView calls update the text but keep the first decision, and
                    // the extra listeners each of those calls adds do nothing.
                    if (!isTextViewDrawn) {
                        if (TextUtils.isEmpty(trainIntro)) {
                            mTvExpandCollapse.setVisibility(View.GONE);
                        } else {
                            if (isLongTextView(mTvShortDescription, mTvLongDescription)) {
                                // 如果文字高度大于了初始时候的高度，则，显示展开。此时改变 TextView 的内容不会影响 按钮的显示
                                displayCollapsedView();
                                mTvExpandCollapse.setVisibility(View.VISIBLE);
                            } else {
                                displayExpandedView();
                                mTvExpandCollapse.setVisibility(View.GONE);
                            }
                        }
                        isTextViewDrawn = true;
                    }
                    // Returning true lets the current frame go on drawing after the visibility
                    // change.
                    return true;
                }
            });
        }
    }

    /**
     * 判断是否是长TextView，即，文字展开是否会超过折叠状态下的高度
     */
    private boolean isLongTextView(TextView shortDescTextView, TextView longDescTextView) {
        // Heights come from the last layout pass, so before layout both are 0 and the result is
        // false. For example, short 60 px and long 120 px give true, while equal heights give
        // false.
        int shortTextViewHeight = shortDescTextView.getHeight();
        int longTextViewHeight = longDescTextView.getHeight();
        return longTextViewHeight > shortTextViewHeight;
    }

    /**
     * 显示折叠状态。
     */
    private void displayCollapsedView() {
        // Only one of the two text views is visible at a time; the hidden one uses GONE, so it
        // adds no height to the frame.
        mTvLongDescription.setVisibility(View.GONE);
        mTvShortDescription.setVisibility(View.VISIBLE);
    }

    /**
     * 显示展开状态。
     */
    private void displayExpandedView() {
        mTvShortDescription.setVisibility(View.GONE);
        mTvLongDescription.setVisibility(View.VISIBLE);
    }

    /**
     * 展示学习时长
     */
    private void showStudyDuration() {
        // Any type other than 0 or 1, such as 2, falls to the final else and hides the line.
        int durationType = mTrainInfoIntro.getStudyTimeLimitType();
        // 0：按起止时间限制，1：按天数限制
        if (durationType == 0 || durationType == 1) {
            if (durationType == 0) {
                String trainingOpenTime = mTrainInfoIntro.getStudyStartTime();
                String trainingClosedTime = mTrainInfoIntro.getStudyEndTime();
                if (TextUtils.isEmpty(trainingOpenTime) && TextUtils.isEmpty(trainingClosedTime)) {
                    mTvStudyDuration.setVisibility(View.GONE);
                } else {
                    mTvStudyDuration.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder(
                            getActivity().getString(R.string.ele_etc_train_intro_study_length_prefix));
                    // Both dates give the prefix, a space, the start as yyyy-MM-dd, a space, the
                    // "to" word, a space and the end date. A single date is followed by the start
                    // or end label instead of a range.
                    if (!TextUtils.isEmpty(trainingOpenTime) && !TextUtils.isEmpty(trainingClosedTime)) {
                        builder.append(" ").append(TimeUtil.dateToString(DateUtil.format(trainingOpenTime), "yyyy-MM-dd")).append(" ")
                                .append(getActivity().getString(R.string.ele_etc_train_intro_to))
                                .append(" ").append(TimeUtil.dateToString(DateUtil.format(trainingClosedTime), "yyyy-MM-dd"));
                    } else if (!TextUtils.isEmpty(trainingOpenTime)) {
                        builder.append(" ").append(TimeUtil.dateToString(DateUtil.format(trainingOpenTime), "yyyy-MM-dd")).append(" ")
                                .append(getActivity().getString(R.string.ele_etc_train_intro_start));
                    } else {
                        builder.append(" ").append(TimeUtil.dateToString(DateUtil.format(trainingClosedTime), "yyyy-MM-dd")).append(" ")
                                .append(getActivity().getString(R.string.ele_etc_train_intro_end));
                    }
                    TextUtil.setTextView(getActivity(), mTvStudyDuration, builder.toString());
                }
            } else {
                // A day count of zero or less hides the line. Exactly 1 uses the singular day word
                // and anything larger uses the plural; for example, 7 gives the prefix, " 7 ",
                // then the days word.
                int trainingDuration = mTrainInfoIntro.getStudyDays();
                if (trainingDuration > 0) {
                    mTvStudyDuration.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder(
                            getActivity().getString(R.string.ele_etc_train_intro_study_length_prefix));
                    if (trainingDuration == 1) {
                        builder.append(" ").append(trainingDuration).append(" ")
                                .append(getActivity().getString(R.string.ele_etc_train_intro_study_length_day));
                    } else {
                        builder.append(" ").append(trainingDuration).append(" ")
                                .append(getActivity().getString(R.string.ele_etc_train_intro_study_length_days));
                    }
                    TextUtil.setTextView(getActivity(), mTvStudyDuration, builder.toString());

                } else {
                    mTvStudyDuration.setVisibility(View.GONE);
                }
            }
        } else {
            mTvStudyDuration.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as the date branch of showStudyDuration, applied to enrolment times: both empty
     * hides the line, both present make a range, and one alone gets the start or end label. Each
     * time is parsed by DateUtil.format and printed as yyyy-MM-dd.
     */
    private void showEnrollDuration() {
        String enrollStartTime = mTrainInfoIntro.getRegistStartTime();
        String enrollEndTime = mTrainInfoIntro.getRegistEndTime();
        if (TextUtils.isEmpty(enrollStartTime) && TextUtils.isEmpty(enrollEndTime)) {
            mTvEnrollDuration.setVisibility(View.GONE);
        } else {
            mTvEnrollDuration.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder(
                    getActivity().getString(R.string.ele_etc_train_intro_enroll_duration_prefix));
            if (!TextUtils.isEmpty(enrollStartTime) && !TextUtils.isEmpty(enrollEndTime)) {
                builder.append(" ").append(TimeUtil.dateToString(DateUtil.format(enrollStartTime), "yyyy-MM-dd")).append(" ")
                        .append(getActivity().getString(R.string.ele_etc_train_intro_to))
                        .append(" ").append(TimeUtil.dateToString(DateUtil.format(enrollEndTime), "yyyy-MM-dd"));
            } else if (!TextUtils.isEmpty(enrollStartTime)) {
                builder.append(" ").append(TimeUtil.dateToString(DateUtil.format(enrollStartTime), "yyyy-MM-dd")).append(" ")
                        .append(getActivity().getString(R.string.ele_etc_train_intro_start));
            } else {
                builder.append(" ").append(TimeUtil.dateToString(DateUtil.format(enrollEndTime), "yyyy-MM-dd")).append(" ")
                        .append(getActivity().getString(R.string.ele_etc_train_intro_end));
            }
            TextUtil.setTextView(getActivity(), mTvEnrollDuration, builder.toString());
        }

    }

    /**
     * Must run before any method that touches these fields; the ids belong to the layout returned
     * by getLayoutId.
     */
    private void initView() {
        mTvTrainTitle = (TextView) findView(R.id.tv_ele_etc_trian_intro_tab_train_title);
        mTvEnrollAmount = (TextView) findView(R.id.tv_ele_etc_train_intro_tab_enroll_amount);
        mTvRank = (TextView) findView(R.id.ele_train_intro_tab_rank_board_tv);
        mLlScore = (LinearLayout) findView(R.id.ll_ele_etc_score);
        mSvScore = (StarView) findView(R.id.sv_ele_etc_score);
        mTvEvaluateCount = (TextView) findView(R.id.tv_ele_etc_evaluate_count);
        mTvLearnSituation = (TextView) findView(R.id.tv_ele_etc_train_intro_include_learn);
        mTvPassWayDescription = (TextView) findView(R.id.tv_ele_etc_train_intro_pass_way_description);
        mTvEnrollDuration = (TextView) findView(R.id.tv_train_intro_enroll_duration);
        mTvStudyDuration = (TextView) findView(R.id.tv_train_intro_study_duration);
        mTvShortDescription = (TextView) findView(R.id.tv_train_intro_detail_short);
        mTvLongDescription = (TextView) findView(R.id.tv_train_intro_detail_long);
        mFlIntro = (FrameLayout) findView(R.id.fl_train_intro_detail);
        mTvExpandCollapse = (TextView) findView(R.id.tv_train_intro_expand_collapse);

        mLlUnlockCondition = (LinearLayout) findView(R.id.ll_ele_trc_train_unlock_condition);
        mTvUnlockContent = (TextView) findView(R.id.tv_ele_etc_train_unlock_content);
        mLlPreTrains = (LinearLayout) findView(R.id.ll_ele_trc_pre_trains);

        mLlDetail = (LinearLayout) findView(R.id.ll_ele_etc_detail);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending prerequisite request before the base class tears down the views, so
        // its callback cannot add rows to a destroyed container.
        if (mPreTrainsSubscription != null) {
            mPreTrainsSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_etc_trin_intro_table_title_intro_sub;
    }

    private void toggleExpandCollapse() {
        // isExpanded starts false, so the first click expands. The expanded state shows the full
        // text with the collapse label and an up arrow; the collapsed state shows the short text
        // with the expand label and a down arrow, both drawn at the toggle's left.
        isExpanded = !isExpanded;
        if (isExpanded) {
            displayExpandedView();
            mTvExpandCollapse.setText(R.string.ele_etc_train_intro_collapse);
            mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(
                    getActivity().getResources().getDrawable(R.drawable.ele_etc_train_intro_ic_arrow_up), null, null, null);
        } else {
            displayCollapsedView();
            mTvExpandCollapse.setText(R.string.ele_etc_train_intro_expand);
            mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(
                    R.drawable.ele_etc_train_intro_ic_arrow_down), null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch navigates first and then records its own analytics
        // event.
        int viewId = v.getId();
        if (viewId == R.id.tv_train_intro_expand_collapse) {
            toggleExpandCollapse();
        } else if (viewId == R.id.ll_ele_etc_score) {
            Bundle bundle = new Bundle();
            // target_id and custom_id both carry the train id, with custom type "auxo-train".
            bundle.putString("target_id", mTrainId);
            bundle.putString("custom_id", mTrainId);
            bundle.putString("custom_type", "auxo-train");
            // canComment is pushed to the shared evaluation config, together with the enrol-first
            // message resource, before the evaluation screen starts.
            EleEvaluationConfig.getInstance().setCanUserEvaluate(canComment, R.string.ele_etc_train_enroll_first);
            ContainerActivity.start(getContext(), MenuFragmentTag.EvaluationFragment, bundle);
            TrainAnalysisUtil.ele2TrainEvacheck(getContext());
        } else if (viewId == R.id.tv_ele_etc_train_intro_tab_enroll_amount) {
            Bundle classmate = new Bundle();
            classmate.putString("train_id", mTrainId);
            // Opens the trainee list for this train through the base class navigator, passing the
            // id as "train_id".
            nav().to(ETrainTraineeActivity.class).with(classmate).go();
            TrainAnalysisUtil.ele2TrainClassmate(getContext());
        } else if (viewId == R.id.ele_train_intro_tab_rank_board_tv) {
            // The class id joins the project id, "-auxo-train-" and the train id; for example,
            // project p1 and train t9 give class_id p1-auxo-train-t9. This branch needs
            // mTrainInfoIntro to be loaded.
            String cmp = String.format("cmp://com.nd.pbl.pblrankinglist/rankingList?rank_id=learnHoursTabs&project_id=%1$s&class_id=%2$s",
                    mTrainInfoIntro.getProjectId(), mTrainInfoIntro.getProjectId() + "-auxo-train-" + mTrainId);
            AppFactory.instance().goPage(getContext(), cmp);
            TrainAnalysisUtil.ele2TrainTop(getContext());
        }
    }

}
