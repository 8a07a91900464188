/*
 * Multiple-choice quiz type whose answer keeps one content slot per option, indexed by the
 * option's position.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 多选题: each option toggles on or off; the content lists the chosen options in order.
 */
public class MultiQuizType extends ChoiceQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.MULTI;
    }

    /**
     * Toggles slot index: if it already holds this option's letter, it is cleared to null;
     * otherwise the letter is written. For example, tapping option 2 twice sets slot 2 to "C" and
     * then back to null, and updateDataChange follows each toggle.
     */
    @Override
    public void setAnswer(Quiz quiz, Answer userAnswer, int index) {
        String name = getOptionOrderName(quiz, index);
        boolean chosen = userAnswer.getContents() != null && name.equals(userAnswer.getContents().get(index));
        userAnswer.setContent(index, chosen ? null : name);
        userAnswer.updateDataChange();
    }

    @Override
    public String getOptionOrderName(Quiz quiz, int index) {
        return String.valueOf((char) ('A' + index));
    }
}
