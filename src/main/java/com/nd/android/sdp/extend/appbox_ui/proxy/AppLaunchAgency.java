/*
 * Static entry point that picks a launch strategy from the item's type and runs it. Each call
 * builds a fresh WebAppLaunch, CmpAppLaunch, SelfAppLaunch or ExternalAppLaunch, so no state is
 * kept between launches. The result is whatever that strategy's launchApp returns.
 */
package com.nd.android.sdp.extend.appbox_ui.proxy;

import android.content.Context;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.impl.CmpAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.impl.ExternalAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.impl.SelfAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.impl.WebAppLaunch;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 应用启动的接口，对外提供的应用启动的接口方法<br/>
 */
public class AppLaunchAgency {

    private static String TAG = "AppLaunchAgency";

    /**
     * 应用启动接口，注意，目前只约定了4种常用的启动方式，如未来需要其他类型的应用拉取，需要自行扩展
     */
    public static boolean launchApp(Context context, AppCategoryItem app) {
        boolean bResult = false;
        // A null context or item skips the switch entirely and yields false.
        if (context != null && app != null) {
            AbsAppLaunch appLaunch;
            int type = app.getType();
            switch (type) {
                case AppCategoryItem.APP_TYPE_WEB:
                    appLaunch = new WebAppLaunch();
                    break;
                case AppCategoryItem.APP_TYPE_CMP:
                    appLaunch = new CmpAppLaunch();
                    break;
                case AppCategoryItem.APP_TYPE_SELF:
                    appLaunch = new SelfAppLaunch();
                    break;
                case AppCategoryItem.APP_TYPE_EXTERNAL:
                    appLaunch = new ExternalAppLaunch();
                    break;
                // Any type outside the four handled ones is logged and reported as false, and no
                // launch is attempted.
                default:
                    Logger.e(TAG, "App类型错误，错误类型为：" + app.getType());
                    return bResult;
            }
            bResult = appLaunch.launchApp(context,app);
        }
        return bResult;
    }
}
