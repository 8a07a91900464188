/*
 * Hosts a web page in a toolbar layout with a pull-to-refresh wrapper and forwards both pull
 * gestures to page script functions. Bus events are handled on the UI thread in two ways: a finish
 * event only passes its JSON parameters to the page's window.onPageBack, while any other event may
 * trigger the page's update hook, is applied to the refresh view, may scroll the page after a
 * pull-up, and reloads the page on a language change. A toolbar spinner marks page loading, and
 * network images stay blocked until a page first finishes. Back and Up close the activity with
 * RESULT_OK only for the "comment" page type.
 */
package com.nd.social.component.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.social.component.news.NewsComponent;
import com.nd.social.component.news.activity.base.AnalysisCordovaBaseActivity;
import com.nd.social.component.news.events.DonePullUpEvent;
import com.nd.social.component.news.events.NewsFinishActivityEvent;
import com.nd.social.component.news.events.NewsLanguageChangeEvent;
import com.nd.social.component.news.events.RefreshInteractionEvent;
import com.nd.social.component.news.views.NewsCordovaWebView;
import com.nd.social.component.news.views.NewsPullRefreshView;
import com.nd.social.component.news.views.NewsRefreshWebView;
import com.nd.social.news.R;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.nnv.lib.util.Utils;

/**
 * 资讯话题列表
 */
public class NewsTopicActivity extends AnalysisCordovaBaseActivity {
    /**
     * 参数名称：页面类型
     */
    public static final String PARAM_TYPE = "type";

    private NewsRefreshWebView mRefreshWebView;

    private NewsCordovaWebView mWebView;

    /**
     * Set from the intent's "type" extra in loadData; read only by finishActivity.
     */
    private String currentPage = "";

    /**
     * Null until onCreateOptionsMenu runs, so the page callbacks guard against it.
     */
    private MenuItem rightMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshing the page type on a reused instance keeps finishActivity tied to the latest
        // intent.
        loadData( intent );
    }

    @Override
    protected void loadData(Intent bundle) {
        super.loadData(bundle);
        // Extras must be present, because getExtras() returns null otherwise; a missing key just
        // leaves currentPage null.
        currentPage = bundle.getExtras().getString(PARAM_TYPE);
    }

    /**
     * 事件处理
     * @param event 事件
     */
    @Override
    public void onEvent( final IEvent event ) {
        super.onEvent( event );
        // All handling below is posted to the UI thread because it touches the web views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception in one event's handling is logged and dropped, so it cannot escape
                // the posted runnable.
                try {
                    // A finish event takes this branch alone: it is not applied to the refresh
                    // view and triggers none of the other steps.
                    if(event instanceof NewsFinishActivityEvent){
                        if (appView != null){
                            // 转义后放入 JS 单引号字符串
                            String params = String.valueOf(((NewsFinishActivityEvent)event).finishActivityParmsJson)
                                    .replace("\\", "\\\\").replace("'", "\\'");
                            // Backslashes are doubled before quotes are escaped: a'b becomes a\'b,
                            // while the reverse order would double the added backslash into a\\'b
                            // and close the string early. A null field becomes the text null.
                            appView.loadUrl("javascript:window.onPageBack('" + params + "');");
                        }
                    } else {
                        if (event instanceof RefreshInteractionEvent) {
                            doRefreshReadStatus();
                        }
                        // Every event other than a finish event is applied to the refresh view,
                        // after the optional update hook.
                        mRefreshWebView.apply(event.parse());
                        if (event instanceof DonePullUpEvent) {
                            final DonePullUpEvent pullUpEvent = (DonePullUpEvent) event;
                            if (pullUpEvent.size > 0 && mWebView != null) {
                                // Only when the event's size is positive does the page move 200
                                // pixels below its current scroll position; a size of 0 leaves it
                                // in place.
                                mWebView.scrollTo(0, mWebView.getScrollY() + 200);
                            }
                        }
                        if(mWebView!=null && event instanceof NewsLanguageChangeEvent){
                            // Reloads the current URL with the language added by
                            // Utils.addLanguage.
                            mWebView.loadUrl(Utils.addLanguage(mWebView.getUrl()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doRefreshReadStatus() {
        try {
            if (appView != null) {
                // Asks the page's script to prepare for an update; failures are logged and
                // ignored.
                appView.loadUrl("javascript:onWebviewWillUpdate()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭 Activity
     */
    private void finishActivity() {
        // RESULT_OK is set only for the "comment" type; other types, null included, finish without
        // a result set here.
        if ("comment".equals(currentPage)) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web content holds focus, Back and Menu go to the web view so the page can
        // handle them; otherwise Back closes the activity and other keys get the default handling.
        if (appView != null && appView.getFocusedChild() != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            return appView.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                finishActivity();
            }
            // Back counts as handled on both down and up events, so it is not passed to the
            // default handling.
            return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initComponent() {
        // The toolbar sits at the top and the refresh web view fills the space below it.
        RelativeLayout contentRl = new RelativeLayout(this);
        contentRl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        View titleView = LayoutInflater.from(this).inflate(R.layout.common_toolbar, null);
        Toolbar toolbar = (Toolbar) titleView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up arrow shown only when mIsFirstGradePage is false.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        getSupportActionBar().setTitle("");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, enabling the align-top rule.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

        mRefreshWebView = (NewsPullRefreshView) LayoutInflater.from(this).inflate(R.layout.news_refresh_webview, null);

        mRefreshWebView.setMode(PullToRefreshBase.Mode.BOTH);
        // Each pull direction only calls a script function; what gets loaded is left to the page.
        mRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                if (appView != null) {
                    mWebView.loadUrl("javascript:onPullDownToRefresh()");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
                if (appView != null) {
                    mWebView.loadUrl("javascript:onPullUpToRefresh()");
                }
            }
        });
        // This child web view receives the settings, script calls and super.init below.
        mWebView = (NewsCordovaWebView) mRefreshWebView.getRefreshableView();

        //页面加载时不加载图片
        mWebView.getSettings().setBlockNetworkImage(true);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.BELOW, titleView.getId());

        contentRl.addView(titleView, params);
        contentRl.addView(mRefreshWebView, params2);

        setContentView(contentRl);

        // The interface registration that follows uses appView, so it must come after this call.
        super.init(mWebView, null, null);
        //各种配置对象
        appView.addJavascriptInterface(new JsConfigTools(NewsComponent.getComponentId()), "jsConfigTools");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finishActivity();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1, order 100, empty title, shown always with a spinner as its action view.
        rightMenu = menu.add(Menu.NONE, 1, 100, "");
        rightMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        rightMenu.setActionView(R.layout.news_common_progressbar);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
        if (rightMenu != null) {
            // The spinner stays visible from page start until onPageFinished hides it.
            rightMenu.setVisible(true);
        }
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);

        // Images were blocked in initComponent for the first load; unblocking here lets them load,
        // and the setting stays off for later pages.
        mWebView.getSettings().setBlockNetworkImage(false);

        if (rightMenu != null) {
            rightMenu.setVisible(false);
        }
    }
}
