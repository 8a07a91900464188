/*
 * Judge (true/false) type built on single-choice behaviour, whose option labels are the quiz's own
 * option strings rather than generated order names.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

import java.util.List;

/**
 * 判断题
 */
public class JudgeQuizType extends SingleQuizType {
    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.JUDGE;
    }

    @Override
    public String getOptionOrderName(Quiz quiz, int index) {
        List<String> judgeOptions = quiz.getOptions();
        // A negative index, a null option list or an index past the end gives an empty label
        // instead of throwing; with two options, index 2 returns "".
        if (index >= 0 && judgeOptions != null && index < judgeOptions.size()) {
            return judgeOptions.get(index);
        }
        return "";
    }
}
