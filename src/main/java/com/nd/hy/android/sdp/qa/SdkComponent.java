/*
 * App-factory component that starts up and routes into the QA module. onInit loads the QA config
 * from the environment. afterInit creates the app helper, sets up the shared e-learning configs
 * and subscribes to the login-success event, and onDestroy tears the helper down. Page requests
 * are routed by page name to the main list, a course's QA list or the new-question screen. A
 * received login event is re-posted as a sticky bus event, so screens that subscribe later still
 * get the refresh signal.
 */
package com.nd.hy.android.sdp.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.base.MenuFragmentTag;
import com.nd.hy.android.sdp.qa.view.qa.CreateQuestionActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

public class SdkComponent extends ComponentBase {
    @Override
    public void onInit() {
        EleQaConfig.getInstance().init(getEnvironment());
    }

    @Override
    public void afterInit() {
        QaAppHelper.INSTANCE.create(getContext());
        ElearningConfigs.init(getEnvironment());
        // The same string serves as the subscribed event and the case that receiveEvent switches
        // on, so the two must stay identical.
        AppFactory.instance().registerEvent(getContext(), "uc_on_login_success",
                getId(), "uc_on_login_success");
    }

    @Override
    public void onDestroy() {
        QaAppHelper.INSTANCE.destroy();

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        // Page names other than the three handled here fall through without starting anything.
        if (pageName.equals("main")) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        } else if (pageName.equals("qa_list")) {
            // Only course_name and target_id are copied into the bundle; a key missing from the
            // URI is stored as null.
            Map<String, String> params = pageUri.getParam();
            Bundle bundle = new Bundle();
            bundle.putString("course_name", params.get("course_name"));
            bundle.putString("target_id", params.get("target_id"));
            ContainerActivity.start(context, MenuFragmentTag.QaFragment, bundle);
        } else if (pageName.equals("create_question")) {
            Map<String, String> params = pageUri.getParam();
            CreateQuestionActivity.start(getContext(), params.get("target_id"), false);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        // Only "main" can be returned as a wrapper; every other name gets null.
        if (pageName.equals("main")) {
            return new PageWrapper(MainActivity.class.getName());
        }
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName,
                                         MapScriptable data) {
        switch (eventName) {
            case "uc_on_login_success":
                // Posting sticky keeps the event available to subscribers that register after the
                // login happened.
                EventBus.postEventSticky("ele_qa_login_success_and_refresh_data");
                break;
        }
        return super.receiveEvent(context, eventName, data);
    }
}
