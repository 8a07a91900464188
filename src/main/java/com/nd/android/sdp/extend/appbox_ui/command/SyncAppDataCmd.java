/*
 * Retrieves the app list through a fresh AppListDao on each call, built with the optional cache
 * extra key. Its expire time is set to 2 * 60 * 60 = 7200, and the listener, the parameters and
 * the force flag are passed to its get call unchanged.
 */
package com.nd.android.sdp.extend.appbox_ui.command;

import android.support.annotation.Nullable;

import com.nd.android.appbox.dao.AppListDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

public class SyncAppDataCmd extends RetrieveDataCommand<IDataRetrieveListener> {
    private final AppListDao.CacheExtraKey mCacheExtraKey;

    public SyncAppDataCmd(@Nullable AppListDao.CacheExtraKey pCacheExtraKey) {
        mCacheExtraKey = pCacheExtraKey;
    }

    @Override
    public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param, boolean force) {
        AppListDao appListDao = new AppListDao(mCacheExtraKey);
        appListDao.setExpireTime(2 * 60 * 60);
        appListDao.get(listener, param, force);
    }
}
