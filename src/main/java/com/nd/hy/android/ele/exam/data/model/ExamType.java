/*
 * Defines the exam type codes 0 and 1 as int constants.
 */
package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * 考试类型
 */
public class ExamType implements Serializable {

    /**
     * 普通答题
     */
    public final static int STANDARD = 0;

    /**
     * 微课作业角色
     */
    public final static int CUSTOM = 1;

    public ExamType() {
    }
}
