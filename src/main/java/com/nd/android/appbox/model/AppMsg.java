/*
 * Per-app message state with a count and a tip flag, which AppCategoryItem holds outside its JSON.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppMsg extends AppBaseType {

    public static final int SHOW_TIP = 1;

    private static final long serialVersionUID = 1L;

    @JsonProperty("msg_count")
    private int msgCount;
    @JsonProperty("has_tip")
    private int hasTip;

    @JsonProperty("msg_count")
    public int getMsgCount() {
        return msgCount;
    }

    @JsonProperty("msg_count")
    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    @JsonProperty("has_tip")
    public int getHasTip() {
        return hasTip;
    }

    @JsonProperty("has_tip")
    public void setHasTip(int hasTip) {
        this.hasTip = hasTip;
    }

    /**
     * True for any non-zero count, negatives included, or when has_tip equals SHOW_TIP. For
     * example, count 0 with has_tip 2 gives false.
     */
    public boolean isNeedShow() {
        return msgCount != 0 || hasTip == SHOW_TIP;
    }
}
