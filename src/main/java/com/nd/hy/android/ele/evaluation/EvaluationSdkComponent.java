/*
 * Serves as the entry component for evaluation pages: it sets up configuration and the shared app
 * helper, registers for the login success event, and opens pages by name. goPage opens
 * MainActivity for "main". For "evaluation_list" it checks the three required URI parameters,
 * stores the custom id and type in the shared EleEvaluationConfig, and starts ContainerActivity
 * with the evaluation fragment. When the login event arrives, receiveEvent reposts it on the event
 * bus.
 */
package com.nd.hy.android.ele.evaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.config.IConfig;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * 评价模块组件入口
 */
public class EvaluationSdkComponent extends ComponentBase {

    private static final String TAG = "EleAppraise";

    @Override
    public void onInit() {
        // 初始化配置
        EleEvaluationConfig.getInstance().init(getEnvironment());
    }

    @Override
    public void afterInit() {
        EvaluationAppHelper.INSTANCE.create(getContext());
        ElearningConfigs.init(getEnvironment());
        // The event name given as the last argument is the same string that receiveEvent switches
        // on.
        AppFactory.instance().registerEvent(getContext(), "uc_on_login_success", this.getId(), "uc_on_login_success");
    }

    @Override
    public void onDestroy() {
        EvaluationAppHelper.INSTANCE.destroy();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only "main" maps to a page; any other name returns null.
        return pageUri.getPageName().equals("main") ? new PageWrapper(MainActivity.class.getName()) : null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        // Names other than the two handled below do nothing and log nothing.
        if (TextUtils.isEmpty(pageName)) {
            Log.e(TAG, "page name is null or empty");
            return;
        }

        if (pageName.equals("main")) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        } else if (pageName.equals("evaluation_list")) {
            Map<String, String> params = pageUri.getParam();
            if (null == params || params.isEmpty()) {
                Log.e(TAG, "page params is null or empty");
                return;
            }
            String customId = params.get("custom_id");
            String customType = params.get("custom_type");
            String targetId = params.get("target_id");
            // All three parameters must be non-empty; for example, target_id "t" with an empty
            // custom_id logs the customId error and opens nothing.
            if (isParamExists(targetId, customId, customType)) {
                // The config is set before the activity starts; custom id and type go into the
                // shared config, and only target_id goes into the bundle.
                initConfig(customId, customType);
                Bundle bundle = new Bundle();
                bundle.putString("target_id", targetId);
                ContainerActivity.start(context, MenuFragmentTag.EvaluationFragment, bundle);
            }
        }
    }

    /**
     * Checks target id, then custom id, then custom type, logs only the first empty one and
     * returns false; both null and "" count as empty.
     */
    private boolean isParamExists(String targetId, String customId, String customType) {
        if (TextUtils.isEmpty(targetId)) {
            Log.e(TAG, "targetId is null or empty");
            return false;
        }

        if (TextUtils.isEmpty(customId)) {
            Log.e(TAG, "customId is null or empty");
            return false;
        }

        if (TextUtils.isEmpty(customType)) {
            Log.e(TAG, "customType is null or empty");
            return false;
        }
        return true;
    }

    private void initConfig(String customId, String customType) {
        IConfig config = new IConfig();
        config.setCustomId(customId);
        config.setCustomType(customType);
        EleEvaluationConfig.getInstance().initConfig(config);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(final Context context, String eventName, MapScriptable args) {

        // Any other event name skips the switch and goes straight to the base handler, whose
        // result is returned in every case.
        switch (eventName) {
            // 登陆成功事件
            case "uc_on_login_success":
                EventBus.postEventSticky("ele_evaluation_login_success_and_refresh_data");
                break;
        }
        return super.receiveEvent(context, eventName, args);
    }

}
