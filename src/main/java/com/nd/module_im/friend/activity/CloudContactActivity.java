/*
 * Contact screen with a themed layout. A header block of display entries for the CLOUD contact
 * type sits above a pinned-header list of all users, and tapping a user opens a chat. onCreate
 * binds the views and adds the header rows before the adapter is set. It then creates the
 * presenter, which loads users and reports back through showPending, dismissPending, onGetAllUser
 * and the toast methods. onDestroy ends the presenter with quit().
 */
package com.nd.module_im.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.adapter.CloudUserAdapter;
import com.nd.module_im.friend.presenter.ICloudContactPresenter;
import com.nd.module_im.friend.presenter.impl.CloudContactPresenter;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.search_v2.activity.SearchTypesActivity;
import com.nd.module_im.viewInterface.contact.ContactDisplayItemFactory;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CloudContactActivity extends BaseIMCompatActivity implements AdapterView.OnItemClickListener, ICloudContactPresenter.IView {

    private Toolbar mToolbar;
    private PinnedHeaderListView mPhlvUser;
    private CloudUserAdapter mAdapter;
    private TextView mTvEmpty;
    private ProgressBar mPb;
    private ICloudContactPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_cloud_contact);
        initComponent();
        initComponentValue();
        initEvent();
        // Repeats the up-button setup from initComponent: the up arrow shows only when no parent
        // activity hosts this one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getParent() == null);
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned in initPresenter at the end of onCreate.
        mPresenter.quit();
    }

    protected void initPresenter() {
        mPresenter = new CloudContactPresenter(this, this);
        mPresenter.init();
        mPresenter.getAllUser();
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(getParent() == null);
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mPhlvUser = (PinnedHeaderListView) findViewById(R.id.user_list);
        mPb = (ProgressBar) findViewById(R.id.pb);
    }

    protected void initComponentValue() {
        // Headers go in before setAdapter, since ListView on older platform versions rejects
        // headers added after an adapter is set.
        addContacTopList();
        mAdapter = new CloudUserAdapter(this);
        mAdapter.setPinnedHeaderTextColor(getResources().getColor(R.color.im_chat_pinned_header_text));
        mAdapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.common_window_background));
        mPhlvUser.setAdapter(mAdapter);
        // The adapter also listens to scrolling, so it can track the pinned header as rows move.
        mPhlvUser.setOnScrollListener(mAdapter);
    }

    protected void initEvent() {
        mPhlvUser.setOnItemClickListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {

        // Inflates with the IM module theme so themed attributes resolve, then hands the view to
        // the setContentView(View) overload rather than back to this method.
        View v = StyleUtils.getThemeInflater(this, R.style.im_chat_IMModuleTheme).inflate(layoutResID,  null, false);
        setContentView(v);

        v.setBackgroundResource(R.color.common_window_background);
    }

    /**
     * Builds a vertical block with one row per display item, its icon on the left and an arrow on
     * the right, and a divider only between consecutive rows. For example, 3 items give 3 rows and
     * 2 dividers. The block goes in as a selectable header, followed by a non-selectable title
     * header.
     */
    private void addContacTopList() {
        ListView listView = mPhlvUser;
        LinearLayout llContactTab = (LinearLayout) getLayoutInflater().inflate(R.layout.im_chat_contact_tab_layout, listView, false);
        llContactTab.setOrientation(LinearLayout.VERTICAL);
        ArrayList<IContactDisplayItem> items = ContactDisplayItemFactory.getInstance().getDisplayItems(ContactDisplayType.CLOUD);
        if (items != null) {
            final int size = items.size();
            for (int i = 0; i < size; i++) {
                IContactDisplayItem item = items.get(i);
                TextView order = (TextView) StyleUtils.getThemeInflater(this, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_item_contact_display_in_cloud_contact, llContactTab, false);
                order.setCompoundDrawablesWithIntrinsicBounds(item.getImage(), 0, R.drawable.general_arrow_right_icon, 0);
                // Lets each item decorate its own row with any tip it has.
                item.showTip(order, true);
                llContactTab.addView(order);
                order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.onClick(CloudContactActivity.this);
                    }
                });

                if (i < size - 1) {
                    View divider = StyleUtils.getThemeInflater(this, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_item_contact_display_in_cloud_contact_divider, llContactTab, false);
                    llContactTab.addView(divider);
                }
            }
        }

        listView.addHeaderView(llContactTab);
        TextView header = (TextView) getLayoutInflater().inflate(R.layout.im_chat_contact_top_layout, listView, false);
        header.setText(R.string.im_chat_search_type_contact);
        // Passing false makes the title header not selectable, so it does not act as a list item.
        listView.addHeaderView(header, null, false);
    }

    /**
     * Launches ContactActivity from the given context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ContactActivity.class);
        context.startActivity(starter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == R.id.chat_contact_add_friend) {
            // Add-friend hands a fixed page uri to AppFactory for navigation instead of starting
            // an activity directly.
            String uri = "cmp://com.nd.cloudoffice.invite/inviteMain";
            AppFactory.instance().goPage(this, uri);
        } else if (item.getItemId() == R.id.chat_menu_search) {
            // Passes the toolbar's search action view along with this activity to
            // SearchTypesActivity.
            SearchTypesActivity.start(this, mToolbar.findViewById(R.id.chat_menu_search));
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_cloud_contact_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(searchMenuItem, R.drawable.general_top_icon_search_android);
        MenuItem addFriend = menu.findItem(R.id.chat_contact_add_friend);
        ThemeUtils.setMenuIconFromSkin(addFriend, R.drawable.general_top_icon_friends);
        return true;
    }

    @Override
    public void onGetAllUser(List<User> allUser) {
        // A null or empty result shows the empty label, but the adapter is still refreshed with
        // that same value.
        if (allUser == null || allUser.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.refresh(allUser);
        }
    }

    @Override
    public void showPending() {
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissPending() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void toast(int msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The event is logged for every tap, header rows included, before the row is checked.
        EventAspect.triggerEvent("IM_fren_search", "列表选择");
        // Header rows have no friendView; taps on the tab header outside its own rows reach
        // here and are ignored.
        View friendView = view.findViewById(R.id.friendView);
        if (friendView == null) {
            return;
        }
        Object tag = friendView.getTag();
        if (tag != null && tag instanceof User) {
            // Concatenating with "" turns the user's uid into the uri string the chat screen
            // takes.
            String uri = "" + ((User) tag).getUid();
            ActivityUtil.goChatActivity(this, uri, "", "", false);
        } else {
            Logger.e("chat", "friend tag set error");
        }

    }
}
