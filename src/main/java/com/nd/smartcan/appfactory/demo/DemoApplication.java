/*
 * Runs the start-up sequence in a fixed order: app context, logging directory, image loader, then
 * AppFactory with a default config built from this Application.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Application;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.log.ConfigureLog4J;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.selfimageloader.CsSelfImageLoader;

/**
 * 应用入口：先初始化框架的应用上下文(数据库、网络监听等依赖它)，
 * 再用 assets/app_factory 下的配置初始化 AppFactory(组件、页面、路由)
 */
public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Times only AppContextUtils.init and records the elapsed milliseconds.
        long begin = System.currentTimeMillis();
        AppContextUtils.init(this);
        AppContextUtils.setMafInitMilTime(System.currentTimeMillis() - begin);
        // 日志的目录和文件名，AppFactory 初始化时配置日志(ConfigureLog4J.configure)前须先设定
        ConfigureLog4J.getInstance().init(this);
        // 图片加载器须在任何 CsImageLoader 调用之前初始化
        CsSelfImageLoader.getInstance().init(this);
        // Uses the Builder's defaults; no config fields are overridden here.
        AppFactory.instance().init(new AppFactoryConfig.Builder(this).build());
    }
}
