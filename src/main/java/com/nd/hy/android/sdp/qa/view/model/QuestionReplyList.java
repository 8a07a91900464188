/*
 * Page of replies to one question read from JSON: a total and the reply items, each with its
 * author's UserInfo. Unlike QuestionList, none of these classes is Serializable, and there are no
 * setters for total or the list.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一个问题对应多个回复
 *
 * @see QuestionList
 */

public class QuestionReplyList {


    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<ReplyItem> replyList;

    public int getTotal() {
        return total;
    }

    public List<ReplyItem> getReplyList() {
        // Returns a fresh copy, so a caller's changes do not reach the stored list; a null list
        // stays null.
        return replyList == null ? null : new ArrayList<>(replyList);
    }

    public static class ReplyItem {

        @JsonProperty("id")
        private String replyId;
        @JsonProperty("create_user")
        private long uid;
        @JsonProperty("question_id")
        private String questionId;
        @JsonProperty("content")
        private String content;
        /**
         * The item's date comes from update_time, not from a creation time.
         */
        @JsonProperty("update_time")
        private Date date;
        @JsonProperty("user_info")
        private UserInfo userInfo;

        public String getReplyId() {
            return replyId;
        }

        public long getUid() {
            return uid;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getContent() {
            return content;
        }

        public Date getDate() {
            return date;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        /**
         * content is the only field of ReplyItem with a setter, so a reply's text can be replaced
         * in place.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class UserInfo {

        @JsonProperty("name")
        private String nickName;
        @JsonProperty("user_id")
        private long uid;

        public long getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
