/*
 * Turns a history request for one conversation into a getConvHistoryMessage call, passing the
 * conversation id, a starting message id and a count taken from the request Bundle.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;

public class GetConvHistoryMessageProcessor extends BaseOperationProcessor {

    public GetConvHistoryMessageProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            String cid = bundle.getString("CONV_ID");
            // A missing MSG_ID or COUNT falls back to 0 and is passed on as is, so only the
            // conversation id gates the call; a null or empty CONV_ID means no request.
            long msgid = bundle.getLong("MSG_ID", 0);
            int count = bundle.getInt("COUNT", 0);
            if (!TextUtils.isEmpty(cid)) {
                getMessageTransportOperator().getConvHistoryMessage(cid, msgid, count);
            }
        }
    }

}
