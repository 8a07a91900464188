/*
 * Jackson model of one page of exam-center exams: the total count across all pages and this page's
 * items. Each item has an id, a title, begin and end times kept as the strings sent, and a
 * candidate count. Unknown JSON fields are skipped.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 考试中心的考试（一页）：总数与本页的考试
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamList implements Serializable {

    /**
     * This is the total across all pages, not the size of this page. The list fragment compares it
     * with the exams loaded so far to decide whether to request another page.
     */
    @JsonProperty("count")
    private int totalCount;

    @JsonProperty("items")
    private List<Exam> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Exam> getItems() {
        return items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Exam implements Serializable {

        @JsonProperty("exam_id")
        private String examId;

        @JsonProperty("title")
        private String title;

        @JsonProperty("begin_time")
        private String beginTime;

        @JsonProperty("end_time")
        private String endTime;

        @JsonProperty("examinee_count")
        private int candidateCount;

        public String getExamId() {
            return examId;
        }

        public String getTitle() {
            return title;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getCandidateCount() {
            return candidateCount;
        }
    }
}
