/*
 * One page of an exam leaderboard read from JSON: count maps to the total number of ranking
 * entries, and items maps to the UserExamRanking entries returned.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ExamRankingPageResult implements Serializable {

    /**
     * 考试排行榜信息总数量
     */
    @JsonProperty("count")
    private int mCount;

    /**
     * 考试排行榜信息集合
     */
    @JsonProperty("items")
    private List<UserExamRanking> mUserExamRankingList;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Returns null, not an empty list, if items was absent and never set.
     */
    public List<UserExamRanking> getUserExamRankingList() {
        return mUserExamRankingList;
    }

    public void setUserExamRankingList(List<UserExamRanking> userExamRankingList) {
        mUserExamRankingList = userExamRankingList;
    }
}
