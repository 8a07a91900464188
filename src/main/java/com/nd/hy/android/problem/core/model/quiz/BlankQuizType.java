/*
 * Judges fill-in-the-blank answers, in which each blank is a sub answer of the user answer.
 * createUserAnswer sizes the answer from the option count or, failing that, from the standard
 * answer's sub answers. Checking compares trimmed user text with the standard contents and
 * recurses blank by blank, while a submitted answer keeps its stored result.
 */
package com.nd.hy.android.problem.core.model.quiz;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.answer.Answer;

import java.util.List;

public class BlankQuizType implements QuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.BLANK;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public Answer createUserAnswer(Quiz question) {
        // 每个空对应一个子答案
        Answer userAnswer = new Answer(this);
        int blankSpaceSize = getBlankSpaceSize(question);
        for (int i = 0; i < blankSpaceSize; i++) {
            userAnswer.addSubAnswer(new Answer(this));
        }
        return userAnswer;
    }

    /**
     * Options take priority, and the standard answer is consulted only when there are none.
     * Example: no options and a standard with four sub answers give four blanks; no options and no
     * standard give zero.
     */
    public int getBlankSpaceSize(Quiz question) {
        int count = question.getOptionSize();
        if (count <= 0) {
            Answer standardAnswer = question.getStandardAnswer();
            if (standardAnswer != null) {
                count = standardAnswer.getSubAnswerCount();
            }
        }
        return count;
    }

    @Override
    public boolean isRight(Answer standardAnswer, Answer userAnswer) {
        if (userAnswer == null) {
            return false;
        } else if (userAnswer.isSubmitted() || standardAnswer == null) {
            return userAnswer.getResult() == Answer.RIGHT;
        }

        // 判断 userAnswer 的 isSubmitted
        // 判断 userAnswer 的 subAnswers
        // 如果 subAnswer 为空，则直接判断 contents

        List<Answer> subUserAnswers = userAnswer.getSubAnswers();
        if (subUserAnswers == null || subUserAnswers.isEmpty()) {
            SerialSparseArray<String> subStandardAnswerContents = standardAnswer.getContents();
            if (subStandardAnswerContents != null) {
                for (int i = 0; i < subStandardAnswerContents.size(); i++) {
                    int key = subStandardAnswerContents.keyAt(i);
                    String standardAnswerContent = subStandardAnswerContents.get(key);
                    // A match against any one standard entry counts as right, so a blank can
                    // accept several entries; only the user text is trimmed.
                    if (userAnswer.getContentTrimStr().equals(standardAnswerContent)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }

        List<Answer> subStandardAnswers = standardAnswer.getSubAnswers();
        // When the two sides have a different number of blanks, the answer is wrong before any
        // blank is compared.
        if (subStandardAnswers == null || subStandardAnswers.size() != subUserAnswers.size()) {
            return false;
        }

        int rightCount = 0;
        for (int i = 0; i < subUserAnswers.size(); i++) {
            Answer subStandardAnswer = standardAnswer.getSubAnswers().get(i);
            Answer subUserAnswer = subUserAnswers.get(i);

            if (isRight(subStandardAnswer, subUserAnswer)) {
                rightCount++;
            }
        }
        return rightCount == subUserAnswers.size();
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        if (userAnswer == null) {
            return false;
        }
        List<Answer> subUserAnswers = userAnswer.getSubAnswers();
        if (subUserAnswers == null || subUserAnswers.isEmpty()) {
            // Filling any one blank is enough to count as done, unlike the all-required default of
            // the group type.
            return !TextUtils.isEmpty(userAnswer.getContentTrimStr());
        }
        for (Answer subAnswer : subUserAnswers) {
            if (isDone(subAnswer)) {
                return true;
            }
        }
        return false;
    }
}
