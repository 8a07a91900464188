/*
 * Shows a comment list rendered by a Cordova web page inside a pull-to-refresh container, with a
 * native reply box and send button docked below it. Pull gestures, sending and login are forwarded
 * to the page by running JavaScript functions, and the page calls back through CommentService to
 * clear the box or show and hide it. Events passed to onEvent either fill the box with a reply
 * prefix, reload the page with a language parameter, or are parsed and applied to the refresh
 * view. The PARAM_TYPE extra read in loadData decides whether leaving the screen reports
 * RESULT_OK. Network images stay blocked until the first page load finishes, so text appears
 * first.
 */
package com.nd.social.component.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nd.social.component.news.NewsComponent;
import com.nd.social.component.news.activity.base.AnalysisCordovaBaseActivity;
import com.nd.social.component.news.events.NewsCommentEvent;
import com.nd.social.component.news.events.NewsLanguageChangeEvent;
import com.nd.social.component.news.jscall.JsCallUserIcon;
import com.nd.social.component.news.views.NewsCordovaWebView;
import com.nd.social.component.news.views.NewsPullRefreshView;
import com.nd.social.component.news.views.NewsRefreshWebView;
import com.nd.social.news.R;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.nnv.lib.util.AuthUtil;
import com.nd.social.nnv.lib.util.DisplayUtil;
import com.nd.social.nnv.lib.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.login.LoginListener;

/**
 * 资讯评论列表页
 */
public class NewsCommentActivity extends AnalysisCordovaBaseActivity implements LoginListener {

    /*入口进来是评论还是评论回复*/
    public static final String PARAM_TYPE = "type";
    /**
     * Action-bar item holding a progress spinner; it stays null until onCreateOptionsMenu runs, so
     * the page-load callbacks check it first.
     */
    private MenuItem rightMenu;
    private NewsRefreshWebView mRefreshWebView;
    private NewsCordovaWebView mWebView;
    private EditText mEeditReply;
    private Button mBtnSend;
    /**
     * Holds the PARAM_TYPE extra, and only the value "comment" makes finishActivity report
     * RESULT_OK.
     */
    private String currentPage = "";
    private View bottomView;
    private TextView mTvLimit;
    /*输入的最大长度*/
    private int LIMIT = 140;
    /**
     * Reply prefix from the last NewsCommentEvent; the send check rejects a message that is only
     * this prefix.
     */
    private String mReplyTitle = "";
    /**
     * Time of the last "no blank comment" toast, used to show that toast at most once per second.
     */
    private long lastToastTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the new intent so currentPage matches the latest entry type.
        loadData(intent);
    }

    @Override
    protected void loadData(Intent it) {
        super.loadData(it);
        Bundle bImg = it.getExtras();
        // getString returns null when the key is absent, and "comment".equals(null) is false, so
        // such an entry finishes without a result.
        currentPage = bImg.getString(PARAM_TYPE);
    }

    @Override
    public void onEvent(final IEvent event) {
        super.onEvent(event);

        // The handlers change views, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event instanceof NewsCommentEvent) {
                    mReplyTitle = ((NewsCommentEvent) event).replyTitle;
                    mEeditReply.setText("");
                    // Replaces any draft in the box with the reply prefix, which also runs the
                    // length watcher below.
                    mEeditReply.setText(mReplyTitle);
                } else if (event instanceof NewsLanguageChangeEvent) {
                    // Reloads the current page with a language parameter added by
                    // Utils.addLanguage.
                    appView.loadUrl(Utils.addLanguage(appView.getUrl()));
                } else {
                    // Any other event is parsed and handed to the refresh view.
                    mRefreshWebView.apply(event.parse());
                }
            }
        });
    }

    /**
     * 关闭Activity,注意评论列表页只有从评论进来才有
     */
    private void finishActivity() {
        if ("comment".equals(currentPage)) {
            // Only screens opened as "comment" report success to the caller; other entries just
            // finish.
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isStopped = false;

        // Back and menu keys go to the web view when it holds a focused child, so the page can
        // handle them itself. Otherwise a back press is consumed and closes the screen, and other
        // keys get the default handling.
        if (appView != null && appView.getFocusedChild() != null
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            isStopped = appView.onKeyDown(keyCode, event);
        } else {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                finishActivity();
            }
            // Back always counts as handled here, whether or not it was a down action; other keys
            // fall back to the default handling.
            isStopped = keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
        }
        return isStopped;
    }

    @Override
    protected void initComponent() {
        /*父布局RelativeLayout*/
        RelativeLayout parentRlLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams parentRlLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentRlLayout.setLayoutParams(parentRlLayoutParam);
        /*添加自定义头部*/
        View titleView = LayoutInflater.from(this).inflate(R.layout.common_toolbar, null);
        Toolbar mToolBar = (Toolbar) titleView.findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // The up arrow appears unless this is a first-grade page.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        getSupportActionBar().setTitle("");

        LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        /*添加可刷新的webview*/
        mRefreshWebView = (NewsPullRefreshView) LayoutInflater.from(this).inflate(R.layout.news_refresh_webview, null);
        // BOTH enables pull-down and pull-up, and each gesture calls the matching JavaScript
        // function on the page, which is expected to end the refresh.
        mRefreshWebView.setMode(Mode.BOTH);
        mRefreshWebView.setOnRefreshListener(new OnRefreshListener2<WebView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> t) {
                // The guard keeps the call from running before init has set appView.
                if (appView != null) {
                    mWebView.loadUrl("javascript:onPullDownToRefresh()");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> t) {
                if (appView != null) {
                    mWebView.loadUrl("javascript:onPullUpToRefresh()");
                }
            }
        });
        // The web view inside the refresh container; this is the view later passed to init.
        mWebView = (NewsCordovaWebView) mRefreshWebView.getRefreshableView();
        /*关闭图片加载，提升用户体验，先显示文字*/
        mWebView.getSettings().setBlockNetworkImage(true);

        mWebView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the reply box has the keyboard, a touch on the page only hides the
                // keyboard and is consumed, so it does not reach the page.
                return dealWithSoftInput();
            }
        });

        LayoutParams webviewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webviewLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        /*添加评论输入布局*/
        bottomView = LayoutInflater.from(this).inflate(R.layout.news_comment_input, null);
        mEeditReply = (EditText) bottomView.findViewById(R.id.editReply);
        mBtnSend = (Button) bottomView.findViewById(R.id.btnSend);
        mTvLimit = (TextView) bottomView.findViewById(R.id.tv_limit);
        /*默认隐藏*/
        mTvLimit.setVisibility(View.GONE);
        mEeditReply.addTextChangedListener(new TextWatcher() {
            // onTextChanged always runs before afterTextChanged, so this is set by the time
            // afterTextChanged reads it.
            private CharSequence lastText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /*输入超过69个字提醒用户*/
                if (lastText.length() > 69) {
                    mTvLimit.setVisibility(View.VISIBLE);
                    mTvLimit.setText(String.format(getString(R.string.news_input_limit), lastText.length()));
                } else {
                    mTvLimit.setVisibility(View.GONE);
                }

                /*输入超出限定字符时，字数提醒变色*/
                if (lastText.length() > LIMIT) {
                    String toSetStr = String.format(getString(R.string.news_input_limit), lastText.length());
                    int inputLen = String.valueOf(lastText.length()).length();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(NewsCommentActivity.this, R.color.news_word_len_exceed_color));
                    SpannableString ss = new SpannableString(toSetStr);
                    ss.setSpan(colorSpan, 0, inputLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    mTvLimit.setText(ss);
                }
            }
        });

        mBtnSend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Over-length text is refused before any network check; the box keeps the draft.
                if (mEeditReply.getText().length() > LIMIT) {
                    DisplayUtil.showToast(NewsCommentActivity.this, R.string.news_input_limit_tip);
                    return;
                }
                if (DisplayUtil.isNetworkAvailable(NewsCommentActivity.this)) {
                    String content = mEeditReply.getText().toString();
                    // Removes every line break, so "a\r\nb" becomes "ab"; the \r\n alternative is
                    // tried first, so a CRLF pair is removed as one match.
                    Pattern CRLF = Pattern.compile("(\r\n|\r|\n|\n\r)");
                    Matcher m = CRLF.matcher(content);
                    if (m.find()) {
                        content = m.replaceAll("");
                    }
                    // Escapes for a single-quoted JavaScript string. Backslashes come first so the
                    // ones added for quotes are not doubled again: it's becomes it\'s.
                    content = content.replace("\\", "\\\\").replace("\'", "\\'");
                    hideKeyboard();
                    /*评论不可为空*/
                    if (!TextUtils.isEmpty(content.trim()) && (TextUtils.isEmpty(mReplyTitle) || !content.equals(mReplyTitle.replace("\\", "\\\\").replace("\'", "\\'")))) {
                        // The trimmed text goes to the page's postCommentFromOutside; the page
                        // reports the outcome through CommentService.handleSendCommentResult.
                        mWebView.sendJavascript("javascript:window.postCommentFromOutside('" + content.trim() + "')");
                    } else {
                        // Throttles the blank-comment toast so repeated taps within a second show
                        // it only once.
                        if (System.currentTimeMillis() - lastToastTime > 1000) {
                            lastToastTime = System.currentTimeMillis();
                            DisplayUtil.showToast(NewsCommentActivity.this, R.string.news_comment_no_blank);
                        }
                    }
                } else {
                    DisplayUtil.showToast(NewsCommentActivity.this, R.string.news_network_tip);
                }
            }
        });
        RelativeLayout.LayoutParams bottomViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Together with the BELOW rule, this stretches the web view between the toolbar and the
        // input bar.
        webviewLayoutParams.addRule(RelativeLayout.ABOVE, bottomView.getId());

        parentRlLayout.addView(titleView, titleLayoutParams);
        parentRlLayout.addView(mRefreshWebView, webviewLayoutParams);
        parentRlLayout.addView(bottomView, bottomViewParams);
        // The layout must be in place before init sets up the web view that lives inside it.
        setContentView(parentRlLayout);
        /*初始化webview*/
        super.init(mWebView, null, null);

        /*外部相关设置*/
        appView.addJavascriptInterface(new JsCallUserIcon(), "jscallusericon");
        // The page reaches these objects by the given names. WebView calls interface methods off
        // the UI thread, so CommentService posts its view changes.
        appView.addJavascriptInterface(new CommentService(), "CommentService");
        appView.addJavascriptInterface(new JsConfigTools(NewsComponent.getComponentId()), "jsConfigTools");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finishActivity();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /*标题栏右侧loading*/
        rightMenu = menu.add(Menu.NONE, 1, 100, "");
        // The spinner is always in the bar, and only its visibility follows page starts and
        // finishes.
        rightMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        rightMenu.setActionView(R.layout.news_common_progressbar);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPageStarted(String pUrl) {
        super.onPageStarted(pUrl);
        /*titles加载loading*/
        if (rightMenu != null) {
            rightMenu.setVisible(true);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Unblocking images after the first load lets the text render before any network images
        // are fetched.
        super.onPageFinished(url);
        /*页面加载完毕后，允许加载网上图片*/
        mWebView.getSettings().setBlockNetworkImage(false);
        /*titles关闭loading*/
        if (rightMenu != null) {
            rightMenu.setVisible(false);
        }
    }

    /**
     * Methods the page calls to report a send result and to toggle the native input bar.
     */
    public final class CommentService {
        @JavascriptInterface
        public void handleSendCommentResult(boolean isSucess) {
            // A callback that arrives while the activity is finishing is ignored.
            if (isFinishing()) {
                return;
            }
            if (isSucess) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The box is cleared only on success, so a failed send keeps the draft for
                        // another try.
                        mEeditReply.setText("");
                    }
                });
            }
        }

        @JavascriptInterface
        public void showInputView() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    bottomView.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void hideInputView() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    bottomView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // token to hide the keyboard with.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean dealWithSoftInput() {
        boolean result = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Acts only when the reply box is the keyboard's current target. Focus moves to the page,
        // the keyboard hides, and the input connection is restarted for the box.
        if (imm.isActive(mEeditReply)) {
            result = true;
            mWebView.requestFocus();
            imm.hideSoftInputFromWindow(mWebView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm.restartInput(mEeditReply);
        }
        return result;
    }

    @Override
    public void onLogin() {
        if (mWebView != null) {
            // Passes the signed-in user's id to the page's logInEven function.
            long uid = AuthUtil.getCurrentUid();
            mWebView.loadUrl("javascript:logInEven(" + uid + ")");
        }
    }

    /**
     * A cancelled login needs no action on this screen.
     */
    @Override
    public void onLoginCancel() {
    }

}
