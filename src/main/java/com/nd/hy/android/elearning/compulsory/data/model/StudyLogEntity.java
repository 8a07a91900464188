/*
 * Adds to a list response (BaseListEntity) a week-status code read from the JSON key
 * week_is_finish, and derives two booleans from that code.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * * 获取任务进展情况
 *
 */
public class StudyLogEntity<StudyLog> extends BaseListEntity<StudyLog> {

    /**
     * 周状态 -1：无周任务,0：周任务未完成，1：周任务已完成
     */
    @JsonProperty("week_is_finish")
    public Integer weekIsFinish;

    public Integer getWeekIsFinish() {
        return weekIsFinish;
    }

    public void setWeekIsFinish(Integer weekIsFinish) {
        this.weekIsFinish = weekIsFinish;
    }

    /**
     * 是否有周任务
     */
    public boolean isWeekTask() {
        // Unboxes weekIsFinish, so a null value throws NullPointerException. Any value other than
        // -1 counts as a week task.
        return -1 != weekIsFinish;
    }

    /**
     * 是否周任务完成
     */
    public boolean isWeekTaskFinish() {
        // True only for 1; -1 fails the first test and 0 the second.
        return isWeekTask() && 1 == weekIsFinish;
    }

}
