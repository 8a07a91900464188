package com.nd.schoollife.bussiness.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of posts of a forum list, with the list's total.
 */
public class PostInfoBeanList implements Serializable {
    private List<PostInfoBean> list = new ArrayList<PostInfoBean>();
    private long count;

    public PostInfoBeanList(List<PostInfoBean> list, long count) {
        this.list = list;
        this.count = count;
    }

    public List<PostInfoBean> getList() {
        return list;
    }

    public long getCount() {
        return count;
    }
}
