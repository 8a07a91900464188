/*
 * Default Login: builds a ClientResource on the URL from getUrl, adds the JSON body, applies any
 * nonzero timeout and retry settings from the options, and posts, turning the reply into a
 * LoginResult. Subclasses change only getUrl to reach another endpoint.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 帐号密码登录：POST ${UCBaseUrl}tokens
 */
class LoginImpl implements Login {

    /**
     * Overridden by ThirdLoginImpl; the body and options handling stay the same.
     */
    protected String getUrl() {
        return "${UCBaseUrl}tokens";
    }

    @Override
    public LoginResult login(String body, LoginOptions options) throws ResourceException {
        ClientResource clientResource = new ClientResource(getUrl());
        clientResource.addField(body);
        if (options != null) {
            // Zero means unset: each option is applied only when nonzero, so null or all-zero
            // options leave the ClientResource defaults.
            if (options.getConnectionTimeout() != 0) {
                clientResource.setConnectionTimeout(options.getConnectionTimeout());
            }
            if (options.getReadTimeout() != 0) {
                clientResource.setReadTimeout(options.getReadTimeout());
            }
            if (options.getRetryAttempts() != 0) {
                clientResource.setRetryAttempts(options.getRetryAttempts());
            }
            if (options.getRetryDelays() != 0) {
                clientResource.setRetryDelay(options.getRetryDelays());
            }
        }
        return clientResource.post(new LoginResult.LoginResultConverter());
    }
}
