/*
 * Uploads one StudyProgress interval through the course service off the main thread, then sends
 * the answer to the listener as success, failure or cancel. The key sent with the request is built
 * from the resource id, unit id and positions in encrypt.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;

/**
 * Description ：上報課件觀看進度
 */
public class StudyProgressUploadTask extends SafeAsyncTask<ProgressResultV2> {
    private StudyProgress studyProgress;
    private String unitId;
    private OnProgressUploadListener listener;

    private ElearningDataLayer dataLayer;
    private String targetType;

    public StudyProgressUploadTask(ElearningDataLayer dataLayer, StudyProgress studyProgress, String unitId, String targetType, OnProgressUploadListener listener) {
        this.studyProgress = studyProgress;
        this.unitId = unitId;
        this.listener = listener;
        this.dataLayer = dataLayer;
        this.targetType = targetType;
    }

    /**
     * With no record it returns null, and onSuccess then counts that as a failure; positions are
     * sent as whole seconds in text.
     */
    @Override
    public ProgressResultV2 call() throws Exception {
        if (studyProgress == null) {
            return null;
        }
        String baseResourceId = String.valueOf(studyProgress.getBaseResourceId());
        String ele_begin_time = String.valueOf(studyProgress.getStartPlayPosition());
        String ele_end_time = String.valueOf(studyProgress.getCurPlayPosition());
        return dataLayer.getCourseService().uploadStudyProgress(
                ElearningDataModule.PLATFORM.getProjectId(),
                studyProgress.getTargetId(),
                studyProgress.getCourseId(),
                baseResourceId,
                encrypt(baseResourceId, unitId, ele_begin_time, ele_end_time),
                getTaskId(), targetType);
    }

    /**
     * Gives "0" for the other and cloudcourse target types and an empty string for the rest.
     */
    private String getTaskId(){
        return targetType.contentEquals("other") || targetType.contentEquals("cloudcourse")? "0" : "";
    }

    /**
     * 加密规则为：id, unitId，开始时间位置，暂停时间位置
     */
    private  String encrypt(String id, String unitId, String ele_begin_time, String ele_end_time) {
        StringBuilder key = new StringBuilder();
        key.append("v").append(id).append("u").append(unitId).
                append("i").append(ele_begin_time).append("c").append(ele_end_time);
        int sum = Integer.parseInt(id) + Integer.parseInt(unitId) + Integer.parseInt(ele_begin_time + "") + Integer.parseInt(ele_end_time + "");
        String temp = sum + "";
        if (temp.length() > 1) {
            temp = temp.substring(temp.length() - 1, temp.length());
        }
        key.append(temp);
        return key.toString();
    }

    @Override
    protected void onSuccess(ProgressResultV2 progressResultV2) throws Exception {
        // A null answer, or one with a nonzero status that is not marked success, counts as a
        // failure; status 0 cancels the timer.
        if (progressResultV2 == null || progressResultV2.getReportStatus() != 0) {
            if (progressResultV2 != null && progressResultV2.isSuccess()) {
                if (listener != null) {
                    listener.onSuccess(progressResultV2);
                }
            } else {
                if (listener != null && studyProgress != null) {
                    listener.onFail(studyProgress);
                }
            }

        } else {
            if (listener != null) {
                listener.cancleUploadTask(progressResultV2);
            }
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        // A failed call queues the record through onFail, as a failed answer does.
        if (listener != null && studyProgress != null) {
            listener.onFail(studyProgress);
        }

    }

    public interface OnProgressUploadListener {
        void onSuccess(ProgressResultV2 progressResult);

        void onFail(StudyProgress studyProgress);

        void cancleUploadTask(ProgressResultV2 progressResult);
    }
}
