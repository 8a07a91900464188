/*
 * One page of a user's exam history read from JSON: count maps to the total number of records, and
 * items maps to the UserExam entries returned.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.io.Serializable;
import java.util.List;

public class HistoryPageResult implements Serializable {


    //用户考试记录总数量
    @JsonProperty("count")
    private int mCount;

    //用户考试记录实体信息
    @JsonProperty("items")
    private List<UserExam> mUserExamList;


    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Returns null, not an empty list, if items was absent and never set.
     */
    public List<UserExam> getUserExamList() {
        return mUserExamList;
    }

    public void setUserExamList(List<UserExam> userExamList) {
        mUserExamList = userExamList;
    }
}
