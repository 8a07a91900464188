/*
 * Wraps one row of a rank list: a type tag, normally one of the three constants below, plus a
 * payload of any type, and a total count that is set separately from construction.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank.list.item;

/**
 * 排行基础列表项
 */
public class RankBase<T> {
    public String dataType;
    public int totalCount;

    public static final String RANK = "rank";
    public static final String LOADING_MORE = "loading_more";

    //已全部加载
    public static final String NO_MORE = "no_more";

    public T data;

    public RankBase(String dataType, T data) {
        this.dataType = dataType;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    /**
     * Returns the tag as Object, so callers compare it with equals against RANK, LOADING_MORE or
     * NO_MORE.
     */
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
