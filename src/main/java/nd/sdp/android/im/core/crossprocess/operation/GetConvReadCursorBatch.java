/*
 * Requests read cursors for several conversations at once by sending the list of conversation IDs
 * under operation code 10029.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 获取多个会话的已读游标
 */
public class GetConvReadCursorBatch extends BaseOperation{
	private ArrayList<String> mListConvID;
	
	public GetConvReadCursorBatch(Context pContext,ArrayList<String> pList) {
		super(pContext);
		
		// A null or empty list is rejected; duplicate IDs are not filtered and are sent as given.
		if(pList == null || pList.size() <= 0)
			throw new IllegalArgumentException("");
		
		mListConvID = pList;
	}

	@Override
	public void doRequest() {
		Intent in = genIntent();
		Bundle bundle = genBundle(10029);
		bundle.putStringArrayList("CONV_IDS", mListConvID);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
