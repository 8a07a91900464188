/*
 * Forwards an inbox fetch to the transport operator, starting from START_INBOX_ID and using the
 * LIMIT count. Both values default to 0 when absent and are passed on without any check.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;

public class GetInboxMessageProcessor extends BaseOperationProcessor {

    public GetInboxMessageProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            long mStartInboxID = bundle.getLong("START_INBOX_ID", 0);
            int limit = bundle.getInt("LIMIT", 0);
            getMessageTransportOperator().getInboxMessage(mStartInboxID, limit);
        }
    }

}
