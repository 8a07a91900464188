/*
 * Default judge installed by Answer's no-argument constructor, working only from stored results
 * and entered text and never from a standard answer.
 */
package com.nd.hy.android.problem.core.model.answer;

import android.text.TextUtils;

public class AnswerResultImpl implements AnswerResult {

    @Override
    public boolean isRight(Answer userAnswer) {
        int subAnswerCount = userAnswer.getSubAnswerCount();
        // Only answers with two or more sub answers are judged from their parts. A stored RIGHT or
        // ERROR is reused; otherwise the result is computed and written back into the answer.
        // Example: three sub answers with results RIGHT, RIGHT and UNDO give rightCount 2, so
        // ERROR is stored and false returned.
        if (subAnswerCount > 1) {
            if (userAnswer.getResult() == Answer.RIGHT) {
                return true;
            } else if (userAnswer.getResult() == Answer.ERROR) {
                return false;
            }

            int rightCount = 0;

            for (Answer subUserAnswer : userAnswer.getSubAnswers()) {
                if (subUserAnswer.getResult() == Answer.RIGHT) {
                    rightCount++;
                }
            }
            if (rightCount == subAnswerCount) {
                userAnswer.setResult(Answer.RIGHT);
                return true;
            }
            userAnswer.setResult(Answer.ERROR);
            return false;
        }
        if (userAnswer.getResult() == Answer.RIGHT) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        if (userAnswer == null) {
            return false;
        }

        int subAnswerCount = userAnswer.getSubAnswerCount();
        if (subAnswerCount > 1) {
            if (userAnswer.getResult() == Answer.RIGHT) {
                return true;
            }
            int doneCount = 0;
            for (Answer subUserAnswer : userAnswer.getSubAnswers()) {
                if (!TextUtils.isEmpty(subUserAnswer.getContentTrimStr())) {
                    doneCount++;
                }
            }

            // With all parts required, three sub answers with two filled give false; when a
            // subclass returns false here, one filled part is enough.
            if (isGroupDoneByAll()) {
                return doneCount == userAnswer.getSubAnswerCount();
            } else {
                return doneCount > 0;
            }
        } else {
            if (!TextUtils.isEmpty(userAnswer.getContentTrimStr())) {
                return true;
            }
        }
        return false;
    }

    protected boolean isGroupDoneByAll() {
        return true;
    }
}
