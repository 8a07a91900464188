/*
 * Reuses the whole password-login request and changes only the endpoint, from tokens to
 * third_tokens.
 */
package com.nd.smartcan.accountclient;

/**
 * 第三方登录：POST ${UCBaseUrl}third_tokens，请求体带第三方open_id、app_id、source_plat和access token
 */
class ThirdLoginImpl extends LoginImpl {

    @Override
    protected String getUrl() {
        return "${UCBaseUrl}third_tokens";
    }
}
