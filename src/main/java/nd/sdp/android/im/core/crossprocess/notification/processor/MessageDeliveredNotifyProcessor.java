/*
 * Handles delivered-receipt notifications with exactly the receipt-summary logic inherited from
 * GroupReceiptSummaryProcessor.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;

/**
 * 发送方消息阅读情况更新：收件人已送达
 * 
 */
public class MessageDeliveredNotifyProcessor extends GroupReceiptSummaryProcessor {

	public MessageDeliveredNotifyProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

}
