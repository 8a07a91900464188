/*
 * Holds one exam row for display: its text fields arrive already formatted by CourseExamConverter,
 * examStatus starts as UNKNOWN, and the booleans drive score display and whether the row can be
 * tapped.
 */
package com.nd.hy.android.course.model;

public class CourseExamVM {

    public enum ExamStatus {
        UNKNOWN, INSUFFICIENT_HOURS, UPCOMING, FINISHED, FINISHED_AND_SCORE, NO_CHANCE, START, RETRY, CONTINUE, NEED_CORRECT
    }

    public String id;
    public String name;
    public String duration;
    public String status;
    public ExamStatus examStatus = ExamStatus.UNKNOWN;
    public String time;
    public boolean hasScore;
    public String score;
    public boolean isPassed;
    public boolean isRegist;
    public boolean enableClick;
    public boolean isNeedAutoAccess;
}
