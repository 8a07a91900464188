/*
 * Pairs a tab label with the answer-card sections shown on that tab; the popup helper reads the
 * name for the tab title and the list for the page grid.
 */
package com.nd.ele.android.measure.problem.view.card;

import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.List;

public class ExamCardTabInfo {

    private String tabName;
    /**
     * Holds the caller's list by reference, so later changes to that list show on the tab.
     */
    private List<AnswerCardInfo> mAnswerCardInfoList;

    public ExamCardTabInfo() {
    }

    public ExamCardTabInfo(String tabName, List<AnswerCardInfo> answerCardInfoList) {
        this.tabName = tabName;
        mAnswerCardInfoList = answerCardInfoList;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<AnswerCardInfo> getAnswerCardInfoList() {
        return mAnswerCardInfoList;
    }

    public void setAnswerCardInfoList(List<AnswerCardInfo> answerCardInfoList) {
        mAnswerCardInfoList = answerCardInfoList;
    }
}
