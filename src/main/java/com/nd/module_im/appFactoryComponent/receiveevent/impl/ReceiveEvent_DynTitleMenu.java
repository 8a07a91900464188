/*
 * Adds an entry to the recent-contact page's title menu when another module asks for it. It reads
 * the icon resource id, menu name and route uri from the parameters. The request is rejected if a
 * key is missing, if the name or uri is empty, or if the id is not positive. Otherwise it builds a
 * TitleMenu_DynAdd and gives it to DynTitleMenuFactory, which is flagged for a new menu only when
 * it accepts the entry.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.viewInterface.recentConversation.titlemenu.DynTitleMenuFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_DynAdd;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 其他模块添加首页Title菜单事件
 * 
 */
public class ReceiveEvent_DynTitleMenu extends ReceiveEvent_Base {

    /** 消息名：添加首页Title菜单<br/>* */
    private static final String EVENT_ADD_IM_RECTCONTACT_TITLE_MENU = "im_event_add_recentcontact_title_menu";
    
    /** 添加首页Title菜单接口<br/>* */
    private static final String ADD_IM_RECTCONTACT_TITLE_MENU = "addImRectContactTitleMenu";
    
    /** 菜单icon资源id<br/>* */
    private final static String PARAM_ICON_ID = "icon";
    
    /** 菜单名<br/>* */
    private final static String PARAM_MENU_NAME = "menu_name";
    
    /** 跳转的路由uri<br/>* */
    private final static String PARAM_URI = "uri";
    
    public ReceiveEvent_DynTitleMenu() {
        super(EVENT_ADD_IM_RECTCONTACT_TITLE_MENU, ADD_IM_RECTCONTACT_TITLE_MENU, false);
    }
    
    private MapScriptable addImRectContactTitleMenu(Context context, MapScriptable par){
        // par must not be null, because containsKey is called on it directly. icon must be stored
        // as an Integer, because the cast is unchecked.
        int resId = 0;
        if (par.containsKey(PARAM_ICON_ID)) {
            resId = (Integer)par.get(PARAM_ICON_ID);
        } else {
            Logger.e("ReceiveEvent_DynTitleMenu", "icon id is null");
            return null;
        }
        String name = "";
        if (par.containsKey(PARAM_MENU_NAME)) {
            name = (String)par.get(PARAM_MENU_NAME);
        } else {
            Logger.e("ReceiveEvent_DynTitleMenu", "name is null");
            return null;
        }
        String uri = "";
        if (par.containsKey(PARAM_URI)) {
            uri = (String)par.get(PARAM_URI);
        } else {
            Logger.e("ReceiveEvent_DynTitleMenu", "uri is null");
            return null;
        }
        // Checked only after all three keys are read, so one log line shows every value. A resId
        // of 0, the default, or any negative number is rejected.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uri) || resId <= 0) {
            Logger.e("ReceiveEvent_DynTitleMenu", "name " + name + ", uri " + uri + ", resId" + resId);
            return null;
        }   
        TitleMenu_DynAdd titleMenuDynAdd = new TitleMenu_DynAdd(resId, name, uri);
        // setNeedNewMenu(true) runs only when addTitleMenu returns true, so an entry the factory
        // refuses leaves the flag untouched.
        if (DynTitleMenuFactory.getInstance().addTitleMenu(titleMenuDynAdd)) {
            DynTitleMenuFactory.getInstance().setNeedNewMenu(true);
        }
        return null;
    }
    
    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return addImRectContactTitleMenu(context, param);
    }

}
