/*
 * Calls ConversationUtils.setAllConversationRead when a tab-drag event reports that the visible
 * page is the phone or pad conversation list. Any other page, a missing page_name or an empty
 * parameter map leaves read state alone. Always returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 拖动切换tab时，若为会话列表页面则将全部会话设为已读
 */
public class ReceiveEvent_DragTabCount extends ReceiveEvent_Base {

    /** 消息名：拖动切换tab * */
    private static final String EVENT_SEND_DRAG_TAB_COUNT = "event_send_drag_tab_count";

    /** 处理：设置全部消息已读 * */
    private static final String DISPOSE_SET_ALL_MSG_READ = "setAllMsgRead";

    private static final String PAGE_CHAT_LIST = "chat_list";

    private static final String PAGE_PAD_CHAT_LIST = "pad_chat_list";

    /**
     * Unlike the other handlers shown, passes true as the third constructor argument.
     */
    public ReceiveEvent_DragTabCount() {
        super(EVENT_SEND_DRAG_TAB_COUNT, DISPOSE_SET_ALL_MSG_READ, true);
    }

    /**
     * 
     * @param par
     * <p>page_name 页面名称</p>
     * @return 返回null
     */
    private MapScriptable setAllMsgRead(MapScriptable par) {
        if (par == null || par.isEmpty()) {
            return null;
        }
        
        String pageName = (String) par.get("page_name");
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }

        if (PAGE_CHAT_LIST.equals(pageName) || PAGE_PAD_CHAT_LIST.equals(pageName)) {
            ConversationUtils.setAllConversationRead();
        }
        return null;

    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return setAllMsgRead(param);
    }
    
}
