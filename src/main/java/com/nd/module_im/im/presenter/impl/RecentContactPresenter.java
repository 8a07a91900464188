package com.nd.module_im.im.presenter.impl;

import android.support.v7.util.SortedList;

import com.nd.module_im.appFactoryComponent.ComponentLifeCycleAdapter;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.appFactoryComponent.IMComponentInstance;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.exception.RecentContactException;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.IRecentConversationList;
import com.nd.module_im.im.viewmodel.RecentConversationList;
import com.nd.module_im.search_v2.recent.RecentSearcher;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.CustomerLogReportUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Feeds the recent-conversation view from the list model, keeping all Rx work in one composite so
 * onDestroy stops everything.
 */
public class RecentContactPresenter implements IRecentContactPresenter {

    private IView mView;
    private IRecentConversationList mRecentConversationList;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    // 网络监听回调
    private ComponentLifeCycleAdapter netWorkListener = new ComponentLifeCycleAdapter() {
        // mView is checked because lifecycle events can arrive after the view is gone.
        @Override
        public void onNetworkChange(IMComponent component, boolean isConnect) {
            super.onNetworkChange(component, isConnect);
            if (mView != null) {
                mView.onNetworkChanged(isConnect);
            }
        }
    };

    public RecentContactPresenter(IView mView) {
        this.mView = mView;
        mRecentConversationList = new RecentConversationList();
    }

    @Override
    public void registerImObserver() {
        // Both IM streams are delivered on the main thread since the callbacks touch the UI.
        mCompositeSubscription.add(_IMManager.instance.getForceOfflineObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mView != null) {
                    mView.onForceOffLine();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));

        mCompositeSubscription.add(_IMManager.instance.getIMConnectionStatusObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IMConnectionStatus>() {
            @Override
            public void call(IMConnectionStatus imConnectionStatus) {
                if (mView != null) {
                    mView.onIMConnectionStatusChanged(imConnectionStatus);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Does nothing; the IM subscriptions end only through onDestroy.
     */
    @Override
    public void unregisterImObserver() {
    }

    @Override
    public void registerNetworkChangeListener() {
        IMComponent imComponent = IMComponentInstance.INSTANCE.getIMComponent();
        imComponent.registerComponentLifeCycle(netWorkListener);
    }

    @Override
    public void unregisterNetworkChangeListener() {
        IMComponent imComponent = IMComponentInstance.INSTANCE.getIMComponent();
        imComponent.unregisterComponentLifeCycle(netWorkListener);
    }

    @Override
    public void getConversations() {
        initUnreadCount();
        initList();
        initUserCache();

    }

    /**
     * Sums the unread counts of all listed conversations and pushes the total to the view.
     */
    private void initUnreadCount() {
        mCompositeSubscription.add(mRecentConversationList.getRecentConversationList()
                .distinctUntilChanged()
                .switchMap(new Func1<List<IRecentConversation>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(List<IRecentConversation> iConversations) {
                        ArrayList<Observable<Integer>> arrayList = new ArrayList<Observable<Integer>>();
                        for (IRecentConversation iConversation : iConversations) {
                            arrayList.add(iConversation.getUnreadCount());
                        }

                        // combineLatest emits only after every conversation has reported a count;
                        // an empty list gives no emission, so the badge keeps its last value.
                        return Observable.combineLatest(arrayList, new FuncN<Integer>() {
                            @Override
                            public Integer call(Object... args) {
                                int sum = 0;
                                for (Object arg : args) {
                                    sum += (int) arg;
                                }
                                return sum;
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        mView.setUnReadCount(count);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        CustomerLogReportUtils.reportException(new RecentContactException(throwable));
                    }
                }));
    }

    /**
     * Merges each emitted list into the view's SortedList instead of replacing it, so adapters see
     * minimal changes.
     */
    private void initList() {
        mCompositeSubscription.add(mRecentConversationList.getRecentConversationList()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<IRecentConversation>>() {
                    @Override
                    public void call(List<IRecentConversation> recentConversations) {
                        SortedList<IRecentConversation> sortedList = mView.getSortedList();
                        sortedList.beginBatchedUpdates();
                        //去除没有的
                        for (int i = 0; i < sortedList.size(); i++) {
                            IRecentConversation existingObject = sortedList.get(i);
                            boolean found = false;
                            for (IRecentConversation newObject : recentConversations) {
                                if (existingObject.equals(newObject)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                // Stepping i back keeps the next item, which shifted into slot i,
                                // from being skipped.
                                sortedList.removeItemAt(i);
                                i--;
                            }
                        }

                        //替换已有的或者添加
                        for (IRecentConversation recentConversation : recentConversations) {
                            // SortedList.add updates an item that matches an existing one and
                            // inserts new ones.
                            sortedList.add(recentConversation);
                        }
                        sortedList.endBatchedUpdates();
                        mView.setProgressVisible(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On error the list stream is subscribed again, so a stream that keeps
                        // failing keeps retrying.
                        initList();
                        CustomerLogReportUtils.reportException(new RecentContactException(throwable));
                    }
                }));
    }

    /**
     * Warms the user cache for one-to-one chats; the fetched values are discarded.
     */
    private void initUserCache() {
        mCompositeSubscription.add(
                mRecentConversationList.getAllConversation()
                .flatMapIterable(new Func1<List<IConversation>, Iterable<IConversation>>() {
                    @Override
                    public Iterable<IConversation> call(List<IConversation> iConversations) {
                        return iConversations;
                    }
                })
                .distinct()
                .filter(new Func1<IConversation, Boolean>() {
                    @Override
                    public Boolean call(IConversation conversation) {
                        String chatterURI = conversation.getChatterURI();
                        MessageEntity messageEntity = MessageEntity.getType(chatterURI, ConversationUtils.isGroupConversation(conversation));
                        return !RecentSearcher.isNeedFilter(messageEntity) && (messageEntity == MessageEntity.PERSON)
                                ? Boolean.TRUE : Boolean.FALSE;

                    }
                })
                .flatMap(new Func1<IConversation, Observable<CacheValue<User>>>() {
                    @Override
                    public Observable<CacheValue<User>> call(IConversation conversation) {
                        String chatterURI = conversation.getChatterURI();
                        return ContactCacheManager.getInstance().<User>getCache(ContactCacheType.USER).get(chatterURI);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CacheValue<User>>>() {
                    @Override
                    public Observable<? extends CacheValue<User>> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<CacheValue<User>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CacheValue<User> userCacheValue) {

                    }
                }));
    }


    @Override
    public void onDestroy() {
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void scrollToNextUnreadMsg(int headerCount, int currentPosition, int lastPosition) {
        // Searches forward from the item after currentPosition for the first item with unread
        // messages.
        final SortedList<IRecentConversation> sortedList = mView.getSortedList();
        int size = sortedList.size();
        IRecentConversation contact = null;
        int iNextMsg = currentPosition + 1;
        // 查找下一个有未读消息的位置
        while (iNextMsg < size) {
            contact = sortedList.get(iNextMsg);
            if (contact.hasUnreadCount()) {
                break;
            }
            iNextMsg++;
        }

        // 没有找到或已到底部，则回到顶部
        if (contact == null || lastPosition == size - 1 || iNextMsg == size) {
            // 回到顶部
            mView.smoothScrollToPosition(0);
            return;
        }

        mView.smoothScrollToPosition(iNextMsg + headerCount);
    }
}
