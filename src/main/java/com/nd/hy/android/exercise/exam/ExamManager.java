/*
 * Holds one process-wide ExamScene and records answers into its current paper. setExamScene must
 * come first for answers to land; before that, or for any status other than PAPER_REPLY_ANSWER, or
 * with a missing bundle, paper or answer, the notification is dropped without error.
 */
package com.nd.hy.android.exercise.exam;

import android.os.Bundle;

import com.nd.up91.module.exercise.base.BundleKey;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswer;

/**
 * <pre>考试管理：当前考试场景与试卷状态通知</pre>
 */
public class ExamManager {

    /**
     * Created eagerly; the scene it holds lasts as long as the process unless replaced.
     */
    private static final ExamManager INSTANCE = new ExamManager();

    private ExamScene mExamScene;

    public static ExamManager getInstance() {
        return INSTANCE;
    }

    public ExamScene getExamScene() {
        return mExamScene;
    }

    public void setExamScene(ExamScene examScene) {
        mExamScene = examScene;
    }

    /**
     * 试卷状态通知：作答时答案记入当前场景的试卷
     */
    public void notifyPaperState(NotifyStatus status, Bundle data) {
        if (status == NotifyStatus.PAPER_REPLY_ANSWER && mExamScene != null && data != null) {
            Paper paper = mExamScene.getCurrentPaper();
            UserAnswer answer = (UserAnswer) data.getSerializable(BundleKey.BKEY_ANSWER);
            if (paper != null && answer != null) {
                paper.addUserAnswerToList(answer);
            }
        }
    }
}
