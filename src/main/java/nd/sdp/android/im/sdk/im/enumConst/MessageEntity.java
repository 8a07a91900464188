/*
 * Classifies a conversation peer id into an entity kind and hands out the matching conversation
 * getter. getType checks the group flag, then short ids, then a shared cache of fixed assistant
 * ids and earlier results. Finally, for 15- or 16-character ids, it looks the id up as an agent
 * user or an official account and caches positive results.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserDbOperator;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.impl.AgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.GroupConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.PersonConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.PspConversationGetter;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 消息实体类型
 * 
 */
@SuppressWarnings("javadoc")
public enum MessageEntity {
	/**
	 * 个人
	 * 
	 */
	PERSON(1, new PersonConversationGetter()),
    /**
     * 群组
     */
    GROUP(2, new GroupConversationGetter()),
    /**
     * 公共号
     */
    PUBLIC_NUMBER(3, new PspConversationGetter()),

	/**
	 * 一般智能体
	 */
    APP_AGENT(4, new AgentConversationGetter(null)),
	/**
	 * 好友助手
	 */
	FRIEND_AGENT(5, new AgentConversationGetter(MessageEntity.FRIEND_AGENT_URI)),
	/**
	 * 群助手
	 */
	GROUP_AGENT(6, new AgentConversationGetter(MessageEntity.GROUP_AGENT_URI)),
	/**
	 * 公众号助手
	 */
	PSP_AGENT(7, new AgentConversationGetter(MessageEntity.PSP_AGENT_URI)),

	/**
	 * 文件助手
	 */
	FILE_ASSISTANT(8, new PersonConversationGetter());

	/**
	 * Fixed ids registered in the static cache below, so getType returns their assistant kind
	 * before any agent or account lookup.
	 */
	public static final String FRIEND_AGENT_URI = "281474976720002";
	public static final String FILE_ASSISTANT_URI = "281474976720003";
	public static final String GROUP_AGENT_URI = "281474976720001";
	public static final String PSP_AGENT_URI = "281474976720009";

	private static final String PSP = "PSP";
	/**
	 * agentuser的uri的最小值
	 */
	public static final long MIN_AGENT_ID = 281474976710656L;
	/**
	 * Inclusive upper bound used with MIN_AGENT_ID by isAgentUser.
	 */
	public static final long MAX_AGENT_ID = 4222124650659840L;

	private int mValue;

	private IConversationGetter mConversationGetter;

	/**
	 * Shared id-to-kind cache, seeded with the four fixed ids; getType and checkPsp add resolved
	 * ids, but misses are not cached, so an unresolved id repeats its lookups each call.
	 */
	private static ConcurrentHashMap<String, MessageEntity> mEntityMap;

	static {
		mEntityMap = new ConcurrentHashMap<>();
		mEntityMap.put(FRIEND_AGENT_URI, MessageEntity.FRIEND_AGENT);
		mEntityMap.put(GROUP_AGENT_URI, MessageEntity.GROUP_AGENT);
		mEntityMap.put(PSP_AGENT_URI, MessageEntity.PSP_AGENT);
		mEntityMap.put(FILE_ASSISTANT_URI, MessageEntity.FILE_ASSISTANT);
	}

	MessageEntity(int ivalue, IConversationGetter getter) {
		mValue = ivalue;
		mConversationGetter = getter;
	}

	public static MessageEntity getType(String id, boolean bIsGroup) {
		if(bIsGroup){
			return GROUP;
		}else if(TextUtils.isEmpty(id)){
			return null;
		}
		
		// uri小于13位 直接返回纯数字代表的实体类型
		if (MessageEntity.isPersonalUser(id)) {
			return PERSON;
		}
		int nLen = id.length();
		MessageEntity ret = mEntityMap.get(id);
		if(ret != null){
			return ret;
		}
		// 判断uri 15~16位的情况
		if (nLen > 14 && nLen < 17) {
			// A known agent user decides between PUBLIC_NUMBER and APP_AGENT by its agent field;
			// an unknown one falls through to the official-account lookup.
			AgentUser agent = AgentUserManager.getAgentUser(id);
			if(agent == null){
				// 检查公众号
				return checkPsp(id);
			}
			// 判断如果是公众号
			if(PSP.equals(agent.getAgent())){
				mEntityMap.put(id, PUBLIC_NUMBER);
				return PUBLIC_NUMBER;
			} else {
				mEntityMap.put(id, APP_AGENT);
				return APP_AGENT;
			}
		}

		// Reached for uncached ids of length 13, 14, or 17 and more.
		return null;
	}

	/**
	 * When the id resolves to an official account, saves an agent user tagged PSP with the account
	 * name and caches PUBLIC_NUMBER; otherwise returns null and caches nothing.
	 */
	private static MessageEntity checkPsp(String id){
		MessageEntity ret = null;
		
		OfficialAccountDetail detail = OfficialAccountWrapper.getOfficialAccountByUri(id);		
		if(detail != null) {
			AgentUser user = new AgentUser();
			user.setAgent(PSP);
			user.setCachename(detail.getPsp_name());
			user.setUri(id);
			AgentUserDbOperator.saveToDb(user);
			
			mEntityMap.put(id, PUBLIC_NUMBER);
			return PUBLIC_NUMBER;
		}
		
		return ret;
	}
	
	/**
	 * @return the value
	 */
	public int getValue() {
		return mValue;
	}

	/**
	 * Inclusive range test on the id's numeric value.
	 */
	public static boolean isAgentUser(String id) {
		long lId = StringUtils.getLong(id);
		return (lId >= MIN_AGENT_ID && lId <= MAX_AGENT_ID);
	}

	public IConversation getConversation(String id) {
		return mConversationGetter == null ? null : mConversationGetter.getConversation(id);
	}

	/**
	 * Only the friend, group and public-number assistants qualify; FILE_ASSISTANT, though cached,
	 * and cached PUBLIC_NUMBER or APP_AGENT ids give null.
	 */
	public static MessageEntity getAssistant(String id) {
		if (id == null) {
            return null;
        }
		MessageEntity ret = mEntityMap.get(id);
		if (ret != null) {
			if (ret == GROUP_AGENT || ret == PSP_AGENT || ret == FRIEND_AGENT) {
                return ret;
            }
		}
		return null;
	}
	/**
	 * Length alone decides: e.g. a 12-character id is personal, a 13-character one is not, and
	 * null is not.
	 */
	public static boolean isPersonalUser(String id) {
	    if (id == null) {
            return false;
        }
		int nLen = id.length();
		if (nLen < 13) {
			return true;
		}
		return false;
	}
}
