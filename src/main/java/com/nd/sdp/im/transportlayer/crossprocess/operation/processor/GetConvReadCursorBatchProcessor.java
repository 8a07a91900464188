/*
 * Reads the conversation id list under CONV_IDS and asks the transport operator for all of their
 * read cursors in one batch call. A null bundle, a missing list or an empty list leads to no call
 * at all.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;

import java.util.ArrayList;

public class GetConvReadCursorBatchProcessor extends BaseOperationProcessor {

    public GetConvReadCursorBatchProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            ArrayList<String> listCid = bundle.getStringArrayList("CONV_IDS");
            if (listCid != null && listCid.size() > 0) {
                getMessageTransportOperator().getConvReadCursorBatch(listCid);
            }
        }
    }

}
