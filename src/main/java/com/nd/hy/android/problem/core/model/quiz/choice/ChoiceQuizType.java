/*
 * Shared behaviour for choice-style question types: it creates empty answers, judges correctness
 * and completion from an Answer, and leaves option selection and option labels to concrete
 * subclasses. Correctness compares answer content while an answer is unsubmitted, and relies on
 * the recorded result once it is submitted.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import android.text.TextUtils;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;

/**
 * 选择题类型共有方法与属性
 */
public abstract class ChoiceQuizType implements QuizType {

    /**
     * Returns no display name here; subclasses that need one must override it.
     */
    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public Answer createUserAnswer(Quiz quiz) {
        return new Answer(this);
    }

    @Override
    public boolean isRight(Answer realAnswer, Answer userAnswer) {
        if (userAnswer != null) {
            // An unsubmitted answer is checked locally by comparing getContentTrimStr with the
            // real answer's.
            if (!userAnswer.isSubmitted() && realAnswer != null) {
                return userAnswer.getContentTrimStr().equals(realAnswer.getContentTrimStr());
            } else {
                // A submitted answer, or one with no real answer to compare against, counts as
                // right only when its result equals 1.
                return userAnswer.getResult() == 1;
            }
        }
        return false;
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        if (userAnswer == null) {
            return false;
        }
        // An answer whose getContentTrimStr is empty or null counts as not done.
        return !TextUtils.isEmpty(userAnswer.getContentTrimStr());
    }

    /**
     * 设置答案
     *
     * @param quiz  当前的题目
     * @param userAnswer 需要设置的答案
     * @param index 设置的是第几个选项
     */
    public abstract void setAnswer(Quiz quiz, Answer userAnswer, int index);

    /**
     * 获取选项顺序描述
     *
     * @param quiz  当前的题目
     * @param index 选项的顺序0, 1, 2, 3...
     * @return 选项顺序的一个string表示
     */
    public abstract String getOptionOrderName(Quiz quiz, int index);

}
