/*
 * Converts the in-memory user answers held by a ProblemContext into AnswerInfo and CorrectQuestion
 * records and passes them to the problem service as Rx Observables, for local database saves,
 * remote submission, marking uploads and user marks. Answers carry two flags. The saveLocal flag
 * follows the result of a single-answer database save. The submitted flag is set once a remote
 * answer upload or a correction upload emits, and getNeedSubmittedAnswerInfoList and
 * getCorrectQuestionList skip answers that carry it. Questions are matched to ids through
 * ExamPaperManager by quiz index, and empty work short-circuits to Observable.just(true).
 */
package com.nd.ele.android.measure.problem.manager;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AttachmentAnswer;
import com.nd.hy.android.ele.exam.data.model.BlankAnswerInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.UserAnswerAttachment;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.problem.common.SchedulerFactory;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExamAnswerRestoreManager {

    /**
     * Saves the answer at one quiz position to the local database unless it is null, has no quiz
     * type or is already flagged as saved locally; in those cases the method emits true without
     * touching storage.
     */
    public static Observable<Boolean> saveSingleAnswerToDb(final ProblemContext context, final MeasureProblemConfig config, final int quizPosition) {
        Observable<Boolean> observable;
        final Answer userAnswer = context.getUserAnswer(quizPosition);
        if (userAnswer == null || userAnswer.getQuizType() == null || userAnswer.isSaveLocal()) {
            observable = Observable.just(true);
        } else {
            // The position is turned into a quiz index because restoreAnswerInfo and
            // ExamPaperManager key questions by index.
            int quizIndex = context.getQuizIndexByPosition(quizPosition);
            AnswerInfo answerInfo = ExamAnswerRestoreManager.restoreAnswerInfo(userAnswer, quizIndex);
            if (answerInfo != null) {
                // Exam and session ids are attached only here, because restoreAnswerInfo leaves
                // them unset.
                answerInfo.setExamId(config.getExamId());
                answerInfo.setSessionId(config.getSessionId());
                observable = ExamDataLayerHelper.INSTANCE.getProblemService().saveAnswerInfoToDb(answerInfo)
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                applySaveLocalFlag(aBoolean);
                            }

                            public void applySaveLocalFlag(Boolean saveSuccess) {
                                // Both branches write the flag, so a failed save clears an earlier
                                // true value and the answer becomes eligible for a later save
                                // again.
                                if (saveSuccess) {
                                    userAnswer.setSaveLocal(true);
                                } else {
                                    userAnswer.setSaveLocal(false);
                                }
                            }
                        });
            } else {
                observable = Observable.just(true);
            }
        }
        return observable;
    }

    /**
     * Uploads every answer not yet flagged submitted in a single call, then marks each uploaded
     * answer as submitted and deletes those question ids from the local database; the emitted
     * Boolean comes from the delete call. An empty list emits true and sends no request.
     */
    public static Observable<Boolean> saveAnswerToRemote(final ProblemContext context, final MeasureProblemConfig config) {
        Observable<Boolean> observable;
        final List<AnswerInfo> userAnswerInfoList = getNeedSubmittedAnswerInfoList(context);
        if (userAnswerInfoList == null || userAnswerInfoList.isEmpty()) {
            observable = Observable.just(true);
        } else {
            observable = ExamDataLayerHelper.INSTANCE.getProblemService().saveAnswerInfoListToRemote(config.getExamId(),
                    config.getSessionId(), userAnswerInfoList)
                    .doOnNext(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            handleSubmitResult(s);
                        }

                        public void handleSubmitResult(String s) {
                            for (AnswerInfo answerInfo : userAnswerInfoList) {
                                // The question id is mapped back to a quiz index to find the live
                                // Answer in the context; ids with no matching answer are ignored.
                                int quizIndex = ExamPaperManager.getQuizIndexById(answerInfo.getQuestionId());
                                Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
                                if (userAnswer != null) {
                                    userAnswer.setSubmitted(true);
                                }
                            }
                            Ln.d("success");
                        }
                    })
                    .flatMap(new Func1<String, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(String s) {
                            return deleteSubmittedAnswers(s);
                        }

                        @NonNull
                        public Observable<Boolean> deleteSubmittedAnswers(String result) {
                            // The delete uses the same list that was uploaded, so only those
                            // question ids are removed for this exam and session.
                            List<String> questionIds = new ArrayList<>();
                            for (AnswerInfo answerInfo : userAnswerInfoList) {
                                questionIds.add(answerInfo.getQuestionId());
                            }
                            return ExamDataLayerHelper.INSTANCE.getProblemService().deleteDbAnswerInfo(config.getExamId(),
                                    config.getSessionId(), questionIds);
                        }
                    });
        }
        return observable;
    }

    /**
     * Uploads marking results and flags the matching answers as submitted, which also drops them
     * from getNeedSubmittedAnswerInfoList; the server's string reply is discarded and mapped to
     * true. Null or empty input emits true at once.
     */
    public static Observable<Boolean> saveCorrectQuestionToRemote(final ProblemContext context, final MeasureProblemConfig config, final ArrayList<CorrectQuestion> correctQuestionList) {
        Observable<Boolean> observable;
        if (correctQuestionList == null || correctQuestionList.isEmpty()) {
            observable = Observable.just(true);
        } else {
            observable = ExamDataLayerHelper.INSTANCE.getProblemService().correctQuestion(config.getExamId(), correctQuestionList)
                    .doOnNext(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            handleCorrectResult(s);
                        }

                        public void handleCorrectResult(String s) {
                            for (CorrectQuestion correctQuestion : correctQuestionList) {
                                int quizIndex = ExamPaperManager.getQuizIndexById(correctQuestion.getQuestionId());
                                Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
                                if (userAnswer != null) {
                                    userAnswer.setSubmitted(true);
                                }
                            }
                            Ln.d("success");
                        }
                    })
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return toSuccessResult(s);
                        }

                        public Boolean toSuccessResult(String s) {
                            return true;
                        }
                    });
        }
        return observable;
    }

    /**
     * Builds one CorrectQuestion for each answer in the context that is not yet flagged submitted,
     * following the sparse array's key order.
     */
    public static ArrayList<CorrectQuestion> getCorrectQuestionList(final ProblemContext context, final MeasureProblemConfig config) {
        final ArrayList<CorrectQuestion> correctQuestionList = new ArrayList<>();
        SerialSparseArray<Answer> userAnswers = context.getUserAnswers();
        int allAnswerSize = userAnswers.size();
        for (int i = 0; i < allAnswerSize; i++) {
            // keyAt gives the quiz index, not the array position; for example, answers stored at
            // indices 0 and 5 give keys 0 and 5 for i = 0 and 1.
            int quizIndex = userAnswers.keyAt(i);
            Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
            if (userAnswer != null && !userAnswer.isSubmitted()) {
                CorrectQuestion correctQuestion = restoreCorrectQuestion(userAnswer, quizIndex, config);
                if (correctQuestion != null) {
                    correctQuestionList.add(correctQuestion);
                }
            }
        }
        return correctQuestionList;
    }

    /**
     * Persists the mark flag for one question of the current user, exam and session. The save runs
     * on the IO scheduler and delivers on the Android main thread, while the other methods here
     * leave scheduling to the caller.
     */
    public static Observable<Boolean> saveLocalMarksInfo(ProblemContext context, MeasureProblemConfig config, boolean isChecked, int questionIndex) {
        AnswerMarkInfo answerMarkInfo = new AnswerMarkInfo();
        answerMarkInfo.setUserId(UcManager.getUserId());
        answerMarkInfo.setExamId(config.getExamId());
        answerMarkInfo.setSessionId(config.getSessionId());
        answerMarkInfo.setQuestionIndex(questionIndex);
        answerMarkInfo.setMark(isChecked);
        Observable<Boolean> observable = ExamDataLayerHelper.INSTANCE.getProblemService().saveLocalUserMark(answerMarkInfo)
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    /**
     * 计算需要提交的答案个数
     *
     * @param context 答案源数据
     * @return 需要到提交到服务器的答案个数
     */
    public static int getNeedSubmittedUserAnswerSize(final ProblemContext context) {
        // Runs the full collection, including JSON building for each answer, only to count the
        // result.
        List<AnswerInfo> userAnswerInfoList = getNeedSubmittedAnswerInfoList(context);
        return userAnswerInfoList == null ? 0 : userAnswerInfoList.size();
    }

    public static List<AnswerInfo> getNeedSubmittedAnswerInfoList(final ProblemContext context) {
        List<AnswerInfo> answerInfoList = new ArrayList<>();
        SerialSparseArray<Answer> userAnswers = context.getUserAnswers();
        int allAnswerSize = userAnswers.size();
        for (int i = 0; i < allAnswerSize; i++) {
            int quizIndex = userAnswers.keyAt(i);
            Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
            if (isUserAnswerNeedSubmit(context, userAnswer)) {
                AnswerInfo answerInfo = restoreAnswerInfo(userAnswer, quizIndex);
                if (answerInfo != null) {
                    answerInfoList.add(answerInfo);
                }
            }
        }
        return answerInfoList;
    }

    /**
     * 答案需要重新提交的标准
     * <p>（单题，小题）此刻未提交</p>
     *
     * @param context    内容资源
     * @param userAnswer 答案对象
     * @return 是否需要追加到提交列表
     */
    @SuppressWarnings("unused")
    private static boolean isUserAnswerNeedSubmit(ProblemContext context, Answer userAnswer) {
        // Only the submitted flag decides; saveLocal and the context are not consulted, so an
        // answer already saved locally is still sent remotely until it is flagged submitted.
        return userAnswer != null
                && !userAnswer.isSubmitted();
    }

    /**
     * 恢复作答信息实体数据，用于提交到服务器
     *
     * @param userAnswer 答案数据
     * @return 答案信息实体数据，可用于提交到服务器
     */
    public static AnswerInfo restoreAnswerInfo(@NonNull Answer userAnswer, final int quizIndex) {
        // The quiz type must be non-null. A group adds one entry per sub-answer in order, with
        // blank-fill sub-answers encoded as JSON and all others as their content string; a
        // non-group answer adds a single entry.
        AnswerInfo answerInfo = new AnswerInfo();
        if (userAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
            for (Answer subUserAnswer : userAnswer.getSubAnswers()) {
                if (subUserAnswer.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
                    answerInfo.addSubAnswerInfo(restoreBlankAnswerJson(subUserAnswer));
                } else {
                    answerInfo.addSubAnswerInfo(subUserAnswer.getContentStr());
                }
            }
        } else if (userAnswer.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
            answerInfo.addSubAnswerInfo(restoreBlankAnswerJson(userAnswer));
        } else {
            answerInfo.addSubAnswerInfo(userAnswer.getContentStr());
        }
        // The question id comes from ExamPaperManager by quiz index, and the cost in seconds is
        // narrowed to int by the cast.
        answerInfo.setQuestionId(ExamPaperManager.getQuizIdByIndex(quizIndex));
        answerInfo.setCostSecond((int) userAnswer.getCostSecond());
        // The answer field holds attachment JSON, which stays an empty string when there is no
        // attachment data or serialization fails.
        answerInfo.setAnswer(restoreAttachAnswerJson(userAnswer));
        return answerInfo;
    }

    /**
     * 恢复作答信息实体数据，用于提交本地阅题到服务器
     *
     * @param userAnswer 答案数据
     * @return 答案信息实体数据，可用于提交到服务器
     */
    public static CorrectQuestion restoreCorrectQuestion(@NonNull Answer userAnswer, final int quizIndex, MeasureProblemConfig config) {
        CorrectQuestion correctQuestion = new CorrectQuestion();
        float totalScore = 0.0f;
        // A group's score is the sum of its sub-answer scores; for example, sub scores 2.0 and 1.5
        // give 3.5. Each sub-item records its own result status.
        if (userAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
            for (Answer subUserAnswer : userAnswer.getSubAnswers()) {
                correctQuestion.addSubItem(subUserAnswer.getScore(), ExamCodeTable.restoreAnalyseResultStatue(subUserAnswer.getResult()));
                totalScore += subUserAnswer.getScore();
            }
        } else {
            correctQuestion.addSubItem(userAnswer.getScore(), ExamCodeTable.restoreAnalyseResultStatue(userAnswer.getResult()));
            totalScore += userAnswer.getScore();
        }
        correctQuestion.setScore(totalScore);
        // The question-level status is taken from the parent answer's result, not derived from the
        // sub-items.
        correctQuestion.setQuestionAnswerStatus(ExamCodeTable.restoreAnalyseResultStatue(userAnswer.getResult()));
        correctQuestion.setQuestionId(ExamPaperManager.getQuizIdByIndex(quizIndex));
        // The marking user is the current user from UcManager. The exam id is not set here,
        // because saveCorrectQuestionToRemote passes it as a separate argument.
        correctQuestion.setMarkingUserId(UcManager.getUserId());
        correctQuestion.setSessionId(config.getSessionId());
        return correctQuestion;
    }

    /**
     * Builds a "cs_sub_image" attachment record keyed by 1-based sub-answer position; a group with
     * three sub-answers uses keys "1", "2" and "3", and a non-group answer uses key "1".
     */
    private static String restoreAttachAnswerJson(Answer userAnswer) {
        AttachmentAnswer attachmentAnswer = new AttachmentAnswer();
        attachmentAnswer.setType("cs_sub_image");
        if (userAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
            for (int i = 0; i < userAnswer.getSubAnswerCount(); i++) {
                attachmentAnswer.addDataItem(String.valueOf(i + 1), getAttachmentIdList(userAnswer.getSubAnswer(i)));
            }
        } else {
            attachmentAnswer.addDataItem(String.valueOf(1), getAttachmentIdList(userAnswer));
        }
        String attachAnswerJson = "";
        // Serialization is skipped when no data was collected, and a failure only prints the stack
        // trace, so the result stays an empty string.
        if (attachmentAnswer.getData() != null && !attachmentAnswer.getData().isEmpty()) {
            try {
                attachAnswerJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(attachmentAnswer);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return attachAnswerJson;
    }

    /**
     * Returns the non-empty attachment ids in order, or null when there are no attachments or
     * every id is empty; ids "" and "a1" give ["a1"], while "" and "" give null.
     */
    private static List<String> getAttachmentIdList(Answer subUserAnswer) {
        List<String> imageIdList = null;
        ArrayList<UserAnswerAttachment> subAnswerAttachmentList = ExamAnswerTransformManager.getUserAnswerAttachmentList(subUserAnswer);
        if (subAnswerAttachmentList != null && !subAnswerAttachmentList.isEmpty()) {
            imageIdList = new ArrayList<>();
            boolean isImageIdValid = false;
            for (UserAnswerAttachment answerAttachment : subAnswerAttachmentList) {
                String attachmentId = answerAttachment.getAttachmentId();
                if (!TextUtils.isEmpty(attachmentId)) {
                    isImageIdValid = true;
                    imageIdList.add(attachmentId);
                }
            }
            if (!isImageIdValid) {
                imageIdList = null;
            }
        }
        return imageIdList;
    }

    /**
     * Encodes each blank as a "sequence" entry with its 1-based position and trimmed content.
     * Empty blanks are kept so positions stay aligned; for example, blanks "x" and "" give entries
     * with indices 1 and 2.
     */
    private static String restoreBlankAnswerJson(Answer blankUserAnswer) {
        String blankAnswerJson = null;
        if (blankUserAnswer != null && blankUserAnswer.getSubAnswerCount() > 0) {
            boolean hasWriteContent = false;
            List<BlankAnswerInfo> blankAnswerInfoList = new ArrayList<>();
            for (int i = 0; i < blankUserAnswer.getSubAnswerCount(); i++) {
                Answer subUserAnswer = blankUserAnswer.getSubAnswer(i);
                if (subUserAnswer != null) {
                    String subAnswerContent = subUserAnswer.getContentTrimStr();
                    if (!TextUtils.isEmpty(subAnswerContent)) {
                        hasWriteContent = true;
                    }
                    BlankAnswerInfo blankAnswerInfo = new BlankAnswerInfo();
                    blankAnswerInfo.addValue(subAnswerContent);
                    blankAnswerInfo.setType("sequence");
                    blankAnswerInfo.addIndex(i + 1);
                    blankAnswerInfoList.add(blankAnswerInfo);
                }
            }
            // When every blank is empty the result is an empty string. A null answer, an answer
            // without blanks, or a serialization failure leaves the result null.
            if (!blankAnswerInfoList.isEmpty() && hasWriteContent) {
                try {
                    blankAnswerJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(blankAnswerInfoList);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            } else {
                blankAnswerJson = "";
            }
        }
        return blankAnswerJson;
    }

}
