/*
 * Holds string constants naming database columns: report type, task type, user id and the source
 * type of paged rank changes.
 */
package com.nd.hy.android.elearning.compulsory.data.base;

/**
 * description	:数据库字段常量类 
 */
public class DBColumn {
    
    /**
     * 评估类型
     */
    public static final String REPORT_TYPE = "ReportType";
    
    /**
     * 任务类型
     */
    public static final String TASK_TYPE = "TaskType";

    public static final String USER_ID = "userId";
    /**
     * 分页动态排名来源类型
     */
    public static final String RANK_CHANGE_TYPE = "rank_change_type";
}
