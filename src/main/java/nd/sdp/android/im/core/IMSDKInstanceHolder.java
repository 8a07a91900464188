/*
 * Enum singleton that hands out lazily created shared objects for the IM core and resets them
 * together. Each getter is synchronized and builds its object on first use. clear drops the
 * factory and pool and clears the conversation manager, so the next getter calls produce fresh
 * objects and run init again.
 */
package nd.sdp.android.im.core;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.conversation.ConversationSynchronizeFactory;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;

/**
 * 集中管理各manager实例的init()及clear()
 */

public enum IMSDKInstanceHolder{
    INSTANCE;

    private volatile ConversationSynchronizeFactory mConversationSynchronizeFactory;

    private volatile UnknownMessagePool mUnknownMessagePool;

    /**
     * Tracks whether ConversationManager.INSTANCE.init() has run since startup or since the last
     * clear, so init runs once per cycle.
     */
    private boolean isConversationInited = false;

    @NonNull
    public synchronized ConversationManager getConversationManager() {
        // The manager itself is a fixed singleton; only its init state is managed here.
        ConversationManager instance = ConversationManager.INSTANCE;

        if (!isConversationInited){
            instance.init();
            isConversationInited = true;
        }

        return instance;
    }

    @NonNull
    public synchronized ConversationSynchronizeFactory getConversationSynchronizeFactory(){

        if (mConversationSynchronizeFactory == null){
            mConversationSynchronizeFactory = new ConversationSynchronizeFactory();
        }

        return mConversationSynchronizeFactory;
    }

    @NonNull
    public synchronized UnknownMessagePool getUnknownMessagePool(){

        if (mUnknownMessagePool == null){
            mUnknownMessagePool = new UnknownMessagePool();
        }

        return mUnknownMessagePool;
    }

    /**
     * This is synchronized, like the getters. Once the flag is reset, the next
     * getConversationManager() calls init() again.
     */
    public synchronized void clear(){
        mConversationSynchronizeFactory = null;

        if (isConversationInited){
            ConversationManager.INSTANCE.clear();
            isConversationInited = false;
        }

        mUnknownMessagePool = null;
    }
}
