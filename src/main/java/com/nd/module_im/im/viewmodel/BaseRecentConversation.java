/*
 * Base for items in the recent conversation list, built from one IConversation, a contact id and a
 * group flag that stay fixed after construction. It supplies the latest-message preview as a
 * stream that rebuilds on every conversation change and on every received message for this
 * conversation; a draft is shown in place of the real last message. It also supplies the unread
 * count, sort order (larger top time first, then newest), avatar, a click that opens the chat page
 * the subclass names, and a long-press menu. Equality and hashing use only the conversation id.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.TextUtils;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.recentConversation.longClick.IRecentConversationLongClickMenu;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationLongClickMenu;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenu_Del;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenu_Read;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenu_Up;

import java.util.ArrayList;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.functions.Func1;

/**
 * 最近会话项的基类：以会话为数据，子类给出名字与聊天页
 */
public abstract class BaseRecentConversation implements IRecentConversation {
    @NonNull
    protected final IConversation mConversation;
    @NonNull
    protected final String mContactId;
    protected final boolean mIsGroup;

    /**
     * Arguments are stored as given; conversation and contactId must be non-null because the
     * getters and equality use them directly.
     */
    public BaseRecentConversation(@NonNull IConversation conversation, @NonNull String contactId, boolean isGroup) {
        mConversation = conversation;
        mContactId = contactId;
        mIsGroup = isGroup;
    }

    /** 点击进入的聊天页 */
    protected abstract Class<? extends ChatFragment> getChatClass();

    @Override
    public String getConversationId() {
        return mConversation.getConversationId();
    }

    @Override
    public String getContactId() {
        return mContactId;
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    /**
     * Entity type from the contact id and the group flag given at construction; used for the
     * avatar lookup.
     */
    protected MessageEntity getMessageEntity() {
        return MessageEntity.getType(mContactId, mIsGroup);
    }

    /**
     * The latest message's info, shown anew at each change of the conversations (a draft, a
     * message sent) and at each message of this conversation received (once it is stored).
     */
    @Override
    public Observable<ArrayMap<String, Object>> getLatestMsgInfo(final Context context, final int textSize) {
        // Only messages received for this conversation pass the id filter; traffic for other
        // conversations causes no refresh.
        Observable<ISDPMessage> received = MessageDispatcher.instance.getMsgReceived()
                .filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage message) {
                        return getConversationId().equals(message.getConversationId());
                    }
                });
        // switchMap drops a preview still being built for an older change, so a slow content
        // lookup cannot overwrite a newer one.
        return Observable.merge(_IMManager.instance.getObservableConversations(), received)
                .switchMap(new Func1<Object, Observable<ArrayMap<String, Object>>>() {
                    @Override
                    public Observable<ArrayMap<String, Object>> call(Object change) {
                        // The change value itself is not used; each trigger rebuilds the info from
                        // the conversation's current state.
                        return latestMsgInfo(context, textSize);
                    }
                });
    }

    private Observable<ArrayMap<String, Object>> latestMsgInfo(final Context context, final int textSize) {
        // A draft wins over the last message unless the conversation has @ extra info, in which
        // case the message preview is shown.
        String draft = ConversationUtils.getDraft(mConversation);
        if (!TextUtils.isEmpty(draft) && !ConversationUtils.isConversationWithAtExtInfo(getConversationId())) {
            // The draft is stored with [at ...] markup; decoding and taking toString keeps only
            // the display names, e.g. "hi [at uid=42]Tom[/at]" becomes "hi Tom".
            Spannable spannable = MessageUtils.decodeAtSpannable(draft);
            ArrayMap<String, Object> info = new ArrayMap<>();
            info.put(KEY_CONTENT, IMStringUtils.getDraffSpannedContent(context, spannable.toString(), textSize));
            // Draft info has no KEY_MSG entry, unlike message info.
            info.put(KEY_TIME, getTime());
            return Observable.just(info);
        }
        final ISDPMessage message = mConversation.getLatestMessage();
        if (message == null) {
            // No draft and no message gives an empty map, with no content, time or message.
            return Observable.just(new ArrayMap<String, Object>());
        }
        IContentSupplier supplier = ContentSupplierFactory.INSTANCE.getContentSupplier(message);
        Observable<CharSequence> content;
        if (supplier == null) {
            // Without a supplier, the raw message text is used as it is.
            content = Observable.just((CharSequence) message.getRawMessage());
        } else {
            content = supplier.getContentForRecentConversationObservable(context, message, textSize)
                    .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                        @Override
                        public CharSequence call(Pair<Boolean, CharSequence> pair) {
                            // The Boolean in the pair is dropped; only the text is used.
                            return pair.second;
                        }
                    });
        }
        return content.map(new Func1<CharSequence, ArrayMap<String, Object>>() {
            @Override
            public ArrayMap<String, Object> call(CharSequence charSequence) {
                ArrayMap<String, Object> info = new ArrayMap<>();
                info.put(KEY_MSG, message);
                info.put(KEY_CONTENT, charSequence);
                // The time is read when the content arrives, from the conversation's last message
                // time.
                info.put(KEY_TIME, getTime());
                return info;
            }
        });
    }

    @Override
    public Observable<Boolean> getLastMessageReadStatus(Context context, int textSize) {
        // This base always emits false.
        return Observable.just(false);
    }

    @Override
    public Observable<Integer> getUnreadCount() {
        // defer reads the current count at subscribe time, not when the Observable is built.
        // concatWith then appends later values from the conversation's unread count stream once
        // that single value completes.
        return Observable.defer(new rx.functions.Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                return Observable.just(mConversation.getUnreadMessageAmount());
            }
        }).concatWith(mConversation.getUnreadCountObservable());
    }

    @Override
    public boolean hasUnreadCount() {
        return mConversation.getUnreadMessageAmount() > 0;
    }

    @Override
    public long getUpTime() {
        // Top (pin) time from ConversationUtils; compareTo puts larger values first.
        return ConversationUtils.getTopTime(mConversation);
    }

    /** 最后一条消息（或草稿）的时间，毫秒 */
    @Override
    public long getTime() {
        return mConversation.getLastMsgTime();
    }

    @Override
    public void showAvatar(ImageView avatar) {
        AvatarManger.instance.displayAvatar(getMessageEntity(), mContactId, avatar, true);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // If getChatIntent returns null, the click does nothing.
        Intent intent = ActivityUtil.getChatIntent(context, mContactId, getConversationId(), null, getChatClass());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ArrayList<IRecentConversationLongClickMenu> menuList = new ArrayList<>();
        // Mark-as-read appears only when there are unread messages; pin and delete always follow,
        // in that order.
        if (hasUnreadCount()) {
            menuList.add(new RecentConversationMenu_Read(this));
        }
        menuList.add(new RecentConversationMenu_Up(this));
        menuList.add(new RecentConversationMenu_Del(this));
        RecentConversationLongClickMenu.show(v.getContext(), menuList);
        // Returning true consumes the long press, so no normal click follows.
        return true;
    }

    @Override
    public void delete() {
        // Removes the conversation by id through the SDK; this object itself is not changed.
        _IMManager.instance.removeConversation(getConversationId());
    }

    /**
     * 置顶的在前（后置顶的更前），其余按最后消息时间从新到旧；时间相同时按会话 id
     */
    @Override
    public int compareTo(@NonNull IRecentConversation another) {
        long up = getUpTime();
        long otherUp = another.getUpTime();
        // Example: an item with top time 200 sorts before one with 100, and both sort before an
        // item with top time 0.
        if (up != otherUp) {
            // Comparing instead of subtracting avoids overflow when a long difference would be
            // narrowed to int.
            return up > otherUp ? -1 : 1;
        }
        long time = getTime();
        long otherTime = another.getTime();
        if (time != otherTime) {
            return time > otherTime ? -1 : 1;
        }
        // When both times are equal, the conversation id breaks the tie, so only equal ids compare
        // as 0, matching equals.
        return getConversationId().compareTo(another.getConversationId());
    }

    @Override
    public boolean equals(Object o) {
        // Any IRecentConversation with the same conversation id is equal, even one of another
        // subclass.
        return o instanceof IRecentConversation
                && getConversationId().equals(((IRecentConversation) o).getConversationId());
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals uses, which keeps the two consistent.
        return getConversationId().hashCode();
    }
}
