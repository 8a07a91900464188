/*
 * Trampoline Activity that makes the page config and the last user available, starts
 * LaunchActivity, and finishes itself.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.ui.activity.LaunchActivity;

/**
 * 启动页：读完页面配置、恢复上次登录的用户后交给引导组件的首屏(LaunchActivity)，然后关闭自己；
 * 首屏显示启动图，首次启动时显示引导页，之后打开引导组件配置的 FinishGuidePage(默认登录页，已登录时登录页直接进入主页面)
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面配置在 AppFactory 初始化时由异步线程读取，主页面的页签依赖它，这里确保已读完
        ((ConfigManager) AppFactory.instance().getConfigManager()).initPageConfig();
        // 上次登录的用户保存在数据库中，主容器同样从数据库恢复
        if (UCManager.getInstance().getCurrentUser() == null) {
            // Restores from the database only when no user is already in memory, so an existing
            // in-memory user is kept.
            UCManager.getInstance().initCurrentUserFromDBIfExisted();
        }
        startActivity(new Intent(this, LaunchActivity.class));
        // Finishing here means pressing back on the next screen does not return to this Activity.
        finish();
    }
}
