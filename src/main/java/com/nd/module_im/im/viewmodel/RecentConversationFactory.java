/*
 * Picks a view-model class for each conversation by its MessageEntity type and builds the instance
 * by reflection; subscription-account groups get a dedicated entry type. The class map is filled
 * once in the constructor, and create looks it up on every call.
 */
package com.nd.module_im.im.viewmodel;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.util.ConversationUtils;

import java.lang.reflect.Constructor;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class RecentConversationFactory implements IRecentConversationFactory {

    /**
     * 不同类型最近联系人的构造器
     */
    private ArrayMap<MessageEntity, Class<? extends IRecentConversation>> mMessageEntityClassArrayMap = new ArrayMap<>();

    public RecentConversationFactory() {
        mMessageEntityClassArrayMap.put(MessageEntity.PERSON,PersonRecentConversation.class);
        mMessageEntityClassArrayMap.put(MessageEntity.GROUP, GroupRecentConversation.class);
        mMessageEntityClassArrayMap.put(MessageEntity.GROUP_AGENT,GroupAgentRecentConversation.class);
        // When the file aide is configured as hidden, FILE_ASSISTANT has no mapping, so create
        // throws for those conversations.
        if (IMComConfig.isFileAideVisible()) {
            mMessageEntityClassArrayMap.put(MessageEntity.FILE_ASSISTANT,FileAssistantRecentConversation.class);
        }
        mMessageEntityClassArrayMap.put(MessageEntity.FRIEND_AGENT,FriendAgentRecentConversation.class);
        mMessageEntityClassArrayMap.put(MessageEntity.APP_AGENT,AppRecentConversation.class);
        mMessageEntityClassArrayMap.put(MessageEntity.PUBLIC_NUMBER,PspRecentConversation.class);
    }

    @Override
    public IRecentConversation create(@NonNull IConversation conversation) throws CreateRecentConversationException {
        boolean isGroup = ConversationUtils.isGroupConversation(conversation);
        MessageEntity pEntity = MessageEntity.getType(conversation.getChatterURI(), isGroup);
        Class<? extends  IRecentConversation> aClass = mMessageEntityClassArrayMap.get(pEntity);
        if (aClass == null) {
            throw new CreateRecentConversationException();
        }

        try {
            // Takes the first public constructor and passes (conversation, chatter URI, isGroup),
            // so each mapped class needs a public constructor with exactly that signature first.
            // Any reflection failure is wrapped in the checked exception.
            Constructor<?> constructor = aClass.getConstructors()[0];
            return (IRecentConversation)constructor.newInstance(conversation,conversation.getChatterURI(),isGroup);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CreateRecentConversationException(e);
        }
    }

    @Override
    public IRecentConversation createSubPspGroup(@NonNull IConversation currentLastConversation) {
        return new SubPspRecentConversation(currentLastConversation);
    }

    /**
     * Non-static inner class, so each instance is tied to a factory. It is thrown with no cause
     * for unmapped types and with the reflection error otherwise.
     */
    public class CreateRecentConversationException extends Exception{
        public CreateRecentConversationException(Throwable throwable) {
            super(throwable);
        }

        public CreateRecentConversationException() {
            super();
        }
    }
}
