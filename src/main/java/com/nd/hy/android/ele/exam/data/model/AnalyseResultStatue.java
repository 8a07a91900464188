package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * 试题作答结果状态值
 */
public class AnalyseResultStatue implements Serializable {
    /**
     * 未作答
     */
    public static final int UNDO = 0;
    /**
     * 已作答
     */
    public static final int DONE = 1;
    /**
     * 正确
     */
    public static final int CORRECT = 5;
    /**
     * 错误
     */
    public static final int WRONG = 7;
    /**
     * 已失效
     */
    public static final int INVALID = 9;
}
