/*
 * Shows the read-receipt tip under a group chat message, based on the message's "receipt" extra
 * value and its at-header. setView must be called first. setMessageReadStatus then either hides
 * the tip or shows it with text chosen from the at-list and the parsed count. It also sets a click
 * that opens either the receipt member list or a chat with the single at-user. When exactly one
 * user is at-ed and the count is positive, setPersonName loads that user's name off the main
 * thread. Its Subscription is kept in mSubscription so the next call or destroy can cancel it.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.group.activity.MsgReceiptMemberActivity;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IMessageReadStatusPresenter;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;

import java.util.Locale;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupMessageReadStatusPresenter implements IMessageReadStatusPresenter {
    private View mView;
    /**
     * Holds the pending name lookup from setPersonName. It is cancelled at the start of the next
     * setMessageReadStatus and in destroy, so a reused item never gets an older message's name.
     */
    private Subscription mSubscription;

    @Override
    public void setView(View view) {
        mView = view;
    }

    @Override
    public void setMessageReadStatus(final Context context, final ISDPMessage message) {
        // Fails fast because every branch below writes to mView.
        if (mView == null) {
            throw new RuntimeException("must call setView() before setMessageReadStatus");
        }

        // The receipt extra holds a decimal count and is parsed inside the try below. A null value
        // means the message has no receipt info, and the tip is hidden just like for unsent
        // messages.
        String readCountStr = message.getExtraValue("receipt");
        if (readCountStr == null || message.getStatus() == MessageStatus.SEND_FAIL ||
                message.getStatus() == MessageStatus.SEND_SENDING) {
            mView.setUnreadTipVisibility(false);
            return;
        }

        // The group id used by the member list and by the member lookup comes from the
        // conversation's chatter URI.
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        final String gid = conversation.getChatterURI();
        // Color, visibility and text are reset here because list items are reused. The blank text
        // stays when the at-list is empty or the count cannot be parsed.
        mView.setReadTextColor(context.getResources().getColor(R.color.im_chat_group_unread_text_color));
        mView.setUnreadTipVisibility(true);
        mView.setReadText("");

        // 默认点击
        mView.setReadTipClick(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!TextUtils.isEmpty(gid) ) {
                    // This default click opens the receipt member list for this message. Only the
                    // single-user branch below replaces it.
                    MsgReceiptMemberActivity.start(context, message.getConversationId(), message.getMsgId(),
                            message.getHeader(MessageHeader_At.class).getAtUids(), gid);
                }
            }
        });

        try {
            // Cancels an earlier lookup so a stale name cannot overwrite this message's text.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }

            // A non-numeric value throws NumberFormatException, which the empty catch swallows.
            // The tip then stays visible with blank text and the default click.
            final int readCount = Integer.parseInt(readCountStr);
            String[] atIds = message.getHeader(MessageHeader_At.class).getAtUids();
            if (atIds == null || atIds.length == 0) {
                // A missing or empty at-list keeps the blank text and the default click set above.
                return;
            }
            // Only the first id is read; the array is known to be non-empty here.
            final String uid = atIds[0];
            // A single at-user other than "all" is a personal receipt. With atIds {"1001"}, a
            // count of 0 shows the person-read string and a count of 3 starts the async name
            // lookup. {"all"} or two ids fall through to the count branches.
            if (atIds.length == 1 && !uid.equals("all")) {
                if (readCount <= 0) {
                    mView.setReadText(context.getResources().getString(R.string.im_chat_group_person_message_read));
                } else {
                    setPersonName(context, uid, gid);
                }
                // For a personal receipt, the click opens a chat with the at-user instead of the
                // member list.
                mView.setReadTipClick(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        if (!TextUtils.isEmpty(gid) ) {
                            ActivityUtil.goChatActivity(context, uid, null, "", false);
                        }
                    }
                });
            } else if (readCount > 0) {
                // For example, readCount 3 is formatted into the group unread string. A count of 0
                // or below uses the plain read string.
                mView.setReadText(context.getResources().getString(R.string.im_chat_group_message_unread,
                        readCount));
            } else {
                mView.setReadText(context.getResources().getString(R.string.im_chat_group_message_read));
            }
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    public void destroy() {
        // Call this when the item is discarded to stop a running name lookup.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void setPersonName(final Context context, final String uid, final String gid) {
        // The name observable and both maps run on the io scheduler, and only the final result is
        // delivered on the main thread. The returned Subscription replaces mSubscription.
        mSubscription = BusinessNickNameCacheManager.getInstance().getNameWithBusinessNameObservable(uid)
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence name) {
                        // Builds a styled name, passing the view's read text size.
                        return BusinessNickNameHelper.getBusinessNickNameSpannableString(
                                context, name.toString(), 5, mView.getReadTextSize());
                    }
                }).map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence name) {
                        try {
                            // Any exception from parsing gid or from the group and member lookup
                            // chain is printed, and the name passes through unchanged.
                            GroupMember member = _IMManager.instance.getMyGroups().getGroup(Long.parseLong(gid)).getGroupMemberByUid(uid);
                            if (member == null) {
                                // A uid that is no longer a group member gets the exit-group label
                                // in parentheses after the name. Because %s uses toString, this
                                // result is a plain String and loses the styling added by the
                                // previous map.
                                name = String.format(Locale.CHINA,
                                        "%s(%s)",
                                        name,
                                        context.getResources().getString(R.string.im_chat_exit_group_text));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return name;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        // Runs on the main thread because of observeOn, so writing to the view
                        // here is on the UI thread.
                        mView.setReadText(context.getResources().getString(
                                R.string.im_chat_group_message_person_unread, name));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, so the read text stays blank.
                        throwable.printStackTrace();
                    }
                });
    }
}
