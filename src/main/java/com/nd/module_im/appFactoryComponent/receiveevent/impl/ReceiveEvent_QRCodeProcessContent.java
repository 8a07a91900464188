/*
 * Handles decoded QR content: text that starts with the personal QR prefix from QrCodeShowActivity
 * has that prefix removed, and the rest is sent as FRIEND_ID to FriendDetailActivity. Any other
 * content is ignored, and the handler never replies.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 二维码组件识别出的内容：个人名片（好友二维码地址加 uri）打开该用户的资料页
 */
public class ReceiveEvent_QRCodeProcessContent extends ReceiveEvent_Base {
    /** 消息名：处理二维码内容 */
    private static final String EVENT_QRCODE_PROCESS_CONTENT = "qrcode_processcontent";
    /** 处理：处理二维码内容 */
    private static final String DISPOSE_QRCODE_PROCESS_CONTENT = "imQrcodeProcessContent";

    public ReceiveEvent_QRCodeProcessContent() {
        super(EVENT_QRCODE_PROCESS_CONTENT, DISPOSE_QRCODE_PROCESS_CONTENT, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // Without a content key there is nothing to process.
        if (param == null || param.get("content") == null) {
            return null;
        }
        String content = param.get("content").toString();
        String prefix = QrCodeShowActivity.PersonalAction.PERSONAL_QR_PREFIX;
        // The prefix test is case-sensitive, so content that differs only in letter case is
        // ignored.
        if (content.startsWith(prefix)) {
            // With prefix P, the content "Pabc" gives the uri "abc", while content equal to the
            // prefix gives an empty uri, which opens nothing.
            String uri = content.substring(prefix.length());
            if (!TextUtils.isEmpty(uri)) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                intent.putExtra("FRIEND_ID", uri);
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start the
                // detail screen.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
        return null;
    }
}
