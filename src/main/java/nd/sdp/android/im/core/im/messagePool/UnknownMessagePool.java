/*
 * Holds messages for conversations that cannot be handled yet, keyed by conversation id, until the
 * conversation is resolved or given up. processMessage replays a conversation's messages in sorted
 * order through the normal receive path. abandonMessage instead acknowledges them and stores them
 * in the inbox. Both drop the key afterwards.
 */
package nd.sdp.android.im.core.im.messagePool;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.LogUtils;

/**
 * 未知消息池
 * 将未知会话的消息按会话ID保存在内存中，待会话信息获取后再处理或丢弃这些消息
 * (给该会话的所有消息均以Map方式保存在内存中，因此需要考虑大量消息可能影响内存)
 *
 */
public class UnknownMessagePool
{
	/**
	 * debug标示
	 */
	private final static String TAG = "_UnknownMessagePool";
	
	/**
	 * 未知消息列表，key为会话ID
	 */
	final ConcurrentHashMap<String, List<SDPMessageImpl>> mUnknownMessages = new ConcurrentHashMap<>();

	/**
	 * 将某一未知会话的消息加入池中
	 * @param pMessage 某一未知会话的消息
	 */
	public void addMessage(SDPMessageImpl pMessage)
	{
		// Messages without a conversation id cannot be keyed and are dropped.
		if (pMessage == null || pMessage.getConversationId() == null)
		{
			return;
		}

		String key = pMessage.getConversationId();
		LogUtils.d("chatLog" + TAG, "addToMap:key=" + key + ",inboxId=" + pMessage.getInboxMsgId());
		if (mUnknownMessages.containsKey(key))
		{
			List<SDPMessageImpl> unCryptedMessages = mUnknownMessages.get(key);
			// Duplicates, judged by the messages' equals, are kept only once, so a redelivered
			// message is not replayed twice.
			if (!unCryptedMessages.contains(pMessage))
			{
				unCryptedMessages.add(pMessage);
			}
		} else
		{
			List<SDPMessageImpl> unCryptedMessages = new ArrayList<>();
			unCryptedMessages.add(pMessage);
			mUnknownMessages.put(key, unCryptedMessages);
		}
	}

	/**
	 * 处理、分发某一会话ID的未知消息
	 * @param key 会话ID
	 */
	public void processMessage(final String key)
	{
		if (TextUtils.isEmpty(key))
		{
			return;
		}

		List<SDPMessageImpl> unknownsList = mUnknownMessages.get(key);
		if (unknownsList != null && !unknownsList.isEmpty())
		{
			LogUtils.d("chatLog" + TAG, "processMessage:key=" + key);
			
			// Sorted by the messages' natural ordering before dispatch, so delivery does not
			// depend on arrival order.
			Collections.sort(unknownsList);
			
			for (int i = 0, size = unknownsList.size(); i < size; i++)
			{
				SDPMessageImpl message = unknownsList.get(i);
				LogUtils.d("chatLog" + TAG, "removeFromUnknownMessages:key=" + key + ",inboxId=" + message.getInboxMsgId());
				
				IMSDKMessageUtils.onMessageReceived(message);
			}

			// The key is removed only after every message has been dispatched, and only when the
			// list was non-empty.
			mUnknownMessages.remove(key);
		}
	}
	
	/**
	 * 丢弃该会话未知消息
	 * @param key 会话ID
	 */
	public void abandonMessage(final String key){
		if (TextUtils.isEmpty(key))
		{
			return;
		}
		
		LogUtils.d("chatLog" + TAG, "abandonMessage:key=" + key);

		List<SDPMessageImpl> unknownsList = mUnknownMessages.get(key);
		if (!ArrayUtils.isEmpty(unknownsList))
		{
			for (int i = 0, size = unknownsList.size(); i < size; i++)
			{
				SDPMessageImpl message = unknownsList.get(i);
				LogUtils.d("chatLog" + TAG, "abandonMessage:key=" + key + ",inboxId="
						+ message.getInboxMsgId());
				//消息qos处理，存入收件箱
				IMSDKMessageUtils.ackAndAddToInbox(message);
			}
			// As with processMessage, the key is removed only after each held message has been
			// acknowledged and stored.
			mUnknownMessages.remove(key);
		}
	}
	
	/**
	 * 该pool是否有内容
	 * @return 是否有内容
	 */
	public boolean isEmpty()
	{
		return mUnknownMessages.isEmpty();
	}

}
