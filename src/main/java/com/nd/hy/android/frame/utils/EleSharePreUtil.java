package com.nd.hy.android.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.frame.data.model.UcOrganizationItem;

import java.io.IOException;

/**
 * <pre>
 * desc   :共享配置文件管理
 * </pre>
 */
public class EleSharePreUtil {
    /**
     * Static, so every instance shares the preferences taken from the first context passed in.
     */
    private static SharedPreferences mSharePreferences;
    private static EleSharePreUtil mInstance = null;

    private static final String CONFIG_NAME = "e-frame-module.sp";

    private static final String KEY_NAME_VR_LEARNING_PROJECT = "event_e_vr_learning_project";

    /**
     * A later context given to getInstatce is ignored once the instance exists.
     */
    private EleSharePreUtil(Context context) {
        mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);

    }


    /**
     * <p> 创建SharePreferences记录管理器</p>
     *
     * @param context context
     * @return EleSharePreUtil
     */
    public static EleSharePreUtil getInstatce(Context context) {
        // Not synchronized; two threads calling this at once can each build an instance.
        if (mInstance == null) {
            mInstance = new EleSharePreUtil(context);
        }
        return mInstance;
    }


    /**
     * 删除配置项
     *
     * @param key 键名称
     * @return boolean
     */
    public boolean removeCfgItem(String key) {
        // commit writes synchronously and reports success, unlike the setValue methods that use
        // apply and return nothing.
        return mSharePreferences.edit().remove(key).commit();
    }


    /**
     * <p> 获取long值</p>
     *
     * @param key 键名称
     * @param defValue 默认值
     * @return long
     */
    public long getLong(String key, long defValue) {
        return mSharePreferences.getLong(key, defValue);
    }

    /**
     * <p> 设置(long)配置文件 </p>
     *
     * @param key 键名称
     * @param value 键值
     */
    public void setValue(String key, long value) {
        // apply writes asynchronously; a read right after still sees the new value in memory.
        mSharePreferences.edit().putLong(key, value).apply();
    }

    /**
     * <p> 获取int值</p>
     *
     * @param key 键名称
     * @param defValue 默认值
     * @return int
     */
    public int getInt(String key, int defValue) {
        return mSharePreferences.getInt(key, defValue);
    }


    /**
     * <p> 获取String值</p>
     *
     * @param key 键名称
     * @param defValue 默认值
     * @return String
     */
    public String getString(String key, String defValue) {
        return mSharePreferences.getString(key, defValue);
    }

    /**
     * <p> 设置(int)配置文件 </p>
     *
     * @param key 键名称
     * @param value 键值
     */
    public void setValue(String key, int value) {
        mSharePreferences.edit().putInt(key, value).apply();
    }

    /**
     * <p>  设置(String)配置文件  </p>
     *
     * @param key 键名称
     * @param value 键值
     */
    public void setValue(String key, String value) {
        mSharePreferences.edit().putString(key, value).apply();
    }

    /**
     * <p> 获取boolean值</p>
     *
     * @param key 键名称
     * @param defValue 默认值
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mSharePreferences.getBoolean(key, defValue);
    }

    /**
     * <p> 设置(boolean)配置文件 </p>
     *
     * @param key 键名称
     * @param value 键值
     */
    public void setValue(String key, boolean value) {
        mSharePreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 返回key是否存在
     *
     * @param key 键名
     * @return boolean
     */
    public boolean isContains(String key) {
        return mSharePreferences.contains(key);
    }


    /**
     * 保存当前project
     * @param item  项目
     */
    public void saveCurrentProject(UcOrganizationItem item){
        try {
            // A new ObjectMapper is made on each call; on a serialization failure nothing is
            // stored and the old project stays.
            setValue(KEY_NAME_VR_LEARNING_PROJECT,new ObjectMapper().writeValueAsString(item));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前项目
     * @return UcOrganizationItem
     */
    public UcOrganizationItem getCurrentProject() {
        // An empty default means "never saved", which is checked just below.
        String json = getString(KEY_NAME_VR_LEARNING_PROJECT,"");
        if(!TextUtils.isEmpty(json)){
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Any IOException, including malformed JSON, is swallowed and the method returns
                // null.
                return mapper.readValue(json, UcOrganizationItem.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Null when nothing was saved or parsing failed; callers cannot tell the two apart.
        return null;
    }
}
