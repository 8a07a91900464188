/*
 * Resolves conversations that arrive with an unknown peer, then releases the messages held for
 * them. doRequestP2PEntityGroup fetches the conversation's entity group on an RxJava IO thread and
 * picks the member who is not the current user. It then finds or creates the matching P2P
 * conversation, stores the group id and replays the pooled messages through the unknown message
 * pool. For ordinary users it also requests the peer's read cursor. doRequestPspInfo refreshes a
 * missing official account in the background. Both share one synchronized list of in-flight ids,
 * so an id is not requested twice at once; clear empties that list.
 */
package nd.sdp.android.im.core.im.messagePool;

import android.text.TextUtils;

import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_P2P;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 处理收到未知会话ID,机构，个人的对应起来处理器
 *
 */
public enum UnknownContactProcessor {
	INSTANCE;
	
	/**
	 * Log标识
	 */
	private static final String TAG = "UnknownContactProcessor";
	
	/**
	 * 正在请求信息的会话列表
	 */
	private List<String> mRequestingConversations = new ArrayList<>();

	/**
	 * 向服务器请求P2PEntityGroupInfo
	 * @param conversationId:会话ID
	 */
	public void doRequestP2PEntityGroup(final String conversationId) {
		if (TextUtils.isEmpty(conversationId)) {
			return;
		}
		// The check and the insert happen under one lock, so two callers racing on the same id
		// start only one request.
		if (!tryAddToRequestList(conversationId)) {
			LogUtils.d("chatLog" + TAG,
					"getP2PConversationOnReceived:request is running:"
							+ conversationId);
			return;

		}
		
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> pSubscriber) {
				try {
					
					P2PEntityGroup info = P2PEntityGroupCom
							.getP2PEntityGroupByConversation(conversationId);
					// A group lacking either member cannot identify the peer. Returning here still
					// runs the finally block, which releases the id and completes the subscriber.
					if (info == null || info.getMember1() == null
							|| info.getMember2() == null) {
						Logger.e("chatLog" + TAG,
								"getP2PConversation："
										+ "get entity group fail by conversation id:"
										+ conversationId);
						return;
					}
					
					String memberUri;
					// Example: members A and B with current user A gives peer B. If neither member
					// is the current user, member1 is taken.
					if (info.getMember1().equals(
							IMSDKGlobalVariable.getCurrentUri())) {
						memberUri = info.getMember2();
					} else {
						memberUri = info.getMember1();
					}
					
					if (TextUtils.isEmpty(memberUri)) {
						return;
					}
					
					ConversationImpl outConversation = null;
					//是否为运营号
					boolean isAgentUser = MessageEntity.isAgentUser(memberUri);
					// For operator accounts no existing conversation is looked up, so
					// createNewConversation is always called for them below.
					if (isAgentUser) {
						AgentUser user = AgentUserManager
								.getAgentUserSync(memberUri);
						if (user == null) {
							return;
						}
					} else {
						//非运营号(个人或机构)
						outConversation = (ConversationImpl) IMSDKInstanceHolder.INSTANCE
								.getConversationManager()
								.getConversationByUri(memberUri);
						//如果outConversation为P2P会话，则通知其获取成功
						if (outConversation != null
								&& outConversation instanceof ConversationImpl_P2P) {
							((ConversationImpl_P2P) outConversation)
									.notifyGetConversationIdResult(conversationId);
						}
					}
					
					//如果outConversation为空说明为新建会话对象
					if (outConversation == null) {
						outConversation = IMSDKInstanceHolder.INSTANCE
								.getConversationManager()
								.createNewConversation(conversationId, memberUri,
										EntityGroupType.P2P);
					}
					if (outConversation == null) {
						return;
					}
					
					//更新会话的EntityGroupId
					outConversation.setEntityGroupId(info.getGid() + "");
					//处理该会话缓存的消息
					IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool()
							.processMessage(conversationId);
					
					//若不是运营号，则请求会话读指针
					if (!isAgentUser) {
						// Read cursors are requested only for personal or organisation peers, as a
						// one-element batch.
						List<PartnerInfo> list = new ArrayList<>();
						list.add(new PartnerInfo(conversationId, memberUri));
						_IMManager.instance.getCoreOperator().getPartnerReadCursorBatch(list);
					}
				} catch (ResourceException e) {
					e.printStackTrace();
					Logger.e("chatLog" + TAG, "doRequestP2PEntityGroup error:"
							+ e.getMessage() + ",conversation id:"
							+ conversationId);
				} finally {
					//清除请求列表中的请求记录
					removeFromRequestList(conversationId);
					pSubscriber.onCompleted();
				}
				
			}
		}).subscribeOn(Schedulers.io()).subscribe();
		
	}
	
	/**
	 * 从PSP中获取对方PSP信息
	 * @param pspId
	 */
	public void doRequestPspInfo(final String pspId) {
		if (TextUtils.isEmpty(pspId)) {
			return;
		}
		// The id is checked here but added to the list only later, on the IO thread.
		if (isRequesting(pspId)) {
			return;
		}
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> pSubscriber) {
				addToRequestList(pspId);
				// The id stays in the request list until updateMissingEntFromNet returns.
				long lPspId = StringUtils.getLong(pspId);
				OfficialAccountWrapper.updateMissingEntFromNet(lPspId);
				removeFromRequestList(pspId);
				pSubscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).subscribe();
	}

	/**
	 * 往请求列表中增加记录
	 * @param conversationId:会话ID
	 */
	private void addToRequestList(String conversationId) {
		synchronized (mRequestingConversations) {
			mRequestingConversations.add(conversationId);
		}
	}

	/**
	 * 若该会话不在请求列表中则增加记录
	 * @param conversationId:会话ID
	 * @return true:已增加
	 */
	private boolean tryAddToRequestList(String conversationId) {
		synchronized (mRequestingConversations) {
			if (mRequestingConversations.contains(conversationId)) {
				return false;
			}
			mRequestingConversations.add(conversationId);
			return true;
		}
	}
	
	/**
	 * 从请求列表删除记录
	 * @param: conversationId:会话ID
	 */
	private void removeFromRequestList(String conversationId) {
		synchronized (mRequestingConversations) {
			mRequestingConversations.remove(conversationId);
		}
	}
	
	/**
	 * 该会话是否正在请求数据
	 * @param conversationId:会话ID
	 * @return true:正在请求
	 */
	private boolean isRequesting(String conversationId) {
		synchronized (mRequestingConversations) {
			return mRequestingConversations.contains(conversationId);
		}
	}
	
	/**
	 * 清除该处理器的缓存数据
	 */
	public void clear() {
		// Drops all in-flight markers. Requests still running remove their own id when they
		// finish, and ArrayList.remove on a missing entry does nothing.
		synchronized (mRequestingConversations) {
			mRequestingConversations.clear();
		}
	}
	
	
}
