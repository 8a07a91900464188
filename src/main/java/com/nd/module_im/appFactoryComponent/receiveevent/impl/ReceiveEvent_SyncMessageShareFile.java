/*
 * Opens the shared-file list of a conference group when another component asks.
 * syncMessageGoShareFile needs a non-empty map and an Activity context, and only logs a warning
 * otherwise. It reads conversationId and confId, rejects an empty confId, and starts
 * ChatFileListActivity_CNF with confId converted by StringUtils.getLong. Any exception in these
 * steps is rethrown as IllegalArgumentException with the original message. The method always
 * returns null when it does not throw.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_CNF;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 会议群相关的共享文件列表打开活动
 */
public class ReceiveEvent_SyncMessageShareFile extends ReceiveEvent_Base {

    private static final String HANDLE_SYNC_MESSAGE_SHARE_FILE = "syncMessageGoShareFileHandler";
    private static final String SYNC_MESSAGE_SHARE_FILE = "syncMessageGoShareFile";

    public ReceiveEvent_SyncMessageShareFile() {
        super(HANDLE_SYNC_MESSAGE_SHARE_FILE, SYNC_MESSAGE_SHARE_FILE, true);
    }

    private MapScriptable syncMessageGoShareFile(Context context, MapScriptable par) {
        if (par == null || par.isEmpty()) {
            Logger.w("IMComponent", "syncMessageGoShareFile IllegalArgumentException:context=" + context + ",param=" + par);
        } else if (context == null || !(context instanceof Activity)) {
            Logger.w("IMComponent", "syncMessageGoShareFile IllegalArgumentException:context=" + context + ",param=" + par);
        } else {
            try {
                // conversationId and confId must both be present, since toString() is called on
                // each value.
                String conversationId = par.get("conversationId").toString();
                String confId = par.get("confId").toString();
                // An empty confId is thrown here and then rewrapped by the catch below with the
                // same message.
                if (TextUtils.isEmpty(confId)) {
                    throw new IllegalArgumentException("syncMessageGoShareFile empty gid");
                }

                Logger.d("IMComponent", "syncMessageGoShareFile start activity:conversationId="
                        + conversationId + ",gid=" + confId);

                ChatFileListActivity_CNF.startMeetingChatFileListActivity(context, StringUtils.getLong(confId), conversationId);

            } catch (Exception e) {
                if (e == null) {
                    throw new IllegalArgumentException("");
                }

                throw new IllegalArgumentException(e.getMessage());
            }
        }

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return syncMessageGoShareFile(context, param);
    }
}
