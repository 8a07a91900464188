/*
 * Opens the chat-file list of a meeting: contactId is parsed to a long and passed, together with
 * conversationId, to the launcher on ChatFileListActivity_CNF.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_CNF;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 会议的聊天文件列表：参数 contactId（会议 id）、conversationId
 */
public class CompPage_CnfFile extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_CNF_FILE = "cnf_file";
    private static final String KEY_CONTACT_ID = "contactId";
    private static final String KEY_CONVERSATION_ID = "conversationId";

    @Override
    public String getPageName() {
        return PAGE_CNF_FILE;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A missing or non-numeric contactId is logged and nothing opens.
        try {
            Map<String, String> params = pageUri.getParam();
            // A parameter map that is null only logs a warning.
            if (params == null) {
                Logger.w("imComponent", "params is null");
            } else {
                // Long.parseLong also throws on null, so a map without contactId ends in the catch
                // below; the string "123" becomes 123L.
                long contactId = Long.parseLong(params.get(KEY_CONTACT_ID));
                // conversationId is passed unchanged and may be null.
                ChatFileListActivity_CNF.startMeetingChatFileListActivity(context, contactId,
                        params.get(KEY_CONVERSATION_ID));
            }
        } catch (Exception e) {
            // The catch also covers any exception thrown by the launcher itself.
            Logger.w("imComponent", "cnf_file: " + e.getMessage());
        }
    }
}
