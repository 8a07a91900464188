package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.os.Bundle;

import com.nd.component.MainComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;

/**
 * 启动页：已登录时打开主组件的主页面(MainContainerActivity)，无人登录时打开用户中心的登录页，然后关闭自己
 */
public class LauncherActivity extends Activity {

    static final String URI_LOGIN = "cmp://com.nd.sdp.uc_component/login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面配置在 AppFactory 初始化时由异步线程读取，主页面的页签依赖它，这里确保已读完
        ((ConfigManager) AppFactory.instance().getConfigManager()).initPageConfig();
        // 上次登录的用户保存在数据库中，主容器同样从数据库恢复
        if (UCManager.getInstance().getCurrentUser() == null) {
            UCManager.getInstance().initCurrentUserFromDBIfExisted();
        }
        boolean canSignIn = AppFactory.instance().getComponent("com.nd.sdp.uc_component") != null;
        if (canSignIn && UCManager.getInstance().getCurrentUser() == null) {
            AppFactory.instance().goPage(this, URI_LOGIN);
        } else {
            AppFactory.instance().goPage(this, MainComponent.URI_MAIN);
        }
        finish();
    }
}
