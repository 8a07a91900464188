/*
 * Turns a JSON array of messages from another module into one forwardable message and opens
 * contact selection for it. ChatForwardMessageManager2 tries each element in order, and the first
 * element that yields a message is forwarded while the rest are ignored. Every failure ends
 * silently with a null return.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.util.ChatForwardMessageManager2;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 其他模块（收藏、表情商城）转发消息：参数 message 为消息的 JSON 数组，选联系人后发出第一条能生成的消息
 */
public class ReceiveEvent_ForwardFromOtherModule2 extends ReceiveEvent_Base {
    /** 消息名：其他模块转发消息 */
    private static final String EVENT_IMS_MESSAGE_FORWARD = "event_ims_message_forward";
    /** 处理：其他模块转发消息 */
    private static final String DISPOSE_IMS_MESSAGE_FORWARD = "forwardMessageFromOtherModule2";
    private static final String KEY_MESSAGE_JSON = "message";

    public ReceiveEvent_ForwardFromOtherModule2() {
        super(EVENT_IMS_MESSAGE_FORWARD, DISPOSE_IMS_MESSAGE_FORWARD, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // A missing message key returns before any parsing.
        if (param == null || param.get(KEY_MESSAGE_JSON) == null) {
            return null;
        }
        // toString lets the value arrive either as a String or as any object whose text is a JSON
        // array.
        String json = param.get(KEY_MESSAGE_JSON).toString();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Invalid JSON throws JSONException, which the catch below takes, so nothing opens.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for elements that are not objects, such as numbers, and
                // those elements are skipped.
                JSONObject object = array.optJSONObject(i);
                ISDPMessage message = object == null ? null
                        : ChatForwardMessageManager2.INSTANCE.createMessageByForward(object);
                if (message != null) {
                    // The value 2 is the same one the net-disk forward handler passes.
                    SelectContactManager.startSelectContactActivityByForward(context, message, 2);
                    // Because of this break, an array of three valid messages still forwards only
                    // the first.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
