/*
 * Judges grouped quizzes, whose user answer holds one sub answer per sub quiz, each built by that
 * sub quiz's own type. Checks recurse through nested groups and hand any part of another type back
 * to Answer, which uses that part's own quiz type.
 */
package com.nd.hy.android.problem.core.model.quiz;

import com.nd.hy.android.problem.core.model.answer.Answer;

public class GroupQuizType implements QuizType {

    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.GROUP;
    }

    public String getTypeName() {
        return null;
    }

    public Answer createUserAnswer(Quiz question) {
        Answer userAnswer = new Answer(this);
        if (question.getSubQuizzes() != null) {
            for (Quiz subQuestion : question.getSubQuizzes()) {
                userAnswer.addSubAnswer(subQuestion.getQuizType().createUserAnswer(subQuestion));
            }
        }
        return userAnswer;
    }

    public boolean isRight(Answer standardAnswer, Answer userAnswer) {
        if (userAnswer == null) {
            return false;
        } else if (userAnswer.isSubmitted() || standardAnswer == null) {
            return userAnswer.getResult() == Answer.RIGHT;
        }
        QuizType quizType = userAnswer.getQuizType();
        if (quizType == null || quizType.getTypeKey() != QuizTypeKey.GROUP) {
            return userAnswer.isRight(standardAnswer);
        }

        int rightCount = 0;
        for (int i = 0; i < userAnswer.getSubAnswerCount(); i++) {
            // A missing standard sub answer comes back as null, and the recursive call then falls
            // back to the part's stored result.
            Answer subStandardAnswer = standardAnswer.getSubAnswer(i);
            Answer subUserAnswer = userAnswer.getSubAnswer(i);

            if (isRight(subStandardAnswer, subUserAnswer)) {
                rightCount++;
            }
        }

        // An empty group has no parts to fail, so zero right out of zero returns true; the same
        // holds for isDone.
        return rightCount == userAnswer.getSubAnswerCount();
    }

    public boolean isDone(Answer userAnswer) {
        if (userAnswer == null) {
            return false;
        }

        QuizType quizType = userAnswer.getQuizType();
        if (quizType == null || quizType.getTypeKey() != QuizTypeKey.GROUP) {
            return userAnswer.isDone();
        }

        int doneCount = 0;
        for (int i = 0; i < userAnswer.getSubAnswerCount(); i++) {
            if (isDone(userAnswer.getSubAnswer(i))) {
                doneCount++;
            }
        }
        // By default every part must be done, so two done out of three gives false.
        if (isGroupDoneByAll()) {
            return doneCount == userAnswer.getSubAnswerCount();
        } else {
            return doneCount > 0;
        }
    }

    protected boolean isGroupDoneByAll() {
        return true;
    }
}
