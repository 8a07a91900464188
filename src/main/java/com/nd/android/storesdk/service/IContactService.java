package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.dao.ContactCacheDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 联系人服务
 *
 */
public interface IContactService {

    /**
     * 获取默认联系人
     *
     * @return 联系人 DaoException
     * @throws DaoException
     */
    public ContactInfo getDefaultContact() throws DaoException;

    /**
     * 获取分类下缓存dao
     *
     * @param category 分类
     *
     * @return 联系人CacheDao
     */
    public ContactCacheDao getCategoryCacheDao(String category);
}
