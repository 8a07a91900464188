/*
 * Handles the "selChatFile" page. It finds the conversation named by the conversationId parameter
 * and opens a picker for files sent in it: the group picker for group conversations and the
 * personal picker otherwise. The picker is started from the top-level activity, and any failed
 * check logs and returns without navigating.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_SelGroupFile;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_SelPsnFile;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 选择会话中传过的文件
 */
public class CompPage_SelChatFile extends CompPage_Base{
    private static final String PAGE_SEL_CHAT_FILE = "selChatFile";
    private static final String PARAM_KEY_CONV_ID = "conversationId";

    @Override
    public String getPageName() {
        return PAGE_SEL_CHAT_FILE;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Each check below logs and returns early, so the picker opens only when all of them pass.
        if (context == null || pageUri == null) {
            Logger.e("CompPage_SelChatFile", "context or pageUri is null");
            return;
        }

        // The context must itself be an Activity, because the pickers are started for a result.
        if (!(context instanceof Activity)) {
            Logger.e("CompPage_SelChatFile", "context is not a activity");
            return;
        }

        Map<String, String> param = pageUri.getParam();
        String conversationId = null;
        if (param != null && param.containsKey(PARAM_KEY_CONV_ID)) {
            conversationId = param.get(PARAM_KEY_CONV_ID);
        }
        if (TextUtils.isEmpty(conversationId)) {
            Logger.e("CompPage_SelChatFile", "conversationId is empty");
            return;
        }
        
        // When the activity is embedded in a parent activity, the parent is used so that the
        // parent receives the picker's result.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        // A conversation the SDK cannot find is reported to the user as a missing permission.
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if (conversation == null) {
            ToastUtils.display(context, R.string.im_chat_no_permission);
            Logger.e("CompPage_SelChatFile", "conversation is empty");
            return;
        }
        boolean isGroup = ConversationUtils.isGroupConversation(conversation);
        // The chatter URI is parsed as a numeric id for both group and personal conversations.
        long contactId = Long.valueOf(conversation.getChatterURI());
        if (isGroup) {
            // Both branches pass the same request code, so the result can be handled under one
            // code whichever picker was used.
            ChatFileListActivity_SelGroupFile.startSelGroupChatFileListActivity(activity, contactId,
                                1004);
        } else {
            ChatFileListActivity_SelPsnFile.startSelPersonChatFileListActivity(activity, contactId,
                                1004);
        }
    }
}
