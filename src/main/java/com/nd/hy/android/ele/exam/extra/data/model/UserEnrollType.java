/*
 * Integer codes for a user's enrollment state in an exam, referred to by
 * ExamCandidate.userEnrollType; WAITING is 0, which matches that field's default.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import java.io.Serializable;

public class UserEnrollType implements Serializable {
    /**
     * 待审核
     */
    public static final int WAITING = 0;

    /**
     * 审核通过
     */
    public static final int APPROVED = 1;

    /**
     * 审核拒绝
     */
    public static final int REJECTED = 2;

    /**
     * 已报名
     */
    public static final int ENROLLED = 4;

    /**
     * 已参加
     */
    public static final int PARTICIPATED = 8;
}
