/*
 * Response model for a page of evaluations, filled by Jackson from the JSON keys named on each
 * field. The outer object carries the item list, whether the current user has already evaluated,
 * the average star and the total count. Each EvaluationItem holds one evaluation, with its author
 * details in a nested EvaluationUserInfo. Only getters exist, so callers can read these objects
 * but not change them.
 */
package com.nd.hy.android.ele.evaluation.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价集合
 */
public class EvaluationResult {

    /**
     * 评价结果集
     */
    @JsonProperty("items")
    private List<EvaluationItem> evaluationItemList;

    /**
     * 是否已评论
     */
    @JsonProperty("current_user_appraise")
    private boolean isUserEvaluate;

    /**
     * 均分
     */
    @JsonProperty("avg_star")
    private float avgStar;

    /**
     * 评论总数
     */
    @JsonProperty("total_number")
    private int total;

    public List<EvaluationItem> getEvaluationItemList() {

        // Returns a fresh copy, so callers can change the list without touching this result. A
        // null list stays null rather than becoming empty, so callers must check for it.
        return evaluationItemList==null ? null : new ArrayList<>(evaluationItemList);
    }

    public boolean isUserEvaluate() {
        return isUserEvaluate;
    }

    public float getAvgStar() {
        return avgStar;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 评论结果项
     */
    public static class EvaluationItem {

        /**
         * 评论人 id
         */
        @JsonProperty("user_id")
        private long userId;

        /**
         * 评论内容
         */
        @JsonProperty("content")
        private String content;

        /**
         * 发送时间
         */
        @JsonProperty("create_time")
        private String createTime;

        /**
         * 用户信息
         */
        @JsonProperty("user_info")
        private EvaluationUserInfo userInfo;

        /**
         * 评分
         */
        @JsonProperty("star")
        private float star;

        public long getUserId() {
            return userId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public EvaluationUserInfo getUserInfo() {
            return userInfo;
        }

        public float getStar() {
            return star;
        }
    }

    /**
     * Author details embedded in an item; the JSON name key is read into nickName.
     */
    public static class EvaluationUserInfo {

        @JsonProperty("user_id")
        private long userId;

        @JsonProperty("name")
        private String nickName;

        public long getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
