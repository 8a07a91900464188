/*
 * Keeps the transport layer's server endpoint, client description, login credentials and two flags
 * in a single private SharedPreferences file, one key per value. Each save opens a new editor and
 * commits before returning, and each getter reads the file again with its own default. The access
 * token and MAC key are passed through AES256Cipher under a key built from the user id, so reading
 * them back depends on USER_ID still holding the id written in the same saveAuthInfo call.
 * getInstance shares one object per process, but the public constructor can still create more over
 * the same file.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CoreSharePrefUtils implements IAuthSaveContentProvider {
    /**
     * Every key below lives in this one file, so renaming it makes all getters fall back to their
     * defaults.
     */
    private static final String FILE_NAME = "crossproc_config";
    public static final String NETWORK_TYPE = "NETWORK_TYPE";
    public static final String SERVER_ADDR = "SERVER_ADDR";
    public static final String SERVER_PORT = "SERVER_PORT";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String USER_ID = "USER_ID";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String USER_LOGIN_TIME = "USER_LOGIN_TIME";
    public static final String USER_CURRENT_TIME = "USER_CURRENT_TIME";
    public static final String USER_MAC_KEY ="USER_MAC_KEY";
    public static final String VERIFY_SERVER_IP = "VERIFY_SERVER_IP";
    /**
     * This is a separate key from SERVER_PORT, so saveVerifyServerPort and saveServerAddrAndPort
     * keep their ports apart.
     */
    public static final String VERIFY_SERVER_PORT = "VERIFY_SERVER_PORT";
    public static final String IS_NORMAL_SHUTDOWN = "IS_NORMAL_SHUTDOWN";
    public static final String IS_ENCRYPT = "IS_ENCRYPT";
    /**
     * Set to the application context, so the stored reference does not tie this object to the
     * lifetime of the Context that was passed in.
     */
    private Context mContext = null;
    /**
     * Created lazily by the first getInstance call and never replaced afterwards.
     */
    private static CoreSharePrefUtils Instance = null;
    public CoreSharePrefUtils(Context ctx) {
        if(ctx == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        mContext = ctx.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. ctx is used only on
     * that first call and ignored later; a null ctx on the first call throws
     * IllegalArgumentException from the constructor.
     */
    public static synchronized CoreSharePrefUtils getInstance(Context ctx) {
        if(Instance == null) {
            Instance = new CoreSharePrefUtils(ctx);
        }
        return Instance;
    }

    private SharedPreferences.Editor getEditor() {
        SharedPreferences spf = getSharedPreferences();
        return spf.edit();
    }

    private SharedPreferences getSharedPreferences() {
        // Looked up again on every call instead of being cached; MODE_PRIVATE keeps the file
        // readable only by this app.
        return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
	public void saveServerAddrAndPort(String pAddr, int pPort) {
        // Address and port share one editor and one commit, so both are written together.
        SharedPreferences.Editor editor = getEditor();
        editor.putString(SERVER_ADDR, pAddr) ;
        editor.putInt(SERVER_PORT, pPort) ;
        editor.commit();
    }

    @Override
	public String getServerAddr() {
        // Returns "" until saveServerAddrAndPort has run, and getServerPort returns 0 in that
        // case.
        return getSharedPreferences().getString(SERVER_ADDR, "");
    }

    @Override
	public int getServerPort() {
        return getSharedPreferences().getInt(SERVER_PORT, 0);
    }
    
    @Override
	public void saveClientInfo(String pAppVersion,String pDeviceName,String pNetworkType) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(CoreSharePrefUtils.DEVICE_NAME,pDeviceName) ;
        editor.putString(CoreSharePrefUtils.APP_VERSION,pAppVersion) ;
        editor.putString(CoreSharePrefUtils.NETWORK_TYPE,pNetworkType) ;
        editor.commit();
    }

    @Override
	public void saveAuthInfo(long pUID,String pAccessToken,long pLoginTime,long pCurrentTime,String pMacKey) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(CoreSharePrefUtils.USER_ID, pUID);
        // A non-positive id still overwrites USER_ID, but it blanks the token and MAC key and
        // zeroes both times, and the other arguments are ignored.
        if(pUID <= 0) {
            editor.putString(CoreSharePrefUtils.ACCESS_TOKEN, "");
            editor.putLong(CoreSharePrefUtils.USER_LOGIN_TIME, 0);
            editor.putLong(CoreSharePrefUtils.USER_CURRENT_TIME, 0);
            editor.putString(CoreSharePrefUtils.USER_MAC_KEY, "");
            editor.commit();
        } else {
            // The same uid-derived key encrypts both secrets, e.g. uid 1001 gives the 32-character
            // MD5 hex of "1001".
            String key = genSharePrefEncryptKey(pUID);
            String strEncryAccessToken = AES256Cipher.getEncryptResult(pAccessToken, key);
            editor.putString(CoreSharePrefUtils.ACCESS_TOKEN, strEncryAccessToken);
            editor.putLong(CoreSharePrefUtils.USER_LOGIN_TIME, pLoginTime);
            editor.putLong(CoreSharePrefUtils.USER_CURRENT_TIME, pCurrentTime);
            String strMacKey = AES256Cipher.getEncryptResult(pMacKey, key);
            editor.putString(CoreSharePrefUtils.USER_MAC_KEY, strMacKey);
            editor.commit();
        }
    }

    /**
     * Returns the lowercase hex MD5 digest, always 32 characters, or "" if MD5 is unavailable. The
     * input is encoded with the platform default charset.
     */
    private String parseStrToMd5L32(String str) {
        String reStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // The mask removes sign extension, so byte -1 becomes 255 and is written "ff";
                // byte 10 becomes "a", and the zero added above makes it "0a".
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }

    private String genSharePrefEncryptKey(long pUid) {
        // Decimal text of the id, e.g. 42 becomes "42", which is then hashed.
        String strDefaultKey = pUid + "";
        return parseStrToMd5L32(strDefaultKey);
    }

    @Override
	public long getTokenLoginTime() {
        return getSharedPreferences().getLong(CoreSharePrefUtils.USER_LOGIN_TIME, 0);
    }
    @Override
	public long getTokenCurrentTime() {
        return getSharedPreferences().getLong(CoreSharePrefUtils.USER_CURRENT_TIME, 0);
    }

    @Override
	public String getTokenMacKey() {
        // A stored "" is returned as it is, without decrypting; otherwise the value is decrypted
        // with the key derived from the current USER_ID.
        String macKey = getSharedPreferences().getString(CoreSharePrefUtils.USER_MAC_KEY, "");
        if(!TextUtils.isEmpty(macKey)) {
            long uid = getUserID();
            String key = genSharePrefEncryptKey(uid);
            macKey = AES256Cipher.getDecryptResult(macKey, key);
        }
        return macKey;
    }
    
    @Override
	public String getDeviceName() {
        // The fallbacks "android", "1.0" and "wifi" apply until saveClientInfo writes real values.
        return getSharedPreferences().getString(CoreSharePrefUtils.DEVICE_NAME, "android");
    }
    
    @Override
	public String getAppVersion() {
        return getSharedPreferences().getString(CoreSharePrefUtils.APP_VERSION, "1.0");
    }
    
    @Override
	public String getNetworkType() {
        return getSharedPreferences().getString(CoreSharePrefUtils.NETWORK_TYPE, "wifi");
    }

    @Override
	public void saveNormalShutdown(boolean bNormal) {
    	// Logs each change before it is written.
    	TransportLogUtils.TestE("CoreService","saveNormalShutdown:"+bNormal);
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(CoreSharePrefUtils.IS_NORMAL_SHUTDOWN, bNormal) ;
        editor.commit();
    }
    
    @Override
	public boolean isNormalShutdown() {
        // Defaults to false, so before any save this reports that the last shutdown was not
        // normal.
        return getSharedPreferences().getBoolean(CoreSharePrefUtils.IS_NORMAL_SHUTDOWN, false);
    }

    @Override
	public long getUserID(){
    	return getSharedPreferences().getLong(CoreSharePrefUtils.USER_ID, 0);
    }

    @Override
	public String getAccessToken() {
        // Follows the same steps as getTokenMacKey: empty stays empty, and anything else is
        // decrypted with the USER_ID-derived key.
        String accessToken = getSharedPreferences().getString(CoreSharePrefUtils.ACCESS_TOKEN, "");
        if(!TextUtils.isEmpty(accessToken)) {
            long uid = getUserID();
            String key = genSharePrefEncryptKey(uid);
            accessToken = AES256Cipher.getDecryptResult(accessToken, key);
        }
        return accessToken;
    }

    @Override
	public boolean isEncrypt(){
    	// Defaults to true when saveEncrypt has never been called.
    	return getSharedPreferences().getBoolean(CoreSharePrefUtils.IS_ENCRYPT, true);
    }
    
    @Override
	public void saveEncrypt(boolean pEncrypt) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(CoreSharePrefUtils.IS_ENCRYPT, pEncrypt) ;
        editor.commit();
    }

    /**
     * The verify-server IP and port accessors are not part of IAuthSaveContentProvider, so callers
     * must hold the concrete class to use them.
     */
    public String getVerifyServerIp() {
        return getSharedPreferences().getString(CoreSharePrefUtils.VERIFY_SERVER_IP, "");
    }

    public void saveVerifyServerIp(String pIP) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(CoreSharePrefUtils.VERIFY_SERVER_IP, pIP) ;
        editor.commit();
    }

    public int getVerifyServerPort() {
        return getSharedPreferences().getInt(CoreSharePrefUtils.VERIFY_SERVER_PORT, 0);
    }

    public void saveVerifyServerPort(int nPort) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(CoreSharePrefUtils.VERIFY_SERVER_PORT, nPort) ;
        editor.commit();
    }
}
