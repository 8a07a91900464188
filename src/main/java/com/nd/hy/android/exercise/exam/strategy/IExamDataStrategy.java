package com.nd.hy.android.exercise.exam.strategy;

import android.os.Bundle;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.io.Serializable;
import java.util.List;

/**
 * <pre> 提供数据策略:从网络上或本地获取数据 </pre>
 *
 */
public interface IExamDataStrategy extends Serializable
{

    /**
     * 获取考试信息
     *
     * @param callback 异步回调接口
     */
    void getExaminfo(Bundle bu,ExerciseCallback<OnlineExamInfo> callback);

    /**
     * 获取试卷
     *
     * @param callback 异步回调接口
     */
    void getPaper(ExerciseCallback<ExamPaper> callback);

    /**
     * 设置试卷状态
     *
     * @param status 试卷状态
     */
    void setPaperStatus(int status);

    /**
     * 批量获取题目
     *
     * @param callback 异步回调接口
     */
    void getQuestionByQids(List<Integer> qids, ExerciseCallback<List<Question>> callback);

    /**
     * 获取单个题目
     *
     * @param callback 异步回调接口
     */
    void getQuestionByQid(int qid, ExerciseCallback<Question> callback);

    /**
     * 获取本地答案
     *
     * @param paperUUID 试卷标识
     */
    List<UserAnswer> getExamAnswerFromDb(String paperUUID);

    /**
     * 提交题目结果
     *
     * @param callback 异步回调接口
     */
    void submitPaperResult(Paper paper, ExerciseCallback<Boolean> callback);

    /**
     * 完成考试
     *
     * @param callback 异步回调接口
     */
    <T> void finishExam(ExerciseCallback<T> callback);

    /**
     * 服务器时间
     *
     * @param bu 参数
     * @param callback 异步回调接口
     */
    void getServiceTime(Bundle bu, ExerciseCallback<ServerTime> callback);
    
 
}
