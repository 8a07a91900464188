/*
 * Shows one store product in a two-page vertical pager and drives the buy button from the fetched
 * detail. onCreate binds the views, reads the product id from the intent and posts an async detail
 * request. Each successful fetch builds or refreshes the pages, recomputes the per-user strategy
 * quantity and the total stock, and then sets the button's text and enabled state. A tap checks
 * the product's VIP-only flag, fetching the user's vip field when logged in, and then opens the
 * attribute dialog, starts order confirmation or sends a guest to login. A successful order result
 * or a login event triggers a refetch, and the mIsRefreshed and mIsLoginEvent flags tell the
 * dialog to reload from the new data.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.pblsdk.PBLServiceFactory;
import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.android.store.R;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.ComponentUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.base.BaseFragmentPageAdapter;
import com.nd.android.store.view.dialog.ArgumentSelectDialog;
import com.nd.android.store.view.fragment.GoodsCommonDetailFragment;
import com.nd.android.store.view.fragment.GoodsImgDetailFragment;
import com.nd.android.store.view.widget.VerticalViewPager;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

import utils.login.LoginListener;
import utils.login.LoginListenerManager;

public class NewStoreGoodsDetailActivity extends NewStoreBaseActivity implements View.OnClickListener, LoginListener{
    /**
     * Request code passed to order confirmation; onActivityResult refreshes only when this code
     * returns with RESULT_OK.
     */
    public static final int REQUEST_PAY_RESULT = 1;

    private VerticalViewPager mDetailVvp;
    private BaseFragmentPageAdapter mAdapter;
    private Toolbar mToolbar;
    private String mProductId;
    private GoodsDetailInfo mProductInfo;
    private GoodsCommonDetailFragment mCommonDetailFragment;
    private GoodsImgDetailFragment mImgDetailFragment;
    private TextView mTvBuy;
    /**
     * Sum of inventory over all SKUs, recomputed on every fetch.
     */
    private long mRemainNum;
    /**
     * Per-user quantity from an active sale strategy, or -1 when there is no strategy or its
     * pattern is 0.
     */
    private int mStrategyNum = -1;
    private ArgumentSelectDialog mArgumentsDialog;
    /**
     * Set after a successful payment so the next dialog opening reloads the dialog with fresh data
     * instead of just reshowing it.
     */
    private boolean mIsRefreshed;
    /**
     * Set by onLogin so that the next successful fetch reopens an existing dialog with its
     * strategy refreshed.
     */
    private boolean mIsLoginEvent;
    /**
     * Only ever set to true in this class, so a VIP result holds for the rest of the activity's
     * life.
     */
    private boolean mIsVip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_new_goods_detail);
        // Views are bound before the fetch starts because the fetch callback writes to the pager
        // and the buy button.
        initView();
        initData();
        initListeners();
    }

    private void initData(){
        mProductId = getIntent().getStringExtra("KEY_COMMODITY_ID");
        getCommodityInfo();
    }

    private void initView(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_mall_commodity_detail);
        mDetailVvp = (VerticalViewPager) findViewById(R.id.vvp_goods_detail);
        mTvBuy = (TextView) findViewById(R.id.tv_goods_detail_buy);
        mDetailVvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the image-text fragment, added second in refreshWithData; page 0 is
                // the common detail.
                if(position == 1){
                    mToolbar.setTitle(R.string.store_image_text_detail);
                }else{
                    mToolbar.setTitle(R.string.store_mall_commodity_detail);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void getCommodityInfo(){
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return requestGoodsDetail();
            }

            public GoodsDetailInfo requestGoodsDetail() throws Exception {
                return ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(mProductId);
            }
        }, new CmdCallback<GoodsDetailInfo>() {
            @Override
            public void onSuccess(GoodsDetailInfo object) {
                applyGoodsDetail(object);
            }

            public void applyGoodsDetail(GoodsDetailInfo result) {
                mProductInfo = result;
                refreshWithData();
                // After a login-triggered refetch, the dialog is reopened only if it was already
                // created; otherwise only the page refreshes.
                if(mIsLoginEvent){
                    mIsLoginEvent = false;
                    if(mArgumentsDialog!=null){
                        mArgumentsDialog.showAndRefreshStrategy(mProductInfo,mRemainNum);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e);
            }
        });
    }

    private void refreshWithData(){
        // The first fetch creates the adapter and both fragments. Later fetches refresh only the
        // common fragment, so the image fragment keeps the detail text from the first fetch.
        if(mAdapter == null){
            mAdapter = new BaseFragmentPageAdapter(this);
            mCommonDetailFragment = (GoodsCommonDetailFragment) GoodsCommonDetailFragment.getInstance(mProductInfo);
            mImgDetailFragment = (GoodsImgDetailFragment) GoodsImgDetailFragment.getInstance(mProductInfo.getDetail());
            mAdapter.addFragment(mCommonDetailFragment);
            mAdapter.addFragment(mImgDetailFragment);
            mDetailVvp.setAdapter(mAdapter);
        }else{
            mCommonDetailFragment.refreshDatas(mProductInfo);
        }
        // The strategy quantity and the stock must be computed before dealWithBuyState reads them.
        getStrategyNum();
        getTotalInventory();
        dealWithBuyState();
    }

    private void getStrategyNum(){
        // Example: a strategy with pattern 2 and my quantity 3 gives 3; a null strategy or pattern
        // 0 gives -1.
        if(mProductInfo.getSaleStrategy()!=null&&mProductInfo.getSaleStrategy().getPattern()!=0 ){
            mStrategyNum= mProductInfo.getSaleStrategy().getMyQuantity();
        } else {
            mStrategyNum = -1;
        }
    }

    /**
     * 获取Pbl接口
     */
    private void getPblInfo(){
        // Blocks the screen with a message while the vip field loads; both callbacks unlock it
        // before doing anything else.
        lockLoadDataByBlock(getString(R.string.store_mall_editing_address));
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return requestPblUserInfo();
            }

            public PBLUserInfo requestPblUserInfo() throws Exception {
                String[] fields = {"vip"};
                return PBLServiceFactory.INSTANCE.getPBLUserService().getPBLUserInfo(fields);
            }
        }, new CmdCallback<PBLUserInfo>() {
            @Override
            public void onSuccess(PBLUserInfo object) {
                applyPblUserInfo(object);
            }

            public void applyPblUserInfo(PBLUserInfo result) {
                unLockLoadDataByBlock();
                // Any nonzero vip value counts as VIP.
                if(result.getVip()!=0){
                    mIsVip = true;
                }
                if(!mIsVip){
                    showVipOnlyDialog();
                }else{
                    buyLogic();
                }
            }

            @Override
            public void onFail(Exception e) {
                unLockLoadDataByBlock();
                // A failed lookup does not stop the purchase; it continues to buyLogic and then
                // shows the error.
                buyLogic();
                ToastUtil.show(e);
            }
        });
    }

    private void getTotalInventory(){
        // Reset first because this runs on every fetch. Example: SKUs with inventory 2 and 0 give
        // 2 and enable buying, while an empty list gives 0 and shows sold out.
        mRemainNum = 0;
        ArrayList<SkuInfo> skus = mProductInfo.getSku();
        for(SkuInfo skuInfo :skus){
            mRemainNum +=skuInfo.getInventory();
        }
    }

    private void dealWithBuyState(){
        // Shows the button again after onActivityResult hid it during the refetch.
        mTvBuy.setVisibility(View.VISIBLE);
        if (mRemainNum > 0) {
            mTvBuy.setText(R.string.store_mall_buy_at_once);
            mTvBuy.setEnabled(true);
        } else {
            mTvBuy.setText(R.string.store_detail_sold_out);
            mTvBuy.setEnabled(false);
        }
        dealWithSaleStrategy();
    }

    private void dealWithSaleStrategy(){
        // Runs after the stock check, so a zero personal quantity overrides the buy text even when
        // stock remains; for example, stock 5 with my quantity 0 disables the button.
        if(mStrategyNum >-1) {
            if (0 == mProductInfo.getSaleStrategy().getMyQuantity()) {
                mTvBuy.setText(R.string.store_detail_sold_with_limit);
                mTvBuy.setEnabled(false);
            }
        }
    }

    private void initListeners(){
        mTvBuy.setOnClickListener(this);
        // Only guests register for login events; onDestroy removes the listener either way.
        if(UCManager.getInstance().isGuest()) {
            LoginListenerManager.getInstance().addListener("store_login_logout_broadcast", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginListenerManager.getInstance().removeListener("store_login_logout_broadcast",this);
    }

    private void showArgumentsDialog(){
        // The dialog is created once and reused. showAndRefresh loads the current product and
        // stock, while plain show keeps the previous state.
        if(mArgumentsDialog == null){
            mArgumentsDialog = new ArgumentSelectDialog(this);
            mArgumentsDialog.showAndRefresh(mProductInfo,mRemainNum);
        }else{
            if(mIsRefreshed){
                mArgumentsDialog.showAndRefresh(mProductInfo,mRemainNum);
                mIsRefreshed = false;
            }else{
                mArgumentsDialog.show();
            }

        }
    }

    private void buyLogic(){
        // The choice rests on the first SKU alone, so the product must have at least one SKU. If
        // that SKU has attributes, the user picks options in the dialog; otherwise a logged-in
        // user goes straight to order confirmation with that SKU, and a guest goes to login.
        if (mProductInfo.getSku().get(0).getAttributes() != null && !mProductInfo.getSku().get(0).getAttributes().isEmpty()) {
            //根据SKU信息显示商品属性筛选视窗
            showArgumentsDialog();
        } else {
            if (!UCManager.getInstance().isGuest()) {
                NewStoreOrderConfirmActivity.startForResult(this, REQUEST_PAY_RESULT, mProductInfo, mProductInfo.getSku().get(0),null, 1);
            } else {
                ComponentUtil.goToLogin(this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if ( v == mTvBuy ) {
            // A value of 1 marks a VIP-only product; a guest is sent to login before any VIP
            // lookup.
            if(1==mProductInfo.getIsVipOnly()){
                if(!UCManager.getInstance().isGuest()){
                    getPblInfo();
                }else{
                    ComponentUtil.goToLogin(this);
                }
            }else{
                buyLogic();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( resultCode == Activity.RESULT_OK && requestCode == NewStoreGoodsDetailActivity.REQUEST_PAY_RESULT ) {
            //支付成功时刷新商品的库存状态
            mIsRefreshed = true;
            // Hidden until the refetch completes, so stale stock cannot be bought again.
            mTvBuy.setVisibility(View.INVISIBLE);
            getCommodityInfo();
        }
    }

    private void showVipOnlyDialog(){
        MaterialDialog.Builder build = new MaterialDialog.Builder(this);
        build.content(R.string.store_vip_only_hint);
        build.positiveText(R.string.store_test_sure_to_commit).positiveColor(getResources().getColor(R.color.store_textColorConfirm));
        // The become-VIP button appears only when a URL is set; the positive button has no handler
        // here.
        if( !TextUtils.isEmpty( StoreComponent.URL_BECOME_VIP) ) {
            build.negativeText(R.string.store_to_be_vip).negativeColor(getResources().getColor(R.color.store_textColorConfirm));
        }
        build.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                AppFactory.instance().goPage(NewStoreGoodsDetailActivity.this,StoreComponent.URL_BECOME_VIP);
            }
        });
        build.build().show();
    }

    /**
     * Puts the id under the same extra key that initData reads.
     */
    public static void start(Context context,String productId){
        Intent intent = new Intent(context,NewStoreGoodsDetailActivity.class);
        intent.putExtra("KEY_COMMODITY_ID",productId);
        context.startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onLogin() {
        // Refetches after login so that user-specific data such as the strategy quantity reflect
        // the new account.
        mIsLoginEvent = true;
        getCommodityInfo();
    }

    @Override
    public void onLoginCancel() {

    }
}
