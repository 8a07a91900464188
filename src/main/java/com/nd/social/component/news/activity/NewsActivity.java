/*
 * Hosts the news screen: a Cordova web view first loads a category index page built from the
 * launch URL template, and when a CategoryEvent carrying this activity arrives, the screen
 * switches to a pager with one pull-to-refresh web view per category. Each category page loads its
 * list only when it is selected and has not finished loading, and it uses either an external URL
 * or the list page of the same template. Events from EventBus are handled on the UI thread and
 * passed to the current page, mostly as JavaScript calls. Page switches, pause and resume feed
 * AnalysisDurationUtil. The theme chooses between tab titles and a line bar with a popup icon
 * menu.
 */
package com.nd.social.component.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.sdp.cordova.library.NDPlatform;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.NewsComponent;
import com.nd.social.component.news.adapter.NewsTabMenuAdapter;
import com.nd.social.component.news.events.CategoryEvent;
import com.nd.social.component.news.events.DonePullUpEvent;
import com.nd.social.component.news.events.NewsLanguageChangeEvent;
import com.nd.social.component.news.events.NewsListRefreshEvent;
import com.nd.social.component.news.events.PullDownRefreshEvent;
import com.nd.social.component.news.events.RefreshInteractionEvent;
import com.nd.social.component.news.utils.AnalysisDurationUtil;
import com.nd.social.component.news.utils.UrlParser;
import com.nd.social.component.news.views.NewsCordovaWebView;
import com.nd.social.component.news.views.NewsLineLightBar;
import com.nd.social.component.news.views.NewsPagerView;
import com.nd.social.component.news.views.NewsPullRefreshView;
import com.nd.social.news.R;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.event.IEventListener;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;
import com.nd.social.nnv.lib.util.DisplayUtil;
import com.nd.social.nnv.lib.util.PropertySp;
import com.nd.social.nnv.lib.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaFragmentActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

import utils.ActivityStack2;

/**
 * 新闻初始化界面
 */
public class NewsActivity extends CordovaFragmentActivity implements IEventListener<IEvent>, CordovaWebViewClient.CordovaWebViewClientCallback {
    private static final String TAG = NewsActivity.class.getSimpleName();
    /**
     * Page names substituted into the newsBaseUrl template: CATEGORY_HTML goes to the single index
     * web view, LIST_HTML to each category page without an external URL.
     */
    private static final String CATEGORY_HTML = "index.html";
    private static final String LIST_HTML = "newsList.html";

    /**
     * Lets onResume skip the analytics commit on the first resume, which follows onCreate rather
     * than a return from background.
     */
    private boolean isFirstOnResume = true;
    /**
     * Pull-to-refresh wrapper around the Cordova appView that shows the index page; it stays
     * visible until categories arrive.
     */
    private NewsPullRefreshView indexView;
    private ImageView menuBtn;
    private NewsLineLightBar lineBar;
    private NewsPagerView pagerView;
    private View titleContainer;
    private View titleDivider;
    private TextView titleView;
    private GridView menuGridView;
    private PopupWindow popupWindow;
    /**
     * Created on the main thread with the activity, so the delayed title update and the delayed
     * apply on the old page both run on the UI thread.
     */
    private Handler handler = new Handler();

    private Context context;
    /**
     * Filled by setData; index i matches pager page i, tab title i and dentryIds[i].
     */
    private List<CategoryEvent.CategoryEntity> categories; //分类信息

    /**
     * Format template with one placeholder for the page name, already rewritten for the current
     * language in initFirst.
     */
    private String newsBaseUrl; // 榜单列表baseUrl
    /**
     * Built once from categories the first time the menu opens, and reused after that because it
     * is only built while null.
     */
    private String[] dentryIds;
    /**
     * True shows tab titles; false (category style "image") shows the line bar and menu button,
     * and the title follows the selected category.
     */
    private boolean isDefTheme;// 默认样式
    /**
     * When non-empty, the title stays fixed; when empty, onPageStarted and onPageFinished set the
     * title from the loading text and the web page title.
     */
    private String newsTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        // The order matters: initFirst sets context, title and base URL, which initComponent
        // reads; initComponent hands the web view to super.init, after which loadCategory uses
        // appView.
        initFirst();
        initComponent();
        loadCategory();
    }

    /**
     * The title comes from the "title" property of the component, with an empty default, and falls
     * back to the intent extra "title". Registering with EventBus here is what routes events to
     * onEvent; onDestroy undoes the registration and the ActivityStack2 push.
     */
    private void initFirst() {
        context = this;
        isDefTheme = true;
        EventBus.getDefault().register(this);

        ComponentBase component = AppFactory.instance()
                .getComponent("com.nd.social.news");
        if (component != null) {
            newsTitle = component.getProperty("title", "");
        }
        if (TextUtils.isEmpty(newsTitle)) {
            // Reached when the component is not found or its property is empty; the intent extras
            // must be present.
            newsTitle = getIntent().getExtras().getString("title");
        }

        newsBaseUrl = getIntent().getExtras().getString("url");
        // Rewritten before any use, so the index, list and publish URLs all come from the
        // language-adjusted value.
        newsBaseUrl = Utils.replaceUrlByLanguage(newsBaseUrl);
        ActivityStack2.push(this);
    }


    @Override
    public void onDestroy() {
        Logger.d(TAG, "NewsActivity onDestroy");
        // Detaching the client first stops page callbacks such as onPageFinished from reaching the
        // activity while it is torn down.
        appView.setWebViewClient(null);
        super.onDestroy();
        if (appView != null) {
            destroyWebView(appView);
        }
        // The instanceof test on the array also excludes null, so pages are walked only when the
        // pager holds pull-to-refresh views.
        if (pagerView != null && pagerView.getFreshViews() instanceof NewsPullRefreshView[]) {
            NewsPullRefreshView[] views = (NewsPullRefreshView[]) pagerView.getFreshViews();
            if (views != null) {
                for (int i = 0; i < views.length; i++) {
                    CordovaWebView webView = (CordovaWebView) views[i].getRefreshableView();
                    if (views[i].getRefreshableView() instanceof CordovaWebView) {
                        webView.setWebViewClient(null);
                        // Cordova-level teardown runs before the Android WebView is detached and
                        // destroyed.
                        webView.handleDestroy();
                        destroyWebView(webView);
                    }
                }
            }
        }

        EventBus.getDefault().unregister(this);
        pagerView.destroy();
        AnalysisDurationUtil.getInstance(context).destroy();

        ActivityStack2.remove(this);
    }

    /**
     * Detaches the view from its parent before clearing its children and destroying it; a null
     * view is ignored.
     */
    private void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 加载主路径
     */
    private void loadCategory() {
        if (!TextUtils.isEmpty(newsBaseUrl)) {
            goneDefWebView(false);
            String url = String.format(newsBaseUrl, NewsActivity.CATEGORY_HTML);
            try {
                appView.loadUrl(url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 设置分类数据, 显示tab view或者图标
     */
    private void setData(CategoryEvent.NewsCategory newsCategory) {
        // Null data shows a toast and leaves the index view in place.
        if (newsCategory == null) {
            DisplayUtil.showToast(context, R.string.news_main_no_category);
            return;
        }

        categories = newsCategory.categories;
        // Only a positive column count is stored; the popup grid reads it, with a default of 3,
        // when it is first built.
        if (newsCategory.colunms > 0) {
            PropertySp.getInstance(context).putInt("news_menu_colunm", newsCategory.colunms);
        }

        if (categories != null && categories.size() > 0) {
            // The style match ignores case ("IMAGE" also selects the image theme). isDefTheme must
            // be set before resetTheme reads it.
            if (!TextUtils.isEmpty(newsCategory.style)
                    && newsCategory.style.equalsIgnoreCase("image")) {
                isDefTheme = false;
            } else {
                isDefTheme = true;
            }
            // The index view hides only when there is at least one category; an empty list keeps
            // it visible and shows the toast below.
            goneDefWebView(true);
            resetTheme();
            String[] titles = new String[categories.size()];
            NewsPullRefreshView[] views = new NewsPullRefreshView[categories.size()];
            // One fresh web view per category, so titles and pages share the same indices as
            // categories.
            for (int i = 0; i < categories.size(); i++) {
                titles[i] = categories.get(i).category;
                views[i] = createNewWebView();
            }

            pagerView.setTabTitle(titles);
            pagerView.setPagerView(views);
            pagerView.updatePager(0);
        } else {
            DisplayUtil.showToast(context, R.string.news_main_no_category);
        }
    }


    /**
     * 加载第pos个页面
     */
    private void loadNewsList(int pos) {
        String listUrl = "";
        CategoryEvent.CategoryEntity category = getCategoryEntity(pos);
        boolean isEtra = false;
        if (category != null) {
            if (!TextUtils.isEmpty(category.etraUrl)) { // 有外置地址
                listUrl = category.etraUrl;
                if (!listUrl.toLowerCase().startsWith("http:") && !listUrl.toLowerCase().startsWith("https:")) {
                    listUrl = "http://" + listUrl;
                }
                isEtra = true;
            } else {
                listUrl = String.format(newsBaseUrl, NewsActivity.LIST_HTML)
                        + "&categoryId=" + category.categoryId;
            }
        }

        NewsPullRefreshView webView = getCurrentWebView();
        if (webView != null && webView.getRefreshableView() != null) {
            if (isEtra) {
                // External pages lose both bridge objects, and their pull-down reloads the URL
                // instead of calling the JavaScript refresh hooks used by list pages.
                webView.getRefreshableView().removeJavascriptInterface("ndplatform");
                webView.getRefreshableView().removeJavascriptInterface("jsConfigTools");
                resetRefreshListner(webView, listUrl);
            }
            webView.getRefreshableView().loadUrl(listUrl);
        }
    }


    /**
     * Returns null when categories is null or pos is outside 0..size-1.
     */
    private CategoryEvent.CategoryEntity getCategoryEntity(int pos) {
        CategoryEvent.CategoryEntity category = null;
        if (categories != null && pos >= 0 && pos < categories.size()) {
            category = categories.get(pos);
        }
        return category;
    }

    private void initComponent() {
        // activity layout
        View rootView = LayoutInflater.from(context).inflate(R.layout.news_page_activity, null);
        // The up arrow is hidden only when the extra equals the literal "is_first_grade_page".
        boolean mIsFirstGradePage = "is_first_grade_page".equals(getIntent().getStringExtra("is_first_grade_page"));

        // menu title
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);

        titleContainer = rootView.findViewById(R.id.title_container);
        titleDivider = rootView.findViewById(R.id.toolbar_divider);
        titleView = (TextView) rootView.findViewById(R.id.title_text_view);
        if (!TextUtils.isEmpty(newsTitle)) {
            titleView.setText(newsTitle);
        }

        ImageView issueNews = (ImageView) rootView.findViewById(R.id.news_issue_news);
        issueNews.setImageDrawable(CommonSkinUtils.getDrawable(this, R.drawable.classhome_top_icon_publish_selector));
        issueNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asset publish page with gid and grade copied from the base URL parameters; when
                // the parse returns null, no query is added. The language parameter is added
                // before it starts NewsIssueActivity.
                StringBuffer sb = new StringBuffer("file:///android_asset/webapp/app/mobile/").append("honorPublish.html");
                Map<String, String> param = UrlParser.parseUrlParam(newsBaseUrl);
                if (param != null) {
                    sb.append("?gid=").append(param.get("gid")).append("&grade=").append(param.get("grade"));
                }
                String url = Utils.addLanguage(sb.toString());
                Intent intent = new Intent(NewsActivity.this, NewsIssueActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("is_need_analysis", true);
                intent.putExtra("is_back_gone", false);
                startActivity(intent);
            }
        });
        // Hidden by default and shown only when the base URL's grade parses to 2 or 3; a missing
        // or non-numeric grade parses to -1 and keeps it hidden.
        issueNews.setVisibility(View.GONE);

        Map<String, String> param = UrlParser.parseUrlParam(newsBaseUrl);
        if (param != null) {
            int nGrade = StringUtils.parseStringToInt(param.get("grade"), -1);
            if (nGrade == 2 || nGrade == 3) {
                issueNews.setVisibility(View.VISIBLE);
            }
        }

        menuBtn = (ImageView) rootView.findViewById(R.id.news_menu_btn);
        menuBtn.setImageDrawable(CommonSkinUtils.getDrawable(this, R.drawable.news_title_menu_icon));

        lineBar = (NewsLineLightBar) rootView.findViewById(R.id.news_line_bar);

        // pager view
        pagerView = (NewsPagerView) rootView.findViewById(R.id.news_page_view);
        pagerView.initFragment(getSupportFragmentManager());
        pagerView.setOnViewPagerChangeListener(new NewsPagerView.OnViewPagerChangeListener() {
            @Override
            public void onPageSelected(int currentPager, View oldPager, final View view) {
                analysisData(currentPager);
                if (view != null && view instanceof NewsPullRefreshView) {
                    NewsPullRefreshView refreshWebView = (NewsPullRefreshView) view;
                    if (!refreshWebView.isLoadFinish()) {
                        loadNewsList(currentPager);
                    }
                    refreshEtra(currentPager);
                }
                // Skips the case where the same page is reselected; the page left behind receives
                // apply with a plain new Object() one second later.
                if (oldPager != null && oldPager != view && oldPager instanceof NewsPullRefreshView) {
                    final NewsPullRefreshView old = (NewsPullRefreshView) oldPager;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            old.apply(new Object());
                        }
                    }, 1000);
                }
            }
        });

        indexView = (NewsPullRefreshView) rootView.findViewById(R.id.news_webView);

        // init web View
        NewsCordovaWebView mWebView = (NewsCordovaWebView) indexView.getRefreshableView();
        mWebView.addJavascriptInterface(new JsHttpRequest(mWebView), "JsHttpRequest");
        mWebView.addJavascriptInterface(new JsSaveSp(getApplicationContext()), "JsSaveSp");
        String params = getIntent().getStringExtra("params");
        mWebView.addJavascriptInterface(new NDPlatform(params), "ndplatform");
        mWebView.addJavascriptInterface(new JsConfigTools(NewsComponent.getComponentId()), "jsConfigTools");
        setContentView(rootView);

        // Registers the web view and its clients with the Cordova base. The callback line after it
        // routes onPageStarted and onPageFinished to this activity.
        super.init(mWebView, mWebView.makeWebViewClient(this), mWebView.makeWebChromeClient(this));
        mWebView.getViewClent().setWebViewClientCallback(this);

        // The index view only pulls from the start; a pull clears history and reloads the index
        // page from the template.
        indexView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        indexView.setNormal(true);
        indexView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> webViewPullToRefreshBase) {
                String url = String.format(newsBaseUrl, NewsActivity.CATEGORY_HTML);
                appView.clearHistory();
                appView.loadUrl(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> webViewPullToRefreshBase) {

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * 分析数据
     */
    private void analysisData(int currentPager) {
        CategoryEvent.CategoryEntity entity = getCategoryEntity(currentPager);
        if (entity != null && !TextUtils.isEmpty(entity.categoryId)) {
            String lastCateId = AnalysisDurationUtil.getInstance(context).getLastCateId();
            if (lastCateId == null || !lastCateId.equals(entity.categoryId)) {
                AnalysisDurationUtil.getInstance(context).commitLastAnalysis(false);

                AnalysisDurationUtil.getInstance(context).commitAnalysis(entity.categoryId, true);
                AnalysisDurationUtil.getInstance(context).setLastCateId(entity.categoryId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else { // 从后台恢复时
            AnalysisDurationUtil.getInstance(context).commitLastAnalysis(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisDurationUtil.getInstance(context).commitLastAnalysis(false);
    }

    /**
     * Exactly one of the pager and the index view is visible: true shows the pager, false shows
     * the index view.
     */
    private void goneDefWebView(boolean flag) {
        pagerView.setVisibility(flag ? View.VISIBLE : View.GONE);
        indexView.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Category pages allow both pull directions and forward them to the page's JavaScript
     * functions onPullDownToRefresh and onPullUpToRefresh. They get only ndplatform and
     * jsConfigTools, not JsHttpRequest or JsSaveSp. pagerView must already exist, because each
     * page is linked to it.
     */
    public NewsPullRefreshView createNewWebView() {
        final NewsPullRefreshView mRefreshWebView = (NewsPullRefreshView) LayoutInflater.from(context).inflate(R.layout.news_refresh_webview, null);
        mRefreshWebView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> webViewPullToRefreshBase) {
                mRefreshWebView.getRefreshableView().loadUrl("javascript:onPullDownToRefresh()");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> webViewPullToRefreshBase) {
                mRefreshWebView.getRefreshableView().loadUrl("javascript:onPullUpToRefresh()");
            }
        });
        mRefreshWebView.setPagerView(pagerView);

        NewsCordovaWebView mWebView = (NewsCordovaWebView) mRefreshWebView.getRefreshableView();
        String params = getIntent().getStringExtra("params");
        mWebView.addJavascriptInterface(new NDPlatform(params), "ndplatform");
        mWebView.addJavascriptInterface(new JsConfigTools(NewsComponent.getComponentId()), "jsConfigTools");
        return mRefreshWebView;
    }

    /**
     * Used for external pages: pull from start only, white background, and a pull-down reloads the
     * same URL.
     */
    private void resetRefreshListner(final NewsPullRefreshView refreshWebView, final String url) {
        if (refreshWebView != null) {
            refreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshWebView.setNormal(true);
            refreshWebView.getRefreshableView().setBackgroundColor(Color.WHITE);
            refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<WebView> pullToRefreshBase) {
                    refreshWebView.getRefreshableView().loadUrl(url);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<WebView> pullToRefreshBase) {

                }
            });

        }
    }

    /**
     * Left empty; initComponent builds and sets the content view itself.
     */
    @Override
    protected void createViews() {

    }

    /**
     * Shows the loading text only when there is no fixed title.
     */
    @Override
    public void onPageStarted(String pUrl) {
        if (TextUtils.isEmpty(newsTitle)) {
            titleView.setText(R.string.cordova_opengning);
        }
    }

    /**
     * After 500 ms the web page title is copied, but only in the default theme, because
     * refreshEtra sets the title in the image theme. The index pull-to-refresh is always ended
     * here.
     */
    @Override
    public void onPageFinished(String url) {
        if (TextUtils.isEmpty(newsTitle) && appView != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDefTheme) {
                        titleView.setText(appView.getTitle());
                    }
                }
            }, 500);
        }
        indexView.onRefreshComplete();
    }

    /**
     * Returning false lets the web view load every URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {
        return false;
    }

    @Override
    public void doUpdateVisitedHistory(WebView pView, String pUrl, boolean pIsReload) {
    }

    //================================= event 事件 ==============================================/
    @Override
    public void onEvent(final IEvent event) {
        // Events may arrive off the UI thread, so all handling is posted to it. A CategoryEvent is
        // accepted only when its activity field is this instance, so other instances ignore it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event instanceof CategoryEvent) {
                    Logger.d(TAG, "receive category data");
                    CategoryEvent cEvent = (CategoryEvent) event;
                    if (cEvent.activity == NewsActivity.this) {
                        Object result = event.parse();
                        if (result == null) {
                            DisplayUtil.showToast(context, R.string.news_main_no_category);
                        } else {
                            CategoryEvent.NewsCategory newsCategory = (CategoryEvent.NewsCategory) result;
                            setData(newsCategory);
                        }
                    }
                } else {
                    // Every non-category event except NewsListRefreshEvent also reaches the apply
                    // step below, including RefreshInteractionEvent and PullDownRefreshEvent.
                    if (event instanceof RefreshInteractionEvent) {
                        doRefreshReadStatus();
                    }

                    if (event instanceof PullDownRefreshEvent) {
                        try {
                            if (getCurrentWebView() != null) {
                                // Starts the page's pull-down state, then calls its refresh
                                // function 500 ms later on the page that is current at that
                                // moment.
                                getCurrentWebView().getRefreshableView().loadUrl("javascript:startPullDownToRefresh();");

                                getCurrentWebView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCurrentWebView().getRefreshableView().loadUrl("javascript:onPullDownToRefresh();");
                                    }
                                }, 500);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (event instanceof NewsListRefreshEvent) {
                        doRefreshReadStatus();
                    } else {
                        if (getCurrentWebView() != null) {
                            // Each other event's parse() result goes to the current page.
                            getCurrentWebView().apply(event.parse());
                        }

                        if (event instanceof DonePullUpEvent && ((DonePullUpEvent) event).size > 0
                                && getCurrentWebView() != null) {
                            // Scrolls the container to the web view's scrollY plus 200; for
                            // example, scrollY 800 moves it to 1000.
                            getCurrentWebView().scrollTo(0, getCurrentWebView().getRefreshableView().getScrollY() + 200);
                        }

                        if (event instanceof NewsLanguageChangeEvent && getCurrentWebView() != null) {
                            // Reloads the current page URL with the language parameter added.
                            String url = getCurrentWebView().getRefreshableView().getUrl();
                            url = Utils.addLanguage(url);
                            getCurrentWebView().getRefreshableView().loadUrl(url);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null when the pager has no current page or the page is not a pull-to-refresh view;
     * callers query it again on each use.
     */
    private NewsPullRefreshView getCurrentWebView() {
        return (pagerView.getCurentPageView() != null && pagerView.getCurentPageView() instanceof NewsPullRefreshView)
                ? (NewsPullRefreshView) pagerView.getCurentPageView() : null;
    }

    /**
     * Calls onWebviewWillUpdate in the current page; errors are printed and swallowed.
     */
    private void doRefreshReadStatus() {
        try {
            if (getCurrentWebView() != null) {
                getCurrentWebView().getRefreshableView().loadUrl("javascript:onWebviewWillUpdate();");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void setTitleBg(View view, String titleColor, int defDrawableId) {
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
     * Returns one line drawable per category, or null when the length is zero or negative.
     */
    private Drawable[] getLineBarDrawable(int lenght) {
        Drawable[] drawables = null;
        if (lenght > 0) {
            drawables = new Drawable[lenght];
            for (int i = 0; i < lenght; i++) {
                drawables[i] = getResources().getDrawable(R.drawable.news_line_bar);
            }
        }
        return drawables;
    }

    /**
     * 根据主题是否是默认的显示相应的tab view或者图标
     */
    private void resetTheme() {
        if (!isDefTheme) {
            pagerView.getTabView().setVisibility(View.GONE);
            lineBar.setVisibility(View.VISIBLE);
            lineBar.setLines(getLineBarDrawable(categories.size()), getResources().getDrawable(R.drawable.news_line_bar_selected));
            menuBtn.setVisibility(View.VISIBLE);
            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrDisPopWindow();
                }
            });

            if (categories != null && categories.size() == 1) {
                lineBar.setVisibility(View.GONE);
                menuBtn.setVisibility(View.GONE);
            }
        } else {
            pagerView.getTabView().setVisibility(View.VISIBLE);
            lineBar.setVisibility(View.GONE);
            menuBtn.setVisibility(View.GONE);
            if (categories != null && categories.size() == 1) {
                pagerView.getTabView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only in the image theme: the title becomes the category name and the line bar highlights
     * pos.
     */
    private void refreshEtra(int pos) {
        if (!isDefTheme) {
            CategoryEvent.CategoryEntity category = getCategoryEntity(pos);
            if (category != null) {
                titleView.setText(category.category);
            }

            lineBar.updateBar(pos);
        }
    }

    /**
     * Toggles the icon menu. The popup is built on first use, and later opens only replace the
     * adapter. The column count is read only when it is built, so a later change takes effect only
     * in a new activity.
     */
    private void showOrDisPopWindow() {
        if (categories != null && categories.size() > 0) {
            if (dentryIds == null) {
                dentryIds = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    dentryIds[i] = categories.get(i).iconDentryId;
                }
            }

            if (popupWindow != null) {
                menuGridView.setAdapter(new NewsTabMenuAdapter(context, dentryIds, false));
            } else {
                View popView = LayoutInflater.from(context).inflate(R.layout.news_tab_more_layout, null);
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                menuGridView = (GridView) popView.findViewById(R.id.news_tab_more_grid);
                menuGridView.setAdapter(new NewsTabMenuAdapter(context, dentryIds, false));
                menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                        // The popup is showing during the click, so this call dismisses it before
                        // the pager moves to the tapped page.
                        showOrDisPopWindow();
                        pagerView.updatePager(pos);
                    }
                });


                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                    }
                });

                popView.findViewById(R.id.news_menu_blank_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                menuGridView.setSelector(R.drawable.news_title_menu_item_selected);
                menuGridView.setDrawSelectorOnTop(true);
                int gridColunm = PropertySp.getInstance(context).getInt("news_menu_colunm", 3);
                menuGridView.setNumColumns(gridColunm);
                // A background drawable together with outside-touchable and focusable lets a touch
                // outside the popup dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setAnimationStyle(R.style.News_PopupAnimation);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
            }

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Drops down below the title divider.
                popupWindow.showAsDropDown(titleDivider, 0, 0);
            }
        }
    }

}
