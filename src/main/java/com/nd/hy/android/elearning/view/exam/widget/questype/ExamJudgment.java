/*
 * Presents a true/false question as a single-choice question with two fixed options, and stores
 * the option text itself rather than a letter as the answer. The constructor writes the two option
 * texts into a shared static array. Until one instance has been constructed, the static
 * getOptions() returns two empty strings.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import com.nd.up91.module.exercise.data.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Function: 判断题
 * 
 */
public class ExamJudgment extends ExamSingleChoice {

    private static String[] DEFAULT_JUDGE_ANSWERS = { "", "" };

    public ExamJudgment() {
        DEFAULT_JUDGE_ANSWERS[0] = "对";
        DEFAULT_JUDGE_ANSWERS[1] = "错";
    }

    @Override
    protected List<String> getOptions(Question question) {
        return Arrays.asList(DEFAULT_JUDGE_ANSWERS);
    }

    /**
     * Options are shown without A/B letters.
     */
    @Override
    protected boolean isShowAlphaText() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (null != checks && checks.size() > 0) {
            // Only the first check is used. An index other than 0 or 1 gives "".
            int v = checks.get(0);
            if (v >= 0 && v <= 1) {
                resStr = DEFAULT_JUDGE_ANSWERS[v];
            }
        }
        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        // Returns the position whose text equals the answer; a null or unmatched answer gives an
        // empty list.
        List<Integer> lists = new ArrayList<Integer>();
        for (int i = 0; i < DEFAULT_JUDGE_ANSWERS.length; i++) {
            if (DEFAULT_JUDGE_ANSWERS[i].equals(answer)) {
                lists.add(i);
            } 
        }
        return lists;
    }

    public static List<String> getOptions() {
        return Arrays.asList(DEFAULT_JUDGE_ANSWERS);
    }
}
