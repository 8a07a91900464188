/*
 * Puts the favorites list on screen in a container made in code, then asks the presenter for the
 * list. Presenter callbacks are forwarded to the fragment, which holds the rows. Errors and short
 * messages are shown by the activity itself. Loading and pending states are not shown here. The
 * presenter is released when the page is destroyed.
 */
package com.nd.module_collections.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsListPresenterImpl;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.List;

/**
 * 收藏首页: the user's favorites, all of them, loaded from the service when the page opens and
 * shown by a CollectionsListFragment; the menu's search entry opens the search page.
 */
public class CollectionsListActivity extends CommonBaseCompatActivity implements CollectionsListPresenter.View {

    /**
     * Item id of the search entry; onOptionsItemSelected tells it apart from items the base class
     * handles.
     */
    private static final int MENU_SEARCH = 1;

    private CollectionsListFragment mListFragment;
    private CollectionsListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.collections_title);
        FrameLayout content = new FrameLayout(this);
        // The fragment transaction finds its container by id, so the container made in code needs
        // a generated one before the fragment is placed.
        content.setId(View.generateViewId());
        setContentView(content);
        mListFragment = new CollectionsListFragment();
        // commitNow adds the fragment synchronously, so mListFragment is attached before the
        // presenter below starts the request whose results are forwarded to it.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), mListFragment).commitNow();
        mPresenter = new CollectionsListPresenterImpl(this);
        // Requested once when the page opens; results arrive through addFavoriteList, and failures
        // arrive through errorToast.
        mPresenter.getFavoriteList(null);
    }

    public CollectionsListFragment getListFragment() {
        return mListFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.collections_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEARCH) {
            startActivity(new Intent(this, CollectionsSearchActivity.class));
            // True marks the item as handled; any other item goes to the base class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * No loading state is shown on this page.
     */
    @Override
    public void loading(boolean isLoading) {
    }

    /**
     * No pending hint is shown on this page.
     */
    @Override
    public void pending(int pHint) {
    }

    @Override
    public void errorToast(Throwable pE) {
        ToastExceptionUtils.toastException(this, pE);
    }

    @Override
    public void cleanPending() {
    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteFavorite(Favorite pFavorite) {
        // The fragment owns the shown rows, so removals and additions are passed straight to it.
        mListFragment.deleteFavorite(pFavorite);
    }

    @Override
    public void addFavoriteList(List<Favorite> pFavoriteList) {
        mListFragment.addFavoriteList(pFavoriteList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's running work after the page is gone, so no callback reaches a
        // destroyed fragment.
        mPresenter.onDestroy();
    }
}
