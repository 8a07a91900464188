/*
 * Fetches the cloud-platform page configuration named by PAGE_NAME through a PageInfoCacheDao
 * created once per command. retrieveData hands the listener, params and force flag to the DAO
 * unchanged, and clearCache drops the cached detail so that the next retrieval cannot be served
 * from it.
 */
package com.nd.android.weiboui.business.cmd;

import com.nd.android.pagesdk.dao.PageInfoCacheDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * 微博广场菜单：云平台上微博页的配置（分类与其中的项），先缓存后网络
 */
public class GetWeiboMenuListCmd extends RetrieveDataCommand<IDataRetrieveListener> {

    /** 云平台上微博页的名称 */
    public static final String PAGE_NAME = "weibo";

    private final PageInfoCacheDao mDao = new PageInfoCacheDao(PAGE_NAME);

    @Override
    public void retrieveData(IDataRetrieveListener listener, Map<String, Object> params, boolean force) {
        // The result reaches the caller only through the listener.
        mDao.get(listener, params, force);
    }

    /** 清掉缓存的菜单，下次从网络取 */
    public void clearCache() {
        mDao.clearDetailCache();
    }
}
