/*
 * Reads the default contact straight from the REST service, without the caching that
 * ContactCacheDao does.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class ContactDao extends RestDao<ContactInfo> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.CONTACT_TAG;
    }

    /**
     * 获取默认联系人信息
     * 
     * @return ContactInfo
     * @throws DaoException
     */
    public ContactInfo getDefaultContact() throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        // Requests ${baseURL}contacts/default and binds the reply to a single ContactInfo.
        url.append("/default");
        return get(url.toString(), null, ContactInfo.class);
    }
}
