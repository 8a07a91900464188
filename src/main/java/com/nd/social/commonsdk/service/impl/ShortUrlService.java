/*
 * Service that passes each short-link conversion to its own ShortUrlDao, created in the
 * constructor; any DaoException reaches the caller unchanged.
 */
package com.nd.social.commonsdk.service.impl;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;
import com.nd.social.commonsdk.dao.shorturl.ShortUrlDao;
import com.nd.social.commonsdk.service.IShortUrlService;

public class ShortUrlService implements IShortUrlService {

    private ShortUrlDao mShortUrlDao;

    public ShortUrlService() {
        mShortUrlDao = new ShortUrlDao();
    }

    @Override
    public ConvertUrl transferShortUrl(String url, String bizType) throws DaoException {
        return mShortUrlDao.transferShortUrl(url, bizType);
    }
}
