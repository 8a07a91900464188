/*
 * Abstract Cordova host that reads title, url and params from the launching Intent, attaches
 * JavaScript bridges to appView, subscribes to EventBus and loads the url. onCreate reads the back
 * and first-grade flags, runs initComponent, wires the web view client callback and bridges,
 * registers on EventBus and then calls loadData. A title from the Intent stays fixed. Otherwise a
 * placeholder appears at page start and the page's own title 500 ms after it finishes. Subclasses
 * supply setTitle and may attach a JS HTTP listener.
 */
package com.nd.social.nnv.lib.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.nd.android.sdp.cordova.library.NDPlatform;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.social.nnv.lib.R;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.event.IEventListener;
import com.nd.social.nnv.lib.jscall.AnlysisTools;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;
import com.nd.social.nnv.lib.util.DisplayUtil;
import com.nd.social.nnv.lib.util.Utils;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewClient;

import utils.ActivityStack2;

/**
 * 新的Cordova基类
 */
public abstract class CordovaNewBaseActivity extends CordovaActivity implements IEventListener<IEvent>, CordovaWebViewClient.CordovaWebViewClientCallback{

    protected boolean isBackGone;
    protected boolean mIsFirstGradePage;
    public static final String TAG = CordovaNewBaseActivity.class.getSimpleName();

    //Web打开url路径key
    public static final String PARAM_URL = "url";
    //Web打开title名称key
    public static final String PARAM_TITLE = "title";
    //Web打开params key
    public static final String PARAM_ND_PARAMS = "params";
    //左侧返回按钮文字是否直接显示(即不需返回动作文字)
    public static final String IS_BACK_GONE = "is_back_gone";
    /**Web打开一级页面**/
    public static final String IS_FIRST_GRADE_PAGE = "is_first_grade_page";
    /**Title背景key**/
    public static final String TITLE_COLOR = "title_color";
    protected boolean isNeedAnalysis;
    private String title;
    private JsHttpRequest mJsHttpRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
        // 是否隐藏返回
        isBackGone = getIntent().getBooleanExtra(IS_BACK_GONE, true);
        // True only when the extra's text equals the key string itself.
        mIsFirstGradePage = IS_FIRST_GRADE_PAGE.equals(getIntent().getStringExtra(IS_FIRST_GRADE_PAGE));
        initComponent();
        if (appView != null) {
            Logger.d(TAG, "init js");
            appView.getViewClent().setWebViewClientCallback(this);
            mJsHttpRequest = new JsHttpRequest(appView);
            // Starts with no listener; subclasses replace it through addJsHttpRequestListener.
            addJsHttpRequestListener(null);
            appView.addJavascriptInterface(mJsHttpRequest, "JsHttpRequest");
            appView.addJavascriptInterface(new JsSaveSp(getApplicationContext()), "JsSaveSp");
            String params = getIntent().getExtras().getString(PARAM_ND_PARAMS);
            appView.addJavascriptInterface(new NDPlatform(params), "ndplatform");
            appView.addJavascriptInterface(AnlysisTools.getInstance(this), "AnlysisTools");
        }
        // Registered before loading and unregistered in onDestroy, so onEvent is delivered only
        // while the activity lives.
        EventBus.getDefault().register(this);
        loadData(getIntent());
    }

    protected void initComponent(){
        super.init();
    }

    /**
     * 是否创建私有的视图
     * 默认不创建，即避免使用Cordova的配置
     */
    protected boolean isCreateViews() {
        return false;
    }

    @Override
    protected void createViews() {
        if (isCreateViews()) {
            super.createViews();
        }
    }

    /**
     * 加载数据
     */
    protected void loadData(Intent it) {
        if (it != null) {
            // 设置Title的文字
            title = it.getExtras().getString(PARAM_TITLE);
            if (!TextUtils.isEmpty(title))
                setTitle(title);

            // 得到url并加载数据
            String url = it.getExtras().getString(PARAM_URL);
            Logger.d(TAG, "Url: " + url);
            Logger.d(TAG, "language: " + ClientResourceUtils.getAppMafAcceptLanguage());
            // The language replacement runs before the empty check, so an empty result is only
            // logged and never loaded.
            url = Utils.replaceUrlByLanguage(url);
            Logger.d(TAG, "after replace Url: " + url);
            if (TextUtils.isEmpty(url)) {
                Logger.d("test", "Url Is Null!!!");
            } else {
                loadUrl(url);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack2.remove(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(IEvent event) {
    }

    /**
     * Shows the placeholder only while no Intent title exists.
     */
    public void onPageStarted(String url) {
        // 未设置标题时默认显示：正在打开...
        if (TextUtils.isEmpty(title)) {
            setTitle(getString(R.string.cordova_opengning));
        }
    }

    /**
     * 页面跳转结束后回调
     * @param url
     */
    public void onPageFinished(String url) {
        Logger.d(TAG, "onPageFinished, url: " + url + ", address: " + hashCode());
        // 如果没有设置标题，则从web页面上截取标题
        if (TextUtils.isEmpty(title)) {
            if (appView != null) {
                // Reads the web page title after a 500 ms delay and checks appView again inside
                // the task, because it may be gone by then.
                appView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (appView != null) {
                            setTitle(appView.getTitle());
                        }
                    }
                }, 500);

            }
        }
    }

    /**
     * The boolean from DisplayUtil.openLink is returned unchanged as the interception decision.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //判断是否需要拦截WEB请求
        return DisplayUtil.openLink(this, url);
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

    }

   /**
    * An empty colour, or one that Color.parseColor rejects and throws on, falls through to the
    * default drawable. For example, "#FF0000" sets a red background and returns early.
    */
   @Deprecated
   protected void setTitleBg(View view, String titleColor, int defDrawableId) {
       if (view != null) {
           try {
               if (!TextUtils.isEmpty(titleColor)) {
                   view.setBackgroundColor(Color.parseColor(titleColor));
                   return;
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
           view.setBackgroundResource(defDrawableId);
       }
   }

    /**
     * INVISIBLE keeps the button's layout space. A visible button finishes the activity on click.
     */
    protected void setBackBtnStatus(View leftBtn) {
        if (isBackGone) {
            leftBtn.setVisibility(View.INVISIBLE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 给子类使用
     */
    protected void addJsHttpRequestListener(JsHttpRequest.OnJsHttpRequestListener listener){
        // Before the bridge exists, or when appView is null, the listener is dropped.
        if(mJsHttpRequest != null){
            mJsHttpRequest.setOnJsHttpRequestListener(listener);
        }
    }

    /**
     * Called by loadData, onPageStarted and onPageFinished. It takes a String, so it is an
     * overload next to Activity's setTitle(CharSequence).
     */
    protected abstract void setTitle(String title);
}
