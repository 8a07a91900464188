/*
 * Shuts the IM down on request and ignores the Bundle, so a null one works as well. The steps run
 * in a fixed order: clear the stored login data, record a normal shutdown in shared preferences,
 * stop the IM through the transport manager, and finally stop CoreService using the context given
 * at construction.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.CoreService;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public class StopIMProcessor extends BaseOperationProcessor {
    private Context mContext = null;
    
    /**
     * The context is required because procRequest uses it both for the shared-preference flag and
     * to stop CoreService; a null one throws IllegalArgumentException.
     */
    public StopIMProcessor(Context pContext, int pCode) {
        super(pCode);
        if (pContext == null) {
            throw new IllegalArgumentException("");
        }
        mContext = pContext;
    }
 
    @Override
    public void procRequest(Bundle bundle) {
        getLoginInfoProvider().clearData();
        // The normal-shutdown flag is saved before stopIM and before the service is stopped.
        CoreSharePrefUtils.getInstance(mContext).saveNormalShutdown(true);
        TransportLayerFactory.getInstance().getTransportManager().stopIM();
        mContext.stopService(new Intent(mContext, CoreService.class));
    }
    
    protected ILoginInfoProvider getLoginInfoProvider() {
        return TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
    }

}
