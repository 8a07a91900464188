/*
 * Implements Storage2 on one private SharedPreferences file named cloud_atlas. Every value is
 * stored as a string under a fixed key: the SDK version, the current environment and three session
 * slots (current, pending and sending). Each setter and remover goes through putValue or
 * removeValue, which use commit, so the change is written before the call returns.
 */
package com.nd.cloudatlas.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsStorage implements Storage2 {
    private final SharedPreferences prefs;

    public SharedPrefsStorage(Context context) {
        prefs = context.getSharedPreferences("cloud_atlas", Context.MODE_PRIVATE);
    }

    @Override
    public void setSdkVersion(String version) {
        putValue("sdk_ver", version);
    }

    @Override
    public String getSdkVersion() {
        return getValue("sdk_ver");
    }

    @Override
    public void clear2() {
        // Empties the whole cloud_atlas file, including keys that other code keeps there, such as
        // the legacy device_id that StartupUtil moves out of it.
        prefs.edit().clear().commit();
    }

    @Override
    public void setCurrent(String session) {
        putValue("current", session);
    }

    @Override
    public String getCurrent() {
        return getValue("current");
    }

    @Override
    public void removeCurrent() {
        removeValue("current");
    }

    @Override
    public void setPending(String session) {
        putValue("pending", session);
    }

    @Override
    public String getPending() {
        return getValue("pending");
    }

    @Override
    public void removePending() {
        removeValue("pending");
    }

    @Override
    public void setSending(String session) {
        putValue("sending", session);
    }

    @Override
    public String getSending() {
        return getValue("sending");
    }

    @Override
    public void removeSending() {
        removeValue("sending");
    }

    @Override
    public void setCurrentEnv(String env) {
        putValue("current_env", env);
    }

    @Override
    public String getCurrentEnv() {
        return getValue("current_env");
    }

    private void putValue(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private String getValue(String key) {
        // An absent key yields null, which callers see as no stored value.
        return prefs.getString(key, null);
    }

    private void removeValue(String key) {
        prefs.edit().remove(key).commit();
    }
}
