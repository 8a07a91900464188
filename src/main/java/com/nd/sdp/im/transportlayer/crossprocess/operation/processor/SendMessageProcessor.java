/*
 * Sends a message taken from the request Bundle, choosing between a plain send and a send that
 * carries receipt data.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.ReceiptInfo;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseMsgOperationProcessor;

import java.util.List;

public class SendMessageProcessor extends BaseMsgOperationProcessor {

    public SendMessageProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            BaseSdpMessage message = getMessage(bundle);
            if (message != null) {
                List<ReceiptInfo> mReceiptInfoList = bundle.getParcelableArrayList("RECEIPT_INFOS");
                boolean isVsend = bundle.getBoolean("RECEIPT_ALL");
                // RECEIPT_ALL is false when absent. With no receipt list and no flag the plain
                // overload is used; if RECEIPT_ALL is true and the list is missing, the
                // three-argument form still runs, with a null list.
                if (isVsend || mReceiptInfoList != null) {
                    getMessageTransportOperator().sendMessage(message, mReceiptInfoList, isVsend);
                } else {
                    getMessageTransportOperator().sendMessage(message);
                }
            }
        }
    }
}
