/*
 * Wraps an ExamService, the set of calls that fetch exam lists, exercise pages, enrolment, attempt
 * history and rankings as RxJava Observables, so callers depend on the interface rather than on a
 * concrete class. In this code ExamManager is one implementation, and it forwards each call to the
 * Retrofit ExamClientApi.
 */
package com.nd.hy.android.ele.exam.extra.data.service;

import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;

import rx.Observable;

public class ExamDataLayer {

    public interface ExamService {

        Observable<ExamList> getExamList();

        Observable<ExercisePageResult> getExerciseList(int page, int size);

        Observable<ExamCandidate> enrollExam(String examId, ExamCandidateCreate model);

        Observable<HistoryPageResult> getExamsHistory(String examId, String userId, int page, int size);

        Observable<UserExamRanking> getExamUserRanking(String examId, String userId);

        Observable<ExamRankingPageResult> getExamRankingList(String examId, int page, int size);
    }

    /**
     * Set once by the constructor and handed out unchanged by getExamService; the constructor
     * stores whatever it is given, including null.
     */
    ExamService mExamService;

    public ExamDataLayer(ExamService examService) {
        mExamService = examService;
    }

    public ExamService getExamService() {
        return mExamService;
    }
}
