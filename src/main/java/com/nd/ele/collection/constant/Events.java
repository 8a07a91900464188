/*
 * Event name strings for collection save and delete notifications, shared by senders and
 * receivers.
 */
package com.nd.ele.collection.constant;

/**
 * 事件常量
 */


public class Events {


    public static final String COLLECTION_SAVE_EVENT_SYNC = "collection_save_event_sync";

    /**
     * 收藏删除事件消息
     */
    public static final String COLLECTION_DELETE_EVENT_SYNC = "collection_delete_event";
}
