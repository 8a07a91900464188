/*
 * Asks the core service for history messages of one conversation, starting from a message ID and
 * limited by a count, under operation code 10028.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 根据会话id/消息id/消息数量获取历史消息
 *
 */
public class GetConvHistoryMessage extends BaseOperation {
	private long mMsgID = 0;
	private int mCount = 0;
	private String mConvID = "";
	
	public GetConvHistoryMessage(Context pContext,String pConvID,long pMsgID,int pCount) {
		super(pContext);

		// The conversation ID must be non-empty and the message ID positive. The count is not
		// checked, so zero or negative values are sent as given.
		if(TextUtils.isEmpty(pConvID) || pMsgID <= 0)
			throw new IllegalArgumentException("");
		
		mConvID = pConvID;
		mMsgID = pMsgID;
		mCount = pCount;
	}

	@Override
	public void doRequest() {
		Intent in = genIntent();
		Bundle bundle = genBundle(10028);
		bundle.putString("CONV_ID", mConvID);
		bundle.putLong("MSG_ID", mMsgID);
		bundle.putInt("COUNT", mCount);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
