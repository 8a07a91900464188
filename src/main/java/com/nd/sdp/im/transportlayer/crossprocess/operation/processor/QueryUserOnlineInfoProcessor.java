/*
 * Reads the user id list under UIDS and asks the transport operator for those users' online info
 * in a single call. It makes no call when the bundle is null or the list is missing or empty.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;

import java.util.ArrayList;

public class QueryUserOnlineInfoProcessor extends BaseOperationProcessor {

    public QueryUserOnlineInfoProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            ArrayList<String> listUid = bundle.getStringArrayList("UIDS");
            if (listUid != null && listUid.size() > 0) {
                getMessageTransportOperator().queryUserOnlineInfo(listUid);
            }
        }
    }

}
