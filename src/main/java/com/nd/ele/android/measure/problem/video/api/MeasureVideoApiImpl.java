package com.nd.ele.android.measure.problem.video.api;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;

import java.util.List;

import rx.Observable;

/**
 * Default used when the config names no API class or it cannot be instantiated. Both methods emit
 * a single null item.
 */
public class MeasureVideoApiImpl implements MeasureVideoApi{
    @Override
    public Observable<List<Question>> getQuestionList(VideoProblemConfig videoProblemConfig) {
        // Emits null, so VideoQuizManager maps the result to false and the quiz never reaches the
        // ready state.
        return Observable.just(null);
    }

    @Override
    public Observable<Boolean> saveAnswer(VideoProblemConfig videoProblemConfig, List<AnswerInfo> answerInfoList) {
        // Emits null as the save result; callers that unbox it as a boolean will throw.
        return Observable.just(null);
    }
}
