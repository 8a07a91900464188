/*
 * Builds one list row per exam in a training, working out the row's status text and colour, begin
 * or end time, duration, best score and pass text, required and optional hour progress, and
 * whether the row can be clicked. It reads two kinds of input: the TrainIntroExam model, and a
 * preferences file opened per user and per training. That file supplies finished hours, unlock
 * state, enrolment and start times. Each bind first picks a status from the exam and user
 * statuses. Hour checks and the unlock or time gate can then replace that status, and only
 * clickable rows launch ExamPrepareActivity. setDataList only swaps the list reference and calls
 * no notify method.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.DateUtil;
import com.nd.hy.android.e.train.certification.library.utils.DimensUtils;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TimeUtil;
import com.nd.hy.android.e.train.certification.library.utils.timer.ETrainCertificationServerTimeUtils;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.service.uc.UcManager;

import java.util.List;

/**
 * The first three status constants are compared only with getExamStatus and the rest only with
 * getLastUserExamStatus, so WAITING and DISABLE can share the value 0 without clashing.
 */
public class ETrainIntroExamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //考试等待状态
    static private int EXAM_STATUS_WAITING = 0;
    //考试进行状态
    static private int EXAM_STATUS_UNDER_WAY = 1;
    //考试结束状态
    static private int EXAM_STATUS_FINISHED = 2;

    //考试不可以用，不可报名
    static private int EXAM_STATUS_DISABLE = 0;
    //有资格考试
    static private int EXAM_STATUS_READY = 4;
    //开始考试
    static private int EXAM_STATUS_JOINING = 8;
    //提交考试
    static private int EXAM_STATUS_SUBMIT = 16;
    //已报名，已结束
    static private int EXAM_STATUS_MARKED = 32;
    //考试已批改且考试已结束
    static private int EXAM_STATUS_MARKED_AND_FINISHED = 96;
    //考试超时
    static private int EXAM_STATUS_TIME_OUT = 101;
    //考试准备状态
    static private int EXAM_STATUS_PREPARE = 112;


    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<TrainIntroExam> dataList;
    /**
     * Reopened at the start of every onBindViewHolder for that row's training, so it holds the
     * last bound row's file and is only meaningful within one bind.
     */
    private SharedPreferences sharedPreferences;
    private double hasFinishRequired;

    public void setDataList(List<TrainIntroExam> dataList) {
        this.dataList = dataList;
    }

    public ETrainIntroExamListAdapter(Context mContext) {
        this.mContext = mContext;
        // Created once here and reused for every row inflated in onCreateViewHolder.
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because every row uses this one layout. attachToRoot is false
        // because the RecyclerView attaches the row itself.
        View v = mLayoutInflater.inflate(R.layout.ele_etc_list_item_exam_info_new, viewGroup, false);
        return new ExamInfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // This cast holds because onCreateViewHolder only ever creates ExamInfoViewHolder.
        ExamInfoViewHolder viewHolder = (ExamInfoViewHolder) holder;
        final TrainIntroExam trainIntroExam = dataList.get(i);

        // The file name joins the current user id and the exam's train id, so hours, unlock flags
        // and enrolment are kept apart per user and per training.
        sharedPreferences = this.mContext.getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManager.getUserId() + trainIntroExam.getTrainId(), Context.MODE_APPEND);
        viewHolder.titleView.setText(trainIntroExam.getTitle());


        // This margin object is edited below by the duration check and written back at the
        // setLayoutParams call, which moves the pass text left when there is no duration.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.passedView.getLayoutParams();

        // Stays false when the exam has no access rule, and is set true only when a required or
        // optional hour target is unmet; the click gate later reads it.
        boolean isHourLack = false;

        //显示要展示的考试时间信息
        String examStatus = "";
        // Together with examStatus, this is a working value. examStatus is written to statusView
        // only once at the end, so later branches can override the first choice.
        String examTime = "";

        // A waiting exam shows its begin time and always makes the time view visible. The finished
        // and under-way exams show the end time and hide the time view when the end time is empty.
        // For any other exam status value, the status text stays empty and the time view is not
        // touched.
        if (trainIntroExam.getExamStatus() == EXAM_STATUS_WAITING) {
            viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
            examStatus = mContext.getString(R.string.ele_etc_exam_best_status_waiting);
            examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getBeginTime()), "yyyy-MM-dd HH:mm");
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_begin_time_prefix), examTime));
        } else if (trainIntroExam.getExamStatus() == EXAM_STATUS_FINISHED) {

            examStatus = mContext.getString(R.string.ele_etc_exam_best_status_unjoinAndFinished);

            isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

            viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));

            examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
            viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));

        } else if (trainIntroExam.getExamStatus() == EXAM_STATUS_UNDER_WAY) {
            // The under-way case branches on the user's last exam status. TIME_OUT reuses the
            // submit text, -1 is shown like READY, and any unmatched value leaves the status text
            // empty while still showing the end time.
            if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_JOINING) {
                //批改中 有机会再考
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_marked_has_chance);
                viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));

                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

                //显示考试信息
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_SUBMIT) {
                //已提交
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_submit);
                viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));

                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

                //显示考试信息
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_MARKED) {

                // Remaining attempts are chance minus times. For example, chance 3 and times 2
                // gives 1, so the retake text uses colour 14. Chance 2 and times 2 gives 0, so the
                // marked-without-chance text uses colour 4.
                if (trainIntroExam.getExamChance() - trainIntroExam.getExamTimes() > 0) {
                    //已批改 有机会再考
                    examStatus = mContext.getString(R.string.ele_etc_exam_best_status_joining);
                    viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));

                } else {
                    //已批改
                    examStatus = mContext.getString(R.string.ele_etc_exam_best_status_marked_no_chance);
                    viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
                }

                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

                //显示考试信息
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));

            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_PREPARE) {
                //未参加考试准备状态
                viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_prepare);

                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

                //显示考试信息
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_DISABLE) {
                //考试不可以用，不可报名
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_disable);
                viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));

                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

                //显示考试信息
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_TIME_OUT) {
                //考试超时
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_submit);
                viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));

                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

                //显示考试信息
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_READY) {
                //有资格考试
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_ready);
                viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));

                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

                //显示考试信息
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if(trainIntroExam.getLastUserExamStatus() == -1) {
                //状态为-1时按有资格考试显示
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_ready);
                viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));

                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);

                //显示考试信息
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else {
                isHiddenTimeTv(trainIntroExam, viewHolder.timeView);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.timeView.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            }
        }

        //显示考试时长
        if (trainIntroExam.getDuration() == 0) {
            viewHolder.durationView.setVisibility(View.GONE);
            layoutParams.leftMargin = 0;
        } else {
            viewHolder.durationView.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = DimensUtils.dip2px(mContext, 26);
            viewHolder.durationView.setText(String.format(mContext.getString(R.string.ele_etc_exam_duration), trainIntroExam.getDuration() / 60));
        }
        // Writing the params back applies the margin change made above.
        viewHolder.passedView.setLayoutParams(layoutParams);

        //显示考试是否通过以及考试分数
        viewHolder.passedView.setText("");
        // If the best pass status is null or empty, only this block runs. Since that is not
        // "false", a MARKED or MARKED_AND_FINISHED exam then gets the passed text. For any
        // non-empty status, the next block overwrites this result with the same text.
        if ((trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_MARKED) || (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_MARKED_AND_FINISHED)) {
            if ("false".equalsIgnoreCase(trainIntroExam.getBestPassStatus())) {
                //考试未通过
                viewHolder.passedView.setText(String.format(mContext.getString(R.string.ele_etc_exam_has_not_passed), trainIntroExam.getBestScore()));
                viewHolder.passedView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_16));
            } else {
                //考试已经通过
                viewHolder.passedView.setText(String.format(mContext.getString(R.string.ele_etc_exam_has_passed), trainIntroExam.getBestScore()));
                viewHolder.passedView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_20));
            }
        }

        // Any non-empty best pass status other than "false" in any case, such as "TRUE" or "1",
        // shows the passed text and colour 20.
        if (!TextUtils.isEmpty(trainIntroExam.getBestPassStatus())) {
            if ("false".equalsIgnoreCase(trainIntroExam.getBestPassStatus())) {
                //考试未通过
                viewHolder.passedView.setText(String.format(mContext.getString(R.string.ele_etc_exam_has_not_passed), trainIntroExam.getBestScore()));
                viewHolder.passedView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_16));
            } else {
                //考试已经通过
                viewHolder.passedView.setText(String.format(mContext.getString(R.string.ele_etc_exam_has_passed), trainIntroExam.getBestScore()));
                viewHolder.passedView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_20));
            }
        }

        // The combined row is hidden only when both the duration and the pass text are absent.
        // This relies on the pass text set above for this exam.
        if (viewHolder.durationView.getVisibility() == View.GONE && viewHolder.passedView.getText().toString().isEmpty()) {
            viewHolder.durationPassedLayout.setVisibility(View.GONE);
        } else {
            viewHolder.durationPassedLayout.setVisibility(View.VISIBLE);
        }

        //显示考试所需的学时
        double finishRequierHour = sharedPreferences.getFloat("finish_require_hour", 0);
        // Both completed-hour values come from the per-training preferences file as floats,
        // defaulting to 0 when the key is absent.
        double finishOptionHour = sharedPreferences.getFloat("finish_option_hour", 0);

        // Without an access rule, both hour rows are hidden and isHourLack stays false, so hours
        // never block this exam.
        if (trainIntroExam.getExamAccessRule() == null) {
            viewHolder.optionCourseLayout.setVisibility(View.GONE);
            viewHolder.requiredCourseLayout.setVisibility(View.GONE);
        } else {
            boolean isHasFinishRequired;
            boolean isHasFinishOption;
            // A zero target hides the row and counts as met. For example, require 10 with 10
            // finished gives icon level 1 and the finished text, while 7.5 finished gives level 0
            // and a text built from 7.5 and 10 through TextUtil.formatDecimal.
            if (trainIntroExam.getExamAccessRule().getRequireHour() == 0) {
                viewHolder.requiredCourseLayout.setVisibility(View.GONE);
                isHasFinishRequired = true;
            } else {
                viewHolder.requiredCourseLayout.setVisibility(View.VISIBLE);
                if (finishRequierHour >= trainIntroExam.getExamAccessRule().getRequireHour()) {
                    viewHolder.requiredCourseIcon.setImageLevel(1);
                    isHasFinishRequired = true;
                    viewHolder.requiredFinishView.setText(mContext.getString(R.string.ele_etc_exam_course_hour_has_finished));
                } else {
                    viewHolder.requiredCourseIcon.setImageLevel(0);
                    isHasFinishRequired = false;
                    viewHolder.requiredFinishView.setText(String.format(
                            mContext.getString(R.string.ele_etc_course_finish_status)
                            , TextUtil.formatDecimal(finishRequierHour)
                            , TextUtil.formatDecimal(trainIntroExam.getExamAccessRule().getRequireHour())));
                }
            }
            // This mirrors the required-hour check with the optional target and the optional
            // finished hours.
            if (trainIntroExam.getExamAccessRule().getOptionHour() == 0) {
                viewHolder.optionCourseLayout.setVisibility(View.GONE);
                isHasFinishOption = true;
            } else {
                viewHolder.optionCourseLayout.setVisibility(View.VISIBLE);
                if (finishOptionHour >= trainIntroExam.getExamAccessRule().getOptionHour()) {
                    viewHolder.optionCourseIcon.setImageLevel(1);
                    isHasFinishOption = true;
                    viewHolder.optionFinishView.setText(mContext.getString(R.string.ele_etc_exam_course_hour_has_finished));
                } else {
                    viewHolder.optionCourseIcon.setImageLevel(0);
                    isHasFinishOption = false;
                    viewHolder.optionFinishView.setText(String.format(
                            mContext.getString(R.string.ele_etc_course_finish_status)
                            , TextUtil.formatDecimal(finishOptionHour)
                            , TextUtil.formatDecimal(trainIntroExam.getExamAccessRule().getOptionHour())));
                }
            }

            //判断学时错误
            if (isHasFinishRequired && isHasFinishOption) {
                isHourLack = false;
            } else {
                // An unmet target replaces whichever status text was chosen above. The click gate
                // below can still replace it again for waiting or finished exams.
                examStatus = mContext.getString(R.string.ele_etc_train_hour_lack);
                viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));

                isHourLack = true;
            }
        }

        //还未解锁或者非报名用户的时候屏蔽点击事件
        if (sharedPreferences.getInt("UNLOCK_CRITERIA", 0) != 0
                && sharedPreferences.getInt("UNLOCK_STATE", 0) == 0
                || !sharedPreferences.getBoolean("is_train_enroll", false)) {
            // Because && binds tighter than ||, the row is disabled and its status hidden either
            // when an unlock criterion is set but the state is still 0, or when the user is not
            // enrolled, whatever the unlock state.
            viewHolder.itemLayout.setEnabled(false);
            viewHolder.statusView.setVisibility(View.GONE);
        } else {
            // The current server time is compared first with the study start time and then with
            // the enrolment start time. Before either one, the row stays disabled with its status
            // hidden.
            long nowTime = ETrainCertificationServerTimeUtils.getTime();
            long studyStartTime = DateUtil.formatLong(sharedPreferences.getString("STUDY_START_TIME", null));
            if (nowTime < studyStartTime) {
                viewHolder.itemLayout.setEnabled(false);
                viewHolder.statusView.setVisibility(View.GONE);
            } else if (ETrainCertificationServerTimeUtils.getTime() < sharedPreferences.getLong("ENROLL_START_TIME", 0L)) {
                viewHolder.itemLayout.setEnabled(false);
                viewHolder.statusView.setVisibility(View.GONE);
                // Returning here skips the final setText, so the hidden status view keeps whatever
                // text it had.
                return;
            } else {
                viewHolder.statusView.setVisibility(View.VISIBLE);

                // Waiting is tested before isHourLack. A waiting exam therefore stays clickable
                // and shows the waiting text even when hours are lacking, while under-way exams
                // with lacking hours are disabled.
                if (trainIntroExam.getExamStatus() == EXAM_STATUS_WAITING) {
                    viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
                    examStatus = mContext.getString(R.string.ele_etc_exam_best_status_waiting);
                    viewHolder.itemLayout.setEnabled(true);
                    viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // trainIntroExam is final so this listener captures the exam of this
                            // bind. Each bind sets a new listener, so a recycled row opens its
                            // current exam.
                            ExamPrepareActivity.launch(mContext, trainIntroExam.getExamId());
                        }
                    });
                } else if (trainIntroExam.getExamStatus() == EXAM_STATUS_FINISHED) {
                    // A finished exam is not clickable.
                    viewHolder.itemLayout.setEnabled(false);
                    // This replaces an hour-lack text with the finished text. Only under-way exams
                    // keep the hour-lack status.
                    examStatus = mContext.getString(R.string.ele_etc_exam_best_status_unjoinAndFinished);
                } else if (isHourLack) {
                    viewHolder.itemLayout.setEnabled(false);
                    viewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
                } else {
                    viewHolder.itemLayout.setEnabled(true);
                    viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExamPrepareActivity.launch(mContext, trainIntroExam.getExamId());
                        }
                    });
                }
            }
        }
        // The status is set last so that the exam-status, hour and gate branches above can each
        // override it.
        viewHolder.statusView.setText(examStatus);
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives an empty list instead of failing.
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * The time view is hidden when the end time is null or empty. The callers still format and set
     * the end-time text, which stays hidden in that case.
     */
    private void isHiddenTimeTv(TrainIntroExam trainIntroExam, TextView tvTime) {
        if (TextUtils.isEmpty(trainIntroExam.getEndTime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every row view once when the row is inflated, so binds reuse the references. Each
     * cast must match the widget type declared in the row layout.
     */
    class ExamInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView durationView;
        private TextView timeView;
        private TextView statusView;
        private TextView passedView;
        private LinearLayout itemLayout;
        private LinearLayout requiredCourseLayout;
        private LinearLayout optionCourseLayout;
        private RelativeLayout durationPassedLayout;
        private TextView requiredFinishView;
        private TextView optionFinishView;
        private ImageView requiredCourseIcon;
        private ImageView optionCourseIcon;

        public ExamInfoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_exam_title);
            durationView = (TextView) itemView.findViewById(R.id.tv_exam_duration);
            timeView = (TextView) itemView.findViewById(R.id.tv_exam_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_exam_status);
            passedView = (TextView) itemView.findViewById(R.id.tv_exam_is_passed);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.exam_list_item);
            requiredCourseLayout = (LinearLayout) itemView.findViewById(R.id.ll_exam_required_course);
            optionCourseLayout = (LinearLayout) itemView.findViewById(R.id.ll_exam_option_course);
            durationPassedLayout = (RelativeLayout) itemView.findViewById(R.id.rl_duration_is_passed);
            requiredFinishView = (TextView) itemView.findViewById(R.id.tv_exam_required_has_finish);
            optionFinishView = (TextView) itemView.findViewById(R.id.tv_exam_option_has_finish);
            requiredCourseIcon = (ImageView) itemView.findViewById(R.id.iv_exam_required_course);
            optionCourseIcon = (ImageView) itemView.findViewById(R.id.iv_exam_option_couse);
        }
    }
}
