/*
 * Checks how Paper marks a UserAnswer against each question's standard answer according to the
 * question's type. The question helper builds a question with a type and key and adds it to a
 * paper. The tests tick options on UserAnswer objects and compare the results Paper reports,
 * including a sub-question reached only through its group.
 */
package com.nd.up91.module.exercise;

import com.nd.up91.module.exercise.data.Answer;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.type.QuestionType;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * A paper's answers marked by their question types: options checked in any order give the
 * multiple choice's letters, a judgment's option its word; right, wrong and not answered.
 */
public class QuestionTypeRulesTest {

    /**
     * Returns the question as well as adding it, so it can also be nested as a group's
     * sub-question.
     */
    private static Question question(Paper paper, int qid, QuestionType type, String key) {
        Question q = new Question();
        q.setQid(qid);
        q.setType(type);
        q.setStdAnswer(new Answer(key));
        paper.addQuestionToList(q);
        return q;
    }

    @Test
    public void answersAreMarkedByTheirQuestionsType() {
        Paper paper = new Paper();
        question(paper, 1, QuestionType.MULTIPLE_CHOICE, "AC");
        question(paper, 2, QuestionType.JUDGMENT, "对");

        UserAnswer multiple = new UserAnswer(1, QuestionType.MULTIPLE_CHOICE);
        assertEquals(AnswerResult.UNDO, paper.checkUserAnswerResult(multiple));
        // Ticked out of order, options 2 then 0 still read AC: the letters follow option index,
        // with 0 as A and 2 as C. Unticking option 2 afterwards leaves an answer that no longer
        // equals the key.
        multiple.checkAnswer(2, true);
        multiple.checkAnswer(0, true);
        assertEquals("AC", multiple.getAnswer());
        assertEquals(AnswerResult.RIGHT, paper.checkUserAnswerResult(multiple));
        multiple.checkAnswer(2, false);
        assertEquals(AnswerResult.ERROR, paper.checkUserAnswerResult(multiple));

        UserAnswer judgment = new UserAnswer(2, QuestionType.JUDGMENT);
        // For a judgment, option 1 gives the second word and is marked wrong. Ticking option 0
        // afterwards makes it right, so the later tick replaces the earlier one.
        judgment.checkAnswer(1, true);
        assertEquals("错", judgment.getAnswer());
        assertEquals(AnswerResult.ERROR, paper.checkUserAnswerResult(judgment));
        judgment.checkAnswer(0, true);
        assertEquals(AnswerResult.RIGHT, paper.checkUserAnswerResult(judgment));
    }

    @Test
    public void aGroupsAnsweredSubQuestionCountsInTheReport() {
        Paper paper = new Paper();
        Question group = new Question();
        group.setQid(7);
        group.setType(QuestionType.GROUP);
        // The sub-question is added to a throwaway paper, and the group's paper lists only id 7.
        // Yet the paper still finds answer 31 through the group and counts it as done and right.
        group.addSubQuestion(question(new Paper(), 31, QuestionType.JUDGMENT, "对"));
        paper.addQuestionToList(group);
        paper.setQuestionIds(Arrays.asList(7));

        paper.getUserAnswerByQid(31).checkAnswer(0, true);
        UserAnswerResult report = paper.getUserAnswerResult();
        assertEquals(1, report.getDoneCnt());
        assertEquals(1, report.getRightCnt());
    }
}
