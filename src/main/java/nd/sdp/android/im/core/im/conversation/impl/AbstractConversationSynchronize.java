/*
 * Reconciles the locally stored recent conversations against a list of conversation ids. A local
 * conversation that the subclass accepts through isValidConversation and whose id is in the list
 * has its pooled unknown messages processed. One that the subclass accepts but whose id is missing
 * has its messages and extra info deleted, and its pooled messages are abandoned. The finished
 * flag is set before the loop starts, so isSynchronizeFinished already reports true while
 * reconciliation runs.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public abstract class AbstractConversationSynchronize implements
		IConversationSynchronize {
	
	protected boolean mIsSynchronizeFinished = false;

	@Override
	public void syncConversation(List<String> pConversationIdList) {
		// The ids are copied so matched ones can be removed without touching the caller's list. A
		// null list counts as empty, so every valid local conversation is deleted.
		List<String> conversationList = new ArrayList<String>();
		if(pConversationIdList != null){
			conversationList.addAll(pConversationIdList);
		}
		mIsSynchronizeFinished = true;
		Logger.d(getClass().getName(), "Synchronize Finished");
		ConversationManager conversationManager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
		List<IConversation> conversations = conversationManager.getAllRecentConversations();
		UnknownMessagePool pool = IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool();
		if(!ArrayUtils.isEmpty(conversations)){
			for(IConversation conversation : conversations){
				if(isValidConversation(conversation)){
					String conversationId = conversation.getConversationId();
					// Removing a matched id leaves only unmatched ids for the final loop. A
					// duplicate id in the input leaves a copy behind, so that id is processed a
					// second time there.
					if(conversationList.contains(conversationId)){
						conversationList.remove(conversationId);
						pool.processMessage(conversationId);
					} else{
						// Conversations that fail isValidConversation never reach this branch and
						// stay untouched. The cast requires the manager to return ConversationImpl
						// instances.
						Logger.d(getClass().getName(), "remove invalid conversation:" + conversation.toString());
						((ConversationImpl)conversation).deleteAllMessageAndExtraInfo();
						pool.abandonMessage(conversationId);
					}
				}
			}
		}
		// Server ids with no local conversation still get their pooled messages processed, also
		// when there is no local conversation at all.
		if(!conversationList.isEmpty()){
			for(String conversationId : conversationList){
				pool.processMessage(conversationId);
			}
		}
	}
	
	@Override
	public boolean isSynchronizeFinished() {
		return mIsSynchronizeFinished;
	}
	
	protected abstract boolean isValidConversation(IConversation pConversation);

}
