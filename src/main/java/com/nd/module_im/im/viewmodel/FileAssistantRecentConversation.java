/*
 * Recent-list entry for the file assistant conversation: the shown name is a fixed string resource
 * and opening it uses the file-assistant chat fragment, with everything else inherited from
 * BaseRecentConversation.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

/**
 * 文件助手会话：固定名字，进入文件助手页
 */
public class FileAssistantRecentConversation extends BaseRecentConversation {
    public FileAssistantRecentConversation(@NonNull IConversation conversation, @NonNull String contactId, boolean isGroup) {
        super(conversation, contactId, isGroup);
    }

    /**
     * Emits the resource string once and completes; textSize is not used.
     */
    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int textSize) {
        return Observable.just((CharSequence) context.getString(R.string.im_chat_file_assistant));
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_FileAssistant.class;
    }
}
