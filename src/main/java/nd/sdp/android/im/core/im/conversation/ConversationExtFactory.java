/*
 * Singleton registry that maps each conversation extension interface to its implementation class,
 * and each extension key to an implementation class. The constructor registers the built-in pairs
 * and creates one throwaway instance of each implementation to read its key. createConversationExt
 * then builds fresh instances by interface, and createConversationExtByKey looks classes up by
 * key. addMap extends both maps at runtime.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/**
 * 会话扩展接口创建工厂类
 * 用于初始化各个扩展接口的实现
 *
 */
public enum ConversationExtFactory {

    // 单例模式
    INSTANCE;

    /**
     * Maps each interface to its implementation class. Its keys decide which interfaces
     * createConversationExt can serve.
     */
    private ConcurrentHashMap<Class<? extends IConversationExt>, Class<? extends AbstractConversationExt>> mInterfaceMap;
    /**
     * Holds extension key to implementation class, as filled below, keyed by the string each
     * implementation's getKey returns.
     */
    private ConcurrentHashMap<String, Class<? extends IConversationExt>> mString2InterfaceMap;

    ConversationExtFactory() {
        mInterfaceMap = new ConcurrentHashMap<>();

        // 内置的扩展接口添加
        mInterfaceMap.put(IConversationExt_At.class, ConversationExt_At.class);
        mInterfaceMap.put(IConversationExt_Up.class, ConversationExt_Up.class);
        mInterfaceMap.put(IConversationExt_Draft.class, ConversationExt_Draft.class);
        mInterfaceMap.put(IConversationExt_NoDisturb.class, ConversationExt_NoDisturb.class);
        mInterfaceMap.put(IConversationExt_Listener.class, ConversationExt_Listener.class);
        mInterfaceMap.put(IConversationExt_Receipt.class, ConversationExt_Receipt.class);

        mString2InterfaceMap = new ConcurrentHashMap<>();
        // Each implementation needs an accessible no-argument constructor. If newInstance fails,
        // the pair stays in mInterfaceMap but its key gets no entry. If two implementations return
        // the same key, the one visited last wins.
        for (Map.Entry<Class<? extends IConversationExt>, Class<? extends AbstractConversationExt>> entry : mInterfaceMap.entrySet()) {
            try {
                AbstractConversationExt create = entry.getValue().newInstance();
                mString2InterfaceMap.put(create.getKey(), entry.getValue());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据接口类型创建对象
     */
    public IConversationExt createConversationExt(Class<? extends IConversationExt> targetInterface) {
        if (targetInterface == null) {
            return null;
        }

        Class<? extends IConversationExt> implementClass = mInterfaceMap.get(targetInterface);
        if (implementClass != null) {
            try {
                // A new instance is created on every call, so callers never share an object
                // through the factory.
                return implementClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * @param key 扩展信息键值
     * @return 会话扩展接口
     */
    public Class<? extends IConversationExt> createConversationExtByKey(String key) {
        // A null key is answered with null here, because ConcurrentHashMap.get throws on null
        // keys.
        if (key == null) {
            return null;
        }
        return mString2InterfaceMap.get(key);
    }

    /**
     * 添加新的扩展接口以对应的实现
     */
    public boolean addMap(Class<? extends IConversationExt> targetInterface, Class<? extends AbstractConversationExt> targetImplement) {
        // An interface that is already registered is rejected, so built-in pairs cannot be
        // replaced through this method.
        if (targetInterface == null || targetImplement == null || mInterfaceMap.containsKey(targetInterface)) {
            return false;
        }

        // The pair is stored before the implementation is instantiated. If instantiation fails,
        // the interface stays mapped, no key entry is added and false is returned.
        mInterfaceMap.put(targetInterface, targetImplement);
        try {
            AbstractConversationExt create = targetImplement.newInstance();
            mString2InterfaceMap.put(create.getKey(), targetImplement);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

}
