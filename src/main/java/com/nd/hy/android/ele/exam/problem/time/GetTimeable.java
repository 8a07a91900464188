/*
 * Source of server time that ExamServerTimeUtils calls from its background query task.
 */
package com.nd.hy.android.ele.exam.problem.time;

public interface GetTimeable {
    long queryTime(); //查询服务器时间接口
}
