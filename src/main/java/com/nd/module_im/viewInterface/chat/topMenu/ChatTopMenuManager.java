/*
 * Builds the top menu of a chat window per conversation type, with one factory each for single and
 * group chats, each filled with menu items and given an order string. The constructor must
 * register the factories first, then the items, then the sorts, because items and sorts are routed
 * to the factory found by conversation type. Callers get the items through buildChatTopMenu, which
 * delegates to that factory.
 */
package com.nd.module_im.viewInterface.chat.topMenu;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenuFactory;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_File;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Forum;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Notice;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Setting;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_P2P_File;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_P2P_History;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_P2P_Picture;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_P2P_Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 
 * 聊天界面_顶部菜单管理
 *
 */
public final class ChatTopMenuManager {

    /**
     * Like the picture factory, this field is volatile, so double-checked locking here ensures
     * other threads see a fully built instance.
     */
    private static volatile ChatTopMenuManager _instance;

    /**
     * 获取实例
     * 
     * @return ChatTopMenuManager
     */
    public static ChatTopMenuManager getInstance() {
        if (_instance == null) {
            synchronized (ChatTopMenuManager.class) {
                if (_instance == null) {
                    _instance = new ChatTopMenuManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Each conversation type has its own factory instance, so the items and sort orders of single
     * and group chats do not mix.
     */
    private Map<MessageEntity, IChatTopMenuFactory> mFactoryMap;

    private ChatTopMenuManager() {
        mFactoryMap = new HashMap<>();

        // Must run first, because registerChatTopMenu drops items whose type has no factory.
        registerChatTopMenuFactory();
        registerChatTopMenus();
        setSorts();
    }

    /**
     * 注册子项目中定制的“聊天窗口-顶部菜单”的实现
     */
    private void registerChatTopMenuFactory() {

        // 如果需要的不是默认的“原来的顶部菜单功能”的话，这里要自己修改
        mFactoryMap.put(MessageEntity.PERSON, new ChatTopMenuFactory());//单聊
        mFactoryMap.put(MessageEntity.GROUP, new ChatTopMenuFactory());//群聊
    }

    /**
     * 注册某个具体的“聊天窗口-顶部菜单”的实现 注意，要先调用registerChatTopMenuFactory进行Factory的注册后才能调该函数
     * 
     * @param item
     *            具体的“聊天窗口-顶部菜单”的实现
     */
    private void registerChatTopMenu(IChatTopMenu item) {
        // Routing uses the item's own getConvType, not the section it is listed under; an item
        // whose type has no factory is ignored without error.
        IChatTopMenuFactory factory = mFactoryMap.get(item.getConvType());
        if (factory != null) {
            factory.addChatTopMenu(item);
        }
    }

    /**
     * 注册所有的“聊天窗口-顶部菜单”
     */
    private void registerChatTopMenus() {
        // TODO 如果要改动顶部菜单功能，这里修改
        // 单聊
        registerChatTopMenu(new ChatTopMenu_P2P_File());
        registerChatTopMenu(new ChatTopMenu_P2P_Picture());
        registerChatTopMenu(new ChatTopMenu_P2P_Setting());
        registerChatTopMenu(new ChatTopMenu_P2P_History());

        // 群聊
        registerChatTopMenu(new ChatTopMenu_GRP_Notice());
        // The config is read once, when the singleton is created, so a later change does not add
        // or remove the forum item.
        if(IMComConfig.isHasGroupForum()) {
            registerChatTopMenu(new ChatTopMenu_GRP_Forum());
        }
        registerChatTopMenu(new ChatTopMenu_GRP_File());
        registerChatTopMenu(new ChatTopMenu_GRP_Setting());
    }

    /**
     * 设置某会话类型下,某种顶部菜单的顺序
     */
    public void setSorts() {
        // TODO 如果要改动顶部菜单功能，这里修改
        // 单聊
        setSort(MessageEntity.PERSON, "history,picture,file,setting");

        // 群聊
        setSort(MessageEntity.GROUP,  "notice,forum,file,setting");
    }

    /**
     * 设置某会话类型下,某种顶部菜单的顺序
     * 
     * @param convType
     *            会话类型
     * @param sort
     *            顺序,以逗号分隔,比如"resize,saveGallery",表示resize在前,saveGallery在后
     */
    private void setSort(MessageEntity convType, String sort) {
        // An unknown type is ignored without error.
        IChatTopMenuFactory factory = mFactoryMap.get(convType);
        if (factory != null) {
            factory.setSort(sort);
        }
    }

    /**
     * 获取顶部菜单列表
     * 
     * @param convType
     *            会话类型
     * @return 结果
     */
    public List<IChatTopMenu> buildChatTopMenu(MessageEntity convType) {
        IChatTopMenuFactory factory = mFactoryMap.get(convType);
        // An unregistered type yields a new empty list rather than null.
        return factory == null ? new ArrayList<IChatTopMenu>() : factory.buildChatTopMenu();
    }
}
