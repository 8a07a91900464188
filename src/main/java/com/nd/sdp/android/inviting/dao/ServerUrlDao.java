/*
 * Asks the server for its URL for a given share link and returns the JSON response mapped to
 * ServerUrl, using the base URL from NetUrlCfg.
 */
package com.nd.sdp.android.inviting.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.android.inviting.NetUrlCfg;
import com.nd.sdp.android.inviting.entity.ServerUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServerUrlDao extends RestDao<ServerUrl> {
    @Override
    protected String getResourceUri() {
        return NetUrlCfg.getInstance().getBaseUrl();
    }

    public ServerUrl getServerUrl(String type, String url) throws DaoException, UnsupportedEncodingException {
        String tempType = type;
        String urlUnicode = URLEncoder.encode(url, "UTF-8");
        String uri = getResourceUri() + "/v0.1/inviting" + "/url?os=android&type=" + tempType + "&url=" + urlUnicode;
        return get(uri, null, new TypeReference<ServerUrl>() {
        });
    }
}
