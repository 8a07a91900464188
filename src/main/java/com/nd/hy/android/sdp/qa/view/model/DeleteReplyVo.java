/*
 * Holds a reply's list position and id. It is Serializable so it can go into a Bundle, as
 * CommonOperationDialogFragment does, and ride on the delete-reply event.
 */
package com.nd.hy.android.sdp.qa.view.model;

import java.io.Serializable;

/**
 * 待删除的回复 包含回复的位置和回复 id
 */

public class DeleteReplyVo implements Serializable {

    private int index;
    private String replyId;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getIndex() {
        return index;
    }

    public String getReplyId() {
        return replyId;
    }
}
