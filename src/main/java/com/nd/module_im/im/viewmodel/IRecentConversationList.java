/*
 * Contract for supplying conversation lists as RxJava streams: one stream of view-model entries
 * for the recent list, and one of the raw SDK conversations those entries are built from.
 */
package com.nd.module_im.im.viewmodel;

import android.support.annotation.NonNull;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;

public interface IRecentConversationList {
    /**
     * 获取最近联系人列表
     *
     * @return Observable<List<IRecentConversation>>
     */
    Observable<List<IRecentConversation>> getRecentConversationList();

    /**
     * 获取所有列表
     *
     * @return Observable<List<IConversation>>
     */
    @NonNull
    Observable<List<IConversation>> getAllConversation();
}
