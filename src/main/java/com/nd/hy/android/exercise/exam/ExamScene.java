/*
 * Pairs a data strategy and a view strategy with the paper being worked on and forwards calls to
 * them: the question list adapter comes from the view strategy, single questions from the data
 * strategy. The current paper stays null until setCurrentPaper; ExamPaperActivity sets it from its
 * intent.
 */
package com.nd.hy.android.exercise.exam;

import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.hy.android.exercise.exam.strategy.IExamViewStrategy;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

import java.io.Serializable;

/**
 * <pre>考试场景：数据策略、视图策略与当前试卷</pre>
 */
public class ExamScene implements Serializable {

    /**
     * Both strategies and the current paper are written out with the scene when it is serialized.
     */
    private final IExamDataStrategy mDataStrategy;
    private final IExamViewStrategy mViewStrategy;
    private Paper mCurrentPaper;

    public ExamScene(IExamDataStrategy dataStrategy, IExamViewStrategy viewStrategy) {
        mDataStrategy = dataStrategy;
        mViewStrategy = viewStrategy;
    }

    public Paper getCurrentPaper() {
        return mCurrentPaper;
    }

    public void setCurrentPaper(Paper paper) {
        mCurrentPaper = paper;
    }

    public IExamDataStrategy getDataStrategy() {
        return mDataStrategy;
    }

    /**
     * 题目列表的适配器，由视图策略提供
     */
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback callback, Question question, int count, int position) {
        return mViewStrategy.getPaperListviewAdapter(activity, callback, question, count, position);
    }

    /**
     * 从数据策略获取单个题目
     */
    public void getRemoteQuestion(FragmentActivity activity, int qid, ExerciseCallback<Question> callback) {
        // The activity argument is not passed on; only qid and the callback reach the data
        // strategy, which answers through the callback.
        mDataStrategy.getQuestionByQid(qid, callback);
    }
}
