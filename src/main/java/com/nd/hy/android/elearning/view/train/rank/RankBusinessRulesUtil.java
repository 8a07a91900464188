/*
 * Holds two leaderboard formatting rules: study-length text chosen by time type, and the
 * percentage of participants a rank beats, clamped to the range 1% to 99%.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.HourUtil;

/**
 * 排行榜业务规则工具类
 *
 */

public class RankBusinessRulesUtil {
    /**
     * 获取不同类型（课时和分钟）的学时
     * @param timeType 时间类型（class_hour 课时 | minute 分钟）
     * @param studyLength 累计学习时长
     */
    public static String getLearningHourByType(Context context, String timeType, double studyLength) {
        String studyLengthDescStr = "";
        // A null or unknown timeType yields an empty string; "class_hour" is formatted through a
        // string resource and "minute" through HourUtil.
        if (timeType != null) {
            if (timeType.contentEquals("class_hour")) {
                studyLengthDescStr = context.getString(R.string.ele_rank_class_hour, HourUtil.doubleFormat(studyLength));
            }
            else if (timeType.contentEquals("minute")) {
                studyLengthDescStr = HourUtil.doubleTimeFormat(context, studyLength);
            }
        }

        return studyLengthDescStr;
    }

    /**
     * 根据排名计算排名超过多少百分比的用户（排名百分比也称为“超越多少”）
     *
     * @param totalCount 总共参与排名的人数
     * @param myPosition 我的排名（基数由1开始）
     * @return 返回超越百分比（参数无效时返回"-"），超越总排名小于1%时返回"1%"，超越总排名大于99%时返回"99%"
     */
    public static String calculateRankOverPercent(int totalCount, int myPosition) {
        String rankOverPercent;

        if (totalCount <= 0 || myPosition <= 0 || myPosition > totalCount) {
            rankOverPercent = "-";
        }
        else if (myPosition == totalCount)    // 我的排名已至最后一名时
        {
            // Last place would compute 0, so it is reported as the floor value "1%"; a lone
            // participant at position 1 also lands here.
            rankOverPercent = "1%";
        }
        else {
            // The share of participants ranked below me: 3 in total with me at position 1 gives
            // 2/3, about 0.667; 1000 in total with me at position 2 gives 0.998, which is clamped
            // to "99%".
            double result = (double) (totalCount - myPosition) / (double) totalCount;
            if (result >= 0.99) {
                rankOverPercent = "99%";
            }
            else if (result <= 0.01) {
                rankOverPercent = "1%";
            }
            else {
                result *= 100;
                // Adding 0.5 and truncating rounds to the nearest whole number: 66.67 gives 67,
                // and 67 > 66.67, so the result is "67%"; 75.0 gives 75, which is not greater, so
                // the else branch prints (int) 75.0, also "75%".
                int percent = (int) (0.5 + result);    // 四舍五入
                if (percent > result) {
                    rankOverPercent = String.valueOf(percent) + '%';
                }
                else {
                    rankOverPercent = String.valueOf((int) result) + '%';
                }
            }
        }
        return rankOverPercent;
    }
}
