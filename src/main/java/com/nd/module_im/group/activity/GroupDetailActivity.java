/*
 * Shows one group's details. The group is loaded on the io scheduler, then the name, the group
 * number and the quit or dismiss label are filled in, and then the members are loaded. Each member
 * row first shows the member's uri and is replaced in place by the display name once that arrives.
 * onCreate reads the group id and calls load; on success load sets mGroup and calls loadMembers,
 * and until then the chat and quit buttons do nothing. Quit or dismiss is chosen by whether the
 * user owns the group, and success finishes with RESULT_OK for a caller that used startForResult.
 * Every subscription joins mSubscriptions, which onDestroy unsubscribes.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群资料：群名、群号、成员；进入群聊；成员退群，群主解散群
 */
public class GroupDetailActivity extends BaseIMCompatActivity {
    private static final String KEY_GROUP_ID = "GROUP_ID";
    /**
     * The caller of startForResult matches this code in onActivityResult and gets RESULT_OK after
     * a successful quit or dismiss.
     */
    public static final int REQUEST_CODE_GROUP_DETAIL = 0x1101;

    /**
     * Shared by load, loadMembers, each per-member name lookup and quitOrDismiss. Unsubscribing it
     * in onDestroy stops pending callbacks from touching the destroyed views.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Backing list of the adapter: it is filled with uris first, and entries are then overwritten
     * in place by display names.
     */
    private final List<String> mMemberNames = new ArrayList<>();
    private ArrayAdapter<String> mMemberAdapter;
    private long mGroupId;
    /**
     * Null until load succeeds, which is why both button handlers check it.
     */
    private Group mGroup;

    public static void start(Context context, long gid) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(KEY_GROUP_ID, gid);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, long gid) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        intent.putExtra(KEY_GROUP_ID, gid);
        activity.startActivityForResult(intent, REQUEST_CODE_GROUP_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A missing extra gives group id 0, which load looks up like any other id.
        mGroupId = getIntent().getLongExtra(KEY_GROUP_ID, 0);
        mMemberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mMemberNames);
        ((ListView) findViewById(R.id.lv_members)).setAdapter(mMemberAdapter);
        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroup != null) {
                    ActivityUtil.goChatActivity(GroupDetailActivity.this, String.valueOf(mGroupId), mGroup.getConvid(),
                            mGroup.getGroupName(), true);
                }
            }
        });
        findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitOrDismiss();
            }
        });
        load();
    }

    private void load() {
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                subscriber.onNext(_IMManager.instance.getMyGroups().getGroup(mGroupId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Group>() {
                    @Override
                    public void call(Group group) {
                        // A null group means the id was not found, so the activity shows a toast
                        // and closes instead of showing empty fields.
                        if (group == null) {
                            ToastUtils.display(GroupDetailActivity.this, R.string.im_chat_conversation_init_id_fail);
                            finish();
                            return;
                        }
                        mGroup = group;
                        ((TextView) findViewById(R.id.tv_group_name)).setText(GroupUtil.getGroupNameWithTag(group));
                        ((TextView) findViewById(R.id.tv_group_no)).setText(group.getGno());
                        ((Button) findViewById(R.id.btn_quit)).setText(group.getRole() == GroupMemberRole.GroupMemberRoleOwner
                                ? R.string.im_chat_group_detail_dismiss : R.string.im_chat_group_detail_quit);
                        loadMembers(group);
                    }
                }, onError()));
    }

    private void loadMembers(final Group group) {
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {
                try {
                    subscriber.onNext(group.getMembersAll());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GroupMember>>() {
                    @Override
                    public void call(List<GroupMember> members) {
                        // Cleared first, so a repeated load replaces the rows instead of appending
                        // to them.
                        mMemberNames.clear();
                        for (final GroupMember member : members) {
                            // Captures this member's slot before the uri is added, so the third
                            // member gets 2, and its later name callback overwrites exactly that
                            // row.
                            final int index = mMemberNames.size();
                            mMemberNames.add(member.getUri());
                            mSubscriptions.add(ContactCacheManager.getInstance()
                                    .getDisplayName(ContactCacheType.USER, member.getUri())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<CharSequence>() {
                                        @Override
                                        public void call(CharSequence name) {
                                            // The bounds check covers a list that has shrunk since
                                            // the lookup started. A null or empty name leaves the
                                            // uri as the row text.
                                            if (index < mMemberNames.size() && name != null && name.length() > 0) {
                                                mMemberNames.set(index, name.toString());
                                                mMemberAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        // A failed lookup is ignored, and the row keeps showing
                                        // the uri.
                                        @Override
                                        public void call(Throwable throwable) {
                                        }
                                    }));
                        }
                        ((TextView) findViewById(R.id.tv_member_count)).setText(
                                getString(R.string.im_chat_group_detail_members, members.size()));
                        // One refresh shows all the uris; each resolved name then triggers its own
                        // refresh.
                        mMemberAdapter.notifyDataSetChanged();
                    }
                }, onError()));
    }

    private void quitOrDismiss() {
        if (mGroup == null) {
            return;
        }
        // The role is read on the main thread before the background work, so the io code only
        // needs this boolean.
        final boolean owner = mGroup.getRole() == GroupMemberRole.GroupMemberRoleOwner;
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(owner ? _IMManager.instance.getMyGroups().dismissGroup(mGroupId)
                            : _IMManager.instance.getMyGroups().quitGroup(mGroupId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean done) {
                        // done is the Boolean returned by dismissGroup or quitGroup. False shows a
                        // failure toast and keeps the screen open; exceptions go to onError.
                        if (done) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.display(GroupDetailActivity.this, R.string.im_chat_group_detail_operate_failed);
                        }
                    }
                }, onError()));
    }

    /**
     * Shared error handler: it turns any Throwable into a display message and toasts it, and the
     * activity stays open.
     */
    private Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.display(GroupDetailActivity.this, ExceptionUtils.getDisplayMessage(GroupDetailActivity.this, throwable));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
    }
}
