/*
 * Asks a service to start the IM connection by sending an intent. Its bundle holds the server host
 * and port from EnvironmentConfig, the current user's uid and token fields, and client details:
 * app version, device model and network type. Nothing is sent when there is no current user or the
 * user has no MAC token. The three setBundle helpers write into one shared bundle, in order,
 * before it is attached to the intent.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.utils.SystemAndAppInfoUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;

public class StartIM extends BaseOperation {

    public StartIM(Context pContext) {
        super(pContext);
    }

    @Override
    public void doRequest() {
        // 定义核心层需要用到的信息
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // Without a MAC token there are no credentials to send, so the request is dropped
        // silently.
        if (user == null || user.getMacToken() == null) {
            return;
        }
        Intent in = super.genIntent();
        Bundle bundle = super.genBundle(10001);
        this.setBundleServerInfo(bundle);
        // Any exception while reading user fields, for example a null user object or a null
        // current time, is caught inside. That path calls onForceOffLine, but the intent is still
        // sent afterwards with only the keys put before the failure.
        this.setBundleAuthInfo(user, bundle);
        this.setBundleClientInfo(bundle);
        in.putExtras(bundle);
        this.mContext.startService(in);
    }

    private void setBundleServerInfo(Bundle bundle) {
        // Binds the one-argument form to the configured IM host and port constants.
        this.setBundleServerInfo(EnvironmentConfig.IM_LBS_HOST, EnvironmentConfig.IM_LBS_HOST_PORT, bundle);
    }

    private void setBundleServerInfo(String pAddr, int pPort, Bundle bundle) {
        bundle.putString("SERVER_ADDR", pAddr);
        bundle.putInt("SERVER_PORT", pPort);
    }

    private void setBundleAuthInfo(CurrentUser user, Bundle bundle) {
        try
        {
            bundle.putLong("UID", user.getUser().getUid());
            bundle.putString("ACCESS_TOKEN", user.getMacToken().getAccessToken());
            bundle.putLong("TOKEN_LOGIN_TIME", user.getLoginTime());
            bundle.putLong("TOKEN_CURRENT_TIME", user.getMacToken().getCurrentTime().getTime());
            bundle.putString("MAC_KEY", user.getMacToken().getMacKey());
            // ENCRYPT is put last, so it is present only when every earlier credential read
            // succeeded.
            bundle.putBoolean("ENCRYPT", true);
        }
        catch (Exception e) {
            e.printStackTrace();
            MessageDispatcher.instance.onForceOffLine();
        }
    }

    private void setBundleClientInfo(Bundle bundle) {
        // The app version is read through the global SDK context, while the network type below
        // uses this operation's own context.
        String appVersion = SystemAndAppInfoUtil.getAppVersionName(IMSDKGlobalVariable.getContext());

        String devName = Build.MODEL;
        // A null or empty device model falls back to "android".
        if(TextUtils.isEmpty(Build.MODEL)){
            devName = "android";
        }
        IMNetwokType imNetwokType = TransportNetWorkUtils.getCurrentNetworkType(mContext);
        // A null network type and UNKNOWN both map to UNKNOWN's description.
        String network = imNetwokType == null || imNetwokType == IMNetwokType.UNKNOWN ? IMNetwokType.UNKNOWN.getDesc() : imNetwokType.getDesc();
        bundle.putString("APP_VERSION", appVersion);
        bundle.putString("DEVICE_NAME", devName);
        bundle.putString("NETWORK_TYPE", network);
    }

}
