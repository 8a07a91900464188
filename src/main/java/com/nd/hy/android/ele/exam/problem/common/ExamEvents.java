/*
 * Holds the string keys of exam events, such as the one posted when uploads complete.
 */
package com.nd.hy.android.ele.exam.problem.common;

public class ExamEvents {

    /**
     * 上传完毕事件
     */
    public final static String ON_CS_UPLOAD_TASK = "ele.exam.ON_CS_UPLOAD_TASK";
    /**
     * 关闭列表
     */
    public final static String CLOSE_SCORE_LIST = "ele.exam.CLOSE_SCORE_LIST";
}
