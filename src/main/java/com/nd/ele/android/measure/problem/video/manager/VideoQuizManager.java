/*
 * Fetches the video quiz's questions through the cached API and loads them into the problem
 * context and exam cache as a side effect, emitting whether a list arrived. The load runs in
 * doOnNext before map, so by the time a subscriber sees true, the quizzes, their ids and the
 * answer card are in place.
 */
package com.nd.ele.android.measure.problem.video.manager;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.manager.ExamQuizManager;
import com.nd.ele.android.measure.problem.video.helper.VideoDataLayerHelper;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class VideoQuizManager {
    public static Observable<Boolean> getVideoQuizList(final ProblemContext context, MeasureProblemConfig problemConfig) {
        return VideoDataLayerHelper.getInstance().getMeasureVideoApi(problemConfig)
                .getQuestionList(problemConfig.getVideoProblemConfig())
                .doOnNext(new Action1<List<Question>>() {
                    @Override
                    //处理获取的试题列表
                    public void call(List<Question> questionList) {
                        loadQuizzes(questionList);
                    }

                    private void loadQuizzes(List<Question> questionList) {
                        // An empty list only logs and nothing is loaded, yet the map below still
                        // emits true because the list is not null.
                        if (questionList != null && !questionList.isEmpty()) {
                            AnswerCardInfo answerCardInfo = new AnswerCardInfo();

                            // Question i goes to quiz index i in both the context and the cache;
                            // for three questions, indexes 0, 1 and 2 form one answer card and the
                            // total count is 3.
                            for (int i = 0; i < questionList.size(); i++) {
                                Question question = questionList.get(i);
                                ExamQuizManager.updateQuiz(context, i, question);

                                ExamCacheManager.getInstance().putQuizId(i, question.getQuestionId());
                                answerCardInfo.addQuizIndexes(i);
                            }

                            ExamCacheManager.getInstance().addAnswerCardInfo(answerCardInfo);

                            context.setTotalQuizCount(questionList.size());
                        } else {
                            Ln.e("analyseInfoList is empty!");
                        }
                    }
                })
                .map(new Func1<List<Question>, Boolean>() {
                    @Override
                    public Boolean call(List<Question> questionList) {
                        // The default API emits null, which becomes false here.
                        return questionList != null;
                    }
                });
    }

}
