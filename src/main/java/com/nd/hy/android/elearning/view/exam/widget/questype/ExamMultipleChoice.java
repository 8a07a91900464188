/*
 * Multiple-choice question: it differs from single choice only in turning off single mode and in
 * encoding every checked index as a letter.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import java.util.List;

/**
 * Function: 多选题
 * 
 */
public class ExamMultipleChoice extends ExamSingleChoice {

    @Override
    protected boolean isSingleOption() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (null != checks && checks.size() > 0) {
            for (int i = 0; i < checks.size(); i++) {
                int v = checks.get(i);
                // 65 is the character code of 'A'; for example, checks [0, 2] give "AC", in list
                // order.
                resStr += String.valueOf((char) (v + 65));
            }
        }
        return resStr;
    }

}
