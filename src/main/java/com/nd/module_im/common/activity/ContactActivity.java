/*
 * Contact screen built on the friend list: before the inherited setup runs it adds two list
 * headers, a row of configurable contact entries and a search/more bar, and it skips the inherited
 * title step. The options menu adds a search view and fills the overflow submenu from
 * TitleMenuFactory, keeping the built list so selections can be dispatched by item id. start()
 * opens the screen with the up arrow shown.
 */
package com.nd.module_im.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;
import com.nd.module_im.viewInterface.contact.ContactDisplayItemFactory;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.TitleMenuFactory;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 通讯录页面，因为本质还是好友列表所以推荐继承自 {@link com.nd.module_im.common.activity.FriendActivity}
 * 主要添加了上面的Tab，以及搜索等
 *
 */
public class ContactActivity extends FriendActivity {

    /**
     * Intent extra that controls the up arrow; when it is absent the arrow is hidden.
     */
    public static final String KEY_SHOW_BACK_BTN = "KEY_SHOW_BACK_BTN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();

        boolean isShowBack = getIntent().getBooleanExtra(KEY_SHOW_BACK_BTN, false);
        actionBar.setDisplayHomeAsUpEnabled(isShowBack);
    }

    @Override
    protected void initComponentValue() {

        //添加通讯录Tab
        addContacTopList();

        super.initComponentValue();

    }

    @Override
    public void setContentView(int resId) {
        // Every layout set by resource id is inflated with the IM module theme and given the
        // common window background, so a layout set through this call by the inherited class is
        // themed too.
        View view = StyleUtils.getThemeInflater(this, R.style.im_chat_IMModuleTheme).inflate(resId,null,false);
        setContentView(view);
        view.setBackgroundResource(R.color.common_window_background);
    }

    /**
     * Overridden as a no-op, so nothing is done with the friends list here.
     */
    @Override
    protected void initTitle(List<Friend> friends) {
        //do nothing
    }

    /**
     *  add header bar , the means of the bar is ,defined by client
     */
    private void addContacTopList(){
        //好友列表
        final ListView listView = mFriendsFragment.getListView();
        // Inflated against the list view without attaching, so the root gets list layout params
        // before it is added as a header.
        final LinearLayout llContactTab = (LinearLayout) getLayoutInflater().inflate(
                R.layout.im_chat_contact_tab_layout, listView, false);

        final ArrayList<IContactDisplayItem> items = ContactDisplayItemFactory.getInstance().getDisplayItems(ContactDisplayType.NORMAL);
        // With no items the tab row is still added as a header, just empty.
        if (items != null) {
            // The weight sum equals the item count, so entries weighted 1 share the row equally, a
            // quarter each with four items.
            llContactTab.setWeightSum(items.size());
            for (final IContactDisplayItem item : items) {
                TextView itemView = (TextView)StyleUtils
                        .getThemeInflater(this, R.style.im_chat_IMModuleTheme)
                        .inflate(R.layout.im_chat_item_contact_display_in_contact, llContactTab, false);
                // The item's image is placed above the text, and its id becomes the view id.
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.getImage(), 0, 0);
                itemView.setId(item.getId());
                // Each item decides what tip to show on its own view, and a click is passed back
                // to the item together with this activity.
                item.showTip(itemView, true);
                llContactTab.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.onClick(ContactActivity.this);
                    }
                });
            }
        }

        listView.addHeaderView(llContactTab);

        //添加搜索和更多
        final View topView = getLayoutInflater().inflate(
                R.layout.im_chat_contact_top_layout, listView, false);
        // Passing false makes the search/more bar a non-selectable header row.
        listView.addHeaderView(topView, null, false);

    }

    /**
     * 手动 测量 View高度
     */
    private int measureView(View mView) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(-1, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
        mView.measure(widthMeasureSpec, heightMeasureSpec);
        return mView.getMeasuredHeight();
    }

    public static void start(Context context){
        Intent starter = new Intent(context, ContactActivity.class);
        // This entry point always shows the up arrow, unlike a launch without the extra.
        starter.putExtra(KEY_SHOW_BACK_BTN, true);
        context.startActivity(starter);
    }

    /**
     * Filled when the options menu is created; until then every menu selection returns false.
     */
    private List<ITitleMenu> mMoreTitleMenus;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMoreMenuItemClick(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.im_chat_contact_menu, menu);
        initSearchView(menu);

        MenuItem moreMenu = menu.findItem(R.id.action_settings);
        moreMenu.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_more));
        if (moreMenu.hasSubMenu()) {
            // Overflow entries are added only when the inflated item carries a submenu.
            createTitleMenu(moreMenu.getSubMenu());
        }

        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private boolean onMoreMenuItemClick(MenuItem menuItem) {

        // A null or empty list means no overflow entries were built, so the event is reported as
        // unhandled.
        if (mMoreTitleMenus == null || mMoreTitleMenus.size() <= 0) {
            return false;
        }

        for (ITitleMenu titleMenu : mMoreTitleMenus) {
            if (titleMenu.getId() == menuItem.getItemId()) {
                titleMenu.onClick(ContactActivity.this);
                return true;
            }
        }
        return false;
    }

    private void createTitleMenu(SubMenu moreMenu) {

        List<ITitleMenu> titleMenus = TitleMenuFactory.getInstance().buildMenu(ContactDisplayType.NORMAL);
        int extendMenuCount = titleMenus.size();
        for (int i = 0 ;i < extendMenuCount; i ++) {
            ITitleMenu titleMenu = titleMenus.get(i);
            // The loop index is used as the order value, keeping the factory's order in the
            // submenu.
            moreMenu.add(Menu.NONE, titleMenu.getId(), i, titleMenu.getLabel(ContactActivity.this));
            MenuItem extendMenuItem = moreMenu.getItem(i);
            extendMenuItem.setShowAsAction(titleMenu.getShowAsAction());
            extendMenuItem.setIcon(CommonSkinUtils.getDrawable(this, titleMenu.getIcon()));
        }
        // Kept so onMoreMenuItemClick can find the clicked entry by id.
        mMoreTitleMenus = titleMenus;
    }

    @Override
    protected SearchFragment getSearchFragment() {
        // Search on this screen uses the default person search types.
        SearchFragment fragment = SearchFragment.newInstance(SearchTypeGenerator.generateDefaultPersonSearch());
        return fragment;
    }
}
