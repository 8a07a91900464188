/*
 * Holds the user's authentication source data and client description, mirrors changes into an
 * IAuthSaveContentProvider, and derives a nonce and an HMAC-SHA256 mac from them. The constructor
 * needs a non-null context and store, then reloads every persisted field from the store. The
 * setters write to the store only when a value differs. calcAuthData reads the uid, times and mac
 * key, so those must be set first through setAuthSourceData or the restore. The nonce and mac are
 * kept only in memory.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.IAuthSaveContentProvider;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 *  默认提供登陆数据的提供者实现
 */
public class DefaultLoginInfoProvider implements ILoginInfoProvider {

    public DefaultLoginInfoProvider(Context pContext, IAuthSaveContentProvider pSaveContentProvider){
        // If either argument is null, an IllegalArgumentException is thrown before any state is
        // read.
        if(pContext != null && pSaveContentProvider != null){
            mContext = pContext;
            mSaveContentProvider = pSaveContentProvider;
        }
        else{
            throw new IllegalArgumentException("");
        }
        // Replaces the field defaults, such as "1.0", "android" and "WIFI", with whatever the
        // store returns.
        restoreData();
    }

    @Override
    public boolean isEncryptTransport() {
        return bEncrypt;
    }

    @Override
    public void setEncryptTransport(boolean pEncrypt) {
        // Saves only on a real change, so repeated calls with the same flag leave the store
        // untouched.
        if(bEncrypt != pEncrypt){
            bEncrypt = pEncrypt;
            mSaveContentProvider.saveEncrypt(bEncrypt);
        }
    }

    @Override
    public long getUserID() {
        return lUserID;
    }

    @Override
    public String getDeviceName() {
        return strDeviceName;
    }

    @Override
    public String getNetworkType() {
        return strNetworkType;
    }

    @Override
    public String getAppVersion() {
        return strAppVersion;
    }

    @Override
    public String getAccessToken() {
        return strAccessToken;
    }

    @Override
    public String getMac() {
        return strMac;
    }

    @Override
    public String getNonce() {
        return strNonce;
    }

    @Override
    public void setClientInfoData(String pAppVersion, String pDeviceName, String pNetworkType) {
        // The comparison ignores case, so passing "wifi" when "WIFI" is held counts as no change:
        // nothing is assigned or saved.
        if(!strAppVersion.equalsIgnoreCase(pAppVersion)
           || !strDeviceName.equalsIgnoreCase(pDeviceName)
           || !strNetworkType.equalsIgnoreCase(pNetworkType)){
            strAppVersion = pAppVersion;
            strDeviceName = pDeviceName;
            strNetworkType = pNetworkType;
            mSaveContentProvider.saveClientInfo(strAppVersion, strDeviceName, strNetworkType);
        }
    }

    @Override
    public void setAuthSourceData(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey) {
        // If any one of the five values differs, all five are replaced and saved together.
        boolean isChanged = isAuthDataChanged(pUid, pAccessToken, pLoginTime, pCurrentTime, pMacKey);
        if(isChanged){
            lUserID = pUid;
            strAccessToken = pAccessToken;
            lLoginTime = pLoginTime;
            lCurrentTime = pCurrentTime;
            strMacKey = pMacKey;
            mSaveContentProvider.saveAuthInfo(lUserID, strAccessToken, lLoginTime, lCurrentTime, strMacKey);
        }
    }

    private boolean isAuthDataChanged(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey){
        // The token and mac key are compared ignoring case; the uid and both times must match
        // exactly.
        return !(lUserID == pUid
                 && getAccessToken().equalsIgnoreCase(pAccessToken)
                 && lLoginTime == pLoginTime
                 && lCurrentTime ==pCurrentTime
                 && strMacKey.equalsIgnoreCase(pMacKey));
    }

    @Override
    public void calcAuthData() {
        TransportLogUtils.TestE("TOKEN", "Uid:" + lUserID
                                         + " LoginTime:" + lLoginTime
                                         + " CurrentTime:" + lCurrentTime);

        // Per the field comments, lLoginTime is the elapsed-realtime reading at login, so lDelta
        // is the milliseconds since login. Example: login at 5000 and now at 65000 give 60000;
        // with lCurrentTime 1000000, lCurrent is 1060000.
        long lDelta = SystemClock.elapsedRealtime() - lLoginTime;
        long lCurrent = lCurrentTime + lDelta;

        // The nonce is the estimated server time, a colon and 8 random letters or digits, for
        // example "1060000:aZ3k9QbX".
        strNonce = lCurrent + ":" + generateMixRandomCode(8);
        String uri = "/id=" + lUserID;
        // The signed text is the nonce, POST, the path "/id=" plus the uid, and uc.im, each
        // followed by a newline; for uid 42 the path part is "/id=42".
        String strValue = strNonce + "\nPOST\n" + uri + "\nuc.im\n";
        // If HMAC fails, strMac becomes an empty string (see encryptHMac256).
        strMac = encryptHMac256(strValue, strMacKey);
    }

    @Override
    public void clearData() {
        lUserID = 0;
        strAccessToken = "";
        strMac = "";
        strNonce = "";
        lLoginTime = 0;
        lCurrentTime = 0;
        strMacKey = "";
        bEncrypt = false;
        strAppVersion = "";
        strDeviceName = "";
        strNetworkType = "";

        // Writes the reset values back so a later restoreData also loads them empty. The client
        // info becomes empty strings, not the original "1.0", "android" and "WIFI" defaults.
        mSaveContentProvider.saveEncrypt(bEncrypt);
        mSaveContentProvider.saveAuthInfo(lUserID, strAccessToken, lLoginTime, lCurrentTime, strMacKey);
        mSaveContentProvider.saveClientInfo(strAppVersion, strDeviceName, strNetworkType);
    }

    @Override
    public boolean isAuthArgumentValid() {
        // Valid only when the token and mac key are non-empty and the uid, login time and server
        // time are all positive; calcAuthData itself does not check this.
        return !(TextUtils.isEmpty(strAccessToken)
                 || lUserID<=0 || lCurrentTime<=0 || lLoginTime<=0 || TextUtils.isEmpty(strMacKey));
    }

    private void restoreData(){
        lUserID = mSaveContentProvider.getUserID();
        strAccessToken = mSaveContentProvider.getAccessToken();
        lLoginTime = mSaveContentProvider.getTokenLoginTime();
        lCurrentTime = mSaveContentProvider.getTokenCurrentTime();
        strMacKey = mSaveContentProvider.getTokenMacKey();
        bEncrypt = mSaveContentProvider.isEncrypt();
        strAppVersion = mSaveContentProvider.getAppVersion();
        strDeviceName = mSaveContentProvider.getDeviceName();
        strNetworkType = mSaveContentProvider.getNetworkType();
    }

    /**
     * Picks nSum characters uniformly from a 62-character table of letters and digits using
     * SecureRandom; an nSum of 0 gives an empty string.
     */
    private String generateMixRandomCode(int nSum){
        String tableName = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int nTableLen = tableName.length();
        Random random = new SecureRandom();
        StringBuilder strBuilder = new StringBuilder();
        for(int i = 0; i<nSum; ++i){
            int iVal = random.nextInt(nTableLen);
            strBuilder.append(tableName.charAt(iVal));
        }
        return strBuilder.toString();
    }

    private String encryptHMac256(String strContent, String strKey){
        String resultString = "";
        try{
            // getBytes() uses the platform default charset for both key and content. The 32-byte
            // digest is Base64-encoded, and trim drops the line break that Base64.DEFAULT appends.
            SecretKeySpec secreyKey = new SecretKeySpec(strKey.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(secreyKey.getAlgorithm());
            mac.init(secreyKey);
            resultString = Base64.encodeToString(mac.doFinal(strContent.getBytes()), Base64.DEFAULT).trim();
        }
        catch (Exception e) {
            Log.e("UCManager", e.getMessage());
        }
        return resultString;
    }

    private long lUserID = 0;           //用户ID
    private String strAccessToken = ""; //uc accessToken
    private String strMac = "";         //mac：由calcAuthData计算
    private String strNonce = "";       //nonce：由calcAuthData拼装
    private long lLoginTime = 0;        //登录时刻的开机时间，与当前开机时间相减得到登录后经过的时间
    private long lCurrentTime = 0;      //登录时刻的服务器时间, Nonce时间字段为此时间加上登录后经过的时间
    /**
     * The HMAC key for calcAuthData; it is saved with the other auth data but has no getter.
     */
    private String strMacKey = "";
    private boolean bEncrypt = false;   //是否开启加密传输
    private String strAppVersion = "1.0"; //当前应用版本
    private String strDeviceName = "android"; //当前设备名称
    private String strNetworkType = "WIFI";   //网络类型

    protected Context mContext = null;
    protected IAuthSaveContentProvider mSaveContentProvider = null;
}
