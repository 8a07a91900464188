/*
 * Lazily created singleton that returns an auth provider matching the login-info provider's
 * encryption flag. The cached provider is reused while the flag stays the same, so an AES provider
 * keeps the key set at login. It is replaced by the other kind when the flag changes.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public class EncryptFactory {
    public static EncryptFactory gInstance = null;
    private IAuthProvider mAuthProvider = null;

    public static EncryptFactory getInstance() {
        if (null == gInstance) {
            gInstance = new EncryptFactory();
        }
        return gInstance;
    }


    public IAuthProvider getAuthProvider() {
        boolean isEncry = isEncryptTransport();
        if (isEncry) {

            // A provider of the wrong kind is replaced, which drops the key it held.
            if (null == mAuthProvider || !(mAuthProvider instanceof AesAuthProvider)) {
                mAuthProvider = new AesAuthProvider();
            }
        } else {

            if (null == mAuthProvider || !(mAuthProvider instanceof NoEncrytAuthProvider)) {
                mAuthProvider = new NoEncrytAuthProvider();
            }
        }
        return mAuthProvider;
    }

    //获取认证信息是否加密
    protected boolean isEncryptTransport() {
        // The flag is read on every getAuthProvider call, so a change takes effect on the next
        // request.
        ILoginInfoProvider loginInfoProvider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
        boolean isEncry = loginInfoProvider.isEncryptTransport();
        return isEncry;
    }
}
