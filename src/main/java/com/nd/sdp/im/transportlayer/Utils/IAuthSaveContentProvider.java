/*
 * Storage contract for the server address and port, client info, user id with encrypted token and
 * MAC key, token times, and the shutdown and encryption flags. CoreSharePrefUtils implements it
 * over SharedPreferences.
 */
package com.nd.sdp.im.transportlayer.Utils;

public interface IAuthSaveContentProvider {
    void saveServerAddrAndPort(String pAddr, int pPort);
    String getServerAddr();
    int getServerPort();
    void saveClientInfo(String pAppVersion,String pDeviceName,String pNetworkType);
    void saveAuthInfo(long pUID,String pAccessToken,long pLoginTime,long pCurrentTime,String pMacKey);
    long getTokenLoginTime();
    long getTokenCurrentTime();
    String getTokenMacKey();
    String getDeviceName();
    String getAppVersion();
    String getNetworkType();
    void saveNormalShutdown(boolean bNormal);
    boolean isNormalShutdown();
    long getUserID();
    String getAccessToken();
    boolean isEncrypt();
    void saveEncrypt(boolean pEncrypt);
}
