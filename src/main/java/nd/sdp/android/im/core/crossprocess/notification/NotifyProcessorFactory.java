/*
 * Routes cross-process notifications, which arrive as Bundles, to the processor registered for
 * their integer code. A single lazily built instance takes the global Context and the IM manager's
 * cache. Its constructor registers one processor per known code into a map. getProcessor reads the
 * "CODE" entry of a Bundle and looks it up in that map. registerProcessor guards the map so that a
 * code can never be rebound to a different processor class. A code whose processor is already
 * registered keeps its first instance.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.notification.INotificationProcessor;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.crossprocess.notification.processor.BatchMessageArrivedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.BurnMessageFailedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.BurnMessageResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.ConnectionStatusChangeProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.ConversationMessageSendFailedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.ConversationMessageSendForbiddenProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.ConversationMessageSendSuccessProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetConvMessageFailedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetConvMessageResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetConvMsgReceiptSummaryFailedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetConvMsgReceiptSummaryResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetInboxMsgFailedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetInboxMsgResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetMaxReadConvMsgIDResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetPartnerReadCursorBatchFailedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.GetPartnerReadCursorBatchResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.KickOffByServerProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.LoginSuccessProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.MessageDeliveredNotifyProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.MessageReadProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.OneMessageArrivedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.PartnerReadCursorNotifyProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.QueryUserOnlineInfoResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.RecallMessageFailedProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.RecallMessageResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.RestartIMProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.TokenExpiredProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.TokenInvalidProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.TokenInvalidTimeStampProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.TokenUnavailableProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.TransportExceptionProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.sdk._IMManager;

public class NotifyProcessorFactory {
	/**
	 * Keyed by each processor's getCode(). It is filled by the constructor, but registerProcessor
	 * is public, so later additions are possible. It is a plain HashMap with no locking.
	 */
	private Map<Integer, INotificationProcessor> processorMap =  new HashMap<Integer, INotificationProcessor>();
	
	/**
	 * Created on the first getInstance() call and then reused. It stays null if construction
	 * throws, so a later call tries again.
	 */
	private static NotifyProcessorFactory instance = null;
	
	private Context mContext =  null;
	
	private ICacheOperator mCache =  null;
	
	/**
	 * Synchronized so that concurrent first calls build only one factory. The global context and
	 * the manager's cache must be available by then. If either is null, the constructor throws
	 * IllegalArgumentException.
	 */
	public static synchronized NotifyProcessorFactory getInstance() {
		if (instance == null) {
			instance = new NotifyProcessorFactory(IMSDKGlobalVariable.getContext(),
                    _IMManager.instance.getCache());
		}
		return instance;
	}

	/**
	 * Both arguments are checked before any registration, so a factory is never built with a null
	 * context or cache.
	 */
	public NotifyProcessorFactory(Context pContext, ICacheOperator pCache) {
		if (pContext == null || pCache == null) {
			throw new IllegalArgumentException("NotifyProcessorFactory Context:" + pContext + " Cache:" + pCache);
		}
		mContext = pContext;
		mCache = pCache;
		//register RestartIM Code
		registerProcessor(new RestartIMProcessor(mContext, 20001));
		
		//register connect error Code
		registerProcessor(new TokenInvalidProcessor(mContext, 20002));
		// Registration order has no effect because lookups go by code. Here 20005 is registered
		// before 20004 and still resolves correctly.
		registerProcessor(new TokenInvalidTimeStampProcessor(mContext, 20003));
		registerProcessor(new TokenExpiredProcessor(mContext, 20005));
		registerProcessor(new TokenUnavailableProcessor(mContext, 20004));
		registerProcessor(new ConnectionStatusChangeProcessor(mContext, 20020));
		// Only the send-result, recall and burn processors receive mCache, so they can remove the
		// cached outgoing message. The others get just the context.
		registerProcessor(new ConversationMessageSendFailedProcessor(mContext, mCache, 20021));
		registerProcessor(new ConversationMessageSendForbiddenProcessor(mContext, mCache, 20022));
		registerProcessor(new ConversationMessageSendSuccessProcessor(mContext, mCache, 20023));
		registerProcessor(new MessageReadProcessor(mContext, 20024));
		registerProcessor(new KickOffByServerProcessor(mContext, 20025));
		registerProcessor(new LoginSuccessProcessor(mContext, 20026));
		registerProcessor(new GetMaxReadConvMsgIDResponseProcessor(mContext, 20027));
		registerProcessor(new OneMessageArrivedProcessor(mContext, 20028));
		registerProcessor(new BatchMessageArrivedProcessor(mContext, 20029));
		registerProcessor(new GetInboxMsgResponseProcessor(mContext, 20030));
		registerProcessor(new GetInboxMsgFailedProcessor(mContext, 20031));
		registerProcessor(new RecallMessageResponseProcessor(mContext, mCache, 20032));
		registerProcessor(new RecallMessageFailedProcessor(mContext, mCache, 20033));
		// Burn response uses 20039 and burn failure 20038. This is the reverse of the recall pair,
		// where response is 20032 and failure 20033.
		registerProcessor(new BurnMessageResponseProcessor(mContext, mCache, 20039));
		registerProcessor(new BurnMessageFailedProcessor(mContext, mCache, 20038));
		registerProcessor(new QueryUserOnlineInfoResponseProcessor(mContext, 20034));
		registerProcessor(new GetConvMessageResponseProcessor(mContext, 20035));
		registerProcessor(new GetConvMessageFailedProcessor(mContext, 20036));
		registerProcessor(new TransportExceptionProcessor(mContext, 20037));
		
		// 已读回执相关
		registerProcessor(new MessageDeliveredNotifyProcessor(mContext, 20044));
		//消息已读数和未读用户数查询成功结果
		registerProcessor(new GetConvMsgReceiptSummaryResponseProcessor(mContext, 20040));
		//消息已读数和未读用户数查询失败
		registerProcessor(new GetConvMsgReceiptSummaryFailedProcessor(mContext, 20041));
		//批量查询会话内的各成员的已读游标成功
		registerProcessor(new GetPartnerReadCursorBatchResponseProcessor(mContext, 20042));
		//批量查询会话内的各成员的已读游标失败
		registerProcessor(new GetPartnerReadCursorBatchFailedProcessor(mContext, 20043));
		//更新会话内的各成员的已读游标通知
		registerProcessor(new PartnerReadCursorNotifyProcessor(mContext, 20045));
		
	}
	
	
	/**
	 * A null Bundle, a missing "CODE" (read as 0) or a non-positive code returns null. An
	 * unregistered positive code also returns null through the map lookup. For example, CODE=20028
	 * returns the OneMessageArrivedProcessor instance.
	 */
	public INotificationProcessor getProcessor(Bundle pNotification) {
		if (pNotification != null) {
			int nCode = pNotification.getInt("CODE", 0);
			if (nCode > 0) {
				return processorMap.get(nCode);
			}
		}
		return null;
	}

	/**
	 * Null throws. If the code is already mapped and the new processor has the same canonical
	 * class name (compared case-insensitively), the call does nothing and the first instance
	 * stays. A different class throws. For example, a second TokenInvalidProcessor on 20002 is
	 * ignored, while a LoginSuccessProcessor on 20002 throws.
	 */
	public void registerProcessor(INotificationProcessor pNotification) {
		if (pNotification == null) {
			throw new IllegalArgumentException("RegisterEvent Argument Error");
		}

		INotificationProcessor opExist = processorMap.get(pNotification.getCode());
		if (opExist != null) {
			if (!opExist.getClass().getCanonicalName().equalsIgnoreCase(pNotification.getClass().getCanonicalName())) {
				throw new IllegalArgumentException("This code"+pNotification.getCode()+" is Already Register to Another Processor:" + opExist.getClass().getCanonicalName());
			}
		} else {
			processorMap.put(pNotification.getCode(), pNotification);
		}
	}
}
