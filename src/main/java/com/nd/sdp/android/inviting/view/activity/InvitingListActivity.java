/*
 * Offers the invite channels WeChat, SMS and QR code, each reading its settings from
 * InvitingComponent.mPropertyMap. For WeChat and SMS it first looks for a cached server URL. If
 * one is cached, it shares at once and refreshes the cache through MainPresenter.startBackground;
 * otherwise start fetches the URL, and setModel caches it and shares when it arrives. The type
 * field records which channel a pending result belongs to, and error falls back to sharing the
 * original link or text. Sharing is handed to AppFactory events, and its outcome comes back
 * through onActivityResult as another event.
 */
package com.nd.sdp.android.inviting.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.inviting.InvitingComponent;
import com.nd.sdp.android.inviting.InvitingService;
import com.nd.sdp.android.inviting.R;
import com.nd.sdp.android.inviting.presenter.impl.MainPresenter;
import com.nd.sdp.android.inviting.util.NetworkUtils;
import com.nd.sdp.android.inviting.util.ToastUtil;
import com.nd.sdp.android.inviting.view.IView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.view.SmartCanActivity;

public class InvitingListActivity extends SmartCanActivity implements IView<String> {

    /**
     * 1 routes results and errors to WeChat and 2 to SMS; it is set just before each request, so a
     * result is handled for whichever channel was tapped last.
     */
    private int type = 1;
    private MainPresenter mainPresenter;


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inviting_list);

        TextView mTitleTv = (TextView) findViewById(R.id.invite_header_title_tv);
        mTitleTv.setText(R.string.inviting_title);

        mainPresenter = new MainPresenter();
        mainPresenter.setView(this);

        // Without the showBack extra the back control is INVISIBLE, so it keeps its layout space
        // but is not shown.
        boolean showBack = getIntent().getBooleanExtra("showBack", false);

        View view = findViewById(R.id.invite_header_left_tv);
        if (showBack) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void back(View v) {
        finish();
    }


    public void byWeiXin(View v) {
        if (InvitingComponent.mPropertyMap != null) {
            type = 1;
            String webUrl = InvitingComponent.mPropertyMap.get("shareJumpWebURL");
            // An empty cache means no server URL yet, so the foreground fetch shares from
            // setModel, or from error with the original link.
            String ServerShareJumpWebURL = InvitingComponent.mPropertyMap.get("ServerShareJumpWebURL");
            if (TextUtils.isEmpty(ServerShareJumpWebURL)) {
                mainPresenter.start(webUrl, "wechat");
            } else {
                // With a cached URL the share happens at once, and the background call refreshes
                // the cache for the next tap without touching the view.
                startShareWeiXin();
                mainPresenter.startBackground(webUrl, "wechat", "ServerShareJumpWebURL");
            }

        }
    }

    /**
     * 处理分享后的回调至插件。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享结束，触发回调事件
        MapScriptable<String, Object> eventParams = new MapScriptable<String, Object>();
        // Forwards the share activity's request code, result code and returned Intent unchanged to
        // event_authorize_callback listeners.
        eventParams.put("share_request_code", requestCode);
        eventParams.put("share_result_code", resultCode);
        eventParams.put("share_data", data);
        AppFactory.instance().triggerEvent(this, "event_authorize_callback", eventParams);
    }

    /**
     * 微信分享
     */
    private void startShareWeiXin() {
        // 分享
        MapScriptable<String, Object> param = null;
        param = new MapScriptable<String, Object>();
        // When the activity is embedded in a parent activity, the parent is passed as the sharing
        // context.
        if (getParent() != null) {
            param.put("share_activity_inst", getParent());
        } else {
            param.put("share_activity_inst", this);
        }
        param.put("share_title", InvitingComponent.mPropertyMap.get("shareTitle"));
        param.put("share_content", InvitingComponent.mPropertyMap.get("shareContent"));
        // The target is the cached server URL, not shareJumpWebURL, so this must run only after
        // that key is set.
        param.put("share_target_url", InvitingComponent.mPropertyMap.get("ServerShareJumpWebURL"));
        param.put("share_image_url", InvitingComponent.mPropertyMap.get("shareImgURL"));
        AppFactory.instance().triggerEvent(this, "event_post_share", param);
    }


    /**
     * Shares the original shareJumpWebURL through the same event_post_share event; error calls it
     * with null as the WeChat fallback when no server URL could be fetched.
     */
    @Deprecated
    public void byQQ(View v) {
        if (InvitingComponent.mPropertyMap != null) {
            // 分享
            MapScriptable<String, Object> param = null;
            param = new MapScriptable<String, Object>();
            param.put("share_activity_inst", this);
            param.put("share_title", InvitingComponent.mPropertyMap.get("shareTitle"));
            param.put("share_content", InvitingComponent.mPropertyMap.get("shareContent"));
            param.put("share_target_url", InvitingComponent.mPropertyMap.get("shareJumpWebURL"));
            param.put("share_image_url", InvitingComponent.mPropertyMap.get("shareImgURL"));
            AppFactory.instance().triggerEvent(this, "event_post_share", param);
        }
    }

    public void bySms(View v) {
        if (InvitingComponent.mPropertyMap != null) {
            type = 2;
            String content = InvitingComponent.mPropertyMap.get("shareSMS");
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(this, R.string.inviting_sms_not_set);
            } else {
                String serverUrl = InvitingComponent.mPropertyMap.get("ServerShareSMS");
                // Same cache rule as WeChat, with one more case: with no cached URL and no
                // network, the original text is sent without a fetch.
                if (!TextUtils.isEmpty(serverUrl)) {
                    shareSms(content, serverUrl);
                    mainPresenter.startBackground(content, "message", "ServerShareSMS");
                } else if (NetworkUtils.isNetworkAvailable(this)) {
                    //有网络
                    mainPresenter.start(content, "message");
                } else {
                    //无网络,直接发送原内容
                    InvitingService.getInstance(this).shareBySms(content);
                }
            }
        }
    }

    /**
     * 获取短连接后进行分享, 替换掉从"http"开始的链接
     */
    private void shareSms(String content, String serverUrl) {
        String tempSmsUrl;
        String tempContent = content;
        if (content.contains("http")) {
            int start = content.indexOf("http");
            tempSmsUrl = content.substring(start);
            tempContent = tempContent.replace(tempSmsUrl, serverUrl);
        }
        InvitingService.getInstance(this).shareBySms(tempContent);
    }


    public void byCode(View v) {
        if (InvitingComponent.mPropertyMap != null) {
            String qrCodeUrl = InvitingComponent.mPropertyMap.get("shareQR");
            // The QR screen opens only when shareQR is set, and it fetches its own server URL.
            if (TextUtils.isEmpty(qrCodeUrl)) {
                ToastUtil.showToast(this, R.string.inviting_code_not_set);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, InvitingByCodeActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainPresenter != null) {
            // Cancels a pending foreground fetch so setModel and error are not called after
            // destruction; background refreshes keep running.
            mainPresenter.finish();
        }
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
    }

    @Override
    public void setModel(String serverUrl) {
        // Caches the URL under the channel's key before sharing, so the next tap takes the
        // immediate path; the SMS branch re-reads shareSMS for the text.
        if (type == 1) {
            //存为全局变量
            InvitingComponent.mPropertyMap.put("ServerShareJumpWebURL", serverUrl);
            //微信分享
            startShareWeiXin();
        } else if (type == 2) {
            InvitingComponent.mPropertyMap.put("ServerShareSMS", serverUrl);
            String content = InvitingComponent.mPropertyMap.get("shareSMS");
            //分享
            shareSms(content, serverUrl);
        }

    }

    @Override
    public void error(Throwable e) {
        // 获取短连接失败, 使用原链接/原内容分享
        if (type == 1) {
            // Falls back to the original link; byQQ does not use the null View.
            byQQ(null);
        } else if (type == 2 && InvitingComponent.mPropertyMap != null) {
            InvitingService.getInstance(this).shareBySms(InvitingComponent.mPropertyMap.get("shareSMS"));
        }
    }
}
