/*
 * Concrete ExamService that forwards each call to the ExamClientApi injected by BaseExamManager,
 * passing the arguments through unchanged except for the exam list. Because injection happens in
 * the base constructor, every method is usable as soon as the object exists. The manager keeps no
 * results of its own, so each call asks the API again.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import rx.Observable;

public class ExamManager extends BaseExamManager implements ExamDataLayer.ExamService {

    @Override
    public Observable<ExamList> getExamList() {
        // The interface method takes no paging, so this call fixes page index 0, size 100 and
        // enabled true; no exam beyond that single page of 100 is requested.
        return getExamApi().getExamList(0, 100, true);
    }

    @Override
    public Observable<ExercisePageResult> getExerciseList(int page, int size) {
        return getExamApi().getExerciseList(page, size);
    }

    @Override
    public Observable<ExamCandidate> enrollExam(String examId, ExamCandidateCreate model) {
        return getExamApi().enrollExam(examId, model);
    }

    @Override
    public Observable<HistoryPageResult> getExamsHistory(String examId, String userId, int page, int size) {
        return getExamApi().getExamsHistory(examId, userId, page, size);
    }

    @Override
    public Observable<UserExamRanking> getExamUserRanking(String examId, String userId) {
        return getExamApi().getExamUserRanking(examId, userId);
    }

    @Override
    public Observable<ExamRankingPageResult> getExamRankingList(String examId, int page, int size) {
        return getExamApi().getExamRankingList(examId, page, size);
    }
}
