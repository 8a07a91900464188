/*
 * Single recent-list row standing for all subscription accounts; it passes the latest subscription
 * conversation to the base class but replaces name, avatar, id, click and unread behaviour with
 * fixed values.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.SubPspsActivity;
import com.nd.module_im.im.fragment.ChatFragment;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

/**
 * 订阅号组：以订阅号中最后有消息的会话代表整组，点击进入订阅号列表
 */
public class SubPspRecentConversation extends BaseRecentConversation {

    /**
     * The chatter URI of the representative conversation serves as contact id, and the row is
     * never treated as a group.
     */
    public SubPspRecentConversation(@NonNull IConversation currentLastConversation) {
        super(currentLastConversation, currentLastConversation.getChatterURI(), false);
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int textSize) {
        return Observable.just((CharSequence) context.getString(R.string.im_chat_sub_psp_group));
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        // No chat fragment class; the onClick below opens the subscription list instead of a chat
        // page.
        return null;
    }

    @Override
    public void showAvatar(ImageView avatar) {
        avatar.setImageResource(R.drawable.chat_system_icon_subscription);
    }

    @Override
    public void onClick(View v) {
        SubPspsActivity.startActivity(v.getContext());
    }

    /**
     * Returning false leaves the long press unconsumed, so this row has no long-press action of
     * its own.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /** 整组只有一项，以固定 id 区分，以便代表的会话换了时仍是同一项 */
    @Override
    public String getConversationId() {
        return "SUB_PSP_GROUP";
    }

    /**
     * Always 0, with hasUnreadCount false, whatever the represented subscription conversations
     * hold.
     */
    @Override
    public Observable<Integer> getUnreadCount() {
        return Observable.just(0);
    }

    @Override
    public boolean hasUnreadCount() {
        return false;
    }
}
