/*
 * Requests inbox messages starting at a given inbox ID, up to a limit, under operation code 10030.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 获取信箱消息
 */
public class GetInboxMessage extends BaseOperation {
	private long mStartInboxID = 0;
	/**
	 * The default of 50 is always overwritten by the constructor argument, and neither value is
	 * validated.
	 */
	private int mLimit = 50;
	
	public GetInboxMessage(Context pContext,long pStartInboxID,int pLimit) {
		super(pContext);

		mStartInboxID = pStartInboxID;
		mLimit = pLimit;
	}

	@Override
	public void doRequest() {
		Intent in = genIntent();
		Bundle bundle = genBundle(10030);
		bundle.putLong("START_INBOX_ID", mStartInboxID);
		bundle.putInt("LIMIT", mLimit);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
