/*
 * Marks messages of one conversation as delivered. It sends the conversation ID and a list of
 * ConvMsgInfo entries to the core service under operation code 10032. A non-empty ID and a
 * non-empty list are both required.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.ConvMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记会话消息为已送达
 *
 */
public class MarkDeliveredConvMessage extends BaseOperation {

	private String mConvId;
	private List<ConvMsgInfo> mConvMsgInfos;

	public MarkDeliveredConvMessage(Context pContext,String convId,List<ConvMsgInfo> convMsgInfos) {
		super(pContext);
		
		if(TextUtils.isEmpty(convId)){
			throw new IllegalArgumentException("Param convId can not be empty.");
		}
		
		if(convMsgInfos == null || convMsgInfos.isEmpty()){
			throw new IllegalArgumentException("Param convMsgInfos can not be empty.");
		}
		
		mConvId = convId;
		mConvMsgInfos = convMsgInfos;
	}

	@Override
	public void doRequest() {
		Intent in = genIntent();
		Bundle bundle = genBundle(10032);
		bundle.putString("CONV_ID", mConvId);
		// The cast needs an ArrayList. Any other List type fails with ClassCastException when the
		// request is sent, not in the constructor.
		bundle.putParcelableArrayList("CONV_MSG_INFOS", (ArrayList) mConvMsgInfos);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
