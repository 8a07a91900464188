/*
 * Specializes the one-to-one chat screen for the file assistant conversation. It uses a fixed
 * localized title, the agent contact cache and no flower button. isBurnEnabled, isSupportLift and
 * showOnlineStatus all return false. Its detail page hides the blacklist, add-friend and concern
 * options.
 */
package com.nd.module_im.im.fragment;

import android.content.Intent;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.activity.FriendDetailActivity;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 文件传输ui聊天界面
 */
public class ChatFragment_FileAssistant extends ChatFragment_P2P {

    /**
     * Hiding runs after the parent's conversation setup, so this visibility is the final one.
     */
    @Override
    protected void initConversation(String conversationId){
        super.initConversation(conversationId);

        // 发送红心隐藏
        mBtnSendFlower.setVisibility(View.GONE);
    }

    @Override
    protected boolean isBurnEnabled(){
        return false;
    }

    //返回联系人缓存类型
    @Override
    protected ContactCacheType getContactCacheType(){
        return ContactCacheType.AGENT;
    }

    /**
     * Without a conversation it only shows a toast. Otherwise it opens the friend detail screen
     * tagged with the FILE_ASSISTANT entity and the social options turned off.
     */
    @Override
    protected void gotoDetail() {
        if (mConversation == null) {
            ToastUtils.display(getActivity(), R.string.im_chat_conversation_init_id_fail);
        } else {
            Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
            intent.putExtra("CONVERSATION_ID", mConversation.getConversationId());

            intent.putExtra("FRIEND_ID", mContactId);
            intent.putExtra("CONVERSATION_NAME", toChatUsername);
            intent.putExtra("SHOW_ADD_BLACKLIST", false);
            intent.putExtra("SHOW_ADD_FRIEND", false);
            intent.putExtra("SHOW_CONCERN_SETTING", false);
            intent.putExtra("MESSAGE_ENTITY", MessageEntity.FILE_ASSISTANT);
            startActivity(intent);
        }
    }

    /**
     * The title comes from a string resource rather than a contact lookup; resetName then shows
     * it.
     */
    @Override
    protected void getChatName() {
        toChatUsername = getString(R.string.im_chat_file_assistant);
        resetName();
    }

    @Override
    protected boolean isSupportLift(){
        return false;
    }

    @Override
    protected boolean showOnlineStatus() {
        return false;
    }
}
