/*
 * Shows the members of one group, whose id arrives as the KEY_GID intent extra, and lets the user
 * filter them from a toolbar search view. onCreate sets the layout and toolbar, reads the id
 * (finishing if it is absent), wires the list and adapter, then creates a presenter and asks it to
 * init and load the group. The presenter answers through the View callbacks: getDataSuccess keeps
 * a snapshot of the full list, a search hides the list until getSearchResult or getNoResult shows
 * a result, and dismissal or removal of this group closes the screen. Subclasses render results by
 * overriding the callbacks and may replace the layout, header and adapter through the protected
 * hooks.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.group.adapter.GroupMemberAdapter;
import com.nd.module_im.group.presenter.IGroupMemberBasePresenter;
import com.nd.module_im.group.presenter.impl.GroupMemberBasePresenter;
import com.nd.module_im.im.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

public abstract class GroupMemberBaseActivity extends BaseIMCompatActivity implements IGroupMemberBasePresenter.View{

    /**
     * Intent extra key for the group id; when it is missing onCreate finishes the activity instead
     * of building the screen.
     */
    public static final String KEY_GID = "KEY_GID";

    protected GroupMemberAdapter mAdapter;
    protected PinnedHeaderListView mListView;
    private IGroupMemberBasePresenter mPresenter;
    private SwipeSearchLayout mSwipSearchLayout;
    private Toolbar mToolbar;
    private TextView mTvEmpty;
    private ProgressBar mPb;
    private long mGroupId;
    /**
     * Snapshot of the last list given to getDataSuccess; it is put back on screen when the search
     * query is cleared. It is only created in initComponent.
     */
    private List<GroupMember> mAllGroupMembersCopy;
    /**
     * Set by the presenter through setIsDepartMentGroup and passed on to the adapter so both agree
     * on the group kind.
     */
    protected boolean mIsDepartMentGroup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initToolbar and initComponent look up their views by
        // id.
        setContentView();
        initToolbar();
        // Without a group id the components and the presenter are never created.
        if (!initData()) {
            finish();
        } else{
            initComponent();
            // The presenter is created after initComponent because its callbacks use mAdapter,
            // mListView and the snapshot list.
            mPresenter = new GroupMemberBasePresenter(this, this);
            mPresenter.init();
            mPresenter.fresh(mGroupId);
        }
    }


    /**
     * Overridable layout hook; a replacement layout must still contain every id looked up in
     * initToolbar and initComponent.
     */
    protected void setContentView() {
        setContentView(R.layout.im_chat_activity_group_member_base);
    }

    protected long getGroupId() {
        return mGroupId;
    }

    private void initComponent() {
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mListView = (PinnedHeaderListView) findViewById(R.id.group_member_base_list);
        mSwipSearchLayout = (SwipeSearchLayout) findViewById(R.id.srLayout);
        // The header is inflated with the list as parent but not attached (false), so it gets the
        // list's layout params while the list places it itself.
        mListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.im_chat_pinned_header_listview_side_header,
                mListView, false));
        // Hook for subclasses to add header views before the adapter is set; the base version does
        // nothing.
        this.setHeaderView();
        mAdapter = getGroupMemberAdapter();
        mAdapter.setPinnedHeaderTextColor(getResources().getColor(R.color.im_chat_pinned_header_text));
        mAdapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.common_window_background));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);
        mAllGroupMembersCopy = new ArrayList<GroupMember>();
    }

    protected void setHeaderView() {
    }

    /**
     * Overridable adapter factory; it must not return null because initComponent configures the
     * result right away.
     */
    @NonNull
    protected GroupMemberAdapter getGroupMemberAdapter() {
        return new GroupMemberAdapter(this);
    }


    /**
     * Returns false when the extras lack KEY_GID, which makes onCreate finish; otherwise stores
     * the id for the presenter and the dismiss checks.
     */
    private boolean initData() {
        Bundle bundle = getIntent().getExtras();
        boolean result = true;
        if (!bundle.containsKey(KEY_GID)) {
            result = false;
        }
        else{
            mGroupId = bundle.getLong(KEY_GID);
        }

        return result;
    }

    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    /**
     * Inflates the search menu, themes its icon, links the search item to SwipeSearchLayout and
     * filters on every query change.
     */
    private void setToolBarMenu(Menu menu) {
        // 设置搜索界面
        getMenuInflater().inflate(R.menu.im_chat_select_groupmember, menu);
        MenuItem mSearchMenu = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(mSearchMenu,R.drawable.general_top_icon_search_android);
        SearchView searchView = (SearchView)mSearchMenu.getActionView();
        mSwipSearchLayout.initWithSearchMenuItem(mSearchMenu, searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Trimmed so a query of only spaces counts as empty and restores the full list.
                String key = query.trim();
                if (TextUtils.isEmpty(key)) {
                    // A new list is passed because getDataSuccess clears the snapshot before
                    // copying its argument; passing the snapshot itself would empty it. It also
                    // keeps subclass filtering from changing the snapshot.
                    List<GroupMember> temp = new ArrayList<GroupMember>();
                    temp.addAll(mAllGroupMembersCopy);
                    getDataSuccess(temp);
                    mTvEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    // Any non-empty query is handed to the presenter.
                    search(key);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending presenter work and empties the adapter when the screen goes away.
        mPresenter.cancelAll();
        mAdapter.clear();
    }
    private void search(String key) {
        // Both the list and the empty text stay hidden while the search runs; getSearchResult
        // shows the list and getNoResult shows the empty text.
        mListView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        mPresenter.searchGroupMember(key);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setToolBarMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void showProgressDialog() {
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressDialog() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void getDataSuccess(List<GroupMember> groupMembers) {
        // Clear then addAll makes the snapshot a separate copy rather than an alias of the
        // caller's list.
        mAllGroupMembersCopy.clear();
        mAllGroupMembersCopy.addAll(groupMembers);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onGroupDismiss(long gid) {
        // Only events for this group close the screen; others are ignored.
        if (gid == mGroupId) {
            finish();
        }

    }



    @Override
    public void onRemoveGroup(long gid) {
        if (gid == mGroupId) {
            finish();
        }
    }

    @Override
    public void getNoResult() {
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void getSearchResult(List<GroupMember> groupMembers) {
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setIsDepartMentGroup(boolean isDepartMentGroup) {
        mIsDepartMentGroup = isDepartMentGroup;
        mAdapter.setIsGroupDepartment(mIsDepartMentGroup);

    }

    /**
     * Returns the live snapshot, not a copy, so changing it changes what a cleared search
     * restores.
     */
    protected List<GroupMember> getAllGroupMembersCopy(){
        return mAllGroupMembersCopy;
    }

    public boolean getIsDepartmentGroup() {
        return mIsDepartMentGroup;
    }
}
