package com.nd.smartcan.appfactory.demo;

import android.app.Application;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;

/**
 * 应用入口：用 assets/app_factory 下的配置初始化 AppFactory(组件、页面、路由)
 */
public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppFactory.instance().init(new AppFactoryConfig.Builder(this).build());
    }
}
