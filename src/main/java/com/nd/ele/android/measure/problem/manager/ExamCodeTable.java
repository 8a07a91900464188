/*
 * Translates numeric codes between the exam service and the problem framework. It converts
 * answer-result statuses in both directions, turns question type codes into QuizType instances and
 * turns problem modes into exam type numbers. Each method is a static switch with no shared state.
 */
package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.manager.quiztype.ExamBlankQuizType;
import com.nd.ele.android.measure.problem.manager.quiztype.ExamBriefQuizType;
import com.nd.ele.android.measure.problem.manager.quiztype.ExamMultiQuizType;
import com.nd.hy.android.problem.core.model.quiz.GroupQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.choice.IndeterminateQuizType;
import com.nd.hy.android.problem.core.model.quiz.choice.JudgeQuizType;
import com.nd.hy.android.problem.core.model.quiz.choice.SingleQuizType;

public class ExamCodeTable {

    /**
     * Maps status 1 to 16, 5 to 1, and both 7 and 9 to 2; any other status gives 0. The score
     * argument plays no part in the result.
     */
    public static int transformAnswerResult(int analyseResultStatue, float userScore) {
        int answerResult = 0;

        switch (analyseResultStatue){
            case 1:
                answerResult = 16;
                break;
            case 5:
                answerResult = 1;
                break;
            case 7:
                answerResult = 2;
                break;
            case 9:
                answerResult = 2;
                break;
            default:
                break;
        }

        return answerResult;
    }

    /**
     * Inverse of the mapping above: 1 to 5, 2 to 7, 16 to 1, anything else 0. Because 7 and 9 both
     * became 2, a status of 9 comes back as 7 after a round trip.
     */
    public static int restoreAnalyseResultStatue(int answerResult){
        int analyseStatue = 0;

        switch (answerResult){
            case 1:
                analyseStatue = 5;
                break;
            case 2:
                analyseStatue = 7;
                break;
            case 16:
                analyseStatue = 1;
                break;
            default:
                break;
        }

        return analyseStatue;
    }

    /**
     * Unlike the result mappings, an unknown code throws IllegalArgumentException instead of
     * falling back to a default, so any new type code needs its own case. Each call returns a new
     * instance.
     */
    public static QuizType transformQuizType(int type) {
        QuizType quizType = null;

        switch (type) {
            case 10:
                quizType = new SingleQuizType();
                break;
            case 30:
                quizType = new JudgeQuizType();
                break;
            case 50:
                quizType = new GroupQuizType();
                break;
            case 15:
                quizType = new ExamMultiQuizType();
                break;
            case 20:
                quizType = new ExamBlankQuizType();
                break;
            case 25:
                quizType = new ExamBriefQuizType();
                break;
            case 18:
                quizType = new IndeterminateQuizType();
                break;
            default:
                throw  new IllegalArgumentException("Undefine quizType: " + type);
        }

        return quizType;
    }

    /**
     * NORMAL_RESPONSE and CONTINUE_RESPONSE share type 1; any enum value not listed here throws
     * IllegalArgumentException.
     */
    public static int transformProblemType(MeasureProblemType measureProblemType){
        int examType = 1;

        switch (measureProblemType){
            case NORMAL_RESPONSE:
            case CONTINUE_RESPONSE:
                examType = 1;
                break;
            case ERROR_ANALYSE:
                examType = 16;
                break;
            case SINGLE_RESPONSE_ANALYSE:
                examType = 3;
                break;
            case ALL_ANALYSE:
                examType = 17;
                break;
            case REVIEW_RESPONSE:
                examType = 2;
                break;
            default:
                throw new IllegalArgumentException("examType is not exit!");
        }

        return examType;
    }
}
