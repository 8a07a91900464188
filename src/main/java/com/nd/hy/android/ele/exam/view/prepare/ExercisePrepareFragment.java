/*
 * Shows an exercise's preparation page from a fetched ExamDetail and routes the entrance button by
 * its numeric status. initData copies the id and type from the MeasureConfig, and refreshView
 * fills in the header, counts, passing score, description, best score and button. A button click
 * checks the network, then opens the problem screen in normal or continue mode. When the config
 * asks for progress sync, the click first sends a local ACTION_EXERCISE_ON_START broadcast
 * instead. The inner receiver waits for ACTION_EXERCISE_ON_ACTIVE and starts or continues only on
 * a true result; it is registered in afterCreate and unregistered in onDestroy.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.CourseInfo;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.ele.android.coin.certificate.main.util.DateUtil;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListActivity;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.io.Serializable;

public class ExercisePrepareFragment extends BasePrepareFragment {
    public static final String TAG = ExercisePrepareFragment.class.getName();
    private TextView mTvBestScoreTitle;//最佳成绩title
    private TextView mTvScoreStatus;//分数状态
    private TextView mTvBestTime;//用时
    private TextView mTvQuestionCount;//题目总数
    private TextView mTvPassScore;//通过分数
    private LinearLayout mLlDesc;//练习简介布局
    private TextView mTvDescContent;//练习描述内容
    /**
     * Created, together with mLocalBroadcastManager, only in registerReceiver when the config's
     * isReceiverProgress is true. Both stay null otherwise, which is why onDestroy checks for
     * null.
     */
    private ExerciseBroadcastReceiver mBroadcastReceiver;//练习间进度同步广播接收器
    private LocalBroadcastManager mLocalBroadcastManager;//适用本地广播的广播发送器示例
    /**
     * Passed to the ranking screen, the score-list screen and the problem config. EXERCISE_BRUSH
     * also changes the problem display mode.
     */
    private MeasureType mMeasureType;//测评类型

    /**
     * Stores the config under "MEASURE_CONFIG", the same key the hosting activity uses for its
     * intent extra.
     */
    public static ExercisePrepareFragment newInstance(MeasureConfig measureConfig) {
        ExercisePrepareFragment fragment = FragmentBuilder.create(new ExercisePrepareFragment())
                .putSerializable("MEASURE_CONFIG", measureConfig)
                .build();
        return fragment;
    }
    @Override
    protected void initView() {
        super.initView();
        mTvBestScoreTitle = findView(R.id.tv_best_score_title);
        mTvScoreStatus = findView(R.id.tv_score_status);
        mTvBestTime = findView(R.id.tv_best_time);
        mTvQuestionCount = findView(R.id.tv_question_count);
        mTvPassScore = findView(R.id.tv_pass_score);
        mLlDesc = findView(R.id.ll_exam_description);
        mTvDescContent = findView(R.id.tv_description_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exercise_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Registering here means the receiver already exists before the entrance button can send
        // ACTION_EXERCISE_ON_START.
        registerReceiver();
    }

    @Override
    protected void initData() {
        mMeasureId = mMeasureConfig.getMeasureId();
        mMeasureType = mMeasureConfig.getMeasureType();
        // The default is needed because getMeasureProblemType switches on this enum, and a switch
        // on a null enum throws NullPointerException.
        if(mMeasureType == null){
            mMeasureType = MeasureType.EXERCISE;
        }
    }

    @Override
    protected void remoteData() {
        getExamDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null when progress sync was off, in which case nothing was registered.
        if(mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onRefresh() {
        remoteData();
    }
    @Override
    protected void refreshView(ExamDetail examDetail) {
        mShHeader.setCenterText(examDetail.getName());
        //题目总数
        mTvQuestionCount.setText(getString(R.string.hyee_question_count,examDetail.getQuestionCount()));
        //通过分数
        String passStatus = NumberUtil.decimalFormatScore(examDetail.getPassingScore(), 1) + getString(R.string.hyee_score_unit_en_null);
        mTvPassScore.setText(passStatus);
        // TextUtils.isEmpty treats null and "" alike, so a missing description hides the whole
        // description block.
        if (!TextUtils.isEmpty(examDetail.getDescription())) {
            mLlDesc.setVisibility(View.VISIBLE);
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvDescContent, 0, examDetail.getDescription(), getActivity());
        } else {
            mLlDesc.setVisibility(View.GONE);
        }
        // The history-score entry is shown or hidden on every refresh, following the detail's
        // isHistoryAble flag.
        mTvHistoryScore.setVisibility(examDetail.isHistoryAble() ? View.VISIBLE : View.GONE);
        //设置分数状态
        setScoreStatus(examDetail);
        //设置练习按钮状态
        setEntranceStatue(examDetail.getStatus());
    }

    @Override
    public void onClick(View v) {
        // A click that isFastDoubleClick flags is dropped entirely, so a double tap cannot launch
        // twice.
        if(!FastClickUtil.isFastDoubleClick()) {
            int viewId = v.getId();
            if (viewId == R.id.tv_header_left) {
                getActivity().finish();
            } else if (viewId == R.id.tv_exam_statue) {
                handleEntranceStatueClick(mExamDetail.getStatus());
            } else if (viewId == R.id.tv_ranking) {
                ExamRankingListActivity.launch(getActivity(), mMeasureId, mMeasureType);
            } else if (viewId == R.id.tv_history_score) {
                ExamScoreListActivity.launch(getActivity(), mExamDetail, mMeasureType,mMeasureConfig.getCustomData());
            } else if (viewId == R.id.rl_tip) {
                // Retry from the error tip: show the loading view, hide the tip, then fetch the
                // detail again.
                mRlLoading.setVisibility(View.VISIBLE);
                mRlTip.setVisibility(View.GONE);
                getExamDetail();
            }
        }
    }

    /**
     * 练习入口状态点击事件
     * @param status
     */
    protected void handleEntranceStatueClick(int status) {
        // The network is checked before the status, so nothing is broadcast or launched while
        // offline.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }
        // Example: for status 8 with progress sync on, ON_START is sent and the receiver decides
        // later. With sync off, continueProblem opens the screen in CONTINUE_RESPONSE mode. An
        // unlisted status such as 0 only shows the status error.
        switch (status) {
            case 4:
            case 32:
            case 16:
            case 80:
            case 96:
                prepareExam();
                break;
            case 8://继续练习
                if(mMeasureConfig.isReceiverProgress()){
                    sendBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
                }else {
                    continueProblem();
                }
                break;
            case 112:
                if(mMeasureConfig.isReceiverProgress()){
                    sendBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
                }else {
                    startExamV2();
                }
                break;
            default:
                showMessage(R.string.hyee_statue_error);
        }
    }

    @Override
    protected void beforeStartExam() {
        // Same routing as status 112 in handleEntranceStatueClick. With sync on, the start is left
        // to ExerciseBroadcastReceiver; otherwise startExamV2 runs directly.
        if(mMeasureConfig.isReceiverProgress()){
            sendBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
        }else {
            startExamV2();
        }
    }

    @Override
    protected void startProblem() {
        // Differs from continueProblem only in the requested mode, NORMAL_RESPONSE. For
        // EXERCISE_BRUSH, getMeasureProblemType turns both modes into SINGLE_RESPONSE_ANALYSE.
        MeasureProblemProvider.responseExam(getActivity(), MeasureProblemConfigHelper.createMeasureProblemConfig(mExamDetail ,mMeasureType ,getMeasureProblemType(MeasureProblemType.NORMAL_RESPONSE),mMeasureConfig.getCustomData()));
    }

    @Override
    protected void continueProblem() {
        MeasureProblemProvider.responseExam(getActivity(), MeasureProblemConfigHelper.createMeasureProblemConfig(mExamDetail ,mMeasureType ,getMeasureProblemType(MeasureProblemType.CONTINUE_RESPONSE),mMeasureConfig.getCustomData()));
    }

    @Override
    protected void setEntranceStatue(int examStatue) {
        // A status not listed below, such as 1 or 64, leaves the label empty and the button
        // disabled.
        String examStatueString = "";
        boolean isEnable = false;
        switch (examStatue) {
            case 0://未开启
                examStatueString = getString(R.string.hyee_disabled);
                break;
            case 4:
                examStatueString = getString(R.string.hyee_start_exercise);
                isEnable = true;
                break;
            case 8://继续练习
                examStatueString = getString(R.string.hyee_continue_exercise);
                isEnable = true;
                break;
            case 16:
            case 32:
            case 80:
            case 96:
                examStatueString = getString(R.string.hyee_start_again);
                isEnable = true;
                break;
            case 112:
                examStatueString = getString(R.string.hyee_start_exercise);
                isEnable = true;
                break;
        }
        mTvExamStatue.setText(examStatueString);
        // The listener is reattached on every refresh. A disabled view does not deliver clicks, so
        // setEnabled is what actually gates the entrance.
        mTvExamStatue.setOnClickListener(this);
        mTvExamStatue.setEnabled(isEnable);
    }

    /**
     * 设置练习状态
     * @param examDetail
     */
    private void setScoreStatus(ExamDetail examDetail) {
        UserExamData maxUserExamData = examDetail.getMaxUserExamData();
        // A record without a mark time counts as not yet scored. The best-score title and time are
        // hidden, and a status text is shown instead.
        if (maxUserExamData == null || TextUtils.isEmpty(maxUserExamData.getMarkTime())) {
            //未评分
            mTvBestScoreTitle.setVisibility(View.GONE);
            mTvBestTime.setVisibility(View.GONE);
            int examStatus = examDetail.getStatus();
            // Alpha 0.5 dims the text for states where the user cannot act now. A status missing
            // here, such as 32 or 96, keeps whatever text the view held before.
            switch (examStatus) {
                case 1:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_waiting));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 4:
                case 8:
                case 112:
                    mTvScoreStatus.setText(getString(R.string.hyee_exercise_status_joining));
                    mTvScoreStatus.setAlpha(1f);
                    break;
                case 16:
                case 80:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_wait_for_mark));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 64:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_end));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 101:
                    mTvScoreStatus.setText(R.string.hyee_statue_time_out);
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
            }
        }else {
            //已评分
            mTvBestScoreTitle.setVisibility(View.VISIBLE);
            mTvBestTime.setVisibility(View.VISIBLE);
            //设置总分
            int paperQuestionType = maxUserExamData.getPaperQuestionType();
            float finalScore = 0;

            // Case 3 has no break, so it adds the objective score and then falls into case 2 to
            // add the subjective score. Example: objective 40 and subjective 35 give 75 for type
            // 3, 35 for type 2 and 40 for type 1; any other type shows getScore as is.
            switch (paperQuestionType) {
                case 3://客观分加主观分
                    finalScore += maxUserExamData.getObjectScore();
                case 2:
                    finalScore += maxUserExamData.getSubjectScore();
                    break;

                case 1:
                    finalScore += maxUserExamData.getObjectScore();
                    break;

                default:
                    finalScore = maxUserExamData.getScore();
                    break;
            }

            mTvScoreStatus.setText(formatBestScoreSize(finalScore));

            //设置用时
            long spendSecond = DateUtil.formatLong(maxUserExamData.getSubmitTime()) - DateUtil.formatLong(maxUserExamData.getStartTime());//毫秒
            spendSecond = spendSecond / 1000;
            if (examDetail.getDuration() > 0 && spendSecond > examDetail.getDuration()) {
                spendSecond = examDetail.getDuration();
            }
            mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(),spendSecond));
        }
    }

    /**
     * 获取当前测评题目展示类型
     * 当为习题库的刷题类型，返回刷题类型的展示类型
     * @param measureProblemType 传递的展示类型
     * @return
     */
    private MeasureProblemType getMeasureProblemType(MeasureProblemType measureProblemType) {
        // Only EXERCISE_BRUSH overrides the requested mode; every other type returns the argument
        // unchanged.
        switch (mMeasureType) {
            case EXERCISE_BRUSH:
                measureProblemType = MeasureProblemType.SINGLE_RESPONSE_ANALYSE;
                break;
        }
        return measureProblemType;
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // Without progress sync nothing is registered. sendBroadcast is only called on branches
        // guarded by this same flag, so it runs only once the manager has been set here.
        if(mMeasureConfig.isReceiverProgress()) {
            mBroadcastReceiver = new ExerciseBroadcastReceiver();
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("ele.measure.ACTION_EXERCISE_ON_ACTIVE");
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * 发送本地广播
     * @param action
     */
    private void sendBroadcast(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        // The extra is a CourseInfo holding the config's course id and mMeasureId.
        intent.putExtra("ele.measure.PARAM_COURSE_INFO",getCourseInfo());
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Builds a new object on each call and leaves its result flag unset. In onReceive, the result
     * flag of the incoming CourseInfo decides what happens.
     */
    private CourseInfo getCourseInfo(){
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId(mMeasureConfig.getCourseId());
        courseInfo.setMeasureId(mMeasureId);
        return courseInfo;
    }

    /**
     * 练习同步广播接收器
     */
    public class ExerciseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Ln.d(action);
            switch (action){
                case "ele.measure.ACTION_EXERCISE_ON_ACTIVE":
                    // startResult stays false when the extra is missing or is not a CourseInfo,
                    // which is handled as a failed sync.
                    boolean startResult = false;
                    Serializable serializable = intent.getSerializableExtra("ele.measure.PARAM_COURSE_INFO");
                    if(serializable != null && serializable instanceof CourseInfo){
                        CourseInfo courseInfo = (CourseInfo) serializable;
                        startResult = courseInfo.isResult();
                    }
                    Ln.d("startResult:"+startResult);
                    if(startResult) {
                        // Status 8 continues its session; 112, and 4 and 32 (whose session
                        // prepareExam made before beforeStartExam sent the broadcast), start it.
                        switch (mExamDetail.getStatus()) {
                            case 8://继续练习
                                continueProblem();
                                break;
                            case 4:
                            case 32:
                            case 16:
                            case 80:
                            case 96:
                            case 112:
                                startExamV2();
                                break;
                        }
                    }else {
                        // On failure the loading indicator is hidden and a sync-failed message is
                        // shown; neither start nor continue runs.
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        showMessage(R.string.hyee_exercise_progress_sync_fail);
                    }
                    break;
            }
        }
    }
}
