/*
 * Contract for one row of the recent-conversation list: the row supplies its name, latest message
 * info and unread state as Rx streams, handles its own click and long click, and is Comparable so
 * the list can be sorted.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

/**
 * 最近会话列表中的一项：名字、最后一条消息、未读数、点击与长按
 */
public interface IRecentConversation extends Comparable<IRecentConversation>, View.OnClickListener, View.OnLongClickListener {
    /** getLatestMsgInfo 的键：最后一条消息 */
    String KEY_MSG = "msg";
    /** getLatestMsgInfo 的键：显示的内容（草稿或最后一条消息） */
    String KEY_CONTENT = "content";
    /** getLatestMsgInfo 的键：时间（毫秒） */
    String KEY_TIME = "time";

    String getConversationId();

    String getContactId();

    IConversation getConversation();

    /**
     * May emit more than once; the group entry, for instance, emits a cached name and then a kept
     * one.
     */
    @NonNull
    Observable<CharSequence> getName(Context context, int textSize);

    /** 最后一条消息的信息，没有消息也没有草稿时为空表 */
    Observable<ArrayMap<String, Object>> getLatestMsgInfo(Context context, int textSize);

    /** 自己发的最后一条消息对方是否还未读 */
    Observable<Boolean> getLastMessageReadStatus(Context context, int textSize);

    /** 未读数，订阅时先给出当前值 */
    Observable<Integer> getUnreadCount();

    boolean hasUnreadCount();

    /** 置顶时间，未置顶为 0 */
    long getUpTime();

    /** 最后一条消息的时间 */
    long getTime();

    void showAvatar(ImageView avatar);

    /** 删除该会话 */
    void delete();
}
