package com.nd.ele.android.measure.problem.video.api;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;

import java.util.List;

import rx.Observable;

/**
 * Default used when the config names no API class or it cannot be instantiated. The question list
 * is a single null item and the save result is a single false item.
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
        // Nothing is saved here, so the save result is false.
        return Observable.just(false);
    }
}
