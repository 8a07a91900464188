package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.os.Bundle;

import com.nd.component.MainComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;

/**
 * 启动页：打开主组件的主页面(MainContainerActivity)后关闭自己
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面配置在 AppFactory 初始化时由异步线程读取，主页面的页签依赖它，这里确保已读完
        ((ConfigManager) AppFactory.instance().getConfigManager()).initPageConfig();
        AppFactory.instance().goPage(this, MainComponent.URI_MAIN);
        finish();
    }
}
