/*
 * Runs the search screen. Keywords passed to search are SQL-escaped and pushed into a subject,
 * which waits 500 ms of quiet before realSearch runs on the main thread. realSearch resets the
 * offset and seen-key set, then merges the recent-list search with every provider's search on an
 * io thread. It drops empty lists and any result whose key was already seen, and hands each
 * remaining result to the view. searchMore asks only the first paging provider for the next page
 * from the accumulated offset. Search subscriptions live in a composite that search and research
 * replace and onDestory releases.
 */
package com.nd.module_im.search_v2.presenter.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.presenter.ISearchPresenter;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 搜索主界面presenter逻辑实现<br>
 */
public class SearchPresenterImpl implements ISearchPresenter {

    /**
     * Paging providers are asked for this many items. A page that comes back exactly full is taken
     * to mean more may exist.
     */
    public static final int SEARCH_PAGE_SIZE = 20;
    private final View mView;
    private final ArrayList<SearchProvider> mSearchProvider;
    private final ISearchType mSearchType;
    /**
     * Total results returned by paging providers for the current keyword. It is reset to 0 by
     * realSearch and grows with each page.
     */
    private int mLastOffset; // 最后一次搜索到的位置
    private String mKeyword; // 当前正在搜索的关键字
    private Subscription mSearchMoreSubscription;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private SearchProvider mSupportMoreProvider; // 支持分页的provider
    private Subscription mSearchSubscription;
    private Subscription mGetCurOrgSub;

    /**
     * 本地已经搜索到的结果,用于去重
     */
    HashSet<String> mAllresult = new HashSet<>();
    /**
     * Feeds the debounce pipeline built in the constructor, and is fed by search and research.
     */
    private final PublishSubject<String> mSearchString = PublishSubject.create();

    public SearchPresenterImpl(View view, ISearchType searchType) {
        mView = view;
        mSearchType = searchType;
        mSearchProvider = mSearchType.getSearchProvider();
        // 查找是否支持分页
        for (SearchProvider searchProvider : mSearchProvider) {
            // Keeps the first provider that supports paging. For providers [A no paging, B paging,
            // C paging] it picks B. If none supports paging, the field stays null and
            // searchComplete never reports more.
            mSupportMoreProvider = searchProvider.supportPage() ? searchProvider : null;
            if (mSupportMoreProvider != null) {
                break;
            }
        }
        // Only the last keyword of a burst survives. Typing "a", "ab" and "abc" within 500 ms
        // triggers a single search for "abc". An empty keyword calls searchEmpty instead of
        // searching.
        mSearchString.debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (TextUtils.isEmpty(s)) {
                            mView.searchEmpty();
                        } else {
                            realSearch(s);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        CrashReportManager.postException(throwable);
                    }
                });
    }

    /**
     * 初始化本次搜索结果
     */
    private void realSearch(@NonNull String keyword) {
        mView.showProgress();
        // Resetting the offset and starting a fresh key set keeps the previous keyword's results
        // from hiding or miscounting this one's.
        mLastOffset = 0; // 修改本次搜索位置为列表起始位置
        mAllresult = new HashSet<>(); // 清空所有数据
        mKeyword = keyword;
        // The first page queries every provider at offset 0, together with the recent list.
        mSearchSubscription = getSearchResult(Observable.from(mSearchProvider), keyword, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult item) {
                        mView.addResultToView(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.searchError(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // More is offered only if a paging provider exists and the paging results
                        // total exactly one page: 20 gives true, 13 gives false.
                        mView.searchComplete(mSupportMoreProvider != null && mLastOffset == SEARCH_PAGE_SIZE);
                    }
                });
        // Adding to the composite lets the next search, research or onDestory cancel this search.
        mCompositeSubscription.add(mSearchSubscription);
    }


    /**
     * 开始搜索
     */
    @Override
    public void search(String keyword) {
        // Cancels in-flight searches for the old keyword. A fresh composite is needed because an
        // unsubscribed CompositeSubscription immediately unsubscribes anything added to it later.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
        mCompositeSubscription = new CompositeSubscription();
        // 转义SQL的特殊字符
        String escapeSql = SearchUtils.escapeSql(keyword);
        // The keyword is only queued here; realSearch runs after the debounce delay.
        mSearchString.onNext(escapeSql);
    }

    @NonNull
    private Observable<SearchResult> getSearchResult(Observable<SearchProvider> searchProviderObservable, final String keyword, final int offset) {
        // The recent-list search joins every call, including searchMore. Its repeats are dropped
        // by the key filter below because the seen-key set persists across pages.
        return Observable.merge(searchRecent(keyword),
                searchProviderObservable.flatMap(new Func1<SearchProvider, Observable<List<? extends SearchResult>>>() {
                    @Override
                    public Observable<List<? extends SearchResult>> call(final SearchProvider searchProvider) {
                        return Observable.create(new Observable.OnSubscribe<List<? extends SearchResult>>() {
                            @Override
                            public void call(Subscriber<? super List<? extends SearchResult>> subscriber) {
                                try {
                                    boolean isSupportPage = searchProvider.supportPage();
                                    // Paging providers get the offset and one page size. Other
                                    // providers get Integer.MAX_VALUE as the limit, so they return
                                    // everything in a single call.
                                    List<? extends SearchResult> result = searchProvider.search(keyword, offset, isSupportPage ? SEARCH_PAGE_SIZE : Integer.MAX_VALUE);
                                    if (isSupportPage) {
                                        // Updated from the io worker running this subscription and
                                        // read later on the main thread in the completion
                                        // handlers.
                                        mLastOffset += result.size();
                                    }
                                    subscriber.onNext(result);
                                    subscriber.onCompleted();
                                } catch (Throwable tr) {
                                    tr.printStackTrace();
                                    // An error from any provider ends the merged stream, so the
                                    // subscriber's error handler fires and no completion is
                                    // reported.
                                    subscriber.onError(tr);
                                }

                            }
                        });
                    }
                })
        ).filter(new Func1<List<? extends SearchResult>, Boolean>() {
            @Override
            public Boolean call(List<? extends SearchResult> SearchableResults) {
                // Null or empty lists are dropped before flattening, so they neither emit nor
                // fail.
                return SearchableResults != null && !SearchableResults.isEmpty();
            }
        }).flatMapIterable(new Func1<List<? extends SearchResult>, Iterable<? extends SearchResult>>() {
            @Override
            public Iterable<? extends SearchResult> call(List<? extends SearchResult> SearchableResults) {
                return SearchableResults;
            }
        }).filter(new Func1<SearchResult, Boolean>() {
            @Override
            public Boolean call(SearchResult searchableResult) {
                // The first result with a given key wins. Later hits with the same key from
                // another provider, the recent list or a later page are filtered out.
                boolean existed = mAllresult.contains(searchableResult.getKey());
                if (!existed) {
                    mAllresult.add(searchableResult.getKey());
                }

                return !existed;
            }
        });
    }

    private Observable<List<? extends SearchResult>> searchRecent(final String keyword) {
        return Observable
                .create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        subscriber.onNext(mSearchType.searchRecentList(mView.getContext(), keyword, true));
                        subscriber.onCompleted();
                    }
                })
                .map(new Func1<Object, List<? extends SearchResult>>() {
                    @Override
                    public List<? extends SearchResult> call(Object o) {
                        // Unchecked cast. The recent-list call's return value is trusted to be a
                        // list of search results.
                        return (List<SearchResult>)o;
                    }
                });
    }


    /**
     * 搜索更多内容(上拉加载)
     */
    @Override
    public void searchMore() {
        // A snapshot lets completion count only this page: a start of 20 and an end of 40 adds 20,
        // so more is offered; an end of 35 adds 15, so it is not.
        final int startOffset = mLastOffset;
        // Reuses the current keyword and keeps the seen-key set, so only the paging provider's new
        // page, plus any unseen recent items, reaches the view.
        mSearchMoreSubscription = getSearchResult(Observable.just(mSupportMoreProvider), mKeyword, mLastOffset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult item) {
                        mView.addResultToView(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.searchError(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.searchMoreComplete(mLastOffset - startOffset == SEARCH_PAGE_SIZE);
                    }
                });
        mCompositeSubscription.add(mSearchMoreSubscription);
    }

    @Override
    public void onDestory() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }


        if (mGetCurOrgSub != null) {
            mGetCurOrgSub.unsubscribe();
        }
    }

    @Override
    public void research() {
        // Does nothing until a search has run. It re-emits the stored keyword, which is already
        // escaped, so it is not escaped twice, and it still goes through the debounce.
        if (!TextUtils.isEmpty(mKeyword)) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = new CompositeSubscription();
            mSearchString.onNext(mKeyword);
        }
    }

    @Override
    public void getCurrOrg() {
        // Only one organization lookup runs at a time. The field is cleared on completion or error
        // so a later call can start a new one.
        if (mGetCurOrgSub == null) {
            mGetCurOrgSub = Observable.create(new Observable.OnSubscribe<Organization>() {

                @Override
                public void call(Subscriber<? super Organization> subscriber) {
                    try {
                        CurrentUser curUser = UCManager.getInstance().getCurrentUser();
                        User user = curUser.getUser();
                        Organization curOrg = user.getOrganization();
                        // Uses the virtual organization only when the network is available and a
                        // virtual organization name is set. Otherwise the user's own organization
                        // is reported.
                        if (NetWorkUtils.isNetworkAvaiable(IMGlobalVariable.getContext())
                                && !TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) { //当有网络并且有虚拟组织中才用
                            curOrg = VORGManager.getInstance().getOrganization(curOrg.getOrgId());
                        }
                        subscriber.onNext(curOrg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        // onCompleted is issued from the finally block, after either onNext or
                        // onError.
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Organization>() {
                        @Override
                        public void onCompleted() {
                            // Clearing the field lets the next getCurrOrg call start a fresh
                            // lookup.
                            mGetCurOrgSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mGetCurOrgSub = null;
                        }

                        @Override
                        public void onNext(Organization organization) {

                            mView.onGetCurrOrgSucs(organization);
                        }
                    });
        }
    }

}
