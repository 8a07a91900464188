/*
 * Starts the IM connection from login data carried in a Bundle. procRequest reads the server,
 * token, encryption and client fields, logs the token timing, and stops without effect if any
 * required login value is missing or not positive. Otherwise it writes the server to the config
 * manager, writes the auth, encryption and client data to the login info provider, and only then
 * calls startIM with the uid. The three protected getters fetch their managers from the factory
 * singletons on each call, and a subclass can override them.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.ITransportConfigManager;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public class StartIMProcessor extends BaseOperationProcessor {
    private Context mContext = null;
    
    /**
     * Rejects a null Context with IllegalArgumentException, so the processor can only be built
     * with a context.
     */
    public StartIMProcessor(Context pContext, int pCode) {
        super(pCode);
        if (pContext == null) {
            throw new IllegalArgumentException("");
        }
        mContext = pContext;
    }

    @Override
    public void procRequest(Bundle bundle) {
        // A null bundle is treated as a caller error and throws, unlike most processors here,
        // which ignore it.
        if (bundle == null) {
            throw new IllegalArgumentException("");
        } else {
            // Missing keys fall back to the defaults given here. The server address and port are
            // never validated, so an empty address with port 0 is still stored; the client fields
            // default to "1.0", "android" and "WIFI".
            String serverAddr = bundle.getString("SERVER_ADDR", "");
            int serverPort = bundle.getInt("SERVER_PORT", 0);
            
            long uid = bundle.getLong("UID", 0);
            String accessToken = bundle.getString("ACCESS_TOKEN", "");
            long tokenLoginTime = bundle.getLong("TOKEN_LOGIN_TIME", 0);
            long tokenCurrentTime = bundle.getLong("TOKEN_CURRENT_TIME", 0);
            String macKey = bundle.getString("MAC_KEY", "");
            boolean isEncrypt = bundle.getBoolean("ENCRYPT", false);

            String appVersion = bundle.getString("APP_VERSION", "1.0");
            String deviceName = bundle.getString("DEVICE_NAME", "android");
            String networkType = bundle.getString("NETWORK_TYPE", "WIFI");
			
		  TransportLogUtils.TestE("TOKEN", "uid:" + uid 
                       + " loginTime:" + tokenLoginTime
					   + " currentTime:" + tokenCurrentTime +
					   " encrypt:" + isEncrypt);
			

            // For example, if TOKEN_LOGIN_TIME is absent it reads as 0, the check fails and the
            // method returns before any manager is touched, leaving the earlier config and login
            // data unchanged and no IM started.
            if (TextUtils.isEmpty(accessToken) ||
			 tokenLoginTime <= 0 ||
			 tokenCurrentTime <= 0	||
			 TextUtils.isEmpty(macKey) ||
			 uid <= 0) {
				return;
			}

            // startIM comes last so that the server address, credentials, encryption flag and
            // client info are all in place before the IM starts with this uid.
            getConfigManager().setServerAddrAndPort(serverAddr, serverPort);
            getLoginInfoProvider().setAuthSourceData(uid, accessToken, tokenLoginTime, tokenCurrentTime, macKey);
	     getLoginInfoProvider().setEncryptTransport(isEncrypt);
            getLoginInfoProvider().setClientInfoData(appVersion, deviceName, networkType);
            getTransportManager().startIM(uid);

        }
        
    }

    /**
     * Resolved through TransportLayerFactory at call time instead of being cached in a field.
     */
    protected ITransportConfigManager getConfigManager() {
        return TransportLayerFactory.getInstance().getTransportConfigManager();
    }

    protected ITransportLayerManager getTransportManager() {
        return TransportLayerFactory.getInstance().getTransportManager();
    }

    /**
     * Comes from TransportLayerInnerFactory, not from TransportLayerFactory like the other two
     * getters.
     */
    protected ILoginInfoProvider getLoginInfoProvider() {
        return TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
    }

}
