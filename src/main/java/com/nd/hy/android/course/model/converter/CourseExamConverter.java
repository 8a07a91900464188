/*
 * Turns a course's exam list into display rows. For a logged-in user, each item whose user status
 * code is in an allowed set is converted in full: the status code picks the label, state and time
 * text, a study-hours check can override that, and score, pass and click flags come from the
 * user's exam data. Without a login every item is kept, but it shows only name, duration and end
 * time, stays in UNKNOWN state and is not clickable. Date strings are reformatted through
 * DateUtil, and all text comes from string resources.
 */
package com.nd.hy.android.course.model.converter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.model.CourseExamVM;
import com.nd.hy.android.course.utils.DateUtil;
import com.nd.hy.android.course.utils.ExamBusinessUtil;
import com.nd.hy.android.elearning.course.data.model.CourseExam;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CourseExamConverter {

    public List<CourseExamVM> convertToList(Context context, CourseExam exam) {

        List<CourseExamVM> result = new ArrayList<>();
        // A null exam, null items or an empty list all give an empty, non-null result.
        if (exam == null || exam.getItems() == null || exam.getItems().size() <= 0) {
            return result;
        }

        for (CourseExamItem item : exam.getItems()) {
            // Login is checked for each item; the logged-in branch also filters by status, while
            // the anonymous branch keeps every item.
            if (UCManagerUtil.isUserLogin()) {
                if (isAdd(item)) {
                    result.add(convertToVm(context, item));
                }
            } else {
                result.add(converToVmNoUser(context, item));
            }
        }

        return result;
    }

    /**
     * Builds a reduced row with no user data: status, score and registration flags keep their
     * defaults.
     */
    public CourseExamVM converToVmNoUser(Context context, CourseExamItem examItem) {

        CourseExamVM examVM = new CourseExamVM();
        examVM.id = examItem.getId();
        examVM.name = examItem.getTitle();
        int hour = examItem.getDuration();

        // A duration of 0 gives null duration text rather than an empty string; any other value is
        // formatted by formatRemainTime and placed into course_exam_hour.
        if (hour != 0) {
            String remainTime = ExamBusinessUtil.formatRemainTime(context, examItem.getDuration());
            examVM.duration = context.getResources().getString(R.string.course_exam_hour, remainTime);
        } else {
            examVM.duration = null;
        }
        examVM.time = getTime(context, examItem.getEndTime(), R.string.course_exam_end_time);
        examVM.examStatus = CourseExamVM.ExamStatus.UNKNOWN;
        examVM.enableClick = false;

        return examVM;
    }


    /**
     * Requires non-null user exam data, since every helper below reads it; convertToList only
     * reaches here after isAdd has read that data successfully.
     */
    public CourseExamVM convertToVm(Context context, CourseExamItem examItem) {

        CourseExamVM examVM = new CourseExamVM();
        examVM.id = examItem.getId();
        examVM.name = examItem.getTitle();
        int hour = examItem.getDuration();

        if (hour != 0) {
            String remainTime = ExamBusinessUtil.formatRemainTime(context, examItem.getDuration());
            examVM.duration = context.getResources().getString(R.string.course_exam_hour, remainTime);
        } else {
            examVM.duration = null;
        }
        setByStatus(context, examVM, examItem);
        setScore(context, examVM, examItem);
        examVM.isRegist = isRegistStatus(examItem);
        examVM.enableClick = isEnableClick(examItem);
        examVM.isNeedAutoAccess = isNeedAutoAccess(examItem);

        return examVM;
    }

    private void setExamStart(Context context, CourseExamVM examVM, CourseExamItem examItem) {
        examVM.status = context.getResources().getString(R.string.course_exam_status_start);
        examVM.examStatus = CourseExamVM.ExamStatus.START;
        examVM.time = getTime(context, examItem.getEndTime(), R.string.course_exam_end_time);
    }

    private void setExamContinue(Context context, CourseExamVM examVM, CourseExamItem examItem) {
        examVM.status = context.getResources().getString(R.string.course_exam_status_continue);
        examVM.examStatus = CourseExamVM.ExamStatus.CONTINUE;
        examVM.time = getTime(context, examItem.getEndTime(), R.string.course_exam_end_time);
    }

    private void setExamNeedCorrect(Context context, CourseExamVM examVM, CourseExamItem examItem) {
        examVM.status = context.getResources().getString(R.string.course_exam_status_need_correct);
        examVM.examStatus = CourseExamVM.ExamStatus.NEED_CORRECT;
        examVM.time = getTime(context, examItem.getEndTime(), R.string.course_exam_end_time);
    }

    private void setExamNoChance(Context context, CourseExamVM examVM, CourseExamItem examItem) {
        examVM.status = context.getResources().getString(R.string.course_exam_status_no_chance);
        examVM.examStatus = CourseExamVM.ExamStatus.NO_CHANCE;
        examVM.time = getTime(context, examItem.getEndTime(), R.string.course_exam_end_time);
    }

    private void setExamRetry(Context context, CourseExamVM examVM, CourseExamItem examItem) {
        examVM.status = context.getResources().getString(R.string.course_exam_status_retry);
        examVM.examStatus = CourseExamVM.ExamStatus.RETRY;
        examVM.time = getTime(context, examItem.getEndTime(), R.string.course_exam_end_time);
    }


    /**
     * The time text shows the required study progress instead of a date, with a percent sign
     * appended; for example, a condition of 60 is formatted into course_exam_need_progress_percent
     * and then followed by %.
     */
    private void setExamInsufficientHours(Context context, CourseExamVM examVM, CourseExamItem examItem) {
        examVM.status = context.getResources().getString(R.string.course_exam_status_insufficient_hours);
        examVM.examStatus = CourseExamVM.ExamStatus.INSUFFICIENT_HOURS;
        examVM.time = context.getResources().getString(R.string.course_exam_need_progress_percent, examItem.getProgressPercentCondition());
        examVM.time = examVM.time + "%";
    }

    private boolean isInsufficientHours(CourseExamItem examItem) {
        return !examItem.getUserExamVo().isEnoughStudyHour();
    }

    /**
     * A row is clickable when the user is registered or gets auto access, and also has enough
     * study hours. For example, registration status 0, register type 1 and enough hours give auto
     * access and so a clickable row; registration status 1 with too few hours does not.
     */
    private boolean isEnableClick(CourseExamItem examItem) {
        return (isRegistStatus(examItem) || isNeedAutoAccess(examItem)) && (!isInsufficientHours(examItem));
    }

    /**
     * True only for an unregistered user on a course whose register type is 1.
     */
    private boolean isNeedAutoAccess(CourseExamItem examItem) {
        return !isRegistStatus(examItem) && examItem.getCourseRegistType() == 1;
    }

    private boolean isRegistStatus(CourseExamItem examItem) {
        return examItem.getUserExamVo().getUserCourseRegistStatus() == 1;
    }

    /**
     * Keeps only items whose user status is 1, 4, 8, 16, 32, 64, 80, 96 or 112, which are the
     * codes setByStatus and setStatusInExam give a label; 0, 101 and any other code are left out.
     * Missing user exam data throws NullPointerException, which is caught, so the item is skipped
     * instead of failing the whole list.
     */
    private boolean isAdd(CourseExamItem examItem) {

        boolean result = false;
        try {
            if (examItem.getUserExamVo().getStatus() == 1
                    || examItem.getUserExamVo().getStatus() == 4
                    || examItem.getUserExamVo().getStatus() == 112
                    || examItem.getUserExamVo().getStatus() == 8
                    || examItem.getUserExamVo().getStatus() == 16
                    || examItem.getUserExamVo().getStatus() == 32
                    || examItem.getUserExamVo().getStatus() == 64
                    || examItem.getUserExamVo().getStatus() == 80
                    || examItem.getUserExamVo().getStatus() == 96) {
                result = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Codes 0 and 101 leave status, examStatus and time untouched, so examStatus stays UNKNOWN.
     * Upcoming exams show the begin time and finished ones the end time; 96 is marked
     * FINISHED_AND_SCORE instead of FINISHED under the same label. All other codes go to
     * setStatusInExam.
     */
    private void setByStatus(Context context, CourseExamVM examVM, CourseExamItem examItem) {

        switch (examItem.getUserExamVo().getStatus()) {
            case 0:
            case 101:
                break;
            case 1:
                examVM.status = context.getResources().getString(R.string.course_exam_status_upcoming);
                examVM.examStatus = CourseExamVM.ExamStatus.UPCOMING;
                examVM.time = getTime(context, examItem.getBeginTime(), R.string.course_exam_start_time);
                break;
            case 64:
                examVM.status = context.getResources().getString(R.string.course_exam_status_finished);
                examVM.examStatus = CourseExamVM.ExamStatus.FINISHED;
                examVM.time = getTime(context, examItem.getEndTime(), R.string.course_exam_end_time);
                break;
            case 96:
                examVM.status = context.getResources().getString(R.string.course_exam_status_finished);
                examVM.examStatus = CourseExamVM.ExamStatus.FINISHED_AND_SCORE;
                examVM.time = getTime(context, examItem.getEndTime(), R.string.course_exam_end_time);
                break;
            default:
                setStatusInExam(context, examVM, examItem);
                break;
        }
    }

    /**
     * The hours check runs before the status code: a registered or auto-access user short of study
     * hours gets INSUFFICIENT_HOURS whatever the code is. Otherwise 4 and 112 mean start, 8
     * continue, and 16 and 80 need correction. Code 32 splits on the user's chance count, where 0
     * gives NO_CHANCE and anything else RETRY. Other codes leave the row's state unset.
     */
    private void setStatusInExam(Context context, CourseExamVM examVM, CourseExamItem examItem) {
        if ((isRegistStatus(examItem) || isNeedAutoAccess(examItem)) && isInsufficientHours(examItem)) {
            setExamInsufficientHours(context, examVM, examItem);
        } else {
            switch (examItem.getUserExamVo().getStatus()) {
                case 4:
                case 112:
                    setExamStart(context, examVM, examItem);
                    break;
                case 8:
                    setExamContinue(context, examVM, examItem);
                    break;
                case 16:
                case 80:
                    setExamNeedCorrect(context, examVM, examItem);
                    break;
                case 32:
                    if (examItem.getUserExamVo().getExamChance() == 0) {
                        setExamNoChance(context, examVM, examItem);
                    } else {
                        setExamRetry(context, examVM, examItem);
                    }
                    break;
            }
        }
    }

    /**
     * Returns an empty string for a null or empty date, and also when DateUtil cannot parse it,
     * since the ParseException is only printed; otherwise the reformatted date is inserted into
     * the given string resource.
     */
    private String getTime(Context context, String dateStr, int resourceId) {

        String time = "";

        if (TextUtils.isEmpty(dateStr)) {
            return time;
        } else {
            try {
                String endTime = DateUtil.getYyyyMmDdHhMm(dateStr);
                time = context.getResources().getString(resourceId, endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return time;
    }

    /**
     * Without max user data there is no score and the score text is empty. With it, a score shows
     * only when isExamed holds, and the pass check then picks the pass or fail resource for the
     * best score. When isExamed is false, isPassed stays false and score stays null, not empty.
     */
    private void setScore(Context context, CourseExamVM examVM, CourseExamItem examItem) {

        if (examItem.getUserExamVo().getMaxUserData() == null) {
            examVM.hasScore = false;
            examVM.isPassed = false;
            examVM.score = "";
        } else {
            examVM.hasScore = isExamed(examItem);
            if (examVM.hasScore) {
                examVM.isPassed = isPass(examItem);
                if (examVM.isPassed) {
                    examVM.score = context.getString(R.string.course_exam_pass_score, examItem.getUserExamVo().getMaxUserData().getScore());
                } else {
                    examVM.score = context.getString(R.string.course_exam_no_pass_score, examItem.getUserExamVo().getMaxUserData().getScore());
                }
            }
        }
    }

    private boolean isPass(CourseExamItem examItem) {
        // The comparison is inclusive: a score of 60 against a passing score of 60 passes.
        return examItem.getUserExamVo().getMaxUserData().getScore() >= examItem.getPassingScore();
    }

    /**
     * Compares the user's chance count with the exam's: 2 against 3 gives true, and 3 against 3
     * gives false.
     */
    private boolean isExamed(CourseExamItem examItem) {
        return examItem.getUserExamVo().getExamChance() < examItem.getExamChance();
    }
}
