/*
 * Decides whether to show a finish reminder, a return reminder or a loading dialog for the current
 * study task, and shows the chosen dialog through a FragmentManager. Most gates read the task from
 * CurrentTaskProvider and return false when the task or its detail is missing, when the deadline
 * comparison is negative, or when the task id is blank. They then look up a per-user cache keyed
 * by today's formatted date and the task id joined with the channel string. The judge methods only
 * read that cache, while the finish path and judgeAndShowLoding write it before showing, so the
 * same reminder is not shown twice on one day. judgeIsShowReminderAndShow is the exception,
 * showing without any checks, and judgeAndShow picks among the paths by a type number.
 */
package com.nd.hy.android.elearning.compulsory;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnLoadingDialog;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnReminderDialog;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnReminderFinishDialog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsFinishCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsReturnCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.Date;

import rx.Observable;

/**
 * Enum with one constant gives one process-wide instance, so the flag and the synchronized methods
 * all share this object.
 */
public enum RemindPlugHelper {

    INSTANCE;

    /**
     * Nothing in this enum reads or sets it besides the two accessors; being public, it can also
     * be written directly.
     */
    public boolean isReturnDialogShowIng = false;

    public boolean isReturnDialogShowIng() {
        return isReturnDialogShowIng;
    }

    public void setReturnDialogShowIng(boolean returnDialogShowIng) {
        isReturnDialogShowIng = returnDialogShowIng;
    }


    //显示加载提醒
    public void returnLoadingDialog(FragmentManager fm) {

        // The helper receives a builder rather than a ready dialog, plus the dialog's simple class
        // name as its tag, so each of the three dialogs uses its own tag.
        ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ReturnLoadingDialog dialog = ReturnLoadingDialog.newInstance();
                return dialog;
            }
        }, ReturnLoadingDialog.class.getSimpleName());

    }

    //显示返回提醒
    public void showReturnReminderDialog(FragmentManager fm, final UserStudyTaskToalert userStudyTaskToalert) {

        ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                // The alert model reaches the dialog through the anonymous builder, which is why
                // the parameter is final.
                ReturnReminderDialog dialog = ReturnReminderDialog.newInstance(userStudyTaskToalert);
                return dialog;
            }
        }, ReturnReminderDialog.class.getSimpleName());

    }

    //返回未完成任务
    public void showFinishReminderDialog(FragmentManager fm, final UserStudyTaskToalert userStudyTaskToalert) {

        ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ReturnReminderFinishDialog dialog = ReturnReminderFinishDialog.newInstance(userStudyTaskToalert);
                return dialog;
            }
        }, ReturnReminderFinishDialog.class.getSimpleName());

    }

    public boolean judgeIsShowFinishReminder() {

        // No current task or no task detail means no reminder.
        StudyTaskInfo mCurrentTask = CurrentTaskProvider.INSTANCE.getCurrentTask();

        if (mCurrentTask == null || mCurrentTask.getTaskDetailInfo() == null) {
            return false;
        }

        // Only a non-blank end time is compared, so a task without a limit skips this gate; a
        // negative result, read by the comment as still inside the deadline, suppresses the
        // reminder.
        if (StringUtil.isNotBlank(mCurrentTask.getTaskDetailInfo().getTimeLimitEnd())) {
            long timespace = TimeFormat.compareCurrentTime(mCurrentTask.getTaskDetailInfo().getTimeLimitEnd());
            //如果在截止时间内
            if (timespace < 0) {
                return false;
            }
        }

        //判断当前任务是否为空
        String taskId = CurrentTaskProvider.INSTANCE.getCurrentTaskId() + CurrentTaskProvider.INSTANCE
                .getChannelAndId();
        // The cache key joins the task id and the channel string, for example t1 and c9 give t1c9,
        // but the blank test uses the bare task id, not the joined key.
        if (StringUtil.isBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId())) {
            return false;
        }

        // The cache is scoped by user id and queried by today's day string plus the key, so on a
        // new day or for another user there is no entry and this returns true again.
        TodayTaskIsFinishCache todayTaskIsFinishCache = new TodayTaskIsFinishCache(AppContextUtil.getContext(),
                "" + UCManagerUtil.INSTANCE.getUserId());
        String timeVale = TimeFormat.formatToYmd(new Date().getTime());
        Ln.d("timeVale:" + timeVale);

        Ln.d("todayTaskIsFinishCache.getIsRetrunCache:" + todayTaskIsFinishCache.getIsRetrunCache(timeVale, taskId));
        // Read-only: this method never records that the reminder was shown.
        if (todayTaskIsFinishCache.getIsRetrunCache(timeVale, taskId)) {

            Ln.d("timeVale:" + timeVale);
            return false;

        } else {
            return true;
        }
    }

    //判断并显示完成提醒
    public boolean judgeIsShowFinishReminderAndShow(FragmentManager fm, UserStudyTaskToalert userStudyTaskToalert) {

        StudyTaskInfo mCurrentTask = CurrentTaskProvider.INSTANCE.getCurrentTask();

        if (mCurrentTask == null || mCurrentTask.getTaskDetailInfo() == null) {
            return false;
        }

        if (StringUtil.isNotBlank(mCurrentTask.getTaskDetailInfo().getTimeLimitEnd())) {
            long timespace = TimeFormat.compareCurrentTime(mCurrentTask.getTaskDetailInfo().getTimeLimitEnd());
            //如果在截止时间内
            if (timespace < 0) {
                return false;
            }
        }

        //判断当前任务是否为空
        String taskId = CurrentTaskProvider.INSTANCE.getCurrentTaskId() + CurrentTaskProvider.INSTANCE
                .getChannelAndId();
        if (StringUtil.isBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId())) {
            return false;
        }


        TodayTaskIsFinishCache todayTaskIsFinishCache = new TodayTaskIsFinishCache(AppContextUtil.getContext(),
                "" + UCManagerUtil.INSTANCE.getUserId());
        String timeVale = TimeFormat.formatToYmd(new Date().getTime());
        Ln.d("timeVale:" + timeVale);

        Ln.d("todayTaskIsFinishCache.getIsRetrunCache:" + todayTaskIsFinishCache.getIsRetrunCache(timeVale, taskId));
        if (todayTaskIsFinishCache.getIsRetrunCache(timeVale, taskId)) {

            Ln.d("timeVale:" + timeVale);
            return false;

        } else {

            //更新为已展示
            TodayTaskIsReturnCache todayTaskIsReturnCache = new TodayTaskIsReturnCache(AppContextUtil.getContext(),
                    "" + UCManagerUtil.INSTANCE.getUserId());
            // Marking the return cache as well means the return and loading gates also return
            // false for this task for the rest of the day.
            todayTaskIsReturnCache.updateIsRetrunCache(timeVale, taskId, true);

            // Both flags are written before the dialog is requested, so a second call on the same
            // day takes the false branch.
            todayTaskIsFinishCache.updateIsRetrunCache(timeVale, taskId, true);
            showFinishReminderDialog(fm, userStudyTaskToalert);

            return true;

        }

    }

    public Observable<UserStudyTaskToalert> getStudyTaskToalertObservable() {
        // A new ApiManager is built on every call, and the request uses the bare current task id
        // without the channel part.
        ApiManager apiManager = new ApiManager();
        return apiManager.getUserStudyTaskToalert(CurrentTaskProvider.INSTANCE.getCurrentTaskId());
    }

    //判断是否显示
    public boolean judgeIsShowReminder() {

        StudyTaskInfo mCurrentTask = CurrentTaskProvider.INSTANCE.getCurrentTask();

        if (mCurrentTask == null || mCurrentTask.getTaskDetailInfo() == null) {
            return false;
        }

        if (StringUtil.isNotBlank(mCurrentTask.getTaskDetailInfo().getTimeLimitEnd())) {
            long timespace = TimeFormat.compareCurrentTime(mCurrentTask.getTaskDetailInfo().getTimeLimitEnd());
            //如果在截止时间内
            if (timespace < 0) {
                return false;
            }
        }

        //判断当前任务是否为空
        String taskId = CurrentTaskProvider.INSTANCE.getCurrentTaskId() + CurrentTaskProvider.INSTANCE
                .getChannelAndId();
        if (StringUtil.isBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId())) {
            return false;
        }

        // Same gates as the finish check, but this one reads the return cache, and only reads it.
        TodayTaskIsReturnCache todayTaskIsReturnCache = new TodayTaskIsReturnCache(AppContextUtil.getContext(),
                "" + UCManagerUtil.INSTANCE.getUserId());
        String timeVale = TimeFormat.formatToYmd(new Date().getTime());
        Ln.d("timeVale:" + timeVale);

        if (todayTaskIsReturnCache.getIsRetrunCache(timeVale, taskId)) {

            return false;

        } else {
            return true;
        }
    }

    //判断并显示
    public boolean judgeIsShowReminderAndShow(FragmentManager fm, UserStudyTaskToalert userStudyTaskToalert) {

        // No deadline, task or cache check and no cache write happen here; the gating sits in
        // judgeIsShowReminder, and the result is always true.
        showReturnReminderDialog(fm, userStudyTaskToalert);

        return true;

    }

    /**
     * Type 1 shows the finish reminder and type 2 the return reminder. Type 3 shows the loading
     * dialog, and any other value returns false without showing anything. This method and
     * judgeAndShowLoding lock the same instance, so calls made through them run one at a time.
     */
    public synchronized boolean judgeAndShow(int type, FragmentManager fm, UserStudyTaskToalert userStudyTaskToalert) {

        if (type == 1) {
            return judgeIsShowFinishReminderAndShow(fm, userStudyTaskToalert);
        } else if (type == 2) {
            return judgeIsShowReminderAndShow(fm, userStudyTaskToalert);
        } else if (type == 3) {
            return judgeAndShowLoding(fm);
        }

        return false;
    }

    public synchronized boolean judgeAndShowLoding(FragmentManager fm) {

        StudyTaskInfo mCurrentTask = CurrentTaskProvider.INSTANCE.getCurrentTask();

        if (mCurrentTask == null || mCurrentTask.getTaskDetailInfo() == null) {
            return false;
        }

        if (StringUtil.isNotBlank(mCurrentTask.getTaskDetailInfo().getTimeLimitEnd())) {
            long timespace = TimeFormat.compareCurrentTime(mCurrentTask.getTaskDetailInfo().getTimeLimitEnd());
            //如果在截止时间内
            if (timespace < 0) {
                return false;
            }
        }

        //判断当前任务是否为空
        String taskId = CurrentTaskProvider.INSTANCE.getCurrentTaskId() + CurrentTaskProvider.INSTANCE
                .getChannelAndId();
        if (StringUtil.isBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId())) {
            return false;
        }

        TodayTaskIsReturnCache todayTaskIsReturnCache = new TodayTaskIsReturnCache(AppContextUtil.getContext(),
                "" + UCManagerUtil.INSTANCE.getUserId());
        String timeVale = TimeFormat.formatToYmd(new Date().getTime());
        Ln.d("timeVale:" + timeVale);
        Ln.d("todayTaskIsReturnCache.getIsRetrunCache:" + todayTaskIsReturnCache.getIsRetrunCache(timeVale, taskId));

        // The cache write happens inside the lock and before the dialog is requested, so a later
        // call for the same user, day and task returns false here.
        if (todayTaskIsReturnCache.getIsRetrunCache(timeVale, taskId)) {

            return false;

        } else {
            //更新为已展示
            todayTaskIsReturnCache.updateIsRetrunCache(timeVale, taskId, true);
            returnLoadingDialog(fm);
            return true;

        }

    }


}
