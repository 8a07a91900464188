/*
 * Lists the members a group message was meant for. These are the @-mentioned uids, or every member
 * stored for the group when the message mentions all. The list is built on the io scheduler from
 * the locally held group, and an entry is marked as exited when its uid is no longer found among
 * the members. The result goes to a MsgReadMemberView on the main thread.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.views.MsgReadMemberView;
import com.nd.module_im.group.views.MsgReadMemberView.MemberIncludeIsExit;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 群消息的回执成员：消息 @ 的成员（@ 全体时为全体成员），已退群的注明
 */
public class MsgReceiptMemberActivity extends BaseIMCompatActivity {
    private static final String KEY_CONVERSATION_ID = "CONVERSATION_ID";
    private static final String KEY_MSG_ID = "MSG_ID";
    private static final String KEY_AT_UIDS = "AT_UIDS";
    private static final String KEY_GROUP_ID = "GROUP_ID";
    /**
     * An @ list that is exactly this one entry means the whole group.
     */
    private static final String AT_ALL = "all";

    private Subscription mSubscription;

    /**
     * gid arrives as a String and onCreate parses it with Long.parseLong, so it must be a decimal
     * number; otherwise NumberFormatException is thrown there.
     */
    public static void start(Context context, String conversationId, long msgId, String[] atUids, String gid) {
        Intent intent = new Intent(context, MsgReceiptMemberActivity.class);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        intent.putExtra(KEY_MSG_ID, msgId);
        intent.putExtra(KEY_AT_UIDS, atUids);
        intent.putExtra(KEY_GROUP_ID, gid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_msg_receipt);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final MsgReadMemberView memberView = new MsgReadMemberView(this);
        ((LinearLayout) findViewById(R.id.ll_members)).addView(memberView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        final String[] atUids = getIntent().getStringArrayExtra(KEY_AT_UIDS);
        // Parsed on the main thread before the background work starts; a null or non-numeric extra
        // throws here.
        final long gid = Long.parseLong(getIntent().getStringExtra(KEY_GROUP_ID));
        mSubscription = Observable.create(new Observable.OnSubscribe<List<MemberIncludeIsExit>>() {
            @Override
            public void call(Subscriber<? super List<MemberIncludeIsExit>> subscriber) {
                List<MemberIncludeIsExit> members = new ArrayList<>();
                // Looked up by gid among the locally held groups; it may be null, and both
                // branches below allow for that.
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                try {
                    // Null atUids or {"all"} takes the whole-group branch, while {"all", "u1"} is
                    // treated as two separate uids.
                    if (atUids == null || (atUids.length == 1 && AT_ALL.equals(atUids[0]))) {
                        // With no local group, the whole-group branch yields an empty list.
                        if (group != null) {
                            // Every entry from this branch is marked as not exited, since it comes
                            // from the stored member list itself.
                            for (GroupMember member : group.getMembersAllFromDb()) {
                                members.add(new MemberIncludeIsExit(member.getUri(), false));
                            }
                        }
                    } else {
                        for (String uid : atUids) {
                            // A uid counts as exited when the group is missing locally or has no
                            // member with that uid, for example someone mentioned who has since
                            // left.
                            boolean exit = group == null || group.getGroupMemberByUid(uid) == null;
                            members.add(new MemberIncludeIsExit(uid, exit));
                        }
                    }
                    subscriber.onNext(members);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MemberIncludeIsExit>>() {
                    @Override
                    public void call(List<MemberIncludeIsExit> members) {
                        memberView.setMembers(members);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, and the member view stays without members.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing prevents setMembers from running on a view whose activity is already
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
