/*
 * Loads and sorts the entries under a disk folder for a list view and hands the results to the
 * View callbacks. onViewShow cancels any running load, updates the title, loading status and the
 * view's stack, and then calls getDentries. getDentries merges a local load, a network load or
 * both, chosen by strategy bits, sorts each result by the current mSortType on an io thread and
 * delivers it on the main thread. sort re-sorts a list that is already shown and records the new
 * sort type only after it completes, so later loads use it. onDetached unsubscribes the tracked
 * loads, and a load clears its field when it ends.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.operator.ListSortOperator;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FileListViewPresenterImpl implements FileListViewPresenter {
    /**
     * Set by the inject call in the constructor; every load reads the disk list through it, so no
     * load can start before injection.
     */
    @Inject NetDiskSdk mNetDiskSdk;
    /**
     * Sort order applied to every loaded list in getDentries; it starts as ByName and changes only
     * when a sort call completes.
     */
    private SortType mSortType = SortType.ByName;
    private Subscription mGetRootListSubscriptionViaNetwork;
    private final View mView;

    /**
     * The folder load that is running, if any; onViewShow replaces it, and the completion and
     * error callbacks set it back to null.
     */
    private Subscription mGetSpecificListSubscription;

    public FileListViewPresenterImpl(View pView) {
        mView = pView;
        // Injecting here means mNetDiskSdk is already set when any presenter method runs.
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
    }

    /**
     * Sorts the given list with ListSortOperator away from the main thread and passes the result
     * to the view; the subscription is not kept, so onDetached cannot cancel it.
     */
    @Override public void sort(final List<NetDiskDentry> pNetDiskDentries,
                               final SortType pSortType) {
        mView.setLoadingStatus(
                1
        );

        // subscribeOn puts the sort on an io thread even though it comes after observeOn; the
        // result and the final callbacks run on the main thread.
        Observable.just(pNetDiskDentries)
                .lift(new ListSortOperator(pSortType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<List<NetDiskDentry>>() {
                            @Override public void call(List<NetDiskDentry> pNetDiskDentries) {
                                showSortedDentries(pNetDiskDentries);
                            }

                            private void showSortedDentries(List<NetDiskDentry> pDiskDentries) {
                                mView.refreshDiskDentries(pDiskDentries);
                                mView.getDataComplete();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override public void call(Throwable pThrowable) {
                                handleSortError(pThrowable);
                            }

                            // After a sort error the completion callback does not run, so
                            // mSortType keeps its old value.
                            void handleSortError(Throwable tr) {
                                if (tr != null) {
                                    tr.printStackTrace();
                                }

                                mView.getDataComplete();
                            }
                        },
                        new Action0() {
                            @Override public void call() {
                                // A null list gets status 5, the same as a non-empty one; only a
                                // non-null empty list gets status 3.
                                if (pNetDiskDentries != null && pNetDiskDentries.size() < 1) {
                                    mView.setLoadingStatus(
                                            3
                                    );
                                } else {
                                    mView.setLoadingStatus(
                                            5
                                    );
                                }

                                // Stored only after a sort succeeds, so getDentries uses the new
                                // order from then on.
                                mSortType = pSortType;
                            }
                        }
                );
    }

    /**
     * Cancels the tracked loads so no callback reaches the detached view; nulling the fields lets
     * a later onViewShow start fresh.
     */
    @Override public void onDetached() {
        if (mGetRootListSubscriptionViaNetwork != null) {
            mGetRootListSubscriptionViaNetwork.unsubscribe();
            mGetRootListSubscriptionViaNetwork = null;
        }

        if (mGetSpecificListSubscription != null) {
            mGetSpecificListSubscription.unsubscribe();
            mGetSpecificListSubscription = null;
        }
    }

    @Override public void onViewShow(NetDiskDentry pNetDiskDentry, int pStrategy) {
        // Only one folder load runs at a time, so results from an earlier folder cannot overwrite
        // the new one.
        if (mGetSpecificListSubscription != null && !mGetSpecificListSubscription.isUnsubscribed()) {
            mGetSpecificListSubscription.unsubscribe();
        }

        mView.setTitle(pNetDiskDentry);

        mView.setLoadingStatus(
                1
        );

        // The requested folder is pushed now; for a null request, showDentries pushes the resolved
        // root once it is loaded.
        mView.pushToStack(pNetDiskDentry);

        mGetSpecificListSubscription = getDentries(pNetDiskDentry, pStrategy);
    }

    @Override public SortType getSortType() {
        return mSortType;
    }

    /**
     * Builds one source for each selected strategy bit and merges them with mergeDelayError, so an
     * error from one source waits until the other has finished. With strategy 6 the local and
     * network results both arrive, and each is sorted and shown in turn. With neither bit set the
     * merge is empty and only onCompleted runs.
     */
    private Subscription getDentries(final NetDiskDentry pNetDiskDentry, final int pStrategy) {
        List<Observable<ParamForGetNetDentries>> mlistofob = new ArrayList<>();

        // strategy bit 4 reads the local copy, bit 2 reads from the network
        if ((pStrategy & 4) == 4) {
            mlistofob.add(getDentriesLocal(pNetDiskDentry));
        }

        if ((pStrategy & 2) == 2) {
            mlistofob.add(getDentriesNet(pNetDiskDentry));
        }

        return Observable.mergeDelayError(Observable.from(mlistofob))
                .map(new Func1<ParamForGetNetDentries, ParamForGetNetDentries>() {
                    @Override public ParamForGetNetDentries call(ParamForGetNetDentries
                                                                         pParamForGetNetDentries) {
                        return sortDentries(pParamForGetNetDentries);
                    }

                    private ParamForGetNetDentries sortDentries(
                            ParamForGetNetDentries pParamForGetNetDentries) {
                        // The sort order is read when each result arrives, not when the load
                        // started, so a sort that completes in between changes the order.
                        List<NetDiskDentry> sort = ListSortOperator.sort(
                                pParamForGetNetDentries.mNetDiskDentries, mSortType);
                        pParamForGetNetDentries.mNetDiskDentries = sort;
                        return pParamForGetNetDentries;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<ParamForGetNetDentries>() {

                            @Override public void onNext(
                                    ParamForGetNetDentries
                                            pParamForGetNetDentries) {
                                showDentries(pParamForGetNetDentries);
                            }


                            @Override public void onCompleted() {
                                // Clearing the field tells onViewShow there is no running load to
                                // cancel.
                                mGetSpecificListSubscription = null;
                                mView.getDataComplete();
                            }

                            @Override public void onError(Throwable pThrowable) {
                                mGetSpecificListSubscription = null;
                                pThrowable.printStackTrace();
                                mView.error(pThrowable);
                                mView.setLoadingStatus(
                                        2
                                );
                                mView.getDataComplete();
                            }

                            private void showDentries(ParamForGetNetDentries
                                                              pParamForGetNetDentries) {
                                // A null request means the root, so the folder in the result
                                // becomes the view's root and is pushed; when both sources are on,
                                // this runs once for each result.
                                if (pNetDiskDentry == null) {
                                    mView.setRootDentry(pParamForGetNetDentries.mParentDentry);

                                    mView.pushToStack(pParamForGetNetDentries.mParentDentry);
                                }

                                mView.setNetDiskDentries(pParamForGetNetDentries.mNetDiskDentries);

                                // Only a local-only load (strategy exactly 4) works the status out
                                // from the list: a local result carries 5, so an empty list gives
                                // 3 and any other list 4. For other strategies the carried status
                                // passes through unchanged, for example 5 for the local result of
                                // strategy 6.
                                if (pStrategy == 4) {
                                    if (pParamForGetNetDentries.mLoadingStatus ==
                                            5) {
                                        if (pParamForGetNetDentries.mNetDiskDentries.isEmpty()) {
                                            mView.setLoadingStatus(
                                                    3
                                            );
                                        } else {
                                            mView.setLoadingStatus(
                                                    4
                                            );
                                        }
                                    } else {
                                        mView.setLoadingStatus(
                                                pParamForGetNetDentries.mLoadingStatus
                                        );
                                    }
                                } else {
                                    mView.setLoadingStatus(
                                            pParamForGetNetDentries.mLoadingStatus
                                    );
                                }
                            }
                        }
                );
    }

    /**
     * Reads the folder's children from the local store; a null folder means the locally stored
     * root, and if there is none the source completes without emitting.
     */
    private Observable<ParamForGetNetDentries> getDentriesLocal(final NetDiskDentry
                                                                        pNetDiskDentry) {
        return Observable.create(new Observable.OnSubscribe<ParamForGetNetDentries>() {
            @Override public void call(Subscriber<? super ParamForGetNetDentries> pSubscriber) {
                loadLocalDentries(pSubscriber);
            }

            private void loadLocalDentries(Subscriber<? super ParamForGetNetDentries> pSubscriber) {
                NetDiskDentry netDiskDentry = pNetDiskDentry;
                try {
                    if (netDiskDentry == null) {
                        netDiskDentry = mNetDiskSdk.getNetDiskList().getRootDentryLocal();

                        if (netDiskDentry == null) {
                            pSubscriber.onCompleted();
                            return;
                        }
                    }

                    List<NetDiskDentry> dentries = mNetDiskSdk.getNetDiskList()
                            .getAllNextLevelListFromDentryLocal(netDiskDentry.getDentryId(), null);
                    int loadingStatus;

                    if (dentries.isEmpty()) {
                        loadingStatus = 3;
                    } else {
                        loadingStatus = 4;
                    }

                    ParamForGetNetDentries t = new ParamForGetNetDentries(netDiskDentry, dentries,
                            loadingStatus);
                    // The computed status is replaced by 5, the value showDentries checks to
                    // recognise a local result.
                    t.mLoadingStatus = 5;
                    pSubscriber.onNext(t);
                } catch (Exception pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Network version of the local load; a null folder is resolved with getRootDentryNet, and a
     * null root from it fails on getDentryId and reaches onError through the catch. The result
     * keeps status 3 for an empty list or 4 otherwise.
     */
    private Observable<ParamForGetNetDentries> getDentriesNet(final NetDiskDentry
                                                                      pNetDiskDentry) {
        return Observable.create(new Observable.OnSubscribe<ParamForGetNetDentries>() {
            @Override public void call(
                    Subscriber<? super ParamForGetNetDentries> pSubscriber) {
                loadNetDentries(pSubscriber);
            }

            private void loadNetDentries(Subscriber<? super ParamForGetNetDentries> pSubscriber) {
                NetDiskDentry netDiskDentry = pNetDiskDentry;
                try {
                    if (netDiskDentry == null) {
                        netDiskDentry = mNetDiskSdk.getNetDiskList().getRootDentryNet();
                    }

                    List<NetDiskDentry> dentries = mNetDiskSdk.getNetDiskList()
                            .getAllNextLevelListFromDentryNet(netDiskDentry.getDentryId(), null);
                    int loadingStatus;

                    if (dentries.isEmpty()) {
                        loadingStatus = 3;
                    } else {
                        loadingStatus = 4;
                    }

                    pSubscriber.onNext(new ParamForGetNetDentries(netDiskDentry, dentries,
                            loadingStatus));
                } catch (Exception pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Carries one load result: the folder whose children were read, those children and a loading
     * status; getDentries replaces the list with the result of the sort.
     */
    public static class ParamForGetNetDentries {
        private NetDiskDentry mParentDentry;
        private List<NetDiskDentry> mNetDiskDentries;
        private int mLoadingStatus;

        public ParamForGetNetDentries(NetDiskDentry pParentDentry, List<NetDiskDentry>
                pNetDiskDentries, int pLoadingStatus) {
            // The status is set before the check, but a null folder or list still makes the
            // constructor throw IllegalArgumentException, which the load sources catch and report
            // through onError.
            this.mLoadingStatus = pLoadingStatus;
            if (pParentDentry == null || pNetDiskDentries == null) {
                throw new IllegalArgumentException();
            }
            this.mParentDentry = pParentDentry;
            this.mNetDiskDentries = pNetDiskDentries;
        }
    }

}
