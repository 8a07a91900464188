/*
 * Declares hooks over Retrofit requests: two return a transformed Request, one flags a Request,
 * and checkResponse receives the client, response and request.
 */
package com.nd.sdp.android.uc.client;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * 用于统一不同Client的样本资源向MafRequest转化
 */
public interface UcClientHandler {
    Request putEmptyBodyIfNecessary(Request request);

    Request convertToMafRequest(Request request);

    boolean isNewRequest(Request request);

    Response checkResponse(Client client, Response response, Request request);
}
