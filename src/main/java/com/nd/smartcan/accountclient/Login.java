package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 登录实现接口，可通过UCManager.setLogin替换
 */
public interface Login {
    /**
     * @param body    登录请求体（JSON）
     * @param options 询问参数，可为null
     * @return 登录结果
     */
    LoginResult login(String body, LoginOptions options) throws ResourceException;
}
