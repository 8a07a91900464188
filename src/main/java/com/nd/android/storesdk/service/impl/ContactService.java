/*
 * Forwards the default-contact read to one shared ContactDao. It hands out a new ContactCacheDao,
 * keyed by the caller's extra key, on each call to the cache method.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.dao.ContactCacheDao;
import com.nd.android.storesdk.dao.ContactDao;
import com.nd.android.storesdk.service.IContactService;
import com.nd.smartcan.frame.exception.DaoException;

public class ContactService implements IContactService {

    private ContactDao mContactDao = new ContactDao();

    @Override
    public ContactInfo getDefaultContact() throws DaoException {
        return mContactDao.getDefaultContact();
    }

    @Override
    public ContactCacheDao getCategoryCacheDao(String extraKey) {
        return new ContactCacheDao(extraKey);
    }
}
