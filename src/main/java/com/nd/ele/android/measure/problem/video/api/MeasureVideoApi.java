/*
 * Declares the two Rx calls the video quiz flow makes through a pluggable backend: fetching the
 * question list and saving answers, both given a VideoProblemConfig.
 */
package com.nd.ele.android.measure.problem.video.api;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;

import java.util.List;

import rx.Observable;

public interface MeasureVideoApi {
    /**
     * 获取测试题列表
     */
    Observable<List<Question>> getQuestionList(VideoProblemConfig config);

    /**
     * 提交测试题的答案
     */
    Observable<Boolean> saveAnswer(VideoProblemConfig config, List<AnswerInfo> answerInfoList);

}
