/*
 * One quick-reply row, mapped by the ORM annotations to the uu_quickreply table. Each new instance
 * gets a random UUID string as its primary key, which is not auto-incremented. The order is stored
 * in the _index column and the text in _text. resId starts at -1 until setResId changes it.
 */
package com.nd.module_im.im.bean;

import java.util.UUID;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 快捷回复：存于 uu_quickreply 表，以 uuid 区分；resId 为内置回复在默认数组中的下标，用户自加的为 -1
 */
@Table(name = "uu_quickreply")
public class QuickReply {

    /**
     * The key is created when the object is built, so a reply already has a unique key before it
     * is first saved.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "uuid")
    private String uuid = UUID.randomUUID().toString();

    @Column(column = "_index")
    private int order;

    @Column(column = "_text")
    private String text;

    @Column(column = "_res_id")
    private int resId = -1;

    public String getUUID() {
        return uuid;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
