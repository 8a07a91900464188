/*
 * Holds one shared compile-time constant, the avatar width of 80.
 */
package com.nd.hy.android.ele.evaluation.constant;

public class EleEvaluationConstant {


    /**
     * 头像宽度
     */
    public static final int AVATAR_SIZE = 80;
}
