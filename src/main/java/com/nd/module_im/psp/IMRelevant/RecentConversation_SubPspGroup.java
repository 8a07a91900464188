/*
 * One recent-conversation entry that stands for all subscription accounts grouped together. Its
 * time, message status and last-message preview come from the child with the newest time, found by
 * scanning the list on each call. Its red point shows when any child has unread messages. Tapping
 * the row or the avatar opens SubPspsActivity, and the name and avatar come from fixed resources.
 */
package com.nd.module_im.psp.IMRelevant;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.activity.SubPspsActivity;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 类名：RecentConversation_SubPspGroup
 * 类功能描述： 订阅号组会话
 */
public class RecentConversation_SubPspGroup extends RecentConversation {
    /**
     * 保存所有的子订阅号
     */
    private List<RecentConversation> mSubPsps = new ArrayList<>();

    /**
     * Children are appended without a duplicate check, so a conversation added twice is also
     * scanned twice.
     */
    public void addSubPsp(RecentConversation pspConversation) {
        mSubPsps.add(pspConversation);
    }

    /**
     * Returns the live list, so changes made through it change this group's results.
     */
    public List<RecentConversation> getSubPsps() {
        return mSubPsps;
    }

    @Override
    public void onClick(Context context) {
        SubPspsActivity.startActivity(context);
    }


    @Override
    public Observable<NameValue> getNameObservable(Context context) {
        return Observable.just(NameValue.fromValue(context.getString(R.string.im_chat_sub_psp_group)));
    }

    @Override
    public void showAvatar(ImageView avatarImage) {
        avatarImage.setImageResource(R.drawable.chat_system_icon_subscription);
    }

    @Override
    public void clickAvatar(Context context) {
        SubPspsActivity.startActivity(context);
    }

    /**
     * 获取到拥有最新消息的conversation
     *
     * @return RecentConversation
     */
    private RecentConversation getNewestMsgRecentConversation() {
        // Null stands for an empty group, and each caller substitutes its own default.
        if (mSubPsps.isEmpty()) {
            return null;
        }

        RecentConversation result = mSubPsps.get(0);
        int size = mSubPsps.size();
        for (int i = 1; i < size; i++) {
            RecentConversation recentConversation = mSubPsps.get(i);
            // The strict comparison keeps the earlier child on ties: with times 5, 9, 9 the child
            // at index 1 wins.
            if (recentConversation.getTime() > result.getTime()) {
                result = recentConversation;
            }
        }

        return result;
    }

    @Override
    public int getMessageStatus() {
        RecentConversation recentConversation = getNewestMsgRecentConversation();
        if (recentConversation == null) {
            // An empty group reports SEND_SUCCESS as its status.
            return MessageStatus.SEND_SUCCESS.getValue();
        }
        return recentConversation.getMessageStatus();
    }

    @Override
    public long getTime() {
        RecentConversation recentConversation = getNewestMsgRecentConversation();
        if (recentConversation == null) {
            // An empty group reports time 0.
            return 0;
        }
        return recentConversation.getTime();
    }

    @Override
    public Observable<CharSequence> getLastMsgObservable(@NonNull Context pContext, int pMaxLength) {
        RecentConversation recentConversation = getNewestMsgRecentConversation();
        if (recentConversation == null) {
            // An empty group previews an empty string.
            return Observable.just("");
        }
        return recentConversation.getLastMsgObservable(pContext, pMaxLength);
    }

    @Override
    public boolean isShowUnreadPoint() {
        if (mSubPsps.isEmpty()) {
            return false;
        }

        // Returns true at the first child with an unread count above zero. This is based on the
        // children's counts, not on this group's own getUnreadCount.
        for (RecentConversation pspConversation : mSubPsps) {
            if (pspConversation.getUnreadCount() > 0) {
                return true;
            }
        }

        return false;
    }


    @Override
    protected Observable<CharSequence> doGetLastMsgContent(@NonNull Context pContext, @NonNull ISDPMessage pMessage, int pMaxLength) {
        return null;
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return null;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public long getUpTime() {
        return 0;
    }

    @Override
    public String getContactId() {
        return null;
    }

    @Override
    protected IConversation getConversation() {
        return null;
    }

    @Override
    public Observable<Notification> getNotification(Context context, ISDPMessage pMessage, NotificationCompat.Builder builder) {
        return null;
    }

    @Override
    public String getDraft() {
        return null;
    }
}
