/*
 * Runs keyword searches over the user's favorites inside a results pane that starts hidden.
 * Callers push each keyword through search(), which feeds a PublishSubject. A 500 ms debounce set
 * up in onViewCreated lets only the last keyword of a burst reach doSearch on the main thread.
 * doSearch shows the progress bar and asks CollectionsListPresenterImpl for matches, and the
 * presenter answers through this fragment's View methods: addFavoriteList shows the child
 * CollectionsListFragment with the data or the empty view, and errorToast shows the error and the
 * empty view. search() needs onViewCreated to have run first, because it touches mPb and mView.
 */
package com.nd.module_collections.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsListPresenterImpl;
import com.nd.module_collections.ui.utils.CollectionsDataManager;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class CollectionsSearchFragment extends CommonBaseFragment implements CollectionsListPresenter.View {

    private static final String TAG = CollectionsSearchFragment.class.getSimpleName();
    // 防抖输入：用于缓冲搜索输入
    private final PublishSubject<String> mSearchString = PublishSubject.create();
    private Subscription mSearchScription;
    private String mKeyword;
    /**
     * Child list fragment created in onViewCreated and placed into flContent; onActivityResult
     * forwards to it only once it is added.
     */
    public CollectionsListFragment mCollectionsListFragment;
    private CollectionsListPresenter mPresenter;
    /**
     * Root of the inflated layout, cast to FrameLayout; it is switched between GONE and VISIBLE to
     * hide or show the whole results pane.
     */
    private FrameLayout mView;
    private ProgressBar mPb;
    private View mLlEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout with custom theme
        ContextThemeWrapper context = new ContextThemeWrapper(inflater.getContext(), R.style.CollectionsModuleTheme);
        LayoutInflater inflaterWithCustomTheme = LayoutInflater.from(context);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = (FrameLayout) inflaterWithCustomTheme.inflate(R.layout.fragment_collectionssearch, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCollectionsListFragment = new CollectionsListFragment();
        // The presenter reports back through this fragment's View methods; it is built without a
        // refresh listener, so status checks never call back here.
        mPresenter = new CollectionsListPresenterImpl(this);
        mPb = (ProgressBar) view.findViewById(R.id.pb);
        mLlEmpty = view.findViewById(R.id.ll_search_empty);
        // The pane stays hidden until the first non-empty keyword reaches doSearch.
        view.setVisibility(View.GONE);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.flContent, mCollectionsListFragment)
                .commit();
        // 防抖动
        mSearchString.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String keyword) {
                        handleDebouncedKeyword(keyword);
                    }

                    private void handleDebouncedKeyword(String keyword) {
                        // Example: typing a, ab, abc with gaps under 500 ms emits only abc, 500 ms
                        // after the last keystroke. An empty value that wins the window stops
                        // here, so clearing the field never starts a search.
                        if (TextUtils.isEmpty(keyword)) {
                            return;
                        }
                        // Exceptions thrown by doSearch are printed rather than passed on, so the
                        // subscription stays alive and later keywords are still handled.
                        try {
                            doSearch(keyword);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleSearchError(throwable);
                    }

                    private void handleSearchError(Throwable throwable) {
                        // Errors on the keyword stream are only printed; by the Rx contract the
                        // debounce subscription has ended once this runs.
                        if(throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Complete the search subject
        mSearchString.onCompleted();
        // Unsubscribe so existent subscriptions are stopped
        if (mSearchScription != null && !mSearchScription.isUnsubscribed()) {
            mSearchScription.unsubscribe();
        }
        // The presenter is created in onViewCreated, so it is still null if the view was never
        // created.
        if(mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public static CollectionsSearchFragment newInstance() {
        CollectionsSearchFragment fragment = new CollectionsSearchFragment();
        return fragment;
    }

    /**
     * Takes keyword input from the caller. The search itself runs later through the debounce set
     * up in onViewCreated.
     */
    public void search(String keyWord) {
        if (mSearchScription != null) {
            // User is writing the keyword. We don't want to unnecessarily go doing searches for intermediate keywords.
            mSearchScription.unsubscribe();
        }
        if (TextUtils.isEmpty(keyWord)) {
            // Empty keyword: hide the progress bar and the results view
            mPb.setVisibility(View.GONE);
            // Queue an empty keyword so one already in the debounce window is dropped.
            mView.setVisibility(View.GONE);
            mSearchString.onNext("");
        } else {
            // Queue the keyword for the debounced search
            mSearchString.onNext(keyWord);
        }
    }

    /**
     * Called on the main thread from the debounced subscriber, always with a non-empty keyword. It
     * resets the pane to a loading state, with the list fragment hidden and the empty view
     * invisible, then asks the presenter for matches. The answer arrives in addFavoriteList or
     * errorToast.
     */
    private void doSearch(String keyword) {
        if (mSearchScription != null) {
            mSearchScription.unsubscribe();
        }
        mPb.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
        // Intermediate step: clear last result while searching for new results (if any)
        mLlEmpty.setVisibility(View.INVISIBLE);
        // Hiding the list keeps the previous results off screen until addFavoriteList shows it
        // again for a non-empty result.
        getChildFragmentManager()
                .beginTransaction()
                .hide(mCollectionsListFragment)
                .commit();
        mKeyword = keyword;
        mPresenter.getFavoriteList(mKeyword);
    }

    @Override
    public void loading(boolean isLoading) {

    }

    @Override
    public void pending(int pHint) {

    }

    @Override
    public void errorToast(Throwable pE) {
        // On a failed lookup the progress bar is hidden and the empty view is shown, while the
        // list fragment stays hidden from doSearch.
        ToastExceptionUtils.toastException(getActivity(), pE);
        mPb.setVisibility(View.INVISIBLE);
        mLlEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void cleanPending() {

    }

    @Override
    public void toast(@StringRes int pStringRes) {
        Toast.makeText(getActivity(), pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteFavorite(Favorite pFavorite) {
    }

    @Override
    public void addFavoriteList(List<Favorite> pFavoriteList) {
        // 添加搜索结果
        mPb.setVisibility(View.INVISIBLE);
        // A null or empty result (size 0) shows the empty view and leaves the list fragment
        // hidden, as doSearch left it.
        if(pFavoriteList != null && pFavoriteList.size() > 0) {
            mLlEmpty.setVisibility(View.INVISIBLE);
            getChildFragmentManager()
                    .beginTransaction()
                    .show(mCollectionsListFragment)
                    .commit();
            // commit() is asynchronous, so setData can run before the show transaction takes
            // effect.
            mCollectionsListFragment.setData(pFavoriteList);
        } else {
            mLlEmpty.setVisibility(View.VISIBLE);
        }

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "data=" + data + "  requestCode=" + requestCode + "   resultCode=" + resultCode);
        // Results are handled only while the child list fragment is attached; otherwise the result
        // is dropped.
        if(mCollectionsListFragment != null && mCollectionsListFragment.isAdded()) {
            if(data != null) {
                // A returned favorite under the key favorite is recorded in CollectionsDataManager
                // as search delete data before the child handles the same result.
                Favorite favorite = data.getParcelableExtra("favorite");
                CollectionsDataManager.getInstance().setSearchDelData(favorite);
            }
            mCollectionsListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
