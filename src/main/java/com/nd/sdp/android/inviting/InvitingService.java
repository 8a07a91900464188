/*
 * Shares text through SMS, QQ or WeChat from a single shared instance. getInstance stores the
 * caller's context, and each share method uses the context from the latest call. The QQ and WeChat
 * requests carry fixed titles and summaries. WeChat registration happens on the first WeChat share
 * and is then reused.
 */
package com.nd.sdp.android.inviting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class InvitingService {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static InvitingService instance = null;
    private static final String tag = "InvitingService";
    private IWXAPI api = null;
    private boolean isWxRegistered = false;
    /**
     * Static, so it keeps whichever context the last getInstance call passed, for as long as the
     * process lives.
     */
    private static Context mContext = null;

    private InvitingService() {
    }

    public static synchronized InvitingService getInstance(Context context) {
        if (instance == null) {
            instance = new InvitingService();
        }
        // The caller's context is taken on every call, so a share starts from the page asking.
        mContext = context;
        return instance;
    }

    public void shareBySms(String content) {
        // The SENDTO action with an "sms:" URI opens a messaging app with the given content as the
        // message body and no recipient.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("sms:"));
        intent.putExtra("sms_body", content);
        mContext.startActivity(intent);
    }

    public void shareByQQ() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", "要分享的标题");
        bundle.putString("summary", "要分享的摘要");
        bundle.putString("targetUrl", "http://www.qq.com/news/1.html");
        bundle.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
        bundle.putString("appName", "测试应用222222");
        bundle.putInt("cflag", 1212);
        // The context is cast to Activity, so getInstance must have been called with an Activity
        // before this method runs.
        Tencent.createInstance(QQ_APP_ID, mContext).shareToQQ((Activity) mContext, bundle, new IUiListener() {
            @Override
            public void onComplete(Object result) {
                Log.d(InvitingService.tag, "onComplete");
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(InvitingService.tag, "onError");
            }

            @Override
            public void onCancel() {
                Log.d(InvitingService.tag, "onCancel");
            }
        });
    }

    public void shareByWeiXin() {
        // The API is created and registered once, with the context that was current at the first
        // WeChat share. Later shares reuse that API.
        if (!this.isWxRegistered) {
            this.api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID);
            this.api.registerApp(WX_APP_ID);
            this.isWxRegistered = true;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = "要分享的标题";
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = "要分享的摘要";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = message;
        req.scene = 1;
        this.api.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to the type so that each request gets a distinct
     * id. For example, "text" gives "text" followed by digits such as "text12345", and a null type
     * gives only the digits.
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
