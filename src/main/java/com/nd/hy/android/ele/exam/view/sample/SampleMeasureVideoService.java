/*
 * Video problem API backed by local data. getQuestionList parses a bundled JSON asset into
 * questions, while saveAnswer only logs and reports success. Both return an Observable that emits
 * exactly one value.
 */
package com.nd.hy.android.ele.exam.view.sample;

import com.nd.ele.android.measure.problem.video.api.MeasureVideoApi;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SampleMeasureVideoService implements MeasureVideoApi {

    private static final String QUESTION_JSON_PATH = "mock/question.json";

    @Override
    public Observable<List<Question>> getQuestionList(VideoProblemConfig config) {
        // This list stays the emitted result if opening, reading or parsing fails, so errors yield
        // an empty list rather than an error signal.
        List<Question> questionList = new ArrayList<>();
        InputStream inputStream = null;

        try {
            inputStream = AppContextUtil.getContext().getAssets().open(QUESTION_JSON_PATH);
            String questionJsonStr = IOUtils.readToString(inputStream);
            // constructParametricType describes ArrayList of Question, so the parsed elements come
            // back as Question objects.
            questionList = ObjectMapperUtils.getMapperInstance().readValue(questionJsonStr, ObjectMapperUtils.constructParametricType(ArrayList.class, Question.class));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the asset stream is closed either way.
            IOUtils.silentlyClose(inputStream);
        }
        return Observable.just(questionList);
    }

    @Override
    public Observable<Boolean> saveAnswer(VideoProblemConfig config, List<AnswerInfo> answerInfoList) {
        // Answers are not stored anywhere; the call always emits true.
        Ln.d("saveAnswer");
        return Observable.just(true);
    }

}
