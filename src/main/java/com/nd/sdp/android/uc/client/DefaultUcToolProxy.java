/*
 * Implements UcToolProxy without keeping any state of its own, by passing each call on to shared
 * singletons. Login checks, token refresh, server-time sync and token reads go to the account
 * manager. Request MAC signing goes to the security delegate, and the user agent and language come
 * from app utilities.
 */
package com.nd.sdp.android.uc.client;

import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;

public class DefaultUcToolProxy implements UcToolProxy {

    @Override
    public boolean isLogin() {
        return UCManagerUtil.isUserLogin();
    }

    @Override
    public String calculateMACContent(int method, String uri, String reqPath, boolean bLoginApi) {
        return SecurityDelegate.getInstance().calculateMACContent(method, uri, reqPath, bLoginApi);
    }

    @Override
    public boolean refreshToken(String refreshToken) throws AccountException {
        return UCManager.getInstance().refreshToken(refreshToken);
    }

    @Override
    public boolean updateServerTime() throws AccountException {
        return UCManager.getInstance().updateServerTime();
    }

    @Override
    public String getUserAgent() {
        return UserAgentUtils.get(AppContextUtils.getContext());
    }

    @Override
    public String getLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    @Override
    public String getRefreshToken() {
        // Reads the current user, then that user's MAC token, then its refresh token, so it needs
        // a logged-in user whose MAC token is set.
        return UCManager.getInstance().getCurrentUser().getMacToken().getRefreshToken();
    }

}
