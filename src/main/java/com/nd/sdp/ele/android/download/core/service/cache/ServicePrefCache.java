/*
 * Persists the download service's boolean settings and a finished flag in one private
 * SharedPreferences file, so values set through the setters survive process restarts and are read
 * back by the matching getters. Each setter writes one key with commit(), and each getter falls
 * back to false when its key has never been written.
 */
package com.nd.sdp.ele.android.download.core.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class ServicePrefCache {

    /**
     * Key for the finished flag. It shares the settings file with the setting keys below, so every
     * key name here must stay distinct.
     */
    private static final String FLAG_FINISHED = "finished";

    /**
     * Name of the preferences file. Changing it leaves previously saved values behind in the old
     * file, and all getters then return false.
     */
    private static final String SETTINGS = "EleDlDownloadServiceSettings";
    private static final String SETTING_ITEM_ONLY_WIFI = "onlyWifi";
    private static final String SETTING_ITEM_PAUSE_NETWORK_CHANGE = "pauseOnNetworkChange";
    private static final String SETTING_ANALYZE_DNS = "analyzeDNS";
    private static final String SETTING_CUT_IN_LINE_MODE = "cutInLineMode";

    private SharedPreferences mSharedPreferences;

    public ServicePrefCache(Context context) {
        // MODE_PRIVATE limits the file to this app. Every instance built with the same name reads
        // and writes the same stored values.
        mSharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * 设置是否只在wifi网络下进行任务
     *
     * @param isDownloadOnlyWifi true:只在wifi网络下工作false:不作限制
     */
    public void setDownloadOnlyWifi(boolean isDownloadOnlyWifi) {
        // commit() writes synchronously, blocking the calling thread until the value is on disk;
        // its boolean result is ignored here.
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_ONLY_WIFI, isDownloadOnlyWifi).commit();
    }

    /**
     * 是否只在wifi网络下下载
     *
     * @return 是否只在wifi网络下下载
     */
    public boolean isDownloadOnlyWifi() {
        // The default of false means downloads are allowed on any network until this is set to
        // true.
        return mSharedPreferences.getBoolean(SETTING_ITEM_ONLY_WIFI, false);
    }

    /**
     * 设置是否网络切换时暂停任务
     *
     * @param pause true暂停false不暂停
     */
    public void setPauseOnNetworkChange(boolean pause) {
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_PAUSE_NETWORK_CHANGE, pause).commit();
    }

    /**
     * 判断是否网络切换时暂停任务
     *
     * @return 网络切换时是否暂停任务
     */
    public boolean isPauseOnNetworkChange() {
        return mSharedPreferences.getBoolean(SETTING_ITEM_PAUSE_NETWORK_CHANGE, false);
    }

    /**
     * 设置分析dns策略
     *
     * @param isAnalyzeDNS true进行分析解析耗时
     */
    public void setAnalyzeDNS(boolean isAnalyzeDNS) {
        mSharedPreferences.edit().putBoolean(SETTING_ANALYZE_DNS, isAnalyzeDNS).commit();
    }

    /**
     * 是否分析解析耗时
     *
     * @return 是否分析解析耗时
     */
    public boolean isAnalyzeDNS() {
        return mSharedPreferences.getBoolean(SETTING_ANALYZE_DNS, false);
    }

    /**
     * 设置当前任务完成标识
     *
     * @param finished true任务全部完成 false任务未完成
     */
    public void setFinished(boolean finished) {
        mSharedPreferences.edit().putBoolean(FLAG_FINISHED, finished).commit();
    }

    /**
     * 判断当前任务是否完成
     *
     * @return true任务全部完成 false任务存在未完成项
     */
    public boolean isFinished() {
        // Returns false both when the flag was cleared explicitly and when it was never written.
        return mSharedPreferences.getBoolean(FLAG_FINISHED, false);
    }

    /**
     * 设置任务插队模式
     *
     * @param isCutInLine true插队模式 false正常下载模式
     */
    public void setDownloadCutInLine(boolean isCutInLine) {
        mSharedPreferences.edit().putBoolean(SETTING_CUT_IN_LINE_MODE, isCutInLine).commit();
    }

    /**
     * 判断是否插队模式
     *
     * @return 插队模式
     */
    public boolean isCutInLineMode() {
        return mSharedPreferences.getBoolean(SETTING_CUT_IN_LINE_MODE, false);
    }

}
