/*
 * Loads exam questions page by page from the problem service and turns them into Quiz objects held
 * in a ProblemContext. getQuizzes picks one of three loaders by measure problem type. Each loader
 * takes a window of quiz ids from ExamPaperManager and fetches that page. It stores each result at
 * the index of its id via updateQuiz, fills in a missing quiz type on the user's saved answer,
 * then either recurses to the next page or emits whether the page had data. The exercise loader
 * also grades answers locally with localCorrectAnswer.
 */
package com.nd.ele.android.measure.problem.manager;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.StandardScoreInfo;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Exam题目管理器
 */
public class ExamQuizManager {
    /**
     * 获取题目对象
     *
     * @param context
     * @param config
     * @param restartPosition
     * @return
     */
    public static Observable<Boolean> getQuizzes(
            final ProblemContext context,
            final MeasureProblemConfig config,
            final int restartPosition) {
        // SINGLE_RESPONSE_ANALYSE goes to the exercise loader, other response types to the
        // response loader, and every non-response type to the analyse loader; each first call
        // starts at restartPosition with page 0, page size 10 and no recursion.
        return MeasureProblemType.isResponse(config.getMeasureProblemType())
                ? (config.getMeasureProblemType() == MeasureProblemType.SINGLE_RESPONSE_ANALYSE // 单元评价 解析
                ? getExerciseQuestionList(context, config, restartPosition, 0, 10, false)
                : getResponseQuizzes(context, config, restartPosition, 0, 10, false))
                : getAnalyseDetailList(context, config, restartPosition, 0, 10, false);
    }

    /**
     * Fetches Question objects for one window of ids; with getAllQuiz true it keeps chaining pages
     * until the id list runs out, and the final emission is true from the no-ids branch.
     */
    public static Observable<Boolean> getResponseQuizzes(
            final ProblemContext context,
            final MeasureProblemConfig config,
            final int restartPosition,
            final int pageNo,
            final int pageSize,
            final boolean getAllQuiz) {
        // A null or empty id list ends loading with Observable.just(true) without calling the
        // service, and this is also what stops the getAllQuiz recursion.
        List<String> quizIdList = ExamPaperManager.getQuizIds(restartPosition, pageSize);
        return (quizIdList != null && !quizIdList.isEmpty())
                ? ExamDataLayerHelper.INSTANCE.getProblemService()
                        .getQuestions(config.getExamId(), config.getSessionId(), quizIdList)
                        .doOnNext(new Action1<List<Question>>() {
                            @Override public void call(List<Question> questions) {
                                // doOnNext runs before the flatMap below, so the context already
                                // holds every quiz of this page before the next page is requested
                                // or a result is emitted.
                                saveQuestions(questions);
                            }

                            private void saveQuestions(List<Question> questions) {
                                if (questions != null) {
                                    for (Question question : questions) {
                                        // The service's questions can arrive in any order; each
                                        // one is placed by looking up its id's index in the paper,
                                        // and the user's answer is read from that same index.
                                        final int quizIndexById = ExamPaperManager.getQuizIndexById(question.getQuestionId());
                                        updateQuiz(context, quizIndexById, question);
                                        Answer userAnswer = context.getUserAnswerByIndex(quizIndexById);
                                        // Only answers that have no quiz type yet are patched, and
                                        // this runs after updateQuiz so the context already has
                                        // the new quiz at that index.
                                        if (userAnswer != null && userAnswer.getQuizType() == null) {
                                            ExamAnswerTransformManager.updateUserAnswerQuizType(context, userAnswer, quizIndexById);
                                        }
                                    }
                                }
                            }
                        })
                        .flatMap(new Func1<List<Question>, Observable<Boolean>>() {
                            @Override public Observable<Boolean> call(List<Question> questions) {
                                return loadNext(questions);
                            }

                            private Observable<Boolean> loadNext(List<Question> questions) {
                                // Next page start comes from pageNo alone, e.g. pageNo 0, pageSize
                                // 10 gives start 10 and page 1, then start 20 and page 2; without
                                // getAllQuiz an empty response emits false, unlike the no-ids
                                // case, which emits true.
                                return getAllQuiz
                                        ? getResponseQuizzes(context, config, (pageNo + 1) * pageSize, pageNo + 1, pageSize, true)
                                        : Observable.just(questions != null && !questions.isEmpty());
                            }
                        })
                : Observable.just(true);
    }

    /**
     * 获取解析列表
     *
     * @param context
     * @param config
     * @param startPosition
     * @param pageNo
     * @param pageSize
     * @param isGetAllQuiz
     * @return
     */
    public static Observable<Boolean> getAnalyseDetailList(final ProblemContext context, final MeasureProblemConfig config, final int startPosition,
                                                           final int pageNo, final int pageSize, final boolean isGetAllQuiz) {
        // Same paging and recursion as getResponseQuizzes, but each AnalyseDetail is converted to
        // a Question with DataTransform before updateQuiz builds the quiz.
        List<String> quizIdList = ExamPaperManager.getQuizIds(startPosition, pageSize);
        return (quizIdList != null && !quizIdList.isEmpty())
                ? (ExamDataLayerHelper.INSTANCE.getProblemService()
                .getAnalyseDetailList(config.getExamId(), config.getSessionId(), quizIdList)
                .doOnNext(new Action1<List<AnalyseDetail>>() {
                    @Override public void call(List<AnalyseDetail> AnalyseDetails) {
                        saveAnalyseDetails(AnalyseDetails);
                    }

                    private void saveAnalyseDetails(List<AnalyseDetail> analyseInfoList) {
                        if (analyseInfoList != null) {
                            for (AnalyseDetail poolAnalyseInfo : analyseInfoList) {
                                final int quizIndexById = ExamPaperManager.getQuizIndexById(poolAnalyseInfo.getQuestionId());
                                updateQuiz(context, quizIndexById, DataTransform.getQuestionByAnalyseInfo(poolAnalyseInfo));
                                Answer userAnswer = context.getUserAnswerByIndex(quizIndexById);
                                if (userAnswer != null && userAnswer.getQuizType() == null) {
                                    ExamAnswerTransformManager.updateUserAnswerQuizType(context, userAnswer, quizIndexById);
                                }
                            }
                        }
                    }
                })
                .flatMap(new Func1<List<AnalyseDetail>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<AnalyseDetail> AnalyseDetailList) {
                        return loadNext(AnalyseDetailList);
                    }

                    private Observable<Boolean> loadNext(List<AnalyseDetail> AnalyseDetailList) {
                        return isGetAllQuiz
                                ? getAnalyseDetailList(context, config, (pageNo + 1) * pageSize, pageNo + 1, pageSize, true)
                                : Observable.just(AnalyseDetailList != null && !AnalyseDetailList.isEmpty());
                    }
                }))
                : Observable.just(true);
    }

    /**
     * Like getAnalyseDetailList but uses the service's exercise question list, and answers whose
     * quiz type was missing are also graded on the device.
     */
    public static Observable<Boolean> getExerciseQuestionList(final ProblemContext context, final MeasureProblemConfig config, final int startPosition,
                                                              final int pageNo, final int pageSize, final boolean isGetAllQuiz) {
        List<String> quizIdList = ExamPaperManager.getQuizIds(startPosition, pageSize);
        return (quizIdList != null && !quizIdList.isEmpty())
                ? (ExamDataLayerHelper.INSTANCE.getProblemService()
                .getExerciseQuestionList(config.getExamId(), config.getSessionId(), quizIdList)
                .doOnNext(new Action1<List<AnalyseDetail>>() {
                    @Override public void call(List<AnalyseDetail> AnalyseDetails) {
                        saveExerciseDetails(AnalyseDetails);
                    }

                    private void saveExerciseDetails(List<AnalyseDetail> analyseInfoList) {
                        if (analyseInfoList != null) {
                            for (AnalyseDetail poolAnalyseInfo : analyseInfoList) {
                                final int quizIndexById = ExamPaperManager.getQuizIndexById(poolAnalyseInfo.getQuestionId());
                                updateQuiz(context, quizIndexById, DataTransform.getQuestionByAnalyseInfo(poolAnalyseInfo));
                                Answer userAnswer = context.getUserAnswerByIndex(quizIndexById);
                                if (userAnswer != null && userAnswer.getQuizType() == null) {
                                    ExamAnswerTransformManager.updateUserAnswerQuizType(context, userAnswer, quizIndexById);
                                    // Grading happens only inside this branch, just after the quiz
                                    // type is set, which localCorrectIsRight needs because it
                                    // reads the answer's quiz type.
                                    localCorrectAnswer(context, quizIndexById);
                                }
                            }
                        }
                    }
                })
                .flatMap(new Func1<List<AnalyseDetail>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<AnalyseDetail> AnalyseDetailList) {
                        return loadNext(AnalyseDetailList);
                    }

                    private Observable<Boolean> loadNext(List<AnalyseDetail> AnalyseDetailList) {
                        return isGetAllQuiz
                                ? getExerciseQuestionList(context, config, (pageNo + 1) * pageSize, pageNo + 1, pageSize, true)
                                : Observable.just(AnalyseDetailList != null && !AnalyseDetailList.isEmpty());
                    }
                }))
                : Observable.just(true);
    }


    /**
     * 本地矫正自我解答答案
     *
     * @param context
     * @param position
     */
    public static void localCorrectAnswer(ProblemContext context, int position) {
        Quiz quiz = context.getQuiz(position);
        Answer userAnswer = context.getUserAnswer(position);
        if (userAnswer == null || quiz == null) {
            return;
        }

        // 结果：1 正确，2 错误
        if (quiz.isGroup()) {
            // Counts right sub-answers; a sub-question whose quiz or answer is null is skipped,
            // gets no result, and is not counted.
            int finalResult = 0;
            for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
                Quiz subQuiz = quiz.getSubQuestion(i);
                Answer subUserAnswer = userAnswer.getSubAnswer(i);
                if (subQuiz == null || subUserAnswer == null) {
                    continue;
                }
                if (localCorrectIsRight(subQuiz.getStandardAnswer(), subUserAnswer)) {
                    finalResult++;
                    subUserAnswer.setResult(1);
                } else {
                    subUserAnswer.setResult(2);
                }
            }
            // A group is right only when every sub-question was counted, e.g. 3 sub-questions with
            // 2 right and one skipped gives 2 != 3, so result 2.
            userAnswer.setResult(finalResult == quiz.getSubQuestionCount()
                    ? 1
                    : 2);
        } else {
            userAnswer.setResult(localCorrectIsRight(quiz.getStandardAnswer(), userAnswer)
                    ? 1
                    : 2);
        }
        // In single-analyse mode the quiz is also flagged to show its result.
        if (context.isSingleAnalyseType()) {
            quiz.setShowResult(true);
        }
    }

    /**
     * Blank and brief answers count as right once done, whatever their content; other types need a
     * non-null standard answer whose trimmed content equals the user's trimmed content, so a null
     * user answer or null standard is wrong.
     */
    private static boolean localCorrectIsRight(Answer subStandardAnswer, Answer subUserAnswer) {
        boolean isRight = false;
        if (subUserAnswer != null) {
            // Expects the user answer's quiz type to be set already; a null type would fail on
            // getTypeKey.
            if (subUserAnswer.getQuizType().getTypeKey() == QuizTypeKey.BLANK
                    || subUserAnswer.getQuizType().getTypeKey() == QuizTypeKey.BRIEF) {
                isRight = subUserAnswer.isDone();
            } else {
                isRight = subStandardAnswer != null && subUserAnswer.getContentTrimStr().equals(subStandardAnswer.getContentTrimStr());
            }
        }
        return isRight;
    }

    /**
     * 更新quiz列表数据
     *  @param context
     * @param index
     * @param question
     */
    public static void updateQuiz(ProblemContext context, int index, Question question) {

        // Builds a Quiz from a Question and stores it at the index; if the type is not a group and
        // the first sub-question is null, quiz stays null and null is stored.
        Quiz quiz = null;
        QuizType parentQuizType = ExamCodeTable.transformQuizType(question.getQuestionType());
        // An unmapped question type (null) falls through to the single-quiz branch.
        if (parentQuizType != null && parentQuizType.getTypeKey() == QuizTypeKey.GROUP) {
            quiz = new Quiz(parentQuizType);
            quiz.setContent(question.getComplexBody());
            quiz.setExplain(question.getComplexExplain());
            // Sub standard answers are added in the same order as sub-quizzes, so index i in
            // localCorrectAnswer pairs sub-quiz i with sub-answer i.
            Answer groupStandardAnswer = new Answer(parentQuizType);
            //子题集合
            for (Question.SubQuestion subQuestion : question.getSubQuestions()) {
                Quiz subQuiz = new Quiz(ExamCodeTable.transformQuizType(subQuestion.getQuestionType()));
                transformSubQuiz(subQuiz, subQuestion);
                Answer subStandardAnswer = transformStandardAnswer(subQuiz.getQuizType(), subQuestion.getAnswer());
                subQuiz.setStandardAnswer(subStandardAnswer);
                groupStandardAnswer.addSubAnswer(subStandardAnswer);
                quiz.addSubQuiz(subQuiz);
            }
            quiz.setStandardAnswer(groupStandardAnswer);
        } else {//只用第一个子题构造题目
            // getSubQuestions must hold at least one entry; get(0) on an empty list throws, and
            // any further sub-questions are ignored.
            Question.SubQuestion subQuestion = question.getSubQuestions().get(0);
            if (subQuestion != null) {
                quiz = new Quiz(ExamCodeTable.transformQuizType(subQuestion.getQuestionType()));
                transformSubQuiz(quiz, subQuestion);
                Answer standardAnswer = transformStandardAnswer(quiz.getQuizType(), subQuestion.getAnswer());
                quiz.setStandardAnswer(standardAnswer);
            }
        }

        context.updateQuizByIndex(index, quiz);
    }

    /**
     * Wraps the raw answer string as an Answer of the given type so it can be compared with user
     * answers.
     */
    private static Answer transformStandardAnswer(QuizType quizType, String answer) {
        Answer standardAnswer = new Answer(quizType);
        standardAnswer.setContent(answer);
        return standardAnswer;
    }

    /**
     * Serializes the scoring points to JSON with the shared Jackson mapper; on a processing error
     * it returns null after printing the trace.
     */
    private static String getStandardScoreJson(List<StandardScoreInfo> standardScoreInfoList) {
        String standardScores = null;
        try {
            standardScores = ObjectMapperUtils.getMapperInstance().writeValueAsString(standardScoreInfoList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return standardScores;
    }

    private static void transformSubQuiz(Quiz quiz, Question.SubQuestion subQuestion) {
        quiz.setContent(subQuestion.getBody());//题目内容
        // Stores the sub-question's total score in the quiz's serial expand map under a fixed key.
        quiz.putSerialExpand("QUIZ_STANDARD_SCORE_VALUE", subQuestion.getScore());//总分
        quiz.setExplain(subQuestion.getExplain());//解析
        String standardScores = getStandardScoreJson(subQuestion.getStandardScoreInfoList());
        // A null JSON result leaves the scoring-point key out instead of storing null.
        if (standardScores != null) {
            quiz.putSerialExpand("QUIZ_STANDARD_SCORE_JSON", standardScores);//评价标准多个得分点
        }

        // Judge quizzes get two fixed options, blank quizzes get one numbered option per 【 marker
        // in the content, and other types copy the sub-question's options when present.
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.JUDGE) {
            quiz.addOption("对");
            quiz.addOption("错");
        } else if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
            filterBlankSpaceSize(quiz, quiz.getContent(), "【");
        } else if (subQuestion.getOptions() != null) {
            for (String option : subQuestion.getOptions()) {
                quiz.addOption(option);
            }
        }
    }

    /**
     * Recurses past each marker, adding a label numbered by the current option count plus one;
     * e.g. content "a【】b【】c" adds 【1】, then for "】b【】c" adds 【2】, then "】c" has no marker and
     * stops.
     */
    private static void filterBlankSpaceSize(Quiz quiz, String quizContent, String destStr) {
        if (TextUtils.isEmpty(quizContent) || TextUtils.isEmpty(destStr) || !quizContent.contains(destStr)) {
            return;
        }
        // The label always uses the 【 character, whatever destStr is.
        quiz.addOption("【" + (quiz.getOptionSize() + 1) + "】");
        String othersStr = quizContent.substring(quizContent.indexOf(destStr) + destStr.length());
        filterBlankSpaceSize(quiz, othersStr, destStr);
    }

}
