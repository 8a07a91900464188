package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

/**
 * HTTP calls of the star requests: the address's ${name} values from params, the answer read as
 * returnCls (String: the text itself).
 */
public interface StarHttpDao {

    enum RequestType {
        GET, POST, PUT, PATCH, DELETE
    }

    <T> T doRequest(RequestType requestType, String uri, Object postObj, Map<String, Object> params,
                    Class<? extends T> returnCls) throws Exception;

    <T> T doGet(String uri, Map<String, Object> params, Class<? extends T> returnCls) throws Exception;

    <T> T doPost(String uri, Object postObj, Map<String, Object> params, Class<? extends T> returnCls) throws Exception;
}
