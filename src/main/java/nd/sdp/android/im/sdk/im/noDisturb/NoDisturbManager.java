/*
 * Keeps each conversation's do-not-disturb flag in step with the server and tells registered
 * observers when a flag changes. sync runs on an RxJava IO thread, reads the last sync time from
 * shared preferences and pages through server increments in queryIncrement. Each entry goes
 * through saveOrDelete, which stores the flag on the loaded conversation, or in a standalone
 * extension record when no conversation is loaded, and then posts a main-thread message to
 * NoDisturbHandler. setNoDisturb sends a change to the server and applies the returned detail the
 * same way. isNoDisturb reads the flag back from the conversation or from the stored extension
 * rows.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationExt;
import nd.sdp.android.im.core.im.conversation.ConversationExtDBOperator;
import nd.sdp.android.im.core.im.conversation.ConversationExtManager;
import nd.sdp.android.im.core.im.conversation.ConversationExt_NoDisturb;
import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbCom;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbDetail;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbSimple;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbSimpleList;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public enum NoDisturbManager {
	
	/**
	 * Enum singleton, so the observer list and the handler are shared by every caller.
	 */
	INSTANCE;
	//查询每页大小
	private static final int QUERY_PAGE_SIZE = 200;
	
	//消息免打扰外部通知类
	private ArrayList<INoDisturbObserver> mNoDisturbObservers = new ArrayList<INoDisturbObserver>();
	//消息免打扰内部通知类
	private NoDisturbHandler mHandler = new NoDisturbHandler(Looper.getMainLooper());

	/**
	 * Null and duplicate observers are ignored, so an observer added twice is still notified once
	 * per change.
	 */
	public void addNoDisturbObserver(INoDisturbObserver pINoDisturbObserver) {
		if (pINoDisturbObserver == null) {
			return;
		}

		if (!mNoDisturbObservers.contains(pINoDisturbObserver)) {
			mNoDisturbObservers.add(pINoDisturbObserver);
		}
	}

	/**
	 * Null is ignored, and removing an observer that was never added changes nothing.
	 */
	public void removeNoDisturbObserver(INoDisturbObserver pINoDisturbObserver) {
		if (pINoDisturbObserver == null) {
			return;
		}
		mNoDisturbObservers.remove(pINoDisturbObserver);
	}

	/**
	 * Preference key holding the server's updateTime from the last page fetched; sync uses it as
	 * the starting point of the next incremental query.
	 */
	private static final String KEY_NO_DISTURB_SYN_TIME = "KEY_NO_DISTURB_SYN_TIME";

	/**
	 * Returns at once and does all the work on an IO thread; the UI refresh is dispatched only
	 * when at least one entry was applied.
	 */
	public void sync() {

		Observable.create(new Observable.OnSubscribe<Object>() {

			@Override
			public void call(Subscriber<? super Object> pSubscriber) {

				long lastSynTime = IMSharedPreferenceUtils.getLong(KEY_NO_DISTURB_SYN_TIME);

				// Starting at offset 0 makes the returned value equal to the number of entries
				// received across all pages.
				int result = queryIncrement(0, lastSynTime);

				if (result > 0) {
					MessageDispatcher.instance.dispatchRefreshUIMessage();
				}
				pSubscriber.onCompleted();
				
			}
		}).subscribeOn(Schedulers.io())
		.subscribe();
	}

	/**
	 * Fetches up to QUERY_PAGE_SIZE entries changed since pLasySynTime from offset start, applies
	 * each one, and recurses with the offset moved on while pages come back full; the time stays
	 * the same for every page. Returns start plus all later entries: pages of 200 and then 50 give
	 * 0, then 200, then 250. A null or empty page returns start unchanged, so a total that is an
	 * exact multiple of 200 ends with one extra request that finds nothing.
	 */
	private int queryIncrement(int start, final long pLasySynTime) {
		NoDisturbSimpleList getIncrement = NoDisturbCom.getIncrement(pLasySynTime, start, QUERY_PAGE_SIZE);

		if (getIncrement == null || getIncrement.entities == null || getIncrement.entities.isEmpty()) {
			Logger.d("chatLog", "getIncrement no result:" + pLasySynTime+",start="+start);
			return start;
		}
		StringBuilder builder = new StringBuilder("getIncrement:time=" + pLasySynTime+",start="+start+",result:"+getIncrement.entities.size());
		for (NoDisturbSimple entity : getIncrement.entities) {
			builder.append("\n" + entity.convid + ",time=" + getIncrement.updateTime);
			// A null uri leaves the stored uri of a loaded conversation as it is, but a new
			// standalone record gets no uri.
			saveOrDelete(entity, getIncrement.updateTime, null);
		}
		Logger.d("chatLog", builder.toString());

		// 记录最大同步时间
		IMSharedPreferenceUtils.saveLong(KEY_NO_DISTURB_SYN_TIME, getIncrement.updateTime);

		int result = start +getIncrement.entities.size();

		// 是否还有其他
		if (getIncrement.entities != null && getIncrement.entities.size() == QUERY_PAGE_SIZE) {
			result = queryIncrement(result, pLasySynTime);
		}

		return result;
    }

	/**
	 * 处理推送或同步
	 * @param modifyTime 修改时间
	 */
	public void saveOrDelete(NoDisturbSimple pSimple, final long modifyTime, String uri) {
		// An entry with no conversation id is dropped without touching storage or notifying
		// observers.
		if (pSimple == null || TextUtils.isEmpty(pSimple.convid)) {
			return;
		}
		// Only the value 1 turns the flag on; any other value turns it off.
		boolean isNoDisturb = pSimple.no_disturb == 1;
		updateConversation(pSimple.convid, isNoDisturb,modifyTime, uri);

		// The raw no_disturb value becomes the message's what, and the handler also treats only 1
		// as on. Posting through the main-looper handler calls observers on the main thread, after
		// storage is updated.
		Message msg = mHandler.obtainMessage(pSimple.no_disturb);
		msg.obj = pSimple.convid;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 设置免打扰标记
	 */
	public boolean setNoDisturb(String conversationId, boolean isNoDisturb) {
		// An empty id returns false without any server call.
		if (TextUtils.isEmpty(conversationId)) {
			return false;
		}

		// A null result returns false and leaves local state untouched.
		NoDisturbDetail simple = NoDisturbCom.setNoDisturb(conversationId,isNoDisturb);

		if (simple == null) {
			return false;
		}
		
		// Stores the state, time and uri that the server returned, not the requested isNoDisturb.
		saveOrDelete(simple.getSimple(), simple.getModifyTime(), simple.getUri());
		
		MessageDispatcher.instance.dispatchRefreshUIMessage();
		
		return true;
	}

	/**
	 * @param modifyTime 修改时间
	 */
	private void updateConversation(String conversationId, boolean isNoDisturb,
			long modifyTime, String uri) {

		//更新conversation及ConversationExt
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
		// With no loaded conversation, a new extension record is built and written through
		// ConversationExtManager, with the uri set even when it is null.
		if (conversation == null) {
			ConversationExt_NoDisturb noDisturb = new ConversationExt_NoDisturb();
			noDisturb.setUri(uri);
			noDisturb.setModifyTime(modifyTime);
			noDisturb.setNoDisturb(isNoDisturb);
			noDisturb.setConversationId(conversationId);
			ConversationExtManager manager = new ConversationExtManager(conversationId);
			manager.saveOrUpdate(noDisturb);
			return;
		}


		IConversationExt_NoDisturb noDisturb = conversation.getExtraInfo(IConversationExt_NoDisturb.class);
		
		// A loaded conversation without this extra info stores nothing, but saveOrDelete still
		// notifies observers.
		if (noDisturb == null) {
			return;
		}
		
		noDisturb.setNoDisturb(isNoDisturb);
		((ConversationExt_NoDisturb)noDisturb).setModifyTime(modifyTime);
		// An empty uri keeps the uri that is already stored.
		if (!TextUtils.isEmpty(uri)) {
			((ConversationExt_NoDisturb)noDisturb).setUri(uri);
		}
		conversation.saveOrUpdateExtraInfo(noDisturb);

	}

	/**
	 * 是否设置了免打扰
	 */
	public boolean isNoDisturb(String conversationId) {
		// For a loaded conversation, returns its extension's flag, or false if it has none.
		// Otherwise scans the stored extension rows for the key "NO_DISTURB", parses the value and
		// returns its isValid(); a parse failure is logged and the scan goes on, and false is
		// returned when nothing matches.
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
		if (conversation != null) {
			IConversationExt_NoDisturb noDisturb = conversation.getExtraInfo(IConversationExt_NoDisturb.class);
			if (noDisturb != null) {
				return noDisturb.isNoDisturb();
			}
		}
		else {
			List<ConversationExt> extList = ConversationExtDBOperator.getExtraInfo(conversationId);
			if (extList != null) {
				for (ConversationExt ext : extList) {
					if ("NO_DISTURB".equals(ext.getKey())) {
						try {
							ConversationExt_NoDisturb noDisturb = ClientResourceUtils.stringToObj(ext.getValue(), ConversationExt_NoDisturb.class);
							return noDisturb.isValid();
						} catch (ResourceException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Runs on the main looper; msg.what carries the flag, with 1 meaning on, and msg.obj carries
	 * the conversation id.
	 */
	final class NoDisturbHandler extends Handler {
		public NoDisturbHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String conversationId = (String) msg.obj;
			for (INoDisturbObserver noDisturbObserver : mNoDisturbObservers) {
				noDisturbObserver.onNoDisturbStatusChanged(conversationId, msg.what == 1);
			}
		}
	};
}
