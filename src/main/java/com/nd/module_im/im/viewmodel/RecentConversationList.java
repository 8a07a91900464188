/*
 * Turns the SDK's live conversation list into a sorted, capped list of recent-list view models.
 * The first emission passes straight through, and later ones are debounced by 500 ms. Each list is
 * then processed on the io scheduler: conversations with no last-message time are dropped, those
 * matching a subscription account are folded into one group entry, and the rest go through the
 * factory.
 */
package com.nd.module_im.im.viewmodel;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecentConversationList implements IRecentConversationList {

    private IRecentConversationFactory mRecentConversationFactory = new RecentConversationFactory();

    @Override
    public Observable<List<IRecentConversation>> getRecentConversationList() {
        Observable<List<IConversation>> allConversation = getAllConversation();
        // first() delivers the initial list without delay; skip(1) keeps that same list from also
        // passing through the debounce.
        return allConversation.first().mergeWith(allConversation.skip(1).debounce(500, TimeUnit.MILLISECONDS)).observeOn(Schedulers.io()).map(new Func1<List<IConversation>, List<IRecentConversation>>() {
            @Override
            public List<IRecentConversation> call(List<IConversation> iConversations) {
                List<OfficialAccountDetail> subPspList = MyOfficialAccounts.INSTANCE.getSubscribeListByPage(OfficialAccountType.TYPE_SUB, 0, -1);
                List<IRecentConversation> list = new ArrayList<IRecentConversation>();
                List<IRecentConversation> sortedList = list;
                IConversation currentLastConversation = null;
                for (IConversation conversation : iConversations) {
                    // Conversations whose last-message time is 0 are left out entirely, including
                    // from the subscription group.
                    if (conversation.getLastMsgTime() == 0) {
                        continue;
                    }
                    String conversationId = conversation.getConversationId();

                    boolean isParentv = false;
                    for (OfficialAccountDetail subPsp : subPspList) {
                        if (subPsp.getConv_id().equals(conversationId)) {
                            isParentv = true;
                            // Keeps the newest matching conversation. For example, times 100 then
                            // 250 leave the 250 one, which then stands for the whole group.
                            if (currentLastConversation == null){
                                currentLastConversation = conversation;
                            } else if (conversation.getLastMsgTime() > currentLastConversation.getLastMsgTime()) {
                                currentLastConversation = conversation;
                            }
                            break;
                        }
                    }


                    if (!isParentv) {
                        // Types the factory cannot map or build are silently skipped.
                        try {
                            IRecentConversation iRecentConversation = mRecentConversationFactory.create(conversation);
                            list.add(iRecentConversation);
                        } catch (RecentConversationFactory.CreateRecentConversationException e) {
                            //Do nothing
                        }
                    }
                }

                if (currentLastConversation != null) {
                    sortedList.add(mRecentConversationFactory.createSubPspGroup(currentLastConversation));
                }

                // sortedList is the same object as list, so this sorts the factory entries and the
                // group entry together by their natural ordering.
                Collections.sort(sortedList);

                // Lists longer than 300 are cut to their first 300 entries as a subList view; for
                // example, 350 entries yield indexes 0 to 299.
                return sortedList.size() > 300 ? sortedList.subList(0, 300) : sortedList;
            }
        });
    }

    @NonNull
    @Override
    public Observable<List<IConversation>> getAllConversation() {
        return _IMManager.instance.getObservableConversations();
    }


}
