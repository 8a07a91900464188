/*
 * Watches the upload tasks of one upload session and posts ON_CS_UPLOAD_TASK once none of them is
 * still in state 0 or 1. watchUploadTask stores the session. For normal response types with a
 * non-empty session, it also registers the shared model listener. unwatchUploadTask removes the
 * listener under the same test, using the stored session. On every database model change, the
 * listener re-queries all tasks of the session and checks them.
 */
package com.nd.hy.android.ele.exam.problem.cs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.ele.exam.problem.common.ExamEvents;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;

/**
 * CsUpload上传进度
 *
 */
public class CsUploadPhoto {
    private NotifyListener mNotifyListener;
    private ProblemContext mProblemContext;

    /**
     * Set by watchUploadTask and read by both the listener and unwatchUploadTask.
     */
    private String mCsSession;

    public static CsUploadPhoto create(final ProblemContext problemContext, final NotifyListener notifyListener) {
        return new CsUploadPhoto(problemContext, notifyListener);
    }

    private CsUploadPhoto() {
    }

    private CsUploadPhoto(final ProblemContext problemContext, final NotifyListener notifyListener) {
        mNotifyListener = notifyListener;
        mProblemContext = problemContext;
    }

    public FlowContentObserver.OnModelStateChangedListener mStateChangedListener = new FlowContentObserver.OnModelStateChangedListener() {
        @Override
        public void onModelStateChanged(@Nullable Class<? extends Model> table, BaseModel.Action action, @NonNull SQLCondition[] primaryKeyValues) {
            // With no session stored, changes are ignored and nothing is posted.
            if (!TextUtils.isEmpty(mCsSession)) {
                ArrayList<UploadTask> uploadTasks = getUploadTask(mCsSession);

                for (UploadTask uploadTask : uploadTasks) {
                    // Any task in state 0 or 1 ends the check early, so the event is sent only
                    // when every task is in another state. An empty task list also posts it.
                    if (uploadTask.getState() == 0 || uploadTask.getState() == 1) {
                        Ln.d("state:" + uploadTask.getState());
                        return;
                    }
                }

                // Posted again on each later change while no task is in state 0 or 1.
                mNotifyListener.postEvent(FlowEvent.create(ExamEvents.ON_CS_UPLOAD_TASK));
            }
        }
    };

    /**
     * 监听上传任务的状态变化
     */
    public void watchUploadTask(String csSession) {
        mCsSession = csSession;
        if (mProblemContext.isNormalResponseType() && !TextUtils.isEmpty(mCsSession)) {
            CsWrapperManager.watchUploadTask(mStateChangedListener, mCsSession);
        }
    }

    /**
     * 取消监听
     */
    public void unwatchUploadTask() {
        if (mProblemContext.isNormalResponseType() && !TextUtils.isEmpty(mCsSession)) {
            CsWrapperManager.unwatchUploadTask(mStateChangedListener, mCsSession);
        }
    }

    /**
     * 获取上传任务
     */
    public static ArrayList<UploadTask> getUploadTask(String csUploadSession) {
        return (ArrayList<UploadTask>) CsWrapperManager.queryUploadTasks(csUploadSession);
    }
}
