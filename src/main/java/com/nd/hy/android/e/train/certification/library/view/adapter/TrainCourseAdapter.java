/*
 * Binds a list of training courses into RecyclerView rows and decides what a tap on a row does.
 * Each bind opens a SharedPreferences file named from the current user id and the course's train
 * id. The is_train_enroll flag in that file picks a progress layout (finished hours against total)
 * or a summary layout (total hours). The tap handler reads the train's timing, unlock and
 * registration values from the spCache field and runs a fixed order of checks: study end, unlock,
 * then one branch per REGISTER_TYPE. Each path ends in a Toast, a course launch through
 * CourseLaunchUtil, or nothing. In the no-registration case an optional OnGoEnrollListener is told
 * to enroll before the launch.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.DateUtil;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TimeUtil;
import com.nd.hy.android.e.train.certification.library.utils.timer.ETrainCertificationServerTimeUtils;
import com.nd.hy.android.e.train.certification.library.view.fragment.ShowChooseCourseHelper;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.service.uc.UcManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示课程列表
 */
public class TrainCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<TrainCourse> dataList;
    private Context mContext;
    /**
     * Prefs of the row bound most recently; reassigned on every onBindViewHolder call and read
     * again by the click handlers at the moment a tap happens.
     */
    private SharedPreferences spCache;
    /**
     * Holds is_train_enroll for the row being bound; it is reloaded from prefs on each bind, so
     * its value only describes that bind.
     */
    private boolean isTrainEnroll = false;
    /**
     * Optional and may stay null; the click handler checks for null before calling it.
     */
    private OnGoEnrollListener onGoEnrollListener;

    public TrainCourseAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Starts empty so getItemCount returns 0 until setDataList is called.
        dataList = new ArrayList<>();
    }

    public void setOnGoEnrollListener(OnGoEnrollListener onGoEnrollListener) {
        this.onGoEnrollListener = onGoEnrollListener;
    }

    /**
     * Swaps the list reference without notifying RecyclerView, so callers must call a notify
     * method afterwards for rows to refresh; passing null makes getItemCount throw.
     */
    public void setDataList(List<TrainCourse> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not used.
        View itemView = mLayoutInflater.inflate(R.layout.ele_etc_list_item_train_intro_course, parent, false);
        return new TrainCourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns TrainCourseViewHolder.
        final TrainCourseViewHolder viewHolder = (TrainCourseViewHolder) holder;
        final TrainCourse trainCourse = dataList.get(position);

        // One prefs file per user and train: the name joins a fixed prefix, UcManager.getUserId()
        // and the train id, so rows from different trains read different values.
        spCache = mContext.getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManager.getUserId() + trainCourse.getTrainId(), Context.MODE_APPEND);
        isTrainEnroll = spCache.getBoolean("is_train_enroll", false);

        // The placeholder drawable shows while the cover URL loads.
        Glide.with(mContext)
                .load(trainCourse.getFrontCoverUrl())
                .placeholder(R.drawable.ele_etc_default_2)
                .into(viewHolder.courseLogo);

        viewHolder.courseTitle.setText(trainCourse.getTitle());
        // Both branches set visibility, so a recycled holder never keeps the badge from an earlier
        // course; only course type 0 shows it.
        if (trainCourse.getCourseType() == 0) {
            viewHolder.requireLogo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.requireLogo.setVisibility(View.GONE);
        }

        // showByState runs first in both branches, so the texts filled in next always go into
        // views that are visible.
        if (isTrainEnroll) {
            showByState(viewHolder, true);
            if (viewHolder.progressBar != null) {

                // A zero total is handled on its own so the division below never divides by zero;
                // the bar then reads 0.
                if (trainCourse.getHour() == 0) {
                    viewHolder.progressBar.setProgress(0);
                } else {
                    // Percent of hours finished, e.g. 3 finished of 12 gives 3 * 100 / 12 = 25;
                    // max is set to 100 so that value maps straight onto the bar.
                    double progress = trainCourse.getFinishHour() * 100 / trainCourse.getHour();
                    viewHolder.progressBar.setMax(100);
                    viewHolder.progressBar.setProgress((int) progress);
                }
            }

            // Fills the progress format string with finished and total hours, each passed through
            // TextUtil.formatDecimal.
            String studyProgressDesc = String.format(mContext.getString(R.string.ele_etc_course_item_period_progress)
                    , TextUtil.formatDecimal(trainCourse.getFinishHour())
                    , TextUtil.formatDecimal(trainCourse.getHour()));
            viewHolder.hourStatus.setText(studyProgressDesc);
        } else {
            showByState(viewHolder, false);
            TextUtil.setTextView(mContext, viewHolder.courseDesc, trainCourse.getSummary());

            // Summary layout shows only the total hours, formatted the same way.
            String totalPeriodDesc = String.format(mContext.getString(R.string.ele_etc_course_item_period_total)
                    , TextUtil.formatDecimal(trainCourse.getHour()));

            viewHolder.totalHour.setText(totalPeriodDesc);
        }

        // A new listener is set on every bind and replaces the one left from the row's earlier
        // course. Checks run top to bottom and the first match wins; a REGISTER_TYPE other than 0,
        // 1, 2 or 3, including the -1 default when the key is absent, does nothing.
        viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first, so an ended train blocks every other path; with no STUDY_END_TIME
                // stored, the default 0 makes any positive server time count as finished.
                if (ETrainCertificationServerTimeUtils.getTime() > spCache.getLong("STUDY_END_TIME", 0)) {  //学习结束时间
                    Toast.makeText(mContext, mContext.getString(R.string.ele_etc_train_has_finished), Toast.LENGTH_LONG).show();
                } else if (spCache.getInt("UNLOCK_CRITERIA", 0) != 0
                        && spCache.getInt("UNLOCK_STATE", 0) == 0) {
                    // Reached when an unlock rule is set (UNLOCK_CRITERIA is nonzero) and
                    // UNLOCK_STATE is still 0.
                    Toast.makeText(mContext, mContext.getString(R.string.ele_etc_unlock_train_first), Toast.LENGTH_LONG).show();
                } else if (spCache.getInt("REGISTER_TYPE", -1) == 0) {    //无需报名
                    // STUDY_START_TIME is stored as a string, unlike the enrollment times, which
                    // are longs, so it goes through DateUtil before the comparison.
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(spCache.getString("STUDY_START_TIME", null))) {   //当前时间 小于开始时间
                        StringBuilder descBuilder = new StringBuilder();
                        // Toast text is a leading space, the start date as yyyy-MM-dd, then the
                        // start-study string.
                        descBuilder.append(" ")
                                .append(TimeUtil.dateToString(DateUtil.format(spCache.getString("STUDY_START_TIME", null)), "yyyy-MM-dd"))
                                .append(mContext.getString(R.string.ele_etc_start_study));
                        Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                    } else {
                        // goEnroll runs only when a listener is set and REGISTER_STATUS is not 2;
                        // the course launches afterwards either way.
                        if (onGoEnrollListener != null && spCache.getInt("REGISTER_STATUS", -1) != 2) {
                            onGoEnrollListener.goEnroll();
                        }
                        // Launch passes the course id, ShowChooseCourseHelper.class and the train
                        // id to CourseLaunchUtil.
                        CourseLaunchUtil.startCourseStudyActivity(mContext, trainCourse.getCourseId(), ShowChooseCourseHelper.class, trainCourse.getTrainId());
                    }
                } else if (spCache.getInt("REGISTER_TYPE", -1) == 2) {
                    // Under REGISTER_TYPE 2, each REGISTER_STATUS of -1, 0, 2 and 1 has its own
                    // branch; any other status does nothing.
                    if (spCache.getInt("REGISTER_STATUS", -1) == -1) {       //未报名
                        // Before the enrollment window opens, the toast shows its open date.
                        if (ETrainCertificationServerTimeUtils.getTime() < spCache.getLong("ENROLL_START_TIME", 0)) {     //当前时间 小于我的报名 开始时间
                            StringBuilder descBuilder = new StringBuilder();
                            // If longToString throws ParseException, the chain has already
                            // appended the message, a space and "(", so the toast shows that
                            // partial text.
                            try {
                                descBuilder.append(mContext.getString(R.string.ele_etc_training_wait_to_open_sign_up))
                                        .append(" ")
                                        .append("(")
                                        .append(TimeUtil.longToString(spCache.getLong("ENROLL_START_TIME", 0), "yyyy-MM-dd"))
                                        .append(")");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                        } else if (ETrainCertificationServerTimeUtils.getTime() > spCache.getLong("ENROLL_START_TIME", 0)
                                && ETrainCertificationServerTimeUtils.getTime() < spCache.getLong("ENROLL_END_TIME", 0)) { //当前时间大于报名开始时间，小于报名结束时间
                            // Inside the window, strictly after ENROLL_START_TIME and before
                            // ENROLL_END_TIME. A limit of 0 gets the same enroll-first message as
                            // a train with free seats.
                            if (spCache.getInt("REGISTER_NUM_LIMIT", 0) == 0) {
                                Toast.makeText(mContext, mContext.getString(R.string.ele_etc_please_enroll_first), Toast.LENGTH_LONG).show();
                            } else if (spCache.getInt("REGISTER_NUM_LIMIT", 0) - spCache.getInt("USER_COUNT", 0) > 0) {
                                Toast.makeText(mContext, mContext.getString(R.string.ele_etc_please_enroll_first), Toast.LENGTH_LONG).show();
                            } else {
                                // The train counts as full once USER_COUNT reaches the limit, e.g.
                                // limit 50 with count 50 gives 0, which is not above 0, so the
                                // no-seats toast shows.
                                Toast.makeText(mContext, mContext.getString(R.string.ele_etc_train_without_seats), Toast.LENGTH_LONG).show();
                            }
                        } else {        //结束
                            // Covers times at or after ENROLL_END_TIME, and also a time exactly
                            // equal to ENROLL_START_TIME, because both bounds above are strict.
                            Toast.makeText(mContext, mContext.getString(R.string.ele_etc_start_enroll_has_finished), Toast.LENGTH_LONG).show();
                        }
                    } else if (spCache.getInt("REGISTER_STATUS", -1) == 0) {     //待审核
                        // Pending review: before the window opens the open date is shown,
                        // otherwise the under-review message.
                        if (ETrainCertificationServerTimeUtils.getTime() < spCache.getLong("ENROLL_START_TIME", 0)) {     //当前时间 小于我的报名 开始时间
                            StringBuilder descBuilder = new StringBuilder();
                            try {
                                descBuilder.append(mContext.getString(R.string.ele_etc_training_wait_to_open_sign_up))
                                        .append(" ")
                                        .append("(")
                                        .append(TimeUtil.longToString(spCache.getLong("ENROLL_START_TIME", 0), "yyyy-MM-dd"))
                                        .append(")");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.ele_etc_train_has_enroll_check), Toast.LENGTH_LONG).show();
                        }
                    } else if (spCache.getInt("REGISTER_STATUS", -1) == 2) {     //已报名
                        // Enrolled: the course launches only once both the enrollment start and
                        // the study start have passed.
                        if (ETrainCertificationServerTimeUtils.getTime() < spCache.getLong("ENROLL_START_TIME", 0)) {     //当前时间 小于我的报名 开始时间
                            StringBuilder descBuilder = new StringBuilder();
                            try {
                                descBuilder.append(mContext.getString(R.string.ele_etc_training_wait_to_open_sign_up))
                                        .append(" ")
                                        .append("(")
                                        .append(TimeUtil.longToString(spCache.getLong("ENROLL_START_TIME", 0), "yyyy-MM-dd"))
                                        .append(")");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                        } else if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(spCache.getString("STUDY_START_TIME", null))) {   //当前时间 小于开始时间
                            StringBuilder descBuilder = new StringBuilder();
                            descBuilder.append(" ")
                                    .append(TimeUtil.dateToString(DateUtil.format(spCache.getString("STUDY_START_TIME", null)), "yyyy-MM-dd"))
                                    .append(mContext.getString(R.string.ele_etc_start_study));
                            Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                        } else {
                            CourseLaunchUtil.startCourseStudyActivity(mContext, trainCourse.getCourseId(), ShowChooseCourseHelper.class, trainCourse.getTrainId());
                        }
                    } else if (spCache.getInt("REGISTER_STATUS", -1) == 1) {
                        // Status 1 under type 2 only asks the user to enroll.
                        Toast.makeText(mContext, mContext.getString(R.string.ele_etc_please_enroll_first), Toast.LENGTH_LONG).show();
                    }
                } else if (spCache.getInt("REGISTER_TYPE", -1) == 1) {
                    // REGISTER_TYPE 1 handles status -1 exactly as type 2 does.
                    if (spCache.getInt("REGISTER_STATUS", -1) == -1) {       //未报名
                        if (ETrainCertificationServerTimeUtils.getTime() < spCache.getLong("ENROLL_START_TIME", 0)) {     //当前时间 小于我的报名 开始时间
                            StringBuilder descBuilder = new StringBuilder();
                            try {
                                descBuilder.append(mContext.getString(R.string.ele_etc_training_wait_to_open_sign_up))
                                        .append(" ")
                                        .append("(")
                                        .append(TimeUtil.longToString(spCache.getLong("ENROLL_START_TIME", 0), "yyyy-MM-dd"))
                                        .append(")");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                        } else if (ETrainCertificationServerTimeUtils.getTime() > spCache.getLong("ENROLL_START_TIME", 0)
                                && ETrainCertificationServerTimeUtils.getTime() < spCache.getLong("ENROLL_END_TIME", 0)) { //当前时间大于报名开始时间，小于报名结束时间
                            if (spCache.getInt("REGISTER_NUM_LIMIT", 0) == 0) {
                                Toast.makeText(mContext, mContext.getString(R.string.ele_etc_please_enroll_first), Toast.LENGTH_LONG).show();
                            } else if (spCache.getInt("REGISTER_NUM_LIMIT", 0) - spCache.getInt("USER_COUNT", 0) > 0) {
                                Toast.makeText(mContext, mContext.getString(R.string.ele_etc_please_enroll_first), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.ele_etc_train_without_seats), Toast.LENGTH_LONG).show();
                            }
                        } else {        //结束
                            Toast.makeText(mContext, mContext.getString(R.string.ele_etc_start_enroll_has_finished), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any status other than -1, including 0 and 1, gets the same gating as an
                        // enrolled user under type 2 and can reach the launch.
                        if (ETrainCertificationServerTimeUtils.getTime() < spCache.getLong("ENROLL_START_TIME", 0)) {     //当前时间 小于我的报名 开始时间
                            StringBuilder descBuilder = new StringBuilder();
                            try {
                                descBuilder.append(mContext.getString(R.string.ele_etc_training_wait_to_open_sign_up))
                                        .append(" ")
                                        .append("(")
                                        .append(TimeUtil.longToString(spCache.getLong("ENROLL_START_TIME", 0), "yyyy-MM-dd"))
                                        .append(")");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                        } else if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(spCache.getString("STUDY_START_TIME", null))) {   //当前时间 小于开始时间
                            StringBuilder descBuilder = new StringBuilder();
                            descBuilder.append(" ")
                                    .append(TimeUtil.dateToString(DateUtil.format(spCache.getString("STUDY_START_TIME", null)), "yyyy-MM-dd"))
                                    .append(mContext.getString(R.string.ele_etc_start_study));
                            Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                        } else {
                            CourseLaunchUtil.startCourseStudyActivity(mContext, trainCourse.getCourseId(), ShowChooseCourseHelper.class, trainCourse.getTrainId());
                        }
                    }
                } else if (spCache.getInt("REGISTER_TYPE", -1) == 3) {
                    // REGISTER_TYPE 3 has no enrollment window checks: without a status the user
                    // is asked to enroll, otherwise only the study start gates the launch.
                    if (spCache.getInt("REGISTER_STATUS", -1) == -1) {       //未报名
                        Toast.makeText(mContext, mContext.getString(R.string.ele_etc_please_enroll_first), Toast.LENGTH_LONG).show();
                    } else if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(spCache.getString("STUDY_START_TIME", null))) {   //当前时间 小于开始时间
                        StringBuilder descBuilder = new StringBuilder();
                        descBuilder.append(" ")
                                .append(TimeUtil.dateToString(DateUtil.format(spCache.getString("STUDY_START_TIME", null)), "yyyy-MM-dd"))
                                .append(mContext.getString(R.string.ele_etc_start_study));
                        Toast.makeText(mContext, descBuilder.toString(), Toast.LENGTH_LONG).show();
                    } else {
                        CourseLaunchUtil.startCourseStudyActivity(mContext, trainCourse.getCourseId(), ShowChooseCourseHelper.class, trainCourse.getTrainId());
                    }
                }
            }
        });
    }

    /**
     * Sets all four views in both branches, so a recycled holder never mixes the two layouts; true
     * shows progress bar and hour status, false shows description and total-hour container.
     */
    private void showByState(TrainCourseViewHolder viewHolder, boolean hasSelected) {

        if (hasSelected) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.hourStatus.setVisibility(View.VISIBLE);

            viewHolder.courseDesc.setVisibility(View.GONE);
            viewHolder.totalHourContainer.setVisibility(View.GONE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.hourStatus.setVisibility(View.GONE);

            viewHolder.courseDesc.setVisibility(View.VISIBLE);
            viewHolder.totalHourContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row's views by id once, when the holder is created, so each bind reuses them.
     */
    class TrainCourseViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemContainer;
        private ImageView courseLogo;
        private ImageView requireLogo;
        private TextView courseTitle;
        private ProgressBar progressBar;
        private TextView hourStatus;
        private TextView courseDesc;
        private TextView totalHour;
        private LinearLayout totalHourContainer;

        public TrainCourseViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_train_intro_course_container);
            courseLogo = (ImageView) itemView.findViewById(R.id.iv_train_course_logo);
            requireLogo = (ImageView) itemView.findViewById(R.id.iv_train_course_logo_require);
            courseTitle = (TextView) itemView.findViewById(R.id.tv_train_course_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_train_intro_course_progress);
            hourStatus = (TextView) itemView.findViewById(R.id.tv_train_course_hour_status);

            courseDesc = (TextView) itemView.findViewById(R.id.tv_train_intro_course_desc);
            totalHour = (TextView) itemView.findViewById(R.id.tv_course_total_hour);
            totalHourContainer = (LinearLayout) itemView.findViewById(R.id.ll_course_total_hour);
        }
    }

    /**
     * Called by the type 0 tap branch before a course launch when REGISTER_STATUS is not 2.
     */
    public interface OnGoEnrollListener {

        void goEnroll();
    }
}
