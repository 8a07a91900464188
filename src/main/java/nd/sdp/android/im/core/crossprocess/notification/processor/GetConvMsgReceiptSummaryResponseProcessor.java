/*
 * Handles conversation receipt-summary responses with exactly the logic inherited from
 * GroupReceiptSummaryProcessor, adding nothing of its own.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;

public class GetConvMsgReceiptSummaryResponseProcessor extends GroupReceiptSummaryProcessor {

	public GetConvMsgReceiptSummaryResponseProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

}
