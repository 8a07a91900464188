/*
 * Works out where the device clock falls against an exam's begin and end times and builds display
 * strings from that. getExamDurationByState uses getExamTimeStatus to choose between a deadline
 * label and the exam's duration text. The two cost-time methods format elapsed seconds either as
 * localized minute/second text or as a zero-padded mm:ss clock. No state is kept between calls.
 */
package com.nd.hy.android.elearning.view.exam.utils;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.exercise.exam.utils.DateTimeHelper;

import java.util.Date;

public class EleExamBusinessRulesUtil {

    /**
     * Return values of getExamTimeStatus.
     */
    public static final int UN_REACH_EXAM_TIME = 0;
    public static final int IN_EXAM_TIME = 1;
    public static final int EXAM_TIME_OVER = 2;

    public static final int EXAM_USER_STATUS_UN_JOIN = 0; //还未参加考试
    public static final int EXAM_USER_STATUS_UN_PASS = 1; //全部未及格
    public static final int EXAM_USER_STATUS_PASS = 2; //全部及格

    /**
     * 获取当前考试的时间状态
     *
     * @param examInfo 考试所有信息
     * @return 考试状态
     */
    public static int getExamTimeStatus(EleExamInfo examInfo) {
        // Uses the device clock rather than server time, so a wrong device clock shifts the
        // result.
        long currentTime = System.currentTimeMillis(); //当前时间
        Date curDate = new Date(currentTime);
        Date beginDate = examInfo.getBeginTime();
        Date endDate = examInfo.getEndTime();

        // The end is tested first; at exactly the begin or end instant neither after nor before
        // holds, so both bounds count as IN_EXAM_TIME.
        if (curDate.after(endDate)) { //超过结束时间
            return EXAM_TIME_OVER;
        } else if (curDate.before(beginDate)) { //未到参考时间
            return UN_REACH_EXAM_TIME;
        }
        return IN_EXAM_TIME;
    }

    /**
     * 根据考试状态取考试有效时长或者结束时间
     */
    public static String getExamDurationByState(Context context, EleExamInfo examInfo) {
        int timeStatus = EleExamBusinessRulesUtil.getExamTimeStatus(examInfo);
        String result = "";
        switch (timeStatus) {
            // During the window the label shows the end time through the deadline format string;
            // before or after it, the exam's own duration text is shown.
            case EleExamBusinessRulesUtil.IN_EXAM_TIME: {
                result = String.format(context.getString(R.string.ele_exam_list_item_deadline),
                        DateTimeHelper.getDateStringM(examInfo.getEndTime()));
                break;
            }
            case EleExamBusinessRulesUtil.UN_REACH_EXAM_TIME:
            case EleExamBusinessRulesUtil.EXAM_TIME_OVER: {
                result = examInfo.examDuration();
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * 返回用户耗时
     *
     * @param context 上下文
     * @param second  累积时间
     */
    public static String calculateCostTime(Context context, int second) {
        String result;
        // Zero shows "-". Negative values are not caught here and fall into the under-60 branch,
        // printing as-is.
        if (second == 0) {
            return "-";
        }
        if (second < 60) {
            return second
                    + context.getString(R.string.ele_train_exam_cost_time_second);
        }
        // Example: 125 gives minute 2 and secondDisplay 5, so the result is "2" + minute text +
        // "5" + second text. For 120 the seconds part is omitted.
        int minute = second / 60;
        int secondDisplay = second % 60;

        StringBuilder builder = new StringBuilder();
        builder.append(minute);

        builder.append(context
                .getString(R.string.ele_train_exam_cost_time_minute));

        if (secondDisplay != 0) {
            builder.append(secondDisplay).append(
                    context.getString(R.string.ele_train_exam_cost_time_second));
        }

        result = builder.toString();

        return result;
    }

    /**
     * 转换为冒号排列的耗时
     *
     * @param second 累积时间
     */
    public static String getColonSeparatedCostTime(Context context, int second) {
        String result;

        if (second <= 0) {
            return "-";
        }

        // Pads seconds below 10, so 7 becomes "00:07" and 45 becomes "00:45".
        if (second < 10) {
            return "00:0" + second;
        }
        if (second < 60) {
            return "00:" + second;
        }

        // Minutes are padded but not rolled into hours: 65 gives "01:05", 605 gives "10:05" and
        // 3700 gives "61:40".
        int minute = second / 60;
        int secondDisplay = second % 60;

        StringBuilder builder = new StringBuilder();

        if (minute < 10) {
            builder.append("0");
        }

        builder.append(minute).append(":");
        if (secondDisplay < 10) {
            builder.append("0");
        }
        builder.append(secondDisplay);

        result = builder.toString();

        return result;
    }
}
