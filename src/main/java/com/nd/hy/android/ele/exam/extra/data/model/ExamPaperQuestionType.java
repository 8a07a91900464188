/*
 * Integer codes for which question kinds a paper contains. OBJECTIVE_AND_SUBJECTIVE is 3, equal to
 * OBJECT_ONLY | SUBJECT_ONLY (1 | 2), and TYPE_INVALID is 0.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import java.io.Serializable;

/**
 * Description: 试卷中题目类型定义
 */
public class ExamPaperQuestionType implements Serializable {
    public static final int TYPE_INVALID = 0;
    /**
     * 仅含客观题
     */
    public static final int OBJECT_ONLY = 1;
    /**
     * 仅含主观题
     */
    public static final int SUBJECT_ONLY = 2;
    /**
     * 客观题+主观题
     */
    public static final int OBJECTIVE_AND_SUBJECTIVE = 3;
}
