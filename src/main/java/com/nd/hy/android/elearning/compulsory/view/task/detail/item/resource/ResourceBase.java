/*
 * Holds one row of the task resource list. It pairs a type tag, with constants for resource and
 * no-more rows, with a payload of any type and a total count.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

public class ResourceBase<T> {
    public static final String RESOURCE = "resource";
    public static final String NO_MORE = "no_more";

    public T data;
    public String dataType;
    public int totalCount;

    /**
     * totalCount stays 0 until setTotalCount is called.
     */
    public ResourceBase(String dataType, T data) {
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
