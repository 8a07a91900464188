/*
 * Base DAO for forum requests: its resource uri is the ${ForumBaseURL} placeholder that
 * ForumConfigManager binds, and subclasses build query strings with page and encode.
 */
package com.nd.android.forum.dao;

import com.nd.android.forum.ForumConfigManager;
import com.nd.smartcan.frame.dao.RestDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 论坛服务的请求：地址以${ForumBaseURL}开头，分页参数为$offset、$limit、$count
 */
public class ForumDao<T> extends RestDao<T> {

    protected static final String BASE = "${" + ForumConfigManager.URL_KEY + "}";

    @Override
    protected String getResourceUri() {
        return BASE;
    }

    protected static String page(int offset, int limit, boolean count) {
        // Example: page(20, 10, true) gives "$offset=20&$limit=10&$count=true".
        return "$offset=" + offset + "&$limit=" + limit + "&$count=" + count;
    }

    protected static String encode(String value) {
        try {
            // Spaces become "+"; a null value throws.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
