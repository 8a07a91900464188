/*
 * Shows the store's goods catalogue. It has a toolbar with search and purchase-record items, an
 * advert banner, the signed-in user's currency balances, and a tab strip with one goods page per
 * tag fetched from the store service. onCreate builds the views, wires the listeners and starts
 * the advert and tag loads. onResume refreshes the balances and, for signed-in users, checks
 * whether a different unpaid order has become newest. One SwipeRefreshLayout drives every refresh,
 * and touch and offset listeners switch it off while the user swipes sideways or the app bar is
 * collapsed. An activity opened by a guest listens for login so it can rebuild the score bar and
 * reload the tag pages afterwards.
 */
package com.nd.android.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.pblsdk.PBLServiceFactory;
import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.android.store.R;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.StringUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.StoreGoodsPagerAdapter;
import com.nd.android.store.view.fragment.GoodsListFragment;
import com.nd.android.store.view.menu.BuyRecordMenuProvider;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

import utils.login.LoginListener;
import utils.login.LoginListenerManager;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * 商品列表页面
 */
public class NewStoreGoodsListActivity extends NewStoreBaseActivity implements
        GoodsListFragment.OnRefreshListener, LoginListener {

    private Toolbar mToolbar;
    private SwipeRefreshLayout mSrLayout;
    private AdvertView mAdvertView;
    private LinearLayout mLlGoldLayout;
    private LinearLayout mLlTokenLayout;
    private View mViewSeparate;
    private TextView mTvNDGolden;
    private TextView mTvGold;
    private TabLayout mTlTagTitle;
    private ViewPager mVpGoodsPages;
    private LinearLayout mLlScoreLayout;
    private View mScoreMoneyBreakView;
    /**
     * Reusable custom title views for the tabs, where entry i belongs to tab i. The list only
     * grows across tag reloads and is never shrunk, and onPageSelected recolours its entries by
     * position.
     */
    private ArrayList<TextView> mTitles;
    /**
     * Null until the first tag load succeeds, and null again after onLogin drops it. The refresh
     * listener checks this null to choose between reloading the tags and refreshing the current
     * page.
     */
    private StoreGoodsPagerAdapter mPagerAdapter;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private BuyRecordMenuProvider mBuyRecordMenuProvider;
    /**
     * Filter string sent with the orders query in getUnPaidOrderCount.
     */
    final String FILTER_UN_PAID = "status eq 0";
    /**
     * Order id that last raised the unpaid hint, so the hint is raised again only when a different
     * order comes back first.
     */
    private String mLastUnpaidOrderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_goods_list_new_activity);
        iniView();
        // Only a guest registers under this key, so onLogin runs only in an activity that was
        // opened before signing in.
        if(UCManager.getInstance().isGuest()){
            LoginListenerManager.getInstance().addListener("store_login_logout_broadcast",this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same key that onCreate used.
        LoginListenerManager.getInstance().removeListener("store_login_logout_broadcast", this);
        if (mTitles != null){
            mTitles.clear();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // getPblInfo returns early by itself for guests or a hidden score bar, so it is called
        // unconditionally. The unpaid-order check is guarded here because it needs a signed-in
        // user.
        getPblInfo();
        if (!UCManager.getInstance().isGuest()) {
            getUnPaidOrderCount();
        }
    }

    private void iniView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_mall);
        // The up arrow is hidden only when this extra is exactly the string "true". A missing
        // extra or any other value keeps the default.
        if ("true".equals(getIntent().getStringExtra("TAG_IS_ACTIVITY_ROOT_LEVER"))) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        mSrLayout = (SwipeRefreshLayout) findViewById(R.id.srLayout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is allowed only at offset 0, when the app bar is fully expanded.
                // Any collapse, for example an offset of -40, disables it.
                if (i == 0){
                    mSrLayout.setEnabled(true);
                } else {
                    mSrLayout.setEnabled(false);
                }
            }
        });
        mSrLayout.setColorSchemeResources(R.color.color4);
        mTvGold = (TextView) findViewById(R.id.tv_goods_list_score);
        mTvNDGolden = (TextView) findViewById(R.id.tv_goods_list_ndgolden);
        mTlTagTitle = (TabLayout) findViewById(R.id.tl_store_category_title);
        mVpGoodsPages = (ViewPager) findViewById(R.id.vp_store_goods_page);
        mAdvertView = (AdvertView) findViewById(R.id.ad_store_goods_list);
        mLlGoldLayout = (LinearLayout) findViewById(R.id.ll_goods_list_gold);
        mLlTokenLayout = (LinearLayout) findViewById(R.id.ll_goods_list_tokenmoney);
        mLlScoreLayout = (LinearLayout) findViewById(R.id.ll_goods_list_score_layout);
        mViewSeparate = findViewById(R.id.view_goods_list_score_separate);
        mScoreMoneyBreakView = findViewById(R.id.view_score_money_break);
        mTlTagTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Guests skip this, so the score layout keeps its layout-file visibility, which getPblInfo
        // then checks.
        if (!UCManager.getInstance().isGuest()){
            initScoreComponent();
        }
        // Listeners are wired before iniData posts the first requests, so mOnRefreshListener
        // exists before anything can call it.
        iniEvent();
        iniData();
    }

    /**
     * Sets the gold and token rows from the StoreComponent flags. With neither flag set, the score
     * bar and break view are hidden. With one set, only that row shows. With both, the separator
     * between the rows shows too. Runs from iniView for signed-in users and again from onLogin.
     */
    private void initScoreComponent() {
        if (!StoreComponent.USE_TOKENMONEY && !StoreComponent.USE_GOLD) {
            mLlScoreLayout.setVisibility(View.GONE);
            mScoreMoneyBreakView.setVisibility(View.GONE);
        } else {
            if (StoreComponent.USE_GOLD) {
                mLlGoldLayout.setVisibility(View.VISIBLE);
            } else {
                mLlGoldLayout.setVisibility(View.GONE);
            }

            if (StoreComponent.USE_TOKENMONEY) {
                mLlTokenLayout.setVisibility(View.VISIBLE);
            } else {
                mLlTokenLayout.setVisibility(View.GONE);
            }

            mLlScoreLayout.setVisibility(View.VISIBLE);
        }

        // The separator sits between the two rows, so it is shown only when both are visible.
        if (StoreComponent.USE_TOKENMONEY && StoreComponent.USE_GOLD) {
            mViewSeparate.setVisibility(View.VISIBLE);
        } else {
            mViewSeparate.setVisibility(View.GONE);
        }

        // The break view is shown only when at least one currency is enabled.
        if (StoreComponent.USE_TOKENMONEY || StoreComponent.USE_GOLD) {
            mScoreMoneyBreakView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the pager page and touch listeners, the advert touch listener and the refresh
     * listener. Advert URL parameters are filled here only for a signed-in user; onLogin fills
     * them after a guest signs in.
     */
    private void iniEvent() {
        mVpGoodsPages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The fragment for the newly shown page is asked to load its data. If the adapter
                // returns null, no load starts.
                GoodsListFragment fragment = mPagerAdapter.getGoodsListFragment(mVpGoodsPages.getCurrentItem());
                if (fragment != null) {
                    fragment.initGetData();
                }
                int secondColor = CommonSkinUtils.getColor(NewStoreGoodsListActivity.this, R.color.navigation_title_second_color);
                // Every title goes back to the normal colour, and then the selected one is
                // highlighted. This relies on mTitles holding at least getTabCount entries, which
                // setTagTitle guarantees.
                for (int i = 0; i < mTlTagTitle.getTabCount(); i++) {
                    mTitles.get(i).setTextColor(secondColor);
                }
                int secondPressedColor = CommonSkinUtils.getColor(NewStoreGoodsListActivity.this, R.color.navigation_title_second_pressed_color);
                mTitles.get(position).setTextColor(secondPressedColor);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVpGoodsPages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // MOVE disables the refresh layout while the pager is being swiped, and UP or
                // CANCEL re-enables it. Returning false leaves the event to the ViewPager, so
                // paging still works.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSrLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSrLayout.setEnabled(true);
                }
                return false;
            }
        });
        //广告中，将uid和displayName替换成当前登录用户的值
        if (!UCManager.getInstance().isGuest()){
            User user = UCManager.getInstance().getCurrentUser().getUser();
            if (user != null){
                UrlMacroparameterUtils.MacroParams urlParamValue = new UrlMacroparameterUtils.MacroParams();
                urlParamValue.uid = user.getUid();
                urlParamValue.displayName = UserHelper.getUserDisplayName(user);
                mAdvertView.setUrlParamValue(urlParamValue);
            }
        }
        //解决滑动时下拉刷新被触发的问题
        mAdvertView.setOnViewPagerScroll(new AdvertView.OnViewPagerTouchListener() {
            @Override
            public void OnTouchDown(View view, MotionEvent motionEvent) {
            }

            @Override
            public void OnTouchMove(View view, MotionEvent motionEvent) {
                mSrLayout.setEnabled(false);
            }

            @Override
            public void OnTouchUp(View view, MotionEvent motionEvent) {
                mSrLayout.setEnabled(true);
            }

            @Override
            public void OnTouchCancel(View view, MotionEvent motionEvent) {
                mSrLayout.setEnabled(true);
            }
        });
        // Reloads the advert and balances, then refreshes the goods on the current page. When no
        // adapter exists, because the tags never loaded or onLogin dropped it, it requests the
        // tags again instead. It is kept in a field so onLogin can call it directly.
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdvertView.refreshAsync("SHOP", "shop");
                getPblInfo();
                if (mPagerAdapter != null) {
                    int currentPage = mVpGoodsPages.getCurrentItem();
                    GoodsListFragment fragment = mPagerAdapter.getGoodsListFragment(currentPage);
                    if (fragment != null) {
                        fragment.getLatestGoodsList();
                    }
                } else {
                    getTagsList();
                }
            }
        };
        mSrLayout.setOnRefreshListener(mOnRefreshListener);
    }

    private void iniData() {
        // Same advert slot arguments as the refresh listener uses.
        mAdvertView.refreshAsync("SHOP", "shop");
        getTagsList();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes before delegating, so the up arrow always closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_search_group, menu);
        MenuItem searchItem = menu.findItem(R.id.store_menu_search);
        setMenuIconFromSkin(searchItem, R.drawable.general_top_icon_search_android);
        MenuItem buyRecordItem = menu.findItem(R.id.store_menu_buyrecord);
        // Kept so the unpaid-order handler can show its hint. It is null until the menu is
        // created, and the handler skips the hint while it is null.
        mBuyRecordMenuProvider = (BuyRecordMenuProvider) MenuItemCompat.getActionProvider(buyRecordItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here. Other items return false and fall through to
        // default handling.
        boolean consumed = false;
        int id = item.getItemId();
        if (id == R.id.store_menu_search) {
            startActivity(new Intent(this, NewStoreSearchActivity.class));
            consumed = true;
        }
        return consumed;
    }


    /**
     * 设置TagTitle
     *
     * @param tagsInfoList 商品标签集合
     */
    private void setTagTitle(TagsInfoList tagsInfoList) {
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }

        List<GoodsTagInfo> tagInfos = null;
        if (tagsInfoList != null) {
            tagInfos = tagsInfoList.getItems();
        }
        // A null list, or a list with null items, becomes an empty list, so the adapter gets zero
        // pages instead of null.
        if (tagInfos == null) {
            tagInfos = new ArrayList<>(0);
        }

        // Each successful tag load replaces the adapter. setupWithViewPager then rebuilds the tabs
        // from the new adapter.
        mPagerAdapter = new StoreGoodsPagerAdapter(getSupportFragmentManager(), tagInfos, this);
        mVpGoodsPages.setAdapter(mPagerAdapter);
        mTlTagTitle.setupWithViewPager(mVpGoodsPages);

        // Title views are only added, never removed. For example, with 3 views and 5 tabs, 2 are
        // added; with 5 views and 3 tabs, the last 2 stay unused.
        if (mTlTagTitle.getTabCount() > mTitles.size()) {
            int mTabCount = mTlTagTitle.getTabCount() - mTitles.size();
            for (int i = 0; i < mTabCount; i++) {
                TextView tv = (TextView) mPagerAdapter.getTabView(this);
                mTitles.add(tv);
            }
        }

        int tabCount = mTlTagTitle.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTlTagTitle.getTabAt(i);
            // Tab i gets the name of tag i and the reused title view i.
            mTitles.get(i).setText(tagInfos.get(i).getName());
            tab.setCustomView(mTitles.get(i));
        }

        // The first title starts highlighted; later changes are recoloured by onPageSelected.
        if (mTitles.size() > 0) {
            int secondPressedColor = CommonSkinUtils.getColor(this, R.color.navigation_title_second_pressed_color);
            mTitles.get(0).setTextColor(secondPressedColor);
        }
    }

    /**
     * 请求商品标签
     */
    private void getTagsList() {
        // The request runs the tag fetch and passes its result as an Object to onSuccess, which
        // casts it back.
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return requestTagsList();
            }

            public TagsInfoList requestTagsList() throws Exception {
                return ServiceFactory.INSTANCE.getGoodsTagsService().getTagsList();
            }

        }, new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                handleTagsList((TagsInfoList) result);
            }

            public void handleTagsList(TagsInfoList result) {
                setTagTitle(result);
            }

            @Override
            public void onFail(Exception e) {
                // A failed tag load stops the refresh indicator and shows the error. The pager
                // stays empty until the user pulls to refresh.
                e.printStackTrace();
                mSrLayout.setRefreshing(false);
                ToastUtil.show(e);
            }
        });
    }

    @Override
    public void refreshComplete() {
        mSrLayout.setRefreshing(false);
    }

    /**
     * 获取用户金币等信息
     */
    private void getPblInfo() {
        // 未登录或积分栏隐藏时，不请求金币等信息
        if (UCManager.getInstance().isGuest() || mLlScoreLayout.getVisibility() == View.GONE) {
            return;
        }
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return requestPblInfo();
            }

            public PBLUserInfo requestPblInfo() throws Exception {
                // Requests only these four fields, and only gold and emoney are shown.
                String[] fields = new String[]{
                        "vip",
                        "exp",
                        "gold",
                        "emoney"
                };
                return PBLServiceFactory.INSTANCE.getPBLUserService().getPBLUserInfo(fields);
            }

        }, new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                handlePblInfo((PBLUserInfo) result);
            }

            public void handlePblInfo(PBLUserInfo result) {
                // emoney fills the golden text view and gold fills the score view, each formatted
                // by formatVirtualPrice.
                mTvNDGolden.setText(StringUtils.formatVirtualPrice(result.getEmoney()));
                mTvGold.setText(StringUtils.formatVirtualPrice(result.getGold()));
            }

            @Override
            public void onFail(Exception e) {
                // Shows only the message text, while the other failure handlers in this file pass
                // the whole exception.
                ToastUtil.show(e.getMessage());
            }
        });
    }

    /**
     * 获取未付款订单数量
     */
    private void getUnPaidOrderCount(){
        postCommand(new CmdRequest(this){
            @Override
            public Object executeRequest() throws Exception {
                return requestUnPaidOrders();
            }

            public OrderSummaryList requestUnPaidOrders() throws Exception {
                // Only the first item of the returned list is read by the handler.
                return ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0L, 1, FILTER_UN_PAID);
            }

        }, new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUnPaidOrders((OrderSummaryList) result);
            }

            public void handleUnPaidOrders(OrderSummaryList result){
                // 只有最新的未付款订单变化时才显示未付款提示
                if(mBuyRecordMenuProvider != null && result.getItems() != null && result.getItems().size() > 0){
                    // Example: stored id "A" and newest "B" shows the hint and stores "B". A later
                    // resume that again returns "B" changes nothing. The hint is never hidden
                    // here, including when no unpaid orders come back.
                    String curId = result.getItems().get(0).getOrderId();
                    if(!mLastUnpaidOrderId.equals(curId)){
                        mLastUnpaidOrderId = curId;
                        mBuyRecordMenuProvider.setUnPaidHintVisibility(true);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e);
            }
        });
    }

    /**
     * Runs after a guest signs in. It fills the advert parameters, rebuilds the score bar, and
     * then, if tag pages exist, removes them and reloads everything through the refresh listener.
     */
    @Override
    public void onLogin() {
        //广告中，将uid和displayName替换成当前登录用户的值
        User user = UCManager.getInstance().getCurrentUser().getUser();
        if (user != null){
            UrlMacroparameterUtils.MacroParams urlParamValue = new UrlMacroparameterUtils.MacroParams();
            urlParamValue.uid = user.getUid();
            urlParamValue.displayName = UserHelper.getUserDisplayName(user);
            mAdvertView.setUrlParamValue(urlParamValue);
        }
        //初始化积分控件
        initScoreComponent();
        //移除已有的标签页面并重新加载
        if (mPagerAdapter != null){
            // Each fragment the adapter registered by tag is removed in one transaction.
            // commitAllowingStateLoss lets this commit even after the activity state has been
            // saved.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            List<String> tags = mPagerAdapter.getStringFragmentMap();
            int size = tags.size();

            for (int i = 0; i < size; i++) {

                ft.remove(getSupportFragmentManager().findFragmentByTag(tags.get(i)));


            }
            ft.commitAllowingStateLoss();
            // Clearing the adapter makes onRefresh take its reload-tags branch, which builds new
            // pages through setTagTitle.
            mPagerAdapter = null;
            mOnRefreshListener.onRefresh();
        }
    }

    @Override
    public void onLoginCancel() {

    }
}
