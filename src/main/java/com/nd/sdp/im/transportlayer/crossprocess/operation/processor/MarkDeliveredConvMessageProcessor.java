/*
 * Marks messages of one conversation as delivered by handing CONV_ID and the ConvMsgInfo list
 * under CONV_MSG_INFOS to the transport operator. Apart from the bundle, nothing is checked, so
 * either value may arrive as null.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.core.aidl.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;

import java.util.List;

public class MarkDeliveredConvMessageProcessor extends BaseOperationProcessor {

    public MarkDeliveredConvMessageProcessor(int code) {
        super(code);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            String cid = bundle.getString("CONV_ID");
            List<ConvMsgInfo> mConvMsgInfos = bundle.getParcelableArrayList("CONV_MSG_INFOS");
            getMessageTransportOperator().markDeliveredConvMessage(cid, mConvMsgInfos);
        }
    }

}
