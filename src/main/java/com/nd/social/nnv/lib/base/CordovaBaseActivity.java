/*
 * Deprecated Cordova host that tracks itself in ActivityStack2 and attaches the HTTP and
 * shared-preference bridges to appView after initComponent runs.
 */
package com.nd.social.nnv.lib.base;

import android.os.Bundle;

import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;

import org.apache.cordova.CordovaActivity;

import utils.ActivityStack2;

/**
 * 基础Cordova容器Activtiy
 * 不提供任何ActionBar或TitleBar的实现和接口
 */
@Deprecated
public class CordovaBaseActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
        initComponent();

        if (appView != null) {
            appView.addJavascriptInterface(new JsHttpRequest(appView), "JsHttpRequest");
            appView.addJavascriptInterface(new JsSaveSp(getApplicationContext()), "JsSaveSp");
        }
    }

    /**
     * Runs Cordova's init before onCreate checks appView, so an override that drops it changes
     * whether the bridges attach.
     */
    protected void initComponent(){
        super.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack2.remove(this);
    }
}
