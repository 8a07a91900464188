/*
 * Keeps one registry of IM event handlers, keyed by method name, and routes incoming calls to
 * them. The lazily created singleton fills the map once in its private constructor. registerEvent
 * then announces to AppFactory, under a component id, each handler that has an event name. Later,
 * onReceiveEvent looks up a handler by that same method name and returns its result. After
 * construction the map is only read, so no lock guards it. An unknown name, a null context or an
 * empty method name all yield null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChageAvatar;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChatPage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_CheckImConnectState;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_CheckUidInConversation;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DragTabCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DynChatInputMenu;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DynTitleMenu;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ErpMobilePhone;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule2;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardNetDisk;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetCacheInfo;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetChatFileSession;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupMemberCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GoContact;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpFriend;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpenTabActivity;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QRCodeProcessContent;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QueryServerTime;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ResetUnReadCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SelOrg;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SendBoxMessageFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SendMsgFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessagePersonal;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessageShareFile;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuCopy;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuOpenWith;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuShare;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewUrlDownload;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收事件
 */
public final class ReceiveEventFactory {
    /** 单例 */
    private static volatile ReceiveEventFactory sInstance = null;
    /** 接收的事件 */
    private Map<String, IReceiveEvent> mReceiveEvents = new HashMap<String, IReceiveEvent>();
    
    /** 获取单例 */
    public static ReceiveEventFactory getInstance(){
        // Double-checked locking: the unsynchronized first test skips the lock once the instance
        // exists. The second test, inside the lock, stops two threads that both saw null from
        // building two registries. volatile makes the fully built object visible to other threads.
        if (sInstance == null) {
            synchronized (ReceiveEventFactory.class) {
                if (sInstance == null) {
                    sInstance = new ReceiveEventFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so the registry can only be built through getInstance. Building it runs initEvent,
     * so every handler is in the map before any caller can reach it.
     */
    private ReceiveEventFactory() {
        initEvent();
    };

    /** 初始化接收的事件（按方法名去重，先加入的优先） */
    private void initEvent() {
        addReceiveEvent(new ReceiveEvent_OpenTabActivity());
        addReceiveEvent(new ReceiveEvent_ChageAvatar());
        addReceiveEvent(new ReceiveEvent_ForwardNetDisk());
        addReceiveEvent(new ReceiveEvent_DragTabCount());
        addReceiveEvent(new ReceiveEvent_SyncMessage());
        addReceiveEvent(new ReceiveEvent_SyncMessageShareFile());
        addReceiveEvent(new ReceiveEvent_QRCodeProcessContent());
        addReceiveEvent(new ReceiveEvent_GetChatFileSession());
        addReceiveEvent(new ReceiveEvent_GetCacheInfo());
        addReceiveEvent(new ReceiveEvent_SelOrg());
        addReceiveEvent(new ReceiveEvent_ForwardFromOtherModule());
        addReceiveEvent(new ReceiveEvent_ChatPage());
        addReceiveEvent(new ReceiveEvent_ResetUnReadCount());
        addReceiveEvent(new ReceiveEvent_GoContact());
        addReceiveEvent(new ReceiveEvent_ErpMobilePhone());
        addReceiveEvent(new ReceiveEvent_SyncMessagePersonal());
        
        addReceiveEvent(new ReceiveEvent_QueryServerTime());
        
        addReceiveEvent(new ReceiveEvent_WebViewMenuShare());
        addReceiveEvent(new ReceiveEvent_WebViewMenuCopy());
        addReceiveEvent(new ReceiveEvent_WebViewMenuOpenWith());
        addReceiveEvent(new ReceiveEvent_WebViewUrlDownload());
        addReceiveEvent(new ReceiveEvent_SendBoxMessageFromOtherModule());
        addReceiveEvent(new ReceiveEvent_ForwardFromOtherModule2());
        addReceiveEvent(new ReceiveEvent_DynTitleMenu());
        
        addReceiveEvent(new ReceiveEvent_CheckUidInConversation());
        addReceiveEvent(new ReceiveEvent_DynChatInputMenu());
        addReceiveEvent(new ReceiveEvent_SendMsgFromOtherModule());
        addReceiveEvent(new ReceiveEvent_CheckImConnectState());
        
        addReceiveEvent(new ReceiveEvent_OpFriend());
        addReceiveEvent(new ReceiveEvent_GetGroupMemberCount());
    }

    /**
     * 注册事件
     * @param context
     * @param componentId 组件id
     */
    public void registerEvent(Context context, String componentId){
        // Iterates a HashMap, so events do not reach AppFactory in initEvent order. Handlers with
        // a null or empty event name stay available for dispatch but are not registered. Each
        // registered event is bound to componentId and to the handler's method name, the key that
        // onReceiveEvent later looks up.
        for (Map.Entry<String, IReceiveEvent> entry : mReceiveEvents.entrySet()) {
            IReceiveEvent recieveEvent = entry.getValue();
            if (!TextUtils.isEmpty(recieveEvent.getEventName())) {
                AppFactory.instance().registerEvent(context, recieveEvent.getEventName(),
                        componentId, recieveEvent.getMethodName(), recieveEvent.isSyn());
            }
        }
    }
    
    /**
     * 添加事件
     * @param recieveEvent 添加事件
     */
    private void addReceiveEvent(IReceiveEvent recieveEvent){
        // The containsKey check keeps the first handler for a key; calling put alone would let a
        // later handler replace it.
        if (!mReceiveEvents.containsKey(recieveEvent.getMethodName())) {
            mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
        }
    }
    
    /**
     * 判断事件是否存在
     * @param methodName  消息名称
     * @return 该名称的消息是否存在
     */
    public boolean containsEvent(String methodName){
        // Matches on the same key as onReceiveEvent. So true here means a handler will be called
        // for that name, provided the context passed there is not null.
        return mReceiveEvents.containsKey(methodName);
    }
    
    /**
     * 接收系统分发的事件
     * @param context 
     * @param methodName 方法名
     * @param param 参数
     * @return 处理结果，可能为null
     */
    public MapScriptable onReceiveEvent(Context context, String methodName, MapScriptable param) {
        // Returns null without touching any handler when the context is null or the name is null
        // or empty, so handlers can rely on a non-null context.
        if (context == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        // A name with no handler falls through to null, the same value every handler shown here
        // returns. The result alone therefore cannot tell an unknown name from a handled one;
        // containsEvent answers that.
        if (mReceiveEvents.containsKey(methodName)) {
            IReceiveEvent recieveEvent = mReceiveEvents.get(methodName);
            return recieveEvent.onRecieveEvent(context, param);
        }

        return null;

    }
}
