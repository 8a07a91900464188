package com.nd.up91.module.exercise.strategy;

import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.io.Serializable;
import java.util.List;

/**
 * 获取数据策略
 *
 */
public interface IDataStrategy extends Serializable {

    /**
     * 获取试卷数据
     * @param callback 回调函数
     */
    void getPaper(ExerciseCallback<Paper> callback);

    /**
     * 根据ID列表获取题目数据列表
     *
     * @param qids     题目ID列表
     * @param callback 回调函数
     */
    void getQuestionByQids(List<Integer> qids, ExerciseCallback<List<Question>> callback);

    /**
     * 根据ID获取题目数据
     *
     * @param qid 单个题目ID
     * @param callback 回调函数
     */
    void getQuestionByQid(int qid, ExerciseCallback<Question> callback);

    /**
     * 提交试卷结果
     * @param paper 试卷结果
     * @param callback 回调函数
     */
    void submitPaperResult(Paper paper, ExerciseCallback<Boolean> callback);

    /**
     * 提交使用状态
     * @param status  状态
     */
    void setPaperStatus(int status);
}
