/*
 * Builds the flat list of the user's friends, each tagged with a sort key derived from its display
 * name, and hands it to the friends view. The base class reads the friend groups on an io thread,
 * and the onInitFriendGroups and onFriendGroup hooks rebuild friendsList, a map from group id to
 * that group's friends. onFriendGroupChanged then walks the groups in order and resolves each
 * friend's name from its remark, the cached user or a per-user lookup. It sets the pinyin key and
 * reports the collected list. Friend add, remove, change and init events, like group events, all
 * lead back to getFriendGroups.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.friend.presenter.IFriendsPresenter;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.friend.MyFriends;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FriendsPresenter extends BaseFriendGroupPresenter implements IFriendsPresenter, IFriendChangedObserver {
    private IFriendsPresenter.View mIFriendsView;
    private Subscription mGetUserSubscription;
    /**
     * Friends per group id, filled only for groups with at least one friend and cleared at the
     * start of each group load.
     */
    private LongSparseArray<List<Friend>> friendsList;

    public FriendsPresenter(IFriendsPresenter.View iFriendsView, Resources resources, boolean isLisenterFriendGroup) {
        super(resources, isLisenterFriendGroup);
        // Friend events are only observed when group events are, while release removes the
        // observer in either case.
        if (isLisenterFriendGroup) {
            MyFriends myFriends = _IMManager.instance.getMyFriends();
            myFriends.addFriendChangedObserver(this);  //监听好友信息变化信息
        }
        mIFriendsView = iFriendsView;
        friendsList = new LongSparseArray<>();
    }

    @Override
    public void release() {
        super.release();
        MyFriends myFriends = _IMManager.instance.getMyFriends();
        myFriends.removeFriendChangedObserver(this);
        if (null != mGetUserSubscription && !mGetUserSubscription.isUnsubscribed()) {
            mGetUserSubscription.unsubscribe();
        }
    }

    @Override
    protected void onFriendGroupChanged(Throwable throwable) {
        // Runs on the main thread after each group load; the view gets pending(true) now and
        // pending(false) when the pipeline completes or fails.
        if (mIFriendsView != null) {
            mIFriendsView.pending(true);

            final ArrayList<Friend> allFriends = new ArrayList<Friend>();
            // A null group list from the SDK is reported to the view as a null friend list.
            if (mFriendGroupList == null || friendsList == null) {
                mIFriendsView.pending(false);
                mIFriendsView.getFriendListSuccess(null);
                return;
            }

            // Cancels the previous resolution pipeline, so an earlier run does not report its list
            // after this one starts.
            if (null != mGetUserSubscription && !mGetUserSubscription.isUnsubscribed()) {
                mGetUserSubscription.unsubscribe();
            }
            // Groups are visited in mFriendGroupList order and friends in their stored order, so
            // allFriends keeps that order; groups without an entry in friendsList are dropped by
            // the filter below.
            mGetUserSubscription = Observable.from(mFriendGroupList)
                    .map(new Func1<FriendGroup, List<Friend>>() {
                        @Override
                        public List<Friend> call(FriendGroup friendGroup) {
                            return friendsList.get(friendGroup.getFriendGroupId());
                        }
                    })
                    .filter(new Func1<List<Friend>, Boolean>() {
                        @Override
                        public Boolean call(List<Friend> friends) {
                            return friends != null;
                        }
                    })
                    .flatMapIterable(new Func1<List<Friend>, Iterable<Friend>>() {
                        @Override
                        public Iterable<Friend> call(List<Friend> friends) {
                            return friends;
                        }
                    })
                    .map(new Func1<Friend, Friend>() {
                        @Override
                        public Friend call(Friend friend) {
                            // Display name order: the remark name, otherwise the display name of
                            // the user cached locally for the friend's numeric user id.
                            String name = friend.getRemarkName();
                            if (TextUtils.isEmpty(name)) {
                                User user = User.getUserInfoFromCache(Long.parseLong(friend.getUserId()));
                                if (user != null) {
                                    name = UserHelper.getUserDisplayName(user);
                                }
                            }
                            setPinyinValue(friend, name);
                            // Every friend is collected here, before the filter below, so friends
                            // whose name is only found later are still in the result; the later
                            // pass updates these same objects.
                            allFriends.add(friend);
                            return friend;
                        }
                    })
                    .filter(new Func1<Friend, Boolean>() {
                        @Override
                        public Boolean call(Friend friend) {
                            // Keeps only friends whose sort key is still empty, meaning no name
                            // was found locally.
                            return TextUtils.isEmpty(friend.getNameSimpleSequencer());
                        }
                    })
                    .toList()
                    .flatMap(new Func1<List<Friend>, Observable<Friend>>() {
                        @Override
                        public Observable<Friend> call(final List<Friend> friendList) {
                            return Observable.create(new Observable.OnSubscribe<Friend>() {
                                @Override
                                public void call(Subscriber<? super Friend> subscriber) {
                                    try {
                                        // Each unresolved friend is looked up through UCManager; a
                                        // DaoException leaves that friend without a name, while
                                        // any other exception, such as a non-numeric user id,
                                        // fails the whole pipeline.
                                        for (final Friend f : friendList) {
                                            final long id = Long.parseLong(f.getUserId());
                                            User user = null;
                                            try {
                                                user = UCManager.getInstance().getUserById(id, "");
                                            } catch (DaoException e) {
                                                e.getMessage();
                                            }
                                            if (user != null) {
                                                setPinyinValue(f, UserHelper.getUserDisplayName(user));
                                            }
                                        }
                                        // Emits no items, only completion, which is why the onNext
                                        // action below is empty.
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        subscriber.onError(e);
                                    }
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Friend>() {
                                   @Override
                                   public void call(Friend s) {
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       throwable.printStackTrace();
                                       mIFriendsView.error(throwable);
                                       mIFriendsView.pending(false);
                                   }
                               }, new Action0() {
                                   @Override
                                   public void call() {
                                       // Reported only on completion, after both the local and the
                                       // remote naming passes.
                                       mIFriendsView.getFriendListSuccess(allFriends);
                                       mIFriendsView.pending(false);
                                   }
                               }
                    );
        }
    }

    /**
     * Names starting with a Chinese character are converted whole to toneless pinyin with no
     * separator, giving a Latin sort key; other names, including empty or null ones, are stored
     * unchanged, so "Bob" stays "Bob".
     */
    private void setPinyinValue(Friend friend, String friendName) {
        if (!TextUtils.isEmpty(friendName)
                && ChineseHelper.isChinese(friendName.charAt(0))){
            String str = PinyinHelper.convertToPinyinString(friendName, "", PinyinFormat.WITHOUT_TONE);
            friend.setNameSimpleSequencer(str);
        }else{
            friend.setNameSimpleSequencer(friendName);
        }
    }

    @Override
    public void getFriendList() {
        getFriendGroups();
    }

    /**
     * Each friend change triggers a full group reload, and getFriendGroups drops the call while a
     * load is still running.
     */
    @Override
    public void onFriendDataInit() {
        getFriendList();
    }

    @Override
    public void onAddFriend(Friend friend) {
        getFriendList();
    }

    @Override
    public void onRemoveFriend(String s) {
        getFriendList();
    }

    @Override
    public void onFriendInfoChanged(Friend friend) {
        getFriendList();
    }

    /**
     * Runs on the io thread during a group load; the friend list is fetched from the SDK per group
     * id and stored only if it is non-empty.
     */
    @Override
    protected void onFriendGroup(FriendGroup group) {
        MyFriends myFriends = _IMManager.instance.getMyFriends();
        long id = group.getFriendGroupId();
        List<Friend> list = myFriends.getFriendListByPage(id, 0, -1).getList();
        if (list != null && list.size() > 0) {
            friendsList.put(id, list);
        }
    }

    @Override
    protected void onInitFriendGroups() {
        if (null != mGetUserSubscription && !mGetUserSubscription.isUnsubscribed()) {
            mGetUserSubscription.unsubscribe();
        }
        friendsList.clear();
    }
}
