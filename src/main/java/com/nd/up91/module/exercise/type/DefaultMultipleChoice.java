/*
 * Reuses the single-choice display with several options selectable, and writes the checked indexes
 * as a string of letters.
 */
package com.nd.up91.module.exercise.type;

import java.util.List;

/**
 * <per>默认的多选题</per>
 */
public class DefaultMultipleChoice extends DefaultSingleChoice {

    /**
     * Lets option views toggle and stops the group from unchecking the others.
     */
    @Override
    protected boolean isSingleOption() {
        return false;
    }

    /**
     * Letters follow the order of the list, not sorted order, and null gives "".
     */
    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (null != checks) {
            // 按选择顺序转为字母，如[0, 2]为"AC"
            for (int value : checks) {
                resStr += String.valueOf((char) (value + 'A'));
            }
        }
        return resStr;
    }
}
