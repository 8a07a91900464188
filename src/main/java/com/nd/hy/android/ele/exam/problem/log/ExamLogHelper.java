/*
 * Writes exam events to ExamLog as readable strings. The two update methods build or receive an
 * AnswerInfo for a quiz position and both lead into answerLog. answerLog serializes the AnswerInfo
 * to JSON with Jackson and prefixes the 1-based quiz number. startExam logs user, exam and session
 * ids, and action logs a bare action string.
 */
package com.nd.hy.android.ele.exam.problem.log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.log.ExamLog;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.problem.view.quiz.ExamQuizViewHelper;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public class ExamLogHelper {

    public static void updateObjectAnswerLog(ProblemContext problemContext, IEvent event, String quizId) {
        int quizPosi = event.getData().getInt("problem.core.QUIZ_POSITION");
        int subQuizPosi = event.getData().getInt("problem.core.SUB_QUIZ_POSITION");

        Answer answer = problemContext.getUserAnswer(quizPosi);
        Answer subAnswer = problemContext.getUserAnswer(quizPosi, subQuizPosi);
        // Nothing is logged unless both the whole-quiz answer and the addressed sub-answer exist.
        if (answer == null || subAnswer == null) {
            return;
        }
        QuizTypeKey typeKey = subAnswer.getQuizType() == null ? null : subAnswer.getQuizType().getTypeKey();
        // Blank and brief sub-quizzes are not logged by this path; a null quiz type passes
        // through.
        if (typeKey == QuizTypeKey.BLANK || typeKey == QuizTypeKey.BRIEF) {
            return;
        }

        AnswerInfo answerInfo = new AnswerInfo();
        // For a group quiz, one slot is written per sub-answer and only the changed one is filled.
        // With 3 sub-answers and subQuizPosi 1 the list is "", content, "". This path uses the
        // untrimmed content.
        if (answer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
            for (int i = 0; i < answer.getSubAnswerCount(); i++) {
                answerInfo.addSubAnswerInfo(i != subQuizPosi ? "" : subAnswer.getContentStr());
            }
        } else {
            // Any other quiz logs a single trimmed answer string.
            answerInfo.addSubAnswerInfo(subAnswer.getContentTrimStr());
        }
        answerInfo.setQuestionId(quizId);
        answerLog(quizPosi, answerInfo);
    }

    public static void updateSubjectAnswerLog(ProblemContext problemContext, int quizPosi, AnswerInfo answerInfo) {
        Answer answer = problemContext.getUserAnswer(quizPosi);
        if (answer == null) {
            return;
        }

        // The caller's AnswerInfo is logged only when ExamQuizViewHelper.isContainSubject is true
        // for this position.
        if (ExamQuizViewHelper.isContainSubject(problemContext, quizPosi)) {
            answerLog(quizPosi, answerInfo);
        }

    }

    public static void answerLog(int quizPosi, AnswerInfo answerInfo) {
        String answerJson = null;
        try {
            answerJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(answerInfo);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("quizPosi:");
        // Positions are 0-based in the code but shown 1-based, so position 0 prints as quizPosi:1.
        stringBuffer.append(quizPosi + 1);
        stringBuffer.append("; ");

        stringBuffer.append("answerJson:");
        stringBuffer.append(answerJson);

        ExamLog.d("response:", stringBuffer.toString());
    }

    public static void startExam(String action, String examId, String sessionId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("userId:");
        stringBuffer.append(UcManager.getUserId());
        stringBuffer.append("; ");

        stringBuffer.append("examId:");
        stringBuffer.append(examId);
        stringBuffer.append("; ");

        stringBuffer.append("sessionId:");
        stringBuffer.append(sessionId);

        // Two entries share the action tag: a create marker, then the ids joined by "; ".
        ExamLog.d(action, "create");
        ExamLog.d(action, stringBuffer.toString());
    }

    public static void action(String action) {
        ExamLog.d("action", action);
    }
}
