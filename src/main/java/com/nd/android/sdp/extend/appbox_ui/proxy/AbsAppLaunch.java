/*
 * Base for the launch strategies: callers enter through launchApp, which returns false for a null
 * context or item and otherwise hands both to the subclass's _launchApp. Subclasses can build the
 * target with getUri, which expands placeholders first through UriReplaceHelper and then through
 * UrlMacroparameterUtils with the current uid. They can start it with securityStartActivity, which
 * turns a failed start into a toast instead of an exception.
 */
package com.nd.android.sdp.extend.appbox_ui.proxy;

import android.content.Context;
import android.content.Intent;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.R;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import utils.urlParam.UrlMacroparameterUtils;

/**
 * 应用启动相关抽象类。约定规则如下：<br/>
 * 1. 真正启动需要的信息，包括类型，Uri均在里面进行处理，所以子类均需要实现_launchApp方法<br/>
 */
public abstract class AbsAppLaunch {
    private static final String TAG = "AbsAppLaunch";

    /**
     * 安全启动一个Activity，内部对异常进行了捕获保护
     */
    public void securityStartActivity(Context ctx,Intent intent) {
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            AppUtil.showToast(ctx, R.string.appbox_tip_app_launch_error);
            e.printStackTrace();
        }
    }

    /**
     * 拉取详情页对外接口
     */
    public final boolean launchApp(Context context, AppCategoryItem app) {
        // Final, so every subclass gets this null guard and _launchApp always sees non-null
        // arguments.
        return context != null && app != null ? _launchApp(context, app) : false;
    }


    /**
     * 对拉取的应用的uri进行修改，把特定参数加进去，或者进行替换。替换内容如下：<br/>
     * ${uid}->用户的uid<br/>
     * ${nickname}->用户的昵称<br/>
     */
    public final String getUri(String pUrl) {
        String result = UriReplaceHelper.replaceUriParam(pUrl);

        UrlMacroparameterUtils.MacroParams urlParamValue = new UrlMacroparameterUtils.MacroParams();
        urlParamValue.uid =AppUtil.getUid();
        result = UrlMacroparameterUtils.replaceUrlMacros(result, urlParamValue);

        Logger.i(TAG, "uri : " + pUrl);
        return result;
    }

    protected abstract boolean _launchApp(Context context, AppCategoryItem app);


}
