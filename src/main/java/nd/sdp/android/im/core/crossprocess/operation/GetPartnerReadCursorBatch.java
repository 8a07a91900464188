/*
 * Requests the partners' read cursors for several conversations by sending a list of PartnerInfo
 * objects under operation code 10034.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.PartnerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取多个会话的对方已读游标
 */
public class GetPartnerReadCursorBatch extends BaseOperation{
	private List<PartnerInfo> mPartnerInfos;

	public GetPartnerReadCursorBatch(Context pContext,List<PartnerInfo> partnerInfos) {
		super(pContext);

		if(partnerInfos == null || partnerInfos.isEmpty()){
			throw new IllegalArgumentException("Param partnerInfos can not be empty.");
		}
		mPartnerInfos = partnerInfos;
	}

	@Override
	public void doRequest() {
		Intent in = genIntent();
		Bundle bundle = genBundle(10034);
        // The list is cast to ArrayList for putParcelableArrayList, so a List of another
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("PARTNER_INFOS", (ArrayList) mPartnerInfos);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
