/*
 * Asks the core service for online information on a list of user IDs, under operation code 10024.
 * A null or empty list makes the constructor throw.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class QueryUserOnlineInfo extends BaseOperation {

	private ArrayList<String> listUid = null;
	public QueryUserOnlineInfo(Context pContext,ArrayList<String> listUid) {
		super(pContext);
		if(listUid == null || listUid.size() <= 0)
			throw new IllegalArgumentException("Can not Query Online Info with Empty UID");
		this.listUid = listUid;
	}

	@Override
	public void doRequest() {
		Intent in = genIntent();
		Bundle bundle = genBundle(10024);
		bundle.putStringArrayList("UIDS", listUid);
		in.putExtras(bundle);
		// Uses mContext directly, the same object that getContext returns.
		mContext.startService(in);
	}

}
