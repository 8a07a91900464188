/*
 * Integer constants for an exam's enrollment mode: none, automatic, approval required, or
 * enrollment data imported.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import java.io.Serializable;

public class EnrollType implements Serializable {
    /**
     * 默认(不需要报名)
     */
    public static final int NONE = 0;
    /**
     * 自动报名
     */
    public static final int APPROVAL_NOT_REQUIRED = 1;
    /**
     * 需要审核
     */
    public static final int APPROVAL_REQUIRED = 2;
    /**
     * 有报名数据导入过
     */
    public static final int IMPORTED = 4;
}
