/*
 * Passes the PartnerInfo list stored under PARTNER_INFOS to getPartnerReadCursorBatch. Only the
 * bundle itself is null-checked, so a missing or empty list still reaches the transport operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;

import java.util.List;

public class GetPartnerReadCursorBatchProcessor extends BaseOperationProcessor {

    public GetPartnerReadCursorBatchProcessor(int code) {
        super(code);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            List<PartnerInfo> mPartnerInfoList = bundle.getParcelableArrayList("PARTNER_INFOS");
            getMessageTransportOperator().getPartnerReadCursorBatch(mPartnerInfoList);
        }
    }

}
