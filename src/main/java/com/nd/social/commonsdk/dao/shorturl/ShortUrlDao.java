/*
 * REST DAO that posts a URL and business type to the ${shortUrl} resource, which matches the key
 * ShortUrlConfigManager binds globally, and maps the response to ConvertUrl.
 */
package com.nd.social.commonsdk.dao.shorturl;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;
import com.nd.social.commonsdk.common.RequireUrl;
import com.nd.social.commonsdk.dao.shorturl.bean.ShortUrlPostBean;

public class ShortUrlDao extends RestDao<String> {
    @Override
    protected String getResourceUri() {
        return RequireUrl.SHORT_URL;
    }

    public ConvertUrl transferShortUrl(String url, String bizType) throws DaoException {
        return post(getResourceUri(), new ShortUrlPostBean(url, bizType),null, ConvertUrl.class);
    }
}
