/*
 * Sets up DBFlow and the logger once from a context. Then it turns a log object into a
 * CacheDataBean holding the user id, type, JSON content, time and device state, and writes that
 * bean as JSON to the logger at debug level.
 */
package com.nd.hy.androd.cache.log.manager;

import android.content.Context;

import com.nd.hy.androd.cache.log.ReportLog;
import com.nd.hy.androd.cache.log.model.CacheDataBean;
import com.nd.hy.androd.cache.log.utils.CommonUtil;
import com.nd.hy.android.logger.core.Logger;
import com.nd.log.logreport.util.CommonMessage;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class CacheManager {

    /**
     * Set by init and read by saveDataToCache for the device state, so init must run first.
     */
    private static Context mContext = null;

    //初始化
    public static void init(Context context) {
        mContext = context;
        FlowManager.init(new FlowConfig.Builder(context).build());
        Logger.init(context);
    }

    //保存数据到本地
    public static void saveDataToCache(final int logType, final Object obj) {
        CacheDataBean bean = new CacheDataBean();
        bean.setUid(ReportLog.getInstance().getUserId());
        bean.setLogType(logType);
        bean.setLogContent(CommonUtil.objectToJsonStr(obj));
        bean.setLogTime(System.currentTimeMillis());
        bean.setDeviceStateMessage(CommonUtil.objectToJsonStr(CommonMessage.getDeviceStateMessage(mContext)));
        Logger.getLogger("").debug(CommonUtil.objectToJsonStr(bean));
    }
}
