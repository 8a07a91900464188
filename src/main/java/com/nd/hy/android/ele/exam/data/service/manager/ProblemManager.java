/*
 * Serves exam data by passing most requests straight to the remote ClientApi and keeping answers
 * and question marks in a local SQLite store through DBFlow. Each local operation is wrapped in
 * Observable.defer, so nothing touches the database until subscription, and the current user id is
 * read from UcManager at that moment. Local saves delete the row for the same user, exam, session
 * and question (or question index) before saving, so a save replaces the earlier entry for that
 * key instead of adding beside it.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.R;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo_Table;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo_Table;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.HtsAnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.ServerDate;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.ele.android.coin.certificate.main.util.DateUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ProblemManager extends BaseManager implements DataLayer.ProblemService {

    @Override
    public long getServerDate() {
        // This call is synchronous: a null response becomes an EleExamException with a localized
        // message, and otherwise the date text is converted to a long by DateUtil.formatLong.
        ServerDate dateStr = getApi().getServerDate();
        if (dateStr == null) {
            throw new EleExamException(AppContextUtil.getString(R.string.hyee_server_time_error));
        }
        return DateUtil.formatLong(dateStr.getDate());
    }

    @Override
    public Observable<ExamDetail> getExamDetail(String examId) {
        return getApi().getExamDetail(examId);
    }

    @Override
    public Observable<UserExam> startExam(String examId) {
        return getApi().startExam(examId);
    }

    @Override
    public Observable<UserExam> prepareExam(String examId, PrepareExamBody prepareExamBody) {
        return getApi().prepareExam(examId, prepareExamBody);
    }

    @Override
    public Observable<UserExam> startExamV2(String examId, String sessionId) {
        return getApi().starExamV2(examId, sessionId);
    }

    @Override
    public Observable<UploadInfo> getUploadInfo(String examId, String sessionId) {
        return getApi().getUploadInfo(examId, sessionId);
    }

    @Override
    public Observable<List<Question>> getQuestions(String examId, String sessionId, List<String> questionIds) {
        return getApi().getQuestions(examId, sessionId, questionIds);
    }

    @Override
    public Observable<List<AnswerResultInfo>> getAnswerResultList(String examId, String sessionId, List<String>
            questionIds) {
        return getApi().getAnswerResultList(examId, sessionId, questionIds);
    }

    @Override
    public Observable<List<AnalyseDetail>> getAnalyseDetailList(String examId, String sessionId, List<String>
            questionIds) {
        return getApi().getAnalyseDetailList(examId, sessionId, questionIds);
    }

    @Override
    public Observable<List<HtsAnalyseDetail>> getHtsAnalyseDetailList(String examId, String sessionId, List<String>
            questionIds) {
        return getApi().getHtsAnalyseDetailList(examId, sessionId, questionIds);
    }

    @Override
    public Observable<String> saveAnswerInfoListToRemote(String examId, String sessionId, List<AnswerInfo>
            answerInfoList) {
        // Sends answers to the server only; rows written by saveAnswerInfoToDb stay in the local
        // table until deleteDbAnswerInfo removes them.
        return getApi().submitUserResult(examId, sessionId, answerInfoList);
    }

    @Override
    public Observable<Boolean> saveAnswerInfoToDb(final AnswerInfo answerInfo) {
        // With defer, each subscription runs a fresh delete-and-save with the user id current at
        // that time, not at the time of this call.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return saveToDb();
            }

            public Observable<Boolean> saveToDb() {
                // A null answer writes nothing and still emits true.
                if (answerInfo == null) {
                    return Observable.just(true);
                }
                // The answer's user id is overwritten first, so the delete key below and the saved
                // row both carry the current user, or an empty string when no user is found.
                answerInfo.setUserId(UcManager.getUserId());
                // A failing delete is only printed and the save still runs, so an older row for
                // the same question can remain beside the new one.
                try {
                    SQLite
                            .delete(AnswerInfo.class)
                            .where(
                                    AnswerInfo_Table.userId.eq(answerInfo.getUserId()))
                            .and(AnswerInfo_Table.examId.eq(answerInfo.getExamId()))
                            .and(
                                    AnswerInfo_Table.sessionId.eq(answerInfo.getSessionId()))
                            .and(AnswerInfo_Table.questionId.eq(answerInfo.getQuestionId()))
                            .execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answerInfo.save();

                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<List<AnswerInfo>> getDbAnswerInfoList(final String examId, final String sessionId) {
        return Observable.defer(new Func0<Observable<List<AnswerInfo>>>() {
            @Override
            public Observable<List<AnswerInfo>> call() {
                return queryDb();
            }

            public Observable<List<AnswerInfo>> queryDb() {
                // This query has no question filter, so it returns every stored answer of this
                // user in the given exam session.
                List<AnswerInfo> answerInfos = SQLite
                        .select()
                        .from(AnswerInfo.class)
                        .where(
                                AnswerInfo_Table.userId.eq(UcManager.getUserId()))
                        .and(
                                AnswerInfo_Table.examId.eq(examId))
                        .and(
                                AnswerInfo_Table.sessionId.eq(sessionId)).queryList();
                return Observable.just(answerInfos);
            }
        });
    }

    @Override
    public Observable<List<AnswerInfo>> getRemoteAnswerInfoList(String examId, String sessionId, List<String>
            questionIds) {
        return getApi().getRemoteUserAnswer(examId, sessionId, questionIds);
    }

    @Override
    public Observable<Boolean> deleteDbAnswerInfo(final String examId, final String sessionId, final List<String>
            questionIds) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return deleteFromDb();
            }

            public Observable<Boolean> deleteFromDb() {
                // A null or empty id list emits true without running a query, which also keeps an
                // empty IN clause out of the delete.
                if (questionIds == null || questionIds.isEmpty()) {
                    return Observable.just(true);
                }
                // Errors are printed and swallowed, and true is emitted either way, so true does
                // not prove that rows were removed.
                try {
                    SQLite
                            .delete(AnswerInfo.class)
                            .where(
                                    AnswerInfo_Table.userId.eq(UcManager.getUserId()))
                            .and(
                                    AnswerInfo_Table.examId.eq(examId))
                            .and(
                                    AnswerInfo_Table.sessionId.eq(sessionId)).and(AnswerInfo_Table.questionId.in(questionIds))
                            .execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(true);
            }
        });

    }

    @Override
    public Observable<UserExam> submitExam(String examId, String sessionId) {
        return getApi().submitExam(examId, sessionId);
    }

    @Override
    public Observable<Boolean> saveLocalUserMark(final AnswerMarkInfo markInfo) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return saveMark();
            }

            public Observable<Boolean> saveMark() {
                if (markInfo == null) {
                    return Observable.just(true);
                }
                // Marks are keyed by question index rather than question id. This delete has no
                // try block, so a database error reaches the subscriber as onError instead of
                // being swallowed.
                SQLite
                        .delete(AnswerMarkInfo.class)
                        .where(
                                AnswerMarkInfo_Table.examId.eq(markInfo.getExamId()))
                        .and(AnswerMarkInfo_Table.sessionId.eq(markInfo.getSessionId()))
                        .and(AnswerMarkInfo_Table.userId.eq(UcManager.getUserId()))
                        .and(AnswerMarkInfo_Table.questionIndex.eq(markInfo.getQuestionIndex()))
                        .execute();
                // The saved row keeps whatever user id markInfo already holds; only the delete
                // above uses UcManager's user id.
                markInfo.save();

                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<Boolean> clearLocalUserMark(final String examId) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return clearMarks();
            }

            public Observable<Boolean> clearMarks() {
                // Only exam and user are matched, so the current user's marks are removed from
                // every session of this exam.
                SQLite
                        .delete(AnswerMarkInfo.class)
                        .where(
                                AnswerMarkInfo_Table.examId.eq(examId))
                        .and(AnswerMarkInfo_Table.userId.eq(UcManager.getUserId()))
                        .execute();

                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<List<AnswerMarkInfo>> getLocalUserMark(final String examId, final String sessionId) {
        return Observable.defer(new Func0<Observable<List<AnswerMarkInfo>>>() {
            @Override
            public Observable<List<AnswerMarkInfo>> call() {
                return queryMarks();
            }

            public Observable<List<AnswerMarkInfo>> queryMarks() {
                // Returns the marks of the current user for one exam session, matched on all three
                // of exam, user and session.
                List<AnswerMarkInfo> markInfoList = SQLite
                        .select()
                        .from(AnswerMarkInfo.class)
                        .where(
                                AnswerMarkInfo_Table.examId.eq(examId))
                        .and(AnswerMarkInfo_Table.userId.eq(UcManager.getUserId()))
                        .and(
                                AnswerMarkInfo_Table.sessionId.eq(sessionId)).queryList();

                return Observable.just(markInfoList);
            }
        });

    }

    @Override
    public Observable<List<AnalyseDetail>> getExerciseQuestionList(String examId, String sessionId, List<String>
            questionIds) {
        // Exercise questions come back as AnalyseDetail objects, the same type as
        // getAnalyseDetailList returns.
        return getApi().getExerciseQuestionList(examId, sessionId, questionIds);
    }

    @Override
    public Observable<String> correctQuestion(String examId, List<CorrectQuestion> correctQuestionList) {
        return getApi().correctQuestion(examId, correctQuestionList);
    }
}
