/*
 * Answers the IM query-server-time event with a new map whose server_time entry holds the value
 * read from the IM SDK singleton at the moment of the call.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * 查询 IM 服务器时间（同步返回 server_time，毫秒）
 */
public class ReceiveEvent_QueryServerTime extends ReceiveEvent_Base {
    /** 消息名：查询服务器时间 */
    private static final String EVENT_QUERY_SERVER_TIME = "im_event_query_server_time";
    /** 处理：查询服务器时间 */
    private static final String DISPOSE_QUERY_SERVER_TIME = "queryServerTime";
    private static final String KEY_SERVER_TIME = "server_time";

    public ReceiveEvent_QueryServerTime() {
        super(EVENT_QUERY_SERVER_TIME, DISPOSE_QUERY_SERVER_TIME, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        MapScriptable result = new MapScriptable();
        // The incoming param is not read, and each call asks the SDK again instead of caching.
        result.put(KEY_SERVER_TIME, _IMManager.instance.getServerTime());
        return result;
    }
}
