package com.nd.hy.android.elearning.compulsory.view.task.detail;

import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;

/**
 * The study task the user has open (its id from the page address, the task once loaded) and the
 * resource ("channel_id") last opened from it.
 */
public enum CurrentTaskProvider {
    INSTANCE;

    /** requireType of a task that must be learned. */
    public static final int REQUIRE_TYPE_REQUIRED = 1;

    private String currentTaskId;
    private StudyTaskInfo currentTask;
    private String channelAndId;

    public void clear() {
        currentTaskId = null;
        currentTask = null;
        channelAndId = null;
    }

    public String getCurrentTaskId() {
        return currentTaskId;
    }

    public void setCurrentTaskId(String currentTaskId) {
        this.currentTaskId = currentTaskId;
    }

    public StudyTaskInfo getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(StudyTaskInfo currentTask) {
        this.currentTask = currentTask;
        if (currentTask != null) {
            this.currentTaskId = currentTask.getTaskId();
        }
    }

    public String getChannelAndId() {
        return channelAndId;
    }

    public void setChannelAndId(String channelAndId) {
        this.channelAndId = channelAndId;
    }

    /** The open task is a required one. */
    public boolean isFromForceLearningAndRequired() {
        return currentTask != null && currentTask.getTaskDetailInfo() != null
                && currentTask.getTaskDetailInfo().getRequireType() == REQUIRE_TYPE_REQUIRED;
    }

    /** The open task is not finished yet. */
    public boolean isFromForceLearningAndNoFinish() {
        return currentTask != null && currentTask.getIsFinish() == 0;
    }
}
