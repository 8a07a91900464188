/*
 * Page of questions read from JSON: a total count and the items, each with its author's UserInfo.
 * The item list is copied on the way in and again on the way out, so callers cannot change the
 * stored list through a reference they hold. The QuestionItem objects themselves are still shared.
 * All three classes are Serializable.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 问题列表的实体
 *
 * @see QuestionReplyList
 */

public class QuestionList implements Serializable {

    /**
     * total is taken from the JSON as it is and is not derived from the list size, so it can
     * differ from the number of items held.
     */
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<QuestionItem> questionItemList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * A null argument keeps the list null instead of turning it into an empty list.
     */
    public void setQuestionItemList(List<QuestionItem> questionItemList) {
        if (questionItemList == null) {
            this.questionItemList = null;
        } else {
            this.questionItemList = new ArrayList<>(questionItemList);
        }
    }

    public List<QuestionItem> getQuestionItemList() {
        // Adding to or removing from the returned copy leaves this object unchanged. A null list
        // comes back as null, so callers need a null check.
        return (questionItemList == null) ? null : new ArrayList<>(questionItemList);
    }

    public static class QuestionItem implements Serializable {
        @JsonProperty("id")
        private String questionId;
        @JsonProperty("content")
        private String content;
        @JsonProperty("last_answer_time")
        private Date lastAnswerTime;

        @JsonProperty("user_info")
        private UserInfo userInfo;
        /**
         * Filled from is_current_user_answer; note that its setter is setCurUserReply.
         */
        @JsonProperty("is_current_user_answer")
        private boolean isCurUserReply;
        @JsonProperty("count")
        private int replyCount;
        /**
         * Author id from create_user; userInfo carries its own uid, read separately from user_id.
         */
        @JsonProperty("create_user")
        private long uid;

        @JsonProperty("target_id")
        private String targetId;
        @JsonProperty("create_time")
        private Date createTime;
        // 当前月的提问数
        @JsonProperty("count_question_by_month")
        private int curMonthCounts;
        private String firstModuleName;
        private String secondModuleName;

        public String getQuestionId() {
            return questionId;
        }

        public long getUid() {
            return uid;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getContent() {
            return content;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public int getCurMonthCounts() {
            return curMonthCounts;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public boolean isCurUserReply() {
            return isCurUserReply;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * content, replyCount and isCurUserReply all have setters, so an item that is held can be
         * changed in place.
         */
        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }



        public void setCurUserReply(boolean curUserReply) {
            isCurUserReply = curUserReply;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public String getFirstModuleName() {
            return firstModuleName;
        }

        public String getSecondModuleName() {
            return secondModuleName;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public void setCurMonthCounts(int curMonthCounts) {
            this.curMonthCounts = curMonthCounts;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setFirstModuleName(String firstModuleName) {
            this.firstModuleName = firstModuleName;
        }

        public void setSecondModuleName(String secondModuleName) {
            this.secondModuleName = secondModuleName;
        }

        public Date getLastAnswerTime() {
            return lastAnswerTime;
        }

        public void setLastAnswerTime(Date lastAnswerTime) {
            this.lastAnswerTime = lastAnswerTime;
        }
    }

    /**
     * Author record nested in QuestionItem. It is a separate class from
     * QuestionReplyList.UserInfo, which uses the same JSON keys but has no setters and is not
     * Serializable.
     */
    public static class UserInfo implements Serializable {

        @JsonProperty("name")
        private String nickName;
        @JsonProperty("user_id")
        private long uid;

        public String getNickName() {
            return nickName;
        }

        public long getUid() {
            return uid;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
