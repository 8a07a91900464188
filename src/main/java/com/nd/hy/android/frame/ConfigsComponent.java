/*
 * Hooks the e-learning configs into the app-factory component lifecycle. After init it picks the
 * ElearningConfigs platform from the component's environment and registers for the login-success
 * and logout events. On login it loads the source key synchronously, and on logout it clears the
 * remotely fetched keys. The page methods do nothing.
 */
package com.nd.hy.android.frame;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ConfigsComponent extends ComponentBase {

    public static final String PRE_APP_KEY ="app_key";

    public static final String APP_KEY = "app_key";

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        readProperty();
        AppFactory.instance().registerEvent(getContext(), "uc_on_login_success", getId(), "uc_on_login_success", true);
        AppFactory.instance().registerEvent(getContext(), "uc_on_logout", getId(), "uc_on_logout", true);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri action) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri action) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri action, ICallBackListener resultListener) {

    }

    private void readProperty() {
        ProtocolConstant.ENV_TYPE envType = getEnvironment();
        ElearningConfigs.init(envType);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventId, MapScriptable paras) {

        switch (eventId) {
            case "uc_on_login_success":
                // The returned key is discarded; the call is made to fill ElearningConfigs' static
                // cache, and it may block this thread on a network request when the key is not yet
                // known.
                ElearningConfigs.getSyncSrcKey();
                break;
            case "uc_on_logout":
                ElearningConfigs.logout();
                break;
            default:
                break;
        }

        // Every event, handled or not, is still passed on to the base class.
        return super.receiveEvent(context, eventId, paras);
    }
}
