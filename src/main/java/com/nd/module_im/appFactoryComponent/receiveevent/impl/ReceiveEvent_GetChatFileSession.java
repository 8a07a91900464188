/*
 * Looks up the stored content-service session for a chat's files synchronously, by contact type
 * and id through FileDentryDaoManager, and returns its session and path values.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 取聊天文件所在的内容服务会话：参数 contactType（1 个人、2 群、3 会议、4 公众号）、contactId，
 * 同步返回 session、path（取不到时为空表）
 */
public class ReceiveEvent_GetChatFileSession extends ReceiveEvent_Base {
    /** 消息名：取聊天文件会话 */
    private static final String EVENT_GET_CHAT_FILE_SESSION = "im_event_get_chat_file_session";
    /** 处理：取聊天文件会话 */
    private static final String DISPOSE_GET_CHAT_FILE_SESSION = "getChatFileSession";

    public ReceiveEvent_GetChatFileSession() {
        super(EVENT_GET_CHAT_FILE_SESSION, DISPOSE_GET_CHAT_FILE_SESSION, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // Every exit returns this map, so the caller never gets null.
        MapScriptable result = new MapScriptable();
        // If either key is missing, the empty map is returned before any lookup.
        if (param == null || param.get("contactType") == null || param.get("contactId") == null) {
            return result;
        }
        try {
            // StringUtils.getLong parses the text, and the cast to int keeps only the low 32 bits
            // of the result.
            int type = (int) StringUtils.getLong(param.get("contactType").toString());
            long contactId = StringUtils.getLong(param.get("contactId").toString());
            Session session = FileDentryDaoManager.getSession(type, contactId, false);
            // With no stored session, the map stays empty.
            if (session != null) {
                result.put("session", session.session);
                result.put("path", session.path);
            }
        } catch (Exception e) {
            // Any failure in parsing or lookup is logged, and the map, possibly empty, is still
            // returned.
            Logger.w("imComponent", "getChatFileSession: " + e.getMessage());
        }
        return result;
    }
}
