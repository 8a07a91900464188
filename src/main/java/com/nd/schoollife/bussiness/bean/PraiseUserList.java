package com.nd.schoollife.bussiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a post's praises with the cursor of the next page (the last praise's id; the page's
 * own cursor when it is empty).
 */
public class PraiseUserList implements Serializable {
    private final List<PraiseUser> list;
    private final long maxId;

    public PraiseUserList(List<PraiseUser> list, long maxId) {
        this.list = list;
        this.maxId = maxId;
    }

    public List<PraiseUser> getList() {
        return list;
    }

    public long getMaxId() {
        return maxId;
    }
}
