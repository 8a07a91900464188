/*
 * Loads the settings page configuration from a bundled JSON asset into a ConfigInfo kept by one
 * lazily created shared instance. init must run before getConfigInfo returns anything.
 * SettingActivity calls init and then reads the result, and SettingGroup and SettingItem read the
 * same instance while building their views.
 */
package com.nd.component.Setting;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.List;

/**
 * 配置文件读取
 */

public class ConfigManager {

    private static volatile ConfigManager mManager;

    public static ConfigManager getInstance() {
        // Every call enters the lock, so the null check and the creation happen together even when
        // callers race.
        synchronized (SettingManager.class) {
            if (mManager == null) {
                mManager = new ConfigManager();
            }
        }

        return mManager;
    }

    private ConfigInfo mConfigInfo;

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    public boolean init() {
        boolean ret = true;
        String jsonContent = JsonFileUtils.getJosnFromFile(AppFactory.instance().getApplicationContext(),
                "app_factory/zh-CN/config/setting.json");
        try {
            if (null != jsonContent)
                jsonContent = jsonContent.trim();
            // A null jsonContent goes straight to json2pojo. Any exception leaves mConfigInfo at
            // its previous value, logs the error and makes init return false.
            mConfigInfo = JsonUtils.json2pojo(jsonContent, ConfigInfo.class);

        } catch (Exception e) {
            ret = false;
            LogHandler.e("Appfactory", "读取 app_factory/config/setting.json 失败，请检查文件是否存在并且符合json语法" + e.getMessage());

        }
        return ret;

    }

    /**
     * Fields are filled from the JSON keys of the same names; items is what SettingActivity
     * registers with SettingManager.
     */
    public static class ConfigInfo {
        public String type;
        public ConfigProperty properties;
        public List<ConfigSettingItem> items;
    }
}
