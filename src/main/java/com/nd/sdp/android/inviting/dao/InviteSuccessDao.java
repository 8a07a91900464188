/*
 * Tells the server an invitation succeeded. It sends a PUT with no body to the base URL plus
 * /v0.1/inviting/success and returns the response parsed as a String.
 */
package com.nd.sdp.android.inviting.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.android.inviting.NetUrlCfg;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;

/**
 * 告知服务器已经邀请成功操作
 */
public class InviteSuccessDao extends RestDao<String> {
    @Override
    protected String getResourceUri() {
        return NetUrlCfg.getInstance().getBaseUrl();
    }

    public String inviteSuccess() throws DaoException, JSONException {

        String uri = getResourceUri() + "/v0.1/inviting" + "/success";
        return put(uri, null, null, new TypeReference<String>() {
        });
    }
}
