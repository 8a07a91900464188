/*
 * Group-chat top menu entry, keyed "notice", that opens the group notice screen. A click loads the
 * group on an io scheduler thread, parsing the chatter URI as the group id. Any exception there, a
 * bad number included, emits null instead of an error. The subscriber then falls back to the
 * locally stored group and returns silently when both are null. Otherwise it starts the notice
 * screen with a flag taken from the member role. There is no observeOn, so onNext and the screen
 * start run on the io thread.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatTopMenu_GRP_Notice implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_notice);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_notice;
    }

    @Override
    public String getSortName() {
        return "notice";
    }

    @Override
    public void onClick(final Context context, final IConversation conversation) {
        Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                try {
                    Group group = _IMManager.instance.getMyGroups().getGroup(
                            Long.parseLong(conversation.getChatterURI()));
                    subscriber.onNext(group);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Emitting null instead of calling onError keeps the local-group fallback in
                    // onNext reachable.
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Group>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(Group groupMDL) {
                // The fallback reads the locally stored group with the same parsed gid.
                if (groupMDL == null) {
                    groupMDL = _IMManager.instance.getMyGroups().getLocalGroupByGid(
                            Long.parseLong(conversation.getChatterURI()));
                }
                if (groupMDL == null) {
                    return;
                }
                // The flag is true for any role other than normal member, such as owner.
                GroupShowNoticeActivity.start(context, groupMDL.getGid(), groupMDL.getRole() != GroupMemberRole.GroupMemberRoleNormal);
            }
        });
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.GROUP;
    }
}
