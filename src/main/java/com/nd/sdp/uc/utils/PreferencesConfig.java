/*
 * Wraps one private SharedPreferences file for the sign-in screens. It offers typed getters and
 * setters for the last account, the uid, organisation names, the auto-login switch and the chosen
 * organisation. Each setter writes a single key with apply, so the change is seen in memory at
 * once and saved to disk in the background. Most string getters fall back to an empty string and
 * getUId falls back to 0, while getAccount and isAutoLogin return the default the caller passes.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户中心本地配置：上次登录的账号、uid、组织及选择的团队
 */
public final class PreferencesConfig {

    private static final String PREFERENCES_NAME = "uc_component_preferences";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_UID = "uid";
    private static final String KEY_ORG_NAME = "org_name";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_VORG_NAME = "vorg_name";
    private static final String KEY_CHOOSE_ORG_NAME = "choose_org_name";
    private static final String KEY_CHOOSE_ORG_FULL_NAME = "choose_org_full_name";

    private final SharedPreferences mPreferences;

    private PreferencesConfig(Context context) {
        // The application context is used, so a wrapper made from an Activity does not hold that
        // Activity; every instance reads and writes the same file.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The settings live in SharedPreferences, which the platform caches, so a light wrapper is
     * made per call.
     */
    public static PreferencesConfig getInstance(Context context) {
        return new PreferencesConfig(context);
    }

    public String getAccount(String defValue) {
        return mPreferences.getString(KEY_ACCOUNT, defValue);
    }

    public void setAccount(String account) {
        // apply returns at once and reports no result, so callers cannot tell whether the disk
        // write succeeded.
        mPreferences.edit().putString(KEY_ACCOUNT, account).apply();
    }

    /**
     * 0 when no user has signed in on this device yet.
     */
    public long getUId() {
        return mPreferences.getLong(KEY_UID, 0);
    }

    public void setUId(long uid) {
        mPreferences.edit().putLong(KEY_UID, uid).apply();
    }

    public String getOrgName() {
        return mPreferences.getString(KEY_ORG_NAME, "");
    }

    public void setOrgName(String orgName) {
        mPreferences.edit().putString(KEY_ORG_NAME, orgName).apply();
    }

    /**
     * The caller's default holds only until setAutoLogin has stored a value once.
     */
    public boolean isAutoLogin(boolean defValue) {
        return mPreferences.getBoolean(KEY_AUTO_LOGIN, defValue);
    }

    public void setAutoLogin(boolean autoLogin) {
        mPreferences.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public String getVOrgName() {
        return mPreferences.getString(KEY_VORG_NAME, "");
    }

    public void setVOrgName(String vorgName) {
        mPreferences.edit().putString(KEY_VORG_NAME, vorgName).apply();
    }

    public String getChooseOrgName() {
        return mPreferences.getString(KEY_CHOOSE_ORG_NAME, "");
    }

    public void setChooseOrgName(String chooseOrgName) {
        mPreferences.edit().putString(KEY_CHOOSE_ORG_NAME, chooseOrgName).apply();
    }

    public String getChooseOrgFullName() {
        return mPreferences.getString(KEY_CHOOSE_ORG_FULL_NAME, "");
    }

    public void setChooseOrgFullName(String chooseOrgFullName) {
        mPreferences.edit().putString(KEY_CHOOSE_ORG_FULL_NAME, chooseOrgFullName).apply();
    }
}
