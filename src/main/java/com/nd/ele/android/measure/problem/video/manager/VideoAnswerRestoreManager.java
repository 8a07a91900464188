/*
 * Both static methods return Observables that VideoDramaDirector maps to flow events; saving goes
 * through the cached API from VideoDataLayerHelper, and clearing goes to the exam problem service
 * with the config's exam id.
 */
package com.nd.ele.android.measure.problem.video.manager;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.measure.problem.video.helper.VideoDataLayerHelper;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Sends unsubmitted answers and marks them as submitted once the save reports success.
 */
public class VideoAnswerRestoreManager {
    public static Observable<Boolean> saveAnswerToRemote(final ProblemContext context, final MeasureProblemConfig problemConfig) {
        // The list is captured once here, so the loop below flags exactly the answers that were
        // sent, even if more are answered before the save completes.
        final List<AnswerInfo> userAnswerInfoList = ExamAnswerRestoreManager.getNeedSubmittedAnswerInfoList(context);

        // Null or empty means nothing to send, so true is emitted at once and the API is never
        // called.
        if (userAnswerInfoList != null && !userAnswerInfoList.isEmpty()) {
            return VideoDataLayerHelper.getInstance().getMeasureVideoApi(problemConfig)
                    .saveAnswer(problemConfig.getVideoProblemConfig(), userAnswerInfoList)
                    .doOnNext(new Action1<Boolean>() {
                        // Marks answers as submitted only when the save reports true,
                        // so they are resent otherwise.
                        @Override
                        public void call(Boolean saveSuccess) {
                            if (!Boolean.TRUE.equals(saveSuccess)) {
                                return;
                            }
                            //after saving, mark the sent user answers as submitted.
                            for (AnswerInfo answerInfo : userAnswerInfoList) {
                                // Maps each sent question id back to its quiz position to reach
                                // the answer in the context; positions with no answer there are
                                // skipped.
                                int quizIndex = ExamPaperManager.getQuizIndexById(answerInfo.getQuestionId());
                                Answer answer = context.getUserAnswerByIndex(quizIndex);

                                if (answer != null) {
                                    answer.setSubmitted(true);
                                }
                            }

                        }
                    });
        } else {
            return Observable.just(true);
        }

    }

    /**
     * 清除本地题的做题标记
     */
    public static Observable<Boolean> clearLocalUserMark(final ProblemContext context, final MeasureProblemConfig problemConfig) {
        // Delegates straight to the exam problem service, keyed only by the config's exam id.
        return ExamDataLayerHelper.INSTANCE.getProblemService().clearLocalUserMark(problemConfig.getExamId());
    }

}
