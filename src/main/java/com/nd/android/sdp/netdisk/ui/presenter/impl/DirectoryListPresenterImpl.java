/*
 * Drives a directory picker. Each listing turns a null dentry into the root, fetches that
 * directory's children over the network on an io thread, sorts them by name and keeps only
 * directories, leaving out the one being moved; it then hands the result to the View on the main
 * thread. Navigation state is a stack of opened directories plus a cache of their child lists
 * keyed by dentry. Opening a directory pushes and caches it, refreshCurrent only re-caches, and
 * back pops and then either reuses the cache or refetches. Only one listing subscription lives at
 * a time; quickUpload has its own, and destroy cancels both.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;
import android.util.Pair;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.operator.AutoRenameOperator;
import com.nd.android.sdp.netdisk.ui.operator.ListSortOperator;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DirectoryListPresenterImpl implements DirectoryListPresenter {

    private final DirectoryListPresenter.View mView;

    /**
     * Set by the inject call in the constructor; every network step below goes through it.
     */
    @Inject
    NetDiskSdk mNetDiskSdk;

    /**
     * Maps each stacked directory to its filtered child list. An entry is added on push or refresh
     * and removed when that directory is popped; HashMap lookups use NetDiskDentry's equals and
     * hashCode.
     */
    private HashMap<NetDiskDentry, List<NetDiskDentry>> mListCache = new HashMap<>();

    /**
     * Replaced on each dirList call, which first cancels the previous one.
     */
    private Subscription mDataSubscription;

    /**
     * The top is the directory now shown. After the first getDirList() the bottom is the root.
     * getDentryStack hands out this same instance, and setNetDiskDentryStack can swap it.
     */
    private Stack<NetDiskDentry> mNetDiskDentryStack;

    private Subscription mQuickUploadSubscription;

    /**
     * Any child with this dentryId is dropped from every listing.
     */
    private NetDiskDentry mNetDiskDirForMove;

    public DirectoryListPresenterImpl(DirectoryListPresenter.View pView) {
        mView = pView;
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
        mNetDiskDentryStack = new Stack<>();
    }

    @Override
    public void setNetDiskDentryStack(Stack<NetDiskDentry> pNetDiskDentryStack) {
        // A null argument is ignored and the current stack is kept.
        if (pNetDiskDentryStack != null) {
            mNetDiskDentryStack = pNetDiskDentryStack;
        }
    }

    @Override
    public void setNetDiskDirForMove(NetDiskDentry pNetDiskDirForMove) {
        if (pNetDiskDirForMove != null) {
            mNetDiskDirForMove = pNetDiskDirForMove;
        }
    }

    @Override
    public void getDirList() {
        // A null dentry means the root, so the pusher makes the root the first stack entry.
        dirList(null, new DirectoryStackPusher());
    }

    /**
     * pAction1 runs on the main thread before the View gets the list, so the stack and cache are
     * already updated when setDirList is called.
     */
    private void dirList(NetDiskDentry pNetDiskDentry, Action1<Pair<NetDiskDentry, List<NetDiskDentry>>> pAction1) {
        mView.loading(true);
        // Cancelling the earlier listing stops a slower, older response from pushing onto the
        // stack or replacing the list after a newer request.
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        mDataSubscription = ensureNetDiskDentry(pNetDiskDentry)
                .concatMap(new Func1<NetDiskDentry, Observable<Pair<NetDiskDentry, List<NetDiskDentry>>>>() {
                    @Override
                    public Observable<Pair<NetDiskDentry, List<NetDiskDentry>>> call(NetDiskDentry pNetDiskDentry) {
                        return getDirListNet(pNetDiskDentry);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pAction1)
                .subscribe(new Action1<Pair<NetDiskDentry, List<NetDiskDentry>>>() {
                    @Override
                    public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
                        showDirList(pNetDiskDentryListPair);
                    }

                    void showDirList(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
                        mView.setDirList(pNetDiskDentryListPair.second);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // This subscriber gets either onError or onCompleted, not both, so loading is
                    // cleared here as well.
                    void handleError(Throwable pThrowable) {
                        mView.error(pThrowable);
                        mView.loading(false);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.loading(false);
                    }
                });
    }

    @Override
    public void getDirList(NetDiskDentry pNetDiskDentry) {
        dirList(pNetDiskDentry, new DirectoryStackPusher());
    }

    @Override
    public void refreshCurrent() {
        // peek throws EmptyStackException on an empty stack, so a listing must have succeeded
        // first.
        NetDiskDentry top = mNetDiskDentryStack.peek();
        dirList(top, new Action1<Pair<NetDiskDentry, List<NetDiskDentry>>>() {
            @Override
            public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pair) {
                // A refresh leaves the stack unchanged; the cache takes the new list for back().
                ignoreRefreshResult(pair);
            }

            //如果是刷新当前，那么只更新界面，不改动堆栈
            void ignoreRefreshResult(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
                // Replaces the cached list for the same dentry, so a later back() to this
                // directory shows fresh data.
                mListCache.put(pNetDiskDentryListPair.first, pNetDiskDentryListPair.second);
            }
        });
    }

    @Override
    public boolean back() {
        // A stack of size one holds only the root.
        if (mNetDiskDentryStack.size() <= 1) {
            return false;
        } else {
            // Example: with [root, A, B], B is popped and its cache entry dropped, then A is
            // peeked. If A's list is cached it is shown directly; otherwise A is popped as well
            // and refetched, and the pusher puts it back to give [root, A].
            NetDiskDentry pop = mNetDiskDentryStack.pop();
            mListCache.remove(pop);
            NetDiskDentry peek = mNetDiskDentryStack.peek();
            List<NetDiskDentry> netDiskDentries = mListCache.get(peek);
            if (netDiskDentries != null) {
                mView.setDirList(netDiskDentries);
            } else {
                //需要把 peek 先从栈中 pop 出去，因为 dirList 函数会把它(为了避免冲突，必须先 pop )再放进去
                mNetDiskDentryStack.pop();
                getDirList(peek);
            }
        }
        return true;
    }

    @Override
    public void destroy() {
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }

        if (mQuickUploadSubscription != null && !mQuickUploadSubscription.isUnsubscribed()) {
            mQuickUploadSubscription.unsubscribe();
        }
    }

    @Override
    public String getCurrentDirName(Context pContext) {
        // A size of one means the root, whose name comes from resources; a size of zero makes peek
        // throw.
        return (mNetDiskDentryStack.size() == 1) ?
                pContext.getString(R.string.netdisk_root_dir) : mNetDiskDentryStack.peek().getOtherName();
    }

    @Override
    public void quickUpload(String pMd5, String pFileName, NetDiskDentry pNetDiskDentry) {
        // The dialog stays up until the error or completion handler dismisses it.
        mView.loadingDlg();

        // onCompleted is sent in finally. On success the View gets the toast and then closes; on a
        // DaoException it gets the error and the dialog is dismissed, but close is not reached.
        mQuickUploadSubscription = Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> pSubscriber) {
                subscribeQuickUpload(pSubscriber);
            }

            void subscribeQuickUpload(Subscriber<? super NetDiskDentry> pSubscriber) {
                try {
                    NetDiskDentry netDiskDentry = mNetDiskSdk.getNetDiskList()
                            .quickUpload(pMd5, pFileName, pNetDiskDentry);
                    pSubscriber.onNext(netDiskDentry);
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        }).lift(new AutoRenameOperator())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<NetDiskDentry>() {
                    @Override
                    public void call(NetDiskDentry netDiskDentry) {
                        onQuickUploadSuccess(netDiskDentry);
                    }

                    void onQuickUploadSuccess(NetDiskDentry pNetDiskDentry) {
                        mView.toast(R.string.netdisk_forward_success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onQuickUploadError(throwable);
                    }

                    void onQuickUploadError(Throwable pThrowable) {
                        mView.error(pThrowable);
                        mView.dismissDlg();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Reached only after a successful upload, so the screen closes only then.
                        mView.dismissDlg();
                        mView.close();
                    }
                });
    }

    @Override
    public Stack<NetDiskDentry> getDentryStack() {
        // Returns the live stack rather than a copy, so changes made by the caller change the
        // presenter's navigation.
        return mNetDiskDentryStack;
    }

    /**
     * 把空转成根节点
     * @param pNetDiskDentry 可能为空
     * @return 非空
     */
    private Observable<NetDiskDentry> ensureNetDiskDentry(final NetDiskDentry pNetDiskDentry) {
        return Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> pSubscriber) {
                subscribeRootDentry(pSubscriber);
            }

            void subscribeRootDentry(Subscriber<? super NetDiskDentry> pSubscriber) {
                NetDiskDentry netDiskDentry = pNetDiskDentry;
                try {
                    if (netDiskDentry == null) {
                        // Only a null argument costs a network lookup of the root.
                        netDiskDentry = mNetDiskSdk.getNetDiskList().getRootDentryNet();
                    }
                    pSubscriber.onNext(netDiskDentry);
                } catch (DaoException pE) {
                    pSubscriber.onError(pE);
                }
                pSubscriber.onCompleted();
            }
        });
    }

    private Observable<Pair<NetDiskDentry, List<NetDiskDentry>>> getDirListNet(final NetDiskDentry pNetDiskDentry) {
        return Observable
                .create(new Observable.OnSubscribe<List<NetDiskDentry>>() {
                    @Override
                    public void call(Subscriber<? super List<NetDiskDentry>> pSubscriber) {
                        subscribeDirList(pSubscriber);
                    }

                    void subscribeDirList(Subscriber<? super List<NetDiskDentry>> pSubscriber) {
                        try {
                            List<NetDiskDentry> dentries = mNetDiskSdk.getNetDiskList()
                                    .getAllNextLevelListFromDentryNet(pNetDiskDentry.getDentryId(), null);
                            pSubscriber.onNext(dentries);
                            pSubscriber.onCompleted();
                        } catch (DaoException pE) {
                            pE.printStackTrace();
                            pSubscriber.onError(pE);
                        }
                    }
                })
                .lift(new ListSortOperator(SortType.ByName))
                .map(new Func1<List<NetDiskDentry>, Pair<NetDiskDentry, List<NetDiskDentry>>>() {
                    @Override
                    public Pair<NetDiskDentry, List<NetDiskDentry>> call(List<NetDiskDentry> pNetDiskDentries) {
                        return toPair(pNetDiskDentries);
                    }

                    Pair<NetDiskDentry, List<NetDiskDentry>> toPair(List<NetDiskDentry> pNetDiskDentries) {
                        // The pair carries the parent, so the pusher and the refresh action know
                        // which dentry to push or cache.
                        return new Pair<>(pNetDiskDentry, pNetDiskDentries);
                    }
                })
                .map(new Func1<Pair<NetDiskDentry, List<NetDiskDentry>>, Pair<NetDiskDentry, List<NetDiskDentry>>>() {
                    @Override
                    public Pair<NetDiskDentry, List<NetDiskDentry>> call(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
                        return filterDirectories(pNetDiskDentryListPair);
                    }

                    //去掉所有文件，只剩文件夹
                    Pair<NetDiskDentry, List<NetDiskDentry>> filterDirectories(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
                        List<NetDiskDentry> listNoFiles = new ArrayList<>();
                        for (NetDiskDentry dentry : pNetDiskDentryListPair.second) {
                            // Example: children [dir X, file f, dir M] with mNetDiskDirForMove
                            // being M give [X].
                            if (dentry.getType() == NetDiskDentry.DENTRY_TYPE_DIRECTORY) {
                                if (mNetDiskDirForMove != null) {
                                    // The match is by dentryId, so another object with the same id
                                    // is still dropped.
                                    if (!dentry.getDentryId().equals(mNetDiskDirForMove.getDentryId())) {
                                        listNoFiles.add(dentry);
                                    }
                                } else {
                                    listNoFiles.add(dentry);
                                }
                            }
                        }
                        return new Pair<>(pNetDiskDentryListPair.first, listNoFiles);
                    }
                });
    }

    /**
     * Used by both getDirList overloads, so opening any directory records it as the new top of the
     * stack.
     */
    private class DirectoryStackPusher implements Action1<Pair<NetDiskDentry, List<NetDiskDentry>>> {

        @Override
        public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pair) {
            cacheDirectory(pair);
        }

        //把目录压栈，并缓存它的子目录列表
        void cacheDirectory(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
            // Push and cache happen together, so every stacked dentry has a cache entry until it
            // is popped; back() refetches only when an entry is missing.
            mNetDiskDentryStack.push(pNetDiskDentryListPair.first);
            mListCache.put(pNetDiskDentryListPair.first, pNetDiskDentryListPair.second);
        }
    }
}
