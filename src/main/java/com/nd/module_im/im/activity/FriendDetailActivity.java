package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.module_im.friend.utils.DeleteFriendManager;
import com.nd.module_im.im.util.ExceptionUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天对象的资料：头像、名字；加好友、删好友、加入黑名单（SHOW_ADD_FRIEND、SHOW_ADD_BLACKLIST 为 false 时不显示）
 */
public class FriendDetailActivity extends BaseIMCompatActivity {
    private String mFriendId;
    private String mName;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_friend_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mFriendId = getIntent().getStringExtra("FRIEND_ID");
        mName = getIntent().getStringExtra("CONVERSATION_NAME");
        MessageEntity entity = (MessageEntity) getIntent().getSerializableExtra("MESSAGE_ENTITY");
        ((TextView) findViewById(R.id.tv_name)).setText(mName == null ? mFriendId : mName);
        AvatarManger.instance.displayAvatar(entity == null ? MessageEntity.PERSON : entity, mFriendId,
                (ImageView) findViewById(R.id.iv_avatar), true);
        findViewById(R.id.btn_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendManager.addFriend(FriendDetailActivity.this, mFriendId, "", new AddFriendManager.OnAddFriendListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess() {
                        showFriendState();
                    }

                    @Override
                    public void onFaild(Exception e) {
                    }
                });
            }
        });
        findViewById(R.id.btn_delete_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFriendManager.startDeleteFriend(FriendDetailActivity.this, mFriendId, mName,
                        new DeleteFriendManager.OnDeleteFriendListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onSuccess() {
                                showFriendState();
                            }

                            @Override
                            public void onFaild(Exception e) {
                            }
                        });
            }
        });
        findViewById(R.id.btn_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBlackList();
            }
        });
        findViewById(R.id.btn_blacklist).setVisibility(getIntent().getBooleanExtra("SHOW_ADD_BLACKLIST", true)
                ? View.VISIBLE : View.GONE);
        showFriendState();
    }

    private void showFriendState() {
        boolean canAdd = getIntent().getBooleanExtra("SHOW_ADD_FRIEND", true);
        boolean friend = _IMManager.instance.getMyFriends().isMyFriend(mFriendId);
        findViewById(R.id.btn_add_friend).setVisibility(canAdd && !friend ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_delete_friend).setVisibility(canAdd && friend ? View.VISIBLE : View.GONE);
    }

    private void addBlackList() {
        mSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(_IMManager.instance.getMyFriends().addBlackList(mFriendId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean done) {
                        if (done) {
                            findViewById(R.id.btn_blacklist).setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.display(FriendDetailActivity.this,
                                ExceptionUtils.getDisplayMessage(FriendDetailActivity.this, throwable));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
