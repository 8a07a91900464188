package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * Exam status values; most are single bits, and some are sums of those bits.
 */
public class ExamStatue implements Serializable {

    /**
     * <pre>
     *在考之前可以考试
     *</pre>
     */
    public static final int DISABLED = 0x0;

    /**
     *  <pre>
     *  在考的考试
     *  </pre>
     *  */
    public static final int JOINING = 0x8;

    /**
     *  <pre>
     *  开考前30分钟，未进入考试
     *  </pre>
     *  */
    public static final int WAITING = 0x1;

    /**
     *  <pre>
     *  进入考试
     *  </pre>
     *  */
    public static final int READY = 0x4;

    /**
     *  <pre>
     *  提交试卷
     *  </pre>
     *  */
    public static final int SUBMIT = 0x10;

    /**
     * <pre>
     *  已经阅卷
     * </pre>
     *  */
    public static final int MARKED = 0x20;

    /**
     * <pre>
     *  结束考试
     * </pre>
     *  */
    public static final int FINISHED = 0x40;

    /**
     * <pre>
     *  已经阅卷 并且 结束考试
     * </pre>
     *  */
    public static final int MARKED_AND_FINISHED = 0x60;

    /**
     *  <pre>
     *  提交试卷 并且 结束考试
     *  </pre>
     *  */
    public static final int SUBMIT_AND_FINISHED = 0x50;

    /**
     * <pre>
     *  提交试卷 并且 结束考试 并且 已经阅卷
     * </pre>
     *  */
    public static final int PREPAREED = 0x70;

    /**
     * 时间到
     */
    public static final int TIME_OUT = 0x65;
}
