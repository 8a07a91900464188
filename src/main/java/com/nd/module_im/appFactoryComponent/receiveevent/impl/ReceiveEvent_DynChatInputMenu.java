/*
 * Adds a dynamic entry to the chat input's bottom menu when another module asks for it.
 * addChatInputMenu reads type, icon, menu name and uri from the parameter map and stops with a
 * warning at the first one that is missing or invalid. Only when all four pass does it hand them
 * to DynamicBottomMenuManager. The result is always null, so the sender learns of a rejection only
 * from the log.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.viewInterface.chat.bottom.DynamicBottomMenuManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 添加底部菜单栏
 */
public class ReceiveEvent_DynChatInputMenu extends ReceiveEvent_Base {
    /** 消息名：添加底部菜单<br/>
     * PARAM_TYPE:菜单类型，取值1或2<br/>
     * PARAM_ICON:菜单图标<br/>
     * PARAM_MENU_NAME:菜单名字<br/>
     * PARAM_URI:跳转地址<br/>
     * */
    private static final String EVENT_ADD_CHAT_INPUT_MENU = "im_event_add_chat_input_menu";
    
    /** 处理：添加底部菜单<br/> * */
    private static final String ADD_CHAT_BOTTOM_MENU = "addChatInputMenu";
    
    /** 参数：菜单类型 */
    private static final String PARAM_TYPE = "type";
    
    /** 参数：菜单图标 */
    private static final String PARAM_ICON = "icon";
    
    /** 参数：菜单名字 */
    private static final String PARAM_MENU_NAME = "menu_name";
    
    /** 参数：uri */
    private static final String PARAM_URI = "uri";
    
    public ReceiveEvent_DynChatInputMenu() {
        super(EVENT_ADD_CHAT_INPUT_MENU, ADD_CHAT_BOTTOM_MENU, false);
    }
    
    private MapScriptable addChatInputMenu(Context context, MapScriptable par){
        if (par == null) {
            return null;
        }
        // type and icon must be stored as Integer. The casts below throw on any other type, or on
        // a key that is present but mapped to null, and nothing here catches that.
        int type = -1;
        if (par.containsKey(PARAM_TYPE)) {
            type = (Integer) par.get(PARAM_TYPE);
        } else {
            Logger.w("ReceiveEvent_DynChatInputMenu", "type is null");
            return null;
        }
        // Only 1 and 2 are accepted; type 3, for example, is logged and dropped.
        if (type != 1 && type != 2) {
            Logger.w("ReceiveEvent_DynChatInputMenu", "type error " + type);
            return null;
        }
        // icon gets no range check, unlike in the title menu handler, so 0 or a negative value is
        // passed through to the manager.
        int icon = 0;
        if (par.containsKey(PARAM_ICON)) {
            icon = (Integer) par.get(PARAM_ICON);
        } else {
            Logger.w("ReceiveEvent_DynChatInputMenu", "icon is null");
            return null;
        }
        String menuName = "";
        if (par.containsKey(PARAM_MENU_NAME)) {
            menuName = (String) par.get(PARAM_MENU_NAME);
        } else {
            Logger.w("ReceiveEvent_DynChatInputMenu", "menu name is null");
            return null;
        }
        // Both the name and uri checks treat a present but empty string the same as a missing key.
        if (TextUtils.isEmpty(menuName)) {
            Logger.w("ReceiveEvent_DynChatInputMenu", "menu name is empty");
            return null;
        }
        String uri = "";
        if (par.containsKey(PARAM_URI)) {
            uri = (String) par.get(PARAM_URI);
        } else {
            Logger.w("ReceiveEvent_DynChatInputMenu", "uri is null");
            return null;
        }
        if (TextUtils.isEmpty(uri)) {
            Logger.w("ReceiveEvent_DynChatInputMenu", "uri is empty");
            return null;
        }
        DynamicBottomMenuManager.INSTANCE.addDynamicMenu(type, icon, menuName, uri);
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return addChatInputMenu(context, param);
    }

}
