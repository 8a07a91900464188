/*
 * Maps a message entity to the handler that synchronizes its conversations. The handlers are built
 * once in the constructor: one for groups and one for public numbers. Any other entity has no
 * handler and gets null.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.conversation.impl.GroupConversationSynchronize;
import nd.sdp.android.im.core.im.conversation.impl.PspConversationSynchronize;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * @Description IConversation同步工厂类，用于在各个模块中同步comverdation
 */
public class ConversationSynchronizeFactory {
    private ConcurrentHashMap<MessageEntity, IConversationSynchronize> mMap = new ConcurrentHashMap();

    public ConversationSynchronizeFactory() {
        mMap.put(MessageEntity.GROUP, new GroupConversationSynchronize());
        mMap.put(MessageEntity.PUBLIC_NUMBER, new PspConversationSynchronize());
    }


    /**
     * 获取SyncInterface</br>
     * 1、业务实体为null为非法参数，返回值为null</br>
     * 2、业务实体没有对应的处理接口也返回null</>
     *
     * @param business 业务实体
     * @return 处理该业务的接口实体
     */
    public IConversationSynchronize getSynchronizeInterface(MessageEntity business) {
        // Null is checked first because ConcurrentHashMap.get throws NullPointerException for a
        // null key. Entities other than GROUP and PUBLIC_NUMBER return null.
        return business == null ? null : mMap.get(business);
    }
}
