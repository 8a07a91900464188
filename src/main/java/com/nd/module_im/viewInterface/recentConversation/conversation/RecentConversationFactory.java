/*
 * Turns SDK conversations into cached RecentConversation view objects. The single enum constant
 * holds a table from MessageEntity to creator, filled once by the static block, and a cache keyed
 * by conversation id. createRecentConversation rejects null conversations and those with neither a
 * latest message nor a draft, and returns the cached object when the id was seen before. Otherwise
 * it resolves the entity from the chatter URI and group flag, asks the matching creator for a new
 * object, initialises it and caches it. clear empties only the cache, so the next call for any id
 * builds a fresh object.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.psp.IMRelevant.RecentConversationCreator_Psp;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 用于创建最近会话
 * 现有的实现有：
 * {@link RecentConversation}
 */
public enum RecentConversationFactory {
    instance;

    /**
     * Maps each entity type to its creator; it is written only through registerCreator, where the
     * first registration for an entity wins.
     */
    private HashMap<MessageEntity, IRecentConversationCreator> mCreatorHashMap = new HashMap<>();

    /**
     * 缓存RecentConversation
     */
    private ConcurrentHashMap<String, RecentConversation> mConversationMap = new ConcurrentHashMap<>();

    static{
        //register IM默认实现
        instance.registerCreator(MessageEntity.PERSON, new RecentConversationCreator_Person());
        // The file assistant creator is registered only when the config shows it; otherwise such
        // conversations find no creator and createRecentConversation returns null for them.
        if (IMComConfig.isFileAideVisible())
            instance.registerCreator(MessageEntity.FILE_ASSISTANT, new RecentConversationCreator_FileAssistant());
        instance.registerCreator(MessageEntity.GROUP , new RecentConversationCreator_Group());
        instance.registerCreator(MessageEntity.FRIEND_AGENT , new RecentConversationCreator_FriendAgent());
        instance.registerCreator(MessageEntity.GROUP_AGENT, new RecentConversationCreator_GroupAgent());
        instance.registerCreator(MessageEntity.PUBLIC_NUMBER, new RecentConversationCreator_Psp());
        instance.registerCreator(MessageEntity.APP_AGENT, new RecentConversationCreator_App());
    }

    /**
     * Later calls for an already registered entity are ignored, so the defaults set by the static
     * block cannot be replaced through this method.
     */
    public void registerCreator(MessageEntity pEntity, IRecentConversationCreator pCreator)
    {
        if( !mCreatorHashMap.containsKey(pEntity))
        {
            mCreatorHashMap.put(pEntity, pCreator);
        }
    }

    /**
     * 生成一个RecentConversation对象
     * @param pConversation
     * @return RecentConversation
     */
    public RecentConversation createRecentConversation(IConversation pConversation){

        if(pConversation  == null)
        {
            Logger.e("chat", "createRecentConversation null conversation");
            return null;
        }

        if( pConversation.getLatestMessage() == null &&
                TextUtils.isEmpty(ConversationUtils.getDraft(pConversation)) ){
            //过滤掉既不含有最后一条消息,也没有草稿的会话
            Logger.e("chat", "createRecentConversation null latest message:" +
                    pConversation.toString());
            return null;
        }

        RecentConversation recentConversation = null;
        // A cached object is returned as is; initFromConversation is not run again with the newer
        // pConversation.
        if( mConversationMap.containsKey(pConversation.getConversationId())) //已经生成过的不重复创建
        {
            recentConversation = mConversationMap.get(pConversation.getConversationId());
            return recentConversation;
        }

        boolean isGroup = ConversationUtils.isGroupConversation(pConversation);
        MessageEntity pEntity = MessageEntity.getType(pConversation.getChatterURI(), isGroup);
        if(pEntity == null){
            Logger.e("chat", "createRecentConversation null MessageEntity:" +
                    pConversation.toString());
            return null;
        }

        IRecentConversationCreator creator = mCreatorHashMap.get(pEntity);
        if( creator == null){
            Logger.e("chat", "createRecentConversation null IRecentConversationCreator:" +
                    pConversation.toString());
            return null;
        }

        //生成RecentConversation对象
        recentConversation = creator.createConversation();
        // Only non-null results are initialised and cached, so if a creator returns null, every
        // later call for that id tries to create the object again.
        if(recentConversation != null) {
            recentConversation.initFromConversation(pConversation);
            mConversationMap.put(pConversation.getConversationId(), recentConversation);
        }

        return recentConversation;
    }

    public void clear(){
        mConversationMap.clear();
    }
}
