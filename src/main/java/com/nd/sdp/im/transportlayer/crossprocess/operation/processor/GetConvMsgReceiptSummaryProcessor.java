/*
 * Forwards a receipt summary query for conversation CONV_ID and the message ids in CONV_MSG_IDS.
 * Neither value is checked here, so a missing key reaches getConvMsgReceiptSummary as null.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;

public class GetConvMsgReceiptSummaryProcessor extends BaseOperationProcessor {

    public GetConvMsgReceiptSummaryProcessor(int code) {
        super(code);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            String cid = bundle.getString("CONV_ID");
            long[] msgidArray = bundle.getLongArray("CONV_MSG_IDS");
            getMessageTransportOperator().getConvMsgReceiptSummary(cid, msgidArray);
        }
    }

}
