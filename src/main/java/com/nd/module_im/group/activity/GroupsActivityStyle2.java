/*
 * Lists the user's groups. The group list is loaded once in onCreate on the io scheduler and
 * handed to MyGroupsViewAdapter, and an empty hint is shown when there are none. Tapping a row
 * opens the group chat with the group's id, conversation id and tagged name. The single
 * subscription is kept so that onDestroy can stop delivery to a finished activity.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.adapter.MyGroupsViewAdapter;
import com.nd.module_im.group.util.GroupUtil;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的群组：按名字排序的群列表，点群进入群聊
 */
public class GroupsActivityStyle2 extends BaseIMCompatActivity {
    private MyGroupsViewAdapter mAdapter;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_groups);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_chat_group);
        setSupportActionBar(toolbar);
        mAdapter = new MyGroupsViewAdapter(true);
        final ListView listView = (ListView) findViewById(R.id.lv_groups);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem may return null, and a null row is ignored instead of opening a chat.
                Group group = mAdapter.getItem(position);
                if (group != null) {
                    ActivityUtil.goChatActivity(GroupsActivityStyle2.this, String.valueOf(group.getGid()),
                            group.getConvid(), GroupUtil.getGroupNameWithTag(group).toString(), true);
                }
            }
        });
        mSubscription = Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                // The group list is fetched on the io scheduler and delivered on the main thread,
                // where the adapter is updated.
                subscriber.onNext(_IMManager.instance.getMyGroups().getGroupList());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Group>>() {
                    @Override
                    public void call(List<Group> groups) {
                        mAdapter.setData(groups);
                        // The empty hint follows the result: it is visible for an empty list and
                        // gone otherwise.
                        findViewById(R.id.tv_empty).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, so the list stays as it was and the empty hint
                        // keeps its layout visibility.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a result that arrives after destruction, so setData never runs on a
        // finished activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
