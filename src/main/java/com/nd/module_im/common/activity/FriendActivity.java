/*
 * Hosts a friend list and a search overlay for it. onCreate finds the friend list fragment
 * declared in the layout, sets up the toolbar, hides the search result container and then attaches
 * a SearchFragment to that container. onCreateOptionsMenu runs later and wires the search action
 * view: any non-empty query is trimmed and passed to the SearchFragment while the container is
 * shown, and an empty query hides it again. The friend fragment calls back through onSearch to
 * expand the search item and through onRefreshFriend to put the current friend count in the title.
 */
package com.nd.module_im.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;
import com.nd.module_im.search_v2.utils.SearchUtils;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public class FriendActivity extends BaseIMCompatActivity
        implements View.OnClickListener, FriendsNewFragment.Callback, FriendsNewFragment.OnFriendListener {

    protected static final String TAG = "ContactActivity";
    /**
     * Tag used both to commit the search fragment and to find it again after recreation, so the
     * two uses must stay equal.
     */
    protected static final String TAG_SEARCH_FRAGMENT = "search";

    protected FriendsNewFragment mFriendsFragment;

    protected SearchFragment mSearchFragment;
    protected Toolbar mToolbar;
    private MenuItem mSearchMenuItem;
    private View mSearchResultLayout;
    private SkinSearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_contact_main);
        FragmentManager fm = getSupportFragmentManager();
        // The friend fragment comes from the layout, so it exists once setContentView returns. It
        // must be looked up here because initSearchView later calls into it.
        mFriendsFragment = (FriendsNewFragment) fm.findFragmentById(R.id.friends_fragment);

        initComponent();
        initComponentValue();
        initEvent();
        // Runs after initComponent, so the container view is already hidden when the search
        // fragment is attached to it.
        addFragment(fm, savedInstanceState);
    }

    protected void addFragment(FragmentManager fm, Bundle savedInstanceState) {
        // On recreation the fragment manager has already restored the fragment under the search
        // tag. Reusing it avoids attaching a second copy to the same container.
        if (savedInstanceState != null) {
            mSearchFragment = (SearchFragment)fm.findFragmentByTag(TAG_SEARCH_FRAGMENT);
        }
        if (mSearchFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            // Reached on a fresh start, or when nothing was restored under the tag.
            mSearchFragment = getSearchFragment();
            ft.replace(R.id.search_result_layout, mSearchFragment, TAG_SEARCH_FRAGMENT);
            ft.commit();
        }
    }

    /**
     * Subclasses can override this to search a different set of types. The default searches
     * friends.
     */
    protected SearchFragment getSearchFragment() {
        SearchFragment searchFragment =
            SearchFragment.newInstance(SearchTypeGenerator.generateFriendType());
        return searchFragment;
    }

    protected void initEvent() {
    }

    protected void initComponentValue() {

    }

    /**
     * A null or empty list leaves the plain label. For a list of 5 friends, the count is appended
     * as "(5)" after the localized friend label.
     */
    protected void initTitle(List<Friend> friends) {
        String title = getString(R.string.im_chat_friend);
        if (friends != null && friends.size() != 0) {
            int friendCount = friends.size();
            title += "(" + friendCount + ")";
        }

        mToolbar.setTitle(title);
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Called with null because no friend list has arrived yet. onRefreshFriend replaces this
        // title later.
        initTitle(null);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSearchResultLayout = findViewById(R.id.search_result_layout);
        // Kept hidden until the first non-empty query arrives.
        mSearchResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    public void onSearchChange(String search) {
        // Search text can still arrive while the activity is closing. It is dropped in that case.
        if (!isFinishing()) {
            showSearch(search.trim());
        }
    }

    void showSearch(String search) {
        // Depends on mSearchFragment, which is only set by addFragment during onCreate.
        mSearchFragment.search(search);
        mSearchResultLayout.setVisibility(View.VISIBLE);
    }

    public void onSearchCancel() {
        mSearchResultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    data.getSerializableExtra("user");
                    break;
            }
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_contact, menu);

        initSearchView(menu);

        // icon 替换
        MenuItem createItem = menu.findItem(R.id.chat_menu_create);
        ThemeUtils.setMenuIconFromSkin(createItem, R.drawable.general_top_icon_friends);

        return true;
    }

    protected void initSearchView(Menu menu) {
        mSearchMenuItem = menu.findItem(R.id.chat_menu_search);
        // icon 替换
        ThemeUtils.setMenuIconFromSkin(mSearchMenuItem, R.drawable.general_top_icon_search_android);

        // The cast assumes the menu resource gives this item a SkinSearchView as its action view.
        mSearchView = (SkinSearchView) mSearchMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only a truly empty string hides the results. For "   ", isEmpty is false, so the
                // text goes to onSearchChange, is trimmed to "" and searched with the container
                // visible.
                if (TextUtils.isEmpty(s)) {
                    onSearchCancel();
                } else {
                    onSearchChange(s);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        // Passes the same item and view to the friend fragment, so the two screens share one
        // search widget.
        mFriendsFragment.initSearchView(mSearchMenuItem, mSearchView);
        SearchUtils.OnActionExpandListenerCompat dismissAllMenuItemListener = SearchUtils.getDismissAllMenuItemListener(menu);
        // The expand listener is built from the whole menu, not just this item.
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, dismissAllMenuItemListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == android.R.id.home) {
            // Goes through onBackPressed instead of finishing directly, so the back event is
            // recorded the same way as a hardware back press.
            onBackPressed();
            result = true;
        } else if (item.getItemId() == R.id.chat_menu_create) {
            result = onChatMenuCreateClick();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onSearch() {
        // Works only after onCreateOptionsMenu has run. Before that, mSearchMenuItem is still
        // null.
        mSearchMenuItem.expandActionView();
    }

    @Override
    public boolean isSwipeSearchAvailable() {
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    private boolean onChatMenuCreateClick() {
        // Records the event before the add-friend screen opens. Returning true marks the menu
        // click as handled.
        EventAspect.triggerEvent("IM_fren_search", "添加好友");
        AddFriendManager.startAddFriendActivity(this);
        return true;
    }

    @Override
    public void onBackPressed() {
        EventAspect.triggerEvent("IM_fren_search", "返回");
        super.onBackPressed();
    }

    @Override
    public void onRefreshFriend(List<Friend> list) {
        // The friend fragment calls this after each refresh, so the title count follows the latest
        // list.
        initTitle(list);
    }
}
