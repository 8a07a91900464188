/*
 * Presents a true/false question as a single-choice question with two fixed option texts and no
 * option letters. The chosen index maps to the option text itself, and stored answer text maps
 * back to that index.
 */
package com.nd.up91.module.exercise.type;

import com.nd.up91.module.exercise.data.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <per>默认的判断题：选项为“对”“错”</per>
 */
public class DefaultJudgment extends DefaultSingleChoice {

    /**
     * Index 0 and 1 are the check indexes; the answer string stored is the option text, not a
     * letter.
     */
    private static final String[] DEFAULT_JUDGE_ANSWERS = {"对", "错"};

    /**
     * Ignores the question's own options and always offers these two.
     */
    @Override
    protected List<String> getOptions(Question question) {
        return Arrays.asList(DEFAULT_JUDGE_ANSWERS);
    }

    /**
     * Hides the A/B letters, since the options are words.
     */
    @Override
    protected boolean isShowAlphaText() {
        return false;
    }

    /**
     * Only the first checked index is used: [1] gives the second option text, while null, [] or an
     * index out of range gives "".
     */
    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (null != checks && checks.size() > 0) {
            int value = checks.get(0);
            if (value >= 0 && value < DEFAULT_JUDGE_ANSWERS.length) {
                resStr = DEFAULT_JUDGE_ANSWERS[value];
            }
        }
        return resStr;
    }

    /**
     * Returns the index whose text equals answer, e.g. the first option text gives [0]; any other
     * text, or null, gives an empty list.
     */
    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<Integer>();
        for (int i = 0; i < DEFAULT_JUDGE_ANSWERS.length; i++) {
            if (DEFAULT_JUDGE_ANSWERS[i].equals(answer)) {
                lists.add(i);
            }
        }
        return lists;
    }
}
