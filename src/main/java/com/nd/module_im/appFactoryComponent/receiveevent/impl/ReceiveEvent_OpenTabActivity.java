/*
 * Starts RecentContactActivity as a screen of its own from whatever context the event arrives
 * with; it ignores the parameters and returns no reply.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 其他模块打开聊天的标签页（最近会话）作为单独的页面
 */
public class ReceiveEvent_OpenTabActivity extends ReceiveEvent_Base {
    /** 消息名：打开标签页 */
    private static final String EVENT_OPEN_TAB_ACTIVITY = "im_event_open_tab_activity";
    /** 处理：打开标签页 */
    private static final String DISPOSE_OPEN_TAB_ACTIVITY = "openTabActivity";

    public ReceiveEvent_OpenTabActivity() {
        super(EVENT_OPEN_TAB_ACTIVITY, DISPOSE_OPEN_TAB_ACTIVITY, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        Intent intent = new Intent(context, RecentContactActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity,
        // while an Activity keeps the screen in its current task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return null;
    }
}
