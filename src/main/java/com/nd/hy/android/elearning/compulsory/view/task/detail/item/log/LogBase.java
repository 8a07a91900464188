/*
 * Holds one row of the task log list. It pairs a type tag with a payload of any type and a total
 * count; the constants here name the log, no-more, title and finish tags.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

public class LogBase<T> {
    public static final String LOG = "log";
    public static final String NO_MORE = "no_more";
    public static final String TITLE = "title";
    public static final String FINISH = "finish";
    public T data;
    public String dataType;
    public int totalCount;

    /**
     * Only the tag and payload are set here, so totalCount stays 0 until setTotalCount is called.
     */
    public LogBase(String dataType, T data) {
        this.dataType = dataType;
        this.data = data;
    }
        public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getDataType() {
        return dataType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
