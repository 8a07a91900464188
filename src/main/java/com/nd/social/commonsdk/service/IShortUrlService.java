package com.nd.social.commonsdk.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;

/**
 * Turns a long link into a short one.
 */
public interface IShortUrlService {
    ConvertUrl transferShortUrl(String url, String bizType) throws DaoException;
}
