/*
 * Hosts the notice list page in a pull-to-refresh Cordova web view under a header with title, back
 * button, progress bar and a menu button. initComponent builds the layout and hands the inner web
 * view to the base class. Pulls, menu choices and events are forwarded to page scripts through
 * javascript: URLs. The menu stays hidden until a NoticeMenuEvent supplies its entries. Choosing
 * the org item opens the organisation selector; its result goes through dualChangeOrg on a worker
 * thread and back to the page via vOrgToJs on the UI thread, with progressDialog shown meanwhile.
 */
package com.nd.social.component.notice.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.mycontact.VOrgTreeManager;
import com.nd.android.mycontact.inter.OnVOrgSelListener;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.component.notice.NoticeComponent;
import com.nd.social.component.notice.events.DonePullUpEvent;
import com.nd.social.component.notice.events.NoticeLanguageChangeEvent;
import com.nd.social.component.notice.events.NoticeMenuEvent;
import com.nd.social.component.notice.events.NoticeRefreshEvent;
import com.nd.social.component.notice.views.NoticeCordovaWebView;
import com.nd.social.component.notice.views.NoticePopupMenu;
import com.nd.social.component.notice.views.NoticeRefreshWebView;
import com.nd.social.nnv.lib.base.CordovaNewBaseActivity;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.notice.R;

public class NoticeIndexActivity extends CordovaNewBaseActivity {

    private NoticeRefreshWebView refreshWebView;
    private NoticeCordovaWebView mWebView;

    private TextView mTvTitle;
    private View mBtnBack;
    private ImageView noticeMenuBtn;
    private ProgressBar mPb;
    private View rootView;
    private NoticePopupMenu mPopupMenu;
    private ProgressDialog progressDialog;
    /**
     * Request code passed to the organisation selector started from the menu.
     */
    public static final int VORG_REQUEST_CODE = 21;
    /**
     * Routes popup menu choices by page key; the popup is dismissed after whichever branch runs.
     */
    private NoticePopupMenu.MenuClickListener listener = new NoticePopupMenu.MenuClickListener() {

        @Override
        public void doMenuJumpAction(String url, String page) {
            if ("post_notice".equals(page)) {
                Intent intent = new Intent(NoticeIndexActivity.this, PostNoticeAcitivity.class);
                intent.putExtra("url", url);
                intent.putExtra("is_back_gone", false);//显示返回按键
                startActivity(intent);
            }else if("vorg_view".equals(page)){
                // Opens the organisation selector; a chosen org id is passed to dualChangeOrg,
                // which reports it to the page.
                VOrgTreeManager.getInstance().startSelVOrg(NoticeIndexActivity.this, VORG_REQUEST_CODE, 0 , new OnVOrgSelListener() {
                    @Override
                    public void onSelect(long orgId, String fullName) {
                        dualChangeOrg(orgId);
                    }
                });
            } else {
                // Any other page key, including null, opens the generic web screen with the given
                // url.
                Intent intent = new Intent(NoticeIndexActivity.this, NoticeWebCommonActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("is_back_gone", false);//显示返回按键
                startActivity(intent);
            }
            mPopupMenu.dismiss();

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate is called; dualChangeOrg shows it and vOrgToJs dismisses it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.notice_pull_loadding_label));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData(intent);
    }

    @Override
    protected void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void onEvent(final IEvent event) {
        super.onEvent(event);
        // Handled on the UI thread since every branch touches views; any exception is printed and
        // swallowed so it cannot escape the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (event instanceof NoticeMenuEvent) {
                        // The parsed menu data fills the popup, and only then is the button,
                        // hidden in initComponent, made clickable and visible.
                        mPopupMenu.apply(event.parse());
                        noticeMenuBtn.setClickable(true);
                        noticeMenuBtn.setVisibility(View.VISIBLE);
                    }else if(event instanceof NoticeRefreshEvent){
                        if (appView!= null) {
                            // Only asks the page script to prepare for an update; nothing changes
                            // on the native side.
                            appView.loadUrl("javascript:onWebviewWillUpdate()");
                        }
                    }else {
                        // Every other event is applied to the refresh view first, then checked for
                        // the two cases below.
                        refreshWebView.apply(event.parse());
                        if (event instanceof DonePullUpEvent
                                && ((DonePullUpEvent) event).size > 0) {
                            // After a pull-up that loaded items (size above zero) the view scrolls
                            // 100 pixels further, e.g. from scrollY 400 to 500.
                            if(appView!=null)
                                appView.scrollTo(0, appView.getScrollY() + 100);
                        }
                        if(event instanceof NoticeLanguageChangeEvent){
                                appView.reload();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initComponent() {
        mPopupMenu = new NoticePopupMenu(this, listener);
        // Vertical column: header first, then content with height 0 and weight 1 so it takes all
        // space left below the header.
        LinearLayout mRootLayout=new LinearLayout(this);
        LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRootLayout.setLayoutParams(ll);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        rootView = LayoutInflater.from(this).inflate(R.layout.notice_activity_common, null);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        param.weight=1;
        rootView.setLayoutParams(param);
        refreshWebView = (NoticeRefreshWebView) rootView.findViewById(R.id.notice_webView);
        // Both pull gestures are forwarded to page script functions, guarded against a missing
        // appView.
        refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

            @Override
            public void onPullDownToRefresh(
                                   PullToRefreshBase<WebView> refreshView) {
                if (appView!= null) {
                    appView.loadUrl("javascript:onPullDownToRefresh()");
                }
            }

            @Override
            public void onPullUpToRefresh(
                                 PullToRefreshBase<WebView> refreshView) {
                if (appView!= null) {
                    appView.loadUrl("javascript:onPullUpToRefresh()");
                }
            }
        });

        // The web view inside the pull-to-refresh wrapper gets chrome and view clients from its
        // own factories, plus the jsConfigTools interface for page scripts.
        mWebView = (NoticeCordovaWebView) refreshWebView.getRefreshableView();
        mWebView.setWebChromeClient_override(mWebView.makeWebChromeClient(this));
        mWebView.setWebViewClient_override(mWebView.makeWebViewClient(this));

        mWebView.addJavascriptInterface(new JsConfigTools(NoticeComponent.getComponentId()), "jsConfigTools");
        View v = LayoutInflater.from(this).inflate(R.layout.notice_common_head, null);
        mTvTitle = (TextView) v.findViewById(R.id.header_text_title);
        mBtnBack = v.findViewById(R.id.header_btn_left);
        setBackBtnStatus(mBtnBack);
        mPb = (ProgressBar) v.findViewById(R.id.pb);
        noticeMenuBtn = (ImageView) v.findViewById(R.id.notice_menu_btn);
        // Hidden until a NoticeMenuEvent supplies menu entries.
        noticeMenuBtn.setVisibility(View.GONE);
        noticeMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupMenu != null) mPopupMenu.showPop(noticeMenuBtn);
            }
        });
        mRootLayout.addView(v);
        mRootLayout.addView(rootView);
        this.setContentView(mRootLayout);
        // The inner web view is passed to the base class only after content view, clients and JS
        // interface are in place.
        super.init(mWebView, null, null);
    }

    @Override
    public void onPageStarted(String pUrl) {
        super.onPageStarted(pUrl);
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        mPb.setVisibility(View.GONE);
    }


    private  void dualChangeOrg(final long orgId) {
        // Nothing starts once the activity is finishing, so the dialog is not shown on a closing
        // window.
        if(!NoticeIndexActivity.this.isFinishing()){
            progressDialog.show();
            // The virtual org id is read on a new thread; if the lookup throws DaoException,
            // vOrgId stays 0 and 0 is still sent to the page.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    long vOrgId=0;
                    try {
                        vOrgId=VORGManager.getInstance().getVOrganizationId();
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                    vOrgToJs(vOrgId,orgId);
                }
            }).start();
        }
    }

    private void vOrgToJs(final long vOrgId, final long orgId){
        // Back on the UI thread: the dialog is dismissed, with any exception from that printed and
        // ignored so the script call still runs. The page then gets both ids, e.g. vOrgId 0 and
        // orgId 1234 give javascript:afterVOrgToRefresh(0,1234).
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(appView!= null){
                    appView.loadUrl("javascript:afterVOrgToRefresh("+vOrgId+","+ orgId+")");
                }

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Back is acted on: history is cleared and the activity finishes,
        // yet the event still goes to the base class, whose result is returned.
        int action=event.getAction();
        if(action==KeyEvent.ACTION_DOWN){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mWebView.clearHistory();
                NoticeIndexActivity.this.finish();
        }
        }
        return super.onKeyDown(keyCode, event);
    }

}
