/*
 * Requests receipt summaries for a set of messages in one conversation. The conversation ID and
 * the message ID array are checked in the constructor, stored, and sent under operation code
 * 10033.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 获取会话消息回执汇总信息
 */
public class GetConvMsgReceiptSummary extends BaseOperation {

	private String mConvId;
	private long[] mConvMsgIdArray;

	/**
	 * @param convMsgIdArray 会话消息的唯一id
	 */
	public GetConvMsgReceiptSummary(Context pContext, String convId, long[] convMsgIdArray) {
		super(pContext);

		if (TextUtils.isEmpty(convId)) {
			throw new IllegalArgumentException("Param convId can not be empty.");
		}

		if (convMsgIdArray == null || convMsgIdArray.length == 0) {
			throw new IllegalArgumentException("Param convMsgIdArray can not " +
					"be empty.");
		}

		mConvId = convId;
		// The array is kept by reference, so changes the caller makes before doRequest are what
		// gets sent.
		mConvMsgIdArray = convMsgIdArray;
	}

	@Override
	public void doRequest() {
		Intent in = genIntent();
		Bundle bundle = genBundle(10033);
		bundle.putString("CONV_ID", mConvId);
		bundle.putLongArray("CONV_MSG_IDS", mConvMsgIdArray);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
