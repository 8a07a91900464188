/*
 * Supplies the account data the UC handler needs: login state, header values, token refresh,
 * server time sync, and MAC content returned as a JSON string.
 */
package com.nd.sdp.android.uc.client;

import com.nd.smartcan.accountclient.core.AccountException;

public interface UcToolProxy {

    boolean isLogin();

    String getUserAgent();

    String getLanguage();

    String getRefreshToken();

    boolean refreshToken(String refreshToken) throws AccountException;

    boolean updateServerTime() throws AccountException;

    String calculateMACContent(int httpMethod, String host, String servKey, boolean usePrincipal);
}
