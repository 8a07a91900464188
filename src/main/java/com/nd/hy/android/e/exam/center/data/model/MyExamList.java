/*
 * Jackson-mapped model of the current user's exam list. The top-level object binds count to
 * totalCount and items to a list of UserExam. Each UserExam binds one exam's snake_case JSON keys
 * to camelCase fields, with plain getters and setters. Both classes implement Serializable so
 * instances can go through Java serialization. Times stay as the server's strings and are not
 * parsed here.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class MyExamList implements Serializable {
    /**
     * {
     "items": [
     {
     "exam_id": "2310b20f-7b1f-411d-aa9f-54c4228c8ba9",
     "title": "rss-republish-111801",
     "begin_time": "2016-11-21 10:00:00",
     "end_time": "2016-11-21 10:40:00",
     "duration": 1,
     "total_score": 100,
     "passing_score": 1,
     "examinee_count": 1,
     "best_scores": 0,
     "best_pass_status": 0,
     "best_status": 0,
     "last_scores": 0,
     "last_pass_status": 0,
     "last_status": 0,
     "exam_chance": 5,
     "exam_times": 5,
     "status": 1
     },
     ...
     ],
     "count": 10
     }
     */

    @JsonProperty("count")
    private int totalCount;
    /**
     * Stays null when the JSON has no items key, so callers must handle null as well as an empty
     * list.
     */
    @JsonProperty("items")
    private List<UserExam> items;

    /**
     * Returns 0 when the JSON had no count key, since the field is a primitive int.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserExam> getItems() {
        return items;
    }

    public void setItems(List<UserExam> items) {
        this.items = items;
    }

    /**
     * One exam entry from the list. Numeric fields are primitives, so a missing key reads as 0.
     * The exception is lastStatus, which is an Integer so that an absent or null last_status can
     * be told apart from 0.
     */
    public static class UserExam implements Serializable {
        @JsonProperty("exam_id")
        private String examId;
        @JsonProperty("title")
        private String title;
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("end_time")
        private String endTime;
        @JsonProperty("duration")
        private int duration;
        /**
         * Scores are float so fractional values such as 87.5 deserialize, while passing_score is
         * read into an int.
         */
        @JsonProperty("total_score")
        private float totalScore;
        @JsonProperty("passing_score")
        private int passingScore;
        /**
         * The JSON key examinee_count is bound to a field named candicateCount; renaming the Java
         * field does not change the key that is read.
         */
        @JsonProperty("examinee_count")
        private int candicateCount;
        @JsonProperty("exam_chance")
        private int examChance;
        @JsonProperty("exam_times")
        private int examTimes;
        @JsonProperty("best_scores")
        private float bestScores;
        @JsonProperty("best_pass_status")
        private int bestPassStatus;
        @JsonProperty("best_status")
        private int bestStatus;
        @JsonProperty("last_scores")
        private float lastScores;
        @JsonProperty("last_pass_status")
        private int lastPassStatus;
        /**
         * Kept as a nullable Integer on purpose; getLastStatus turns null into a default.
         */
        @JsonProperty("last_status")
        private Integer lastStatus;
        @JsonProperty("status")
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        public int getPassingScore() {
            return passingScore;
        }

        public void setPassingScore(int passingScore) {
            this.passingScore = passingScore;
        }

        public int getCandicateCount() {
            return candicateCount;
        }

        public void setCandicateCount(int candicateCount) {
            this.candicateCount = candicateCount;
        }

        public int getExamChance() {
            return examChance;
        }

        public void setExamChance(int examChance) {
            this.examChance = examChance;
        }

        public int getExamTimes() {
            return examTimes;
        }

        public void setExamTimes(int examTimes) {
            this.examTimes = examTimes;
        }

        public float getBestScores() {
            return bestScores;
        }

        public void setBestScores(float bestScores) {
            this.bestScores = bestScores;
        }

        public int getBestPassStatus() {
            return bestPassStatus;
        }

        public void setBestPassStatus(int bestPassStatus) {
            this.bestPassStatus = bestPassStatus;
        }

        public int getBestStatus() {
            return bestStatus;
        }

        public void setBestStatus(int bestStatus) {
            this.bestStatus = bestStatus;
        }

        public float getLastScores() {
            return lastScores;
        }

        public void setLastScores(float lastScores) {
            this.lastScores = lastScores;
        }

        public int getLastPassStatus() {
            return lastPassStatus;
        }

        public void setLastPassStatus(int lastPassStatus) {
            this.lastPassStatus = lastPassStatus;
        }

        /**
         * Maps a missing or null last_status to -1 and never returns null. For example,
         * "last_status": null gives -1, "last_status": 0 gives 0 and "last_status": 2 gives 2.
         */
        public Integer getLastStatus() {
            return lastStatus == null ? -1 : lastStatus;
        }

        /**
         * Passing null here makes getLastStatus report -1.
         */
        public void setLastStatus(Integer lastStatus) {
            this.lastStatus = lastStatus;
        }
    }
}
