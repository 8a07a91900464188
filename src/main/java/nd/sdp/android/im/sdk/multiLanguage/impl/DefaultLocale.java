/*
 * Reports the app's accept-language value from ClientResourceUtils as the current language.
 */
package nd.sdp.android.im.sdk.multiLanguage.impl;

import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.sdk.multiLanguage.ILocale;

public class DefaultLocale implements ILocale {

    @Override
    public String getLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

}
