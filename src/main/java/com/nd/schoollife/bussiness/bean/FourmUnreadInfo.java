package com.nd.schoollife.bussiness.bean;

import java.io.Serializable;

/**
 * The forum message box's unread messages of the signed-in user.
 */
public class FourmUnreadInfo implements Serializable {
    private int allCount;

    public FourmUnreadInfo(int allCount) {
        this.allCount = allCount;
    }

    /** All unread messages. */
    public int getAllCount() {
        return allCount;
    }
}
