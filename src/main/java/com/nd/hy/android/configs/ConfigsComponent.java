/*
 * On init, reads the app key from the component's properties and stores it in the static
 * ElearningConfigs holder for other code to read. The key source depends on the environment. The
 * page methods do nothing, and getPage returns null.
 */
package com.nd.hy.android.configs;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ConfigsComponent extends ComponentBase {
    @Override
    public void onInit() {
        readProperty();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    private void readProperty() {
        ProtocolConstant.ENV_TYPE environment = getEnvironment();
        String appKey = "";
        // Only PRE_FORMAL reads "pre_app_key". Every other environment reads "app_key", and a
        // missing property gives the empty default.
        switch (environment) {
            case PRE_FORMAL:
                appKey = getProperty("pre_app_key", "");
                break;

            default:
                appKey = getProperty("app_key", "");
                break;
        }
        ElearningConfigs.setAppKey(appKey);
    }
}
