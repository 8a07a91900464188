/*
 * Shows an order confirmation screen for one SKU of a product and turns the user's choices into an
 * order that PayUtil creates and pays. onCreate wires the views, reads the product, SKU, selected
 * args and count from the launching Intent, and decides between a real-money path (a single RMB
 * price) and a virtual-currency path. For physical goods it loads the default receipt address in
 * the background. Membership and balances come from the PBL user service unless the order is plain
 * real money, and they drive VIP pricing and the balance check. buyNow builds the order bean and
 * hands it to PayUtil, whose listener records order and payment state and opens the result page;
 * address and gift recipient choices return through onActivityResult.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.pblsdk.PBLServiceFactory;
import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.android.store.R;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ComponentUtil;
import com.nd.android.store.util.NumberUtil;
import com.nd.android.store.util.StringUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.util.pay.PayUtil;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.widget.BuyNumCounter;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.List;

import utils.LogUtil;

/**
 * 商品订单确认页面
 */
public class NewStoreOrderConfirmActivity extends NewStoreBaseActivity implements View.OnClickListener {

    /**
     * Request code for the address screens; onActivityResult uses it to read an address result.
     */
    private static final int REQUEST_SELECT_ADDRESS = 1;
    /**
     * Request code for the contact chooser opened from the gift panel; its result sets the gift
     * receiver.
     */
    private static final int REQUEST_SELECT_CONTACT = 2;

    private TextView mNameTv;
    private ImageView mProductImgIv;
    private StorePriceView mPriceSpv;
    private TextView mSelectedArgsTv;
    private TextView mCanBuyNumTv;
    private BuyNumCounter mBuyNumCounter;
    private TextView mShipFeeTv;
    private TextView mCanGetTv;
    private TextView mVipTv;
    private StorePriceView mTotalPriceSpv;
    private TextView mBuyConfirmTv;
    private TextView mReceiverName;
    private TextView mReceiverTel;
    private TextView mReceiverAdd;
    private View mReceiverMsgHintView;
    private View mReceiverMsgPanelView;
    private TextView mGiveToPersionTv;
    private EditText mGiveToRemarkEt;
    private View mPayTypeHintView;

    private View mShipFeeBreakLineView;
    private View mShipFeeContainerView;
    private View mCanGetBreakLineView;
    private View mCanGetContainerView;
    private View mVipBreakLineView;
    private View mVipContainerView;
    private View mAliPayContainerView;
    private CheckBox mAlipayCb;
    private View mAlipayBreakLine;
    private View mFzfPayContainerView;
    private CheckBox mFzfPayCb;
    private View mFzfPayBreakLine;
    private View mGiveToContainerView;
    private CheckBox mGiveToCb;
    private View mGiveToPersionPanel;
    private View mGiveToRemarkPanel;
    private View mReceiverBreakLineView;
    private View mReceiverMsgView;
    private View mGiveToBreakLineView;

    private PayUtil mPayUtil;
    private GoodsDetailInfo mProductInfo;
    private SkuInfo mSelectedSkuInfo;
    private String mSelectedArgs;
    private int mToBuyNum;
    private String mProductId;
    /**
     * Purchase limit applied to the counter: SKU inventory, lowered to the strategy quantity when
     * that is smaller.
     */
    private int mCanBuyNum;
    /**
     * -1 means no sale strategy applies; getStrategyNum overwrites it only when the product has a
     * strategy with a non-zero pattern.
     */
    private int mStrategyNum = -1;
    /**
     * Null means no usable address; buyNow rejects physical goods in that state, and the address
     * panel click opens the add-address screen instead of the list.
     */
    private String mAddressId;
    private String mDentryId;
    private String mName;
    // 赠送对象的用户id
    private String mGiftReceiver;
    /**
     * Set by either default-address callback; until then taps on the receiver panel are ignored,
     * so the choice between adding and listing addresses never runs on a stale null.
     */
    private boolean mIsGetDefaultFinished;
    private double mPblIntegral;
    private double mPblEMoney;
    private boolean mIsVip;
    private double mCanGet;
    /**
     * True only when the SKU has exactly one price and its currency is RMB; decides the payment
     * path in buyNow.
     */
    private boolean mIsRealMoney;
    private boolean mToShowShipFee;
    private double mShipFee;
    /**
     * Written by checkVirtualMoney for each non-token currency it checks.
     */
    private double mNeededIntegral;
    private double mNeededEMoney;
    private boolean mIsVirtualProduct;
    /**
     * Reused for each purchase attempt; buyNow clears it first so repeated taps do not pile up
     * beans.
     */
    private List<OrderPostBean> mOrderBeanList = new ArrayList<>();
    /**
     * Set by the PayUtil listener; toPayResultActivity leaves the screen only when an order was
     * actually created.
     */
    private boolean isOrderCreated;
    private boolean mIsPaySuccess;
    private double mVipDiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_order_confirm);
        // PayUtil has to exist before initViews, because initViews calls initListeners, which
        // registers the pay listener on it.
        mPayUtil = new PayUtil(this);
        initViews();
        // initDatas runs after initViews because it may show the confirm button and set the total
        // price view, and before refreshViews because every panel reads the fields it fills.
        initDatas();
        refreshViews();
        // Virtual goods need no delivery address, so the default address is fetched only for
        // physical goods.
        if (!mIsVirtualProduct) {
            getDefaultAddress();
        }
    }

    private void initDatas() {
        Intent intent = getIntent();
        // Extra keys match those written by startForResult; the product and SKU are cast without
        // null checks, so callers must pass both.
        mProductInfo = (GoodsDetailInfo) intent.getSerializableExtra("goods_detail_info");
        mSelectedSkuInfo = (SkuInfo) intent.getSerializableExtra("order_price");
        mSelectedArgs = intent.getStringExtra("order_selected_args");
        mToBuyNum = intent.getIntExtra("order_to_buy_num", 0);
        mProductId = mProductInfo.getId();
        mDentryId = mProductInfo.getThumbnail();
        mName = mProductInfo.getName();
        mShipFee = mProductInfo.getShipFee();
        mCanGet = mProductInfo.getRebateAmount();
        mVipDiscount = mProductInfo.getVipDiscount();
        mIsVirtualProduct = mProductInfo.isVirtual();
        // 仅有一种币种且为人民币时, 为真钞购买
        if (mSelectedSkuInfo.getPrice().size() == 1) {
            ServiceConstants.CURRENCY_TYPE currencyType = ServiceConstants.getCurrencyType(mSelectedSkuInfo.getPrice().get(0).getCurrency());
            if (currencyType == ServiceConstants.CURRENCY_TYPE.RMB) {
                mIsRealMoney = true;
            }
        }
        // 商品选择的价格币种是人民币且为实物
        if (mIsRealMoney && !mIsVirtualProduct) {
            mToShowShipFee = true;
        }
        // 是真钞且无Vip优惠, 直接初始化总金额, 不获取金币和E币信息
        if (mIsRealMoney && mVipDiscount <= 0) {
            mBuyConfirmTv.setVisibility(View.VISIBLE);
            setTotalPrice();
        }
        // 否则获取金币和E币信息
        else {
            getPblInfo();
        }
    }

    // 调PBL接口, 获取当前账户的金币和E币
    private void getPblInfo() {
        // Runs the PBL query through postCommand; the result is handled in the callback below.
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return getPblUserInfo();
            }

            public PBLUserInfo getPblUserInfo() throws Exception {
                // Only these three fields are requested; the callback reads membership, gold and
                // emoney from them.
                String[] fields = new String[]{"vip", "gold", "emoney"};
                return PBLServiceFactory.INSTANCE.getPBLUserService().getPBLUserInfo(fields);
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object response) {
                handlePblUserInfo((PBLUserInfo) response);
            }

            public void handlePblUserInfo(PBLUserInfo result) {
                // The confirm button becomes visible only on success; on failure a toast is shown
                // and this line is not reached.
                mBuyConfirmTv.setVisibility(View.VISIBLE);
                // 返回值为0表示不是会员
                if (result.getVip() != 0) {
                    mIsVip = true;
                }
                mPblIntegral = result.getGold();
                mPblEMoney = result.getEmoney();
                // Updates the VIP panel and recomputes the total now that membership is known.
                refreshPblViews();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e);
            }
        });
    }

    private void initViews() {
        mReceiverMsgView = findViewById(R.id.ll_order_msg);
        mReceiverMsgPanelView = findViewById(R.id.rl_receiver_msg_panel);
        mReceiverName = (TextView) findViewById(R.id.tv_order_receiver_name);
        mReceiverTel = (TextView) findViewById(R.id.tv_order_receiver_tel);
        mReceiverAdd = (TextView) findViewById(R.id.tv_order_receiver_add);
        mReceiverMsgHintView = findViewById(R.id.tv_order_receiver_hint);
        mReceiverBreakLineView = findViewById(R.id.ll_order_msg_break_line);
        mProductImgIv = (ImageView) findViewById(R.id.iv_order_product_img);
        mNameTv = (TextView) findViewById(R.id.tv_order_product_name);
        mPriceSpv = (StorePriceView) findViewById(R.id.spv_order_price);
        mPriceSpv.setPriceNumSize(R.dimen.store_price_num_size_in_order);
        mPriceSpv.setUnitSize(R.dimen.store_price_unit_size_in_order);
        mSelectedArgsTv = (TextView) findViewById(R.id.tv_order_selected_args);
        mCanBuyNumTv = (TextView) findViewById(R.id.tv_order_can_buy_num);
        mBuyNumCounter = (BuyNumCounter) findViewById(R.id.bnc_buy_num);
        mShipFeeBreakLineView = findViewById(R.id.order_ship_fee_break_line);
        mShipFeeContainerView = findViewById(R.id.ll_order_ship_fee_container);
        mShipFeeTv = (TextView) findViewById(R.id.tv_order_ship_fee);
        mCanGetBreakLineView = findViewById(R.id.order_can_get_break_line);
        mCanGetContainerView = findViewById(R.id.ll_order_can_get_container);
        mCanGetTv = (TextView) findViewById(R.id.tv_order_can_get);
        mVipBreakLineView = findViewById(R.id.order_vip_break_line);
        mVipContainerView = findViewById(R.id.ll_order_vip_container);
        mVipTv = (TextView) findViewById(R.id.tv_order_vip);
        mTotalPriceSpv = (StorePriceView) findViewById(R.id.spv_order_total_price);
        mBuyConfirmTv = (TextView) findViewById(R.id.tv_order_buy_confirm);
        mPayTypeHintView = findViewById(R.id.ll_order_pay_type_hint_container);
        mAliPayContainerView = findViewById(R.id.ll_alipay_container);
        mAlipayCb = (CheckBox) findViewById(R.id.cb_order_pay_ali);
        mAlipayBreakLine = findViewById(R.id.bl_pay_ali);
        mFzfPayContainerView = findViewById(R.id.ll_fzf_pay_container);
        mFzfPayCb = (CheckBox) findViewById(R.id.cb_order_pay_fzf);
        mFzfPayBreakLine = findViewById(R.id.bl_pay_fzf);
        mGiveToBreakLineView = findViewById(R.id.give_to_break_line);
        mGiveToContainerView = findViewById(R.id.ll_order_give_to_container);
        mGiveToCb = (CheckBox) findViewById(R.id.cb_order_give_to);
        mGiveToPersionPanel = findViewById(R.id.rl_give_to_select);
        mGiveToPersionTv = (TextView) findViewById(R.id.tv_order_give_to_name);
        mGiveToRemarkPanel = findViewById(R.id.rl_give_to_remark);
        mGiveToRemarkEt = (EditText) findViewById(R.id.et_order_give_to_remark);
        initListeners();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set after setSupportActionBar, since getSupportActionBar returns the
        // toolbar-backed bar only after that call.
        getSupportActionBar().setTitle(R.string.store_order_confirm);
    }

    /**
     * Fills the static product info and each panel once; panels later change only through their
     * own refresh methods and listeners.
     */
    private void refreshViews() {
        AppUtils.displayImage(this, mDentryId, CsManager.CS_FILE_SIZE.SIZE_160, mProductImgIv);
        mNameTv.setText(mName);
        mPriceSpv.setPrice(mSelectedSkuInfo.getPrice());
        mSelectedArgsTv.setText(mSelectedArgs);
        refreshCanBuyPanel();
        refreshAddressPanel();
        refreshShipFeePanel();
        refreshCanGetPanel();
        refreshPayTypePanel();
        refreshGiveToPanel();
    }

    /**
     * Recomputed at startup (directly or after the PBL reply) and on every count change, so it
     * reflects the current count and membership.
     */
    private void setTotalPrice() {
        mTotalPriceSpv.setPrice(mSelectedSkuInfo.getPrice(), mToBuyNum, mShipFee, mIsVip);
    }

    /**
     * Checks each price entry against the matching balance, using the VIP price for members and
     * the new price otherwise. TOKENMONEY is compared with emoney and every other currency with
     * gold. It returns false at the first shortfall after a toast, and it records the needed
     * amounts as a side effect.
     */
    private boolean checkVirtualMoney() {
        for (PriceInfo priceInfo : mSelectedSkuInfo.getPrice()) {
            double price;
            // 是会员
            if (mIsVip) {
                price = priceInfo.getVipPrice();
            }
            // 非会员
            else {
                price = priceInfo.getNewPrice();
            }
            // The needed amount comes from NumberUtil.doubleCalculate of the unit price and the
            // current count.
            double neededVirtualMoney = NumberUtil.doubleCalculate(price, mToBuyNum);
            ServiceConstants.CURRENCY_TYPE currencyType = ServiceConstants.getCurrencyType(priceInfo.getCurrency());
            switch (currencyType) {
                case TOKENMONEY:
                    mNeededEMoney = neededVirtualMoney;
                    // 需要的E币大于账户剩余E币
                    if (mPblEMoney < neededVirtualMoney) {
                        ToastUtil.show(R.string.store_emoney_not_enough);
                        return false;
                    }
                    break;
                default:
                    mNeededIntegral = neededVirtualMoney;
                    // 需要的金币大于账户剩余金币
                    if (mPblIntegral < neededVirtualMoney) {
                        ToastUtil.show(R.string.store_integral_not_enough);
                        return false;
                    }
                    break;
            }
        }

        return true;
    }

    // 初始化监听器
    private void initListeners() {
        mBuyConfirmTv.setOnClickListener(this);
        mReceiverMsgView.setOnClickListener(this);
        mAliPayContainerView.setOnClickListener(this);
        mFzfPayContainerView.setOnClickListener(this);
        // Keeps mToBuyNum in step with the counter so the total and rebate text follow each
        // change.
        mBuyNumCounter.setOnBuyNumChangeListener(new BuyNumCounter.OnBuyNumChangeListener() {
            @Override
            public void onBuyNumChange(int currentNum) {
                mToBuyNum = currentNum;
                setTotalPrice();
                refreshCanGetPanel();
            }
        });
        mPayUtil.setPayListener(new PayUtil.PayListener() {
            @Override
            public void onCreateOrderSuccess() {
                // RESULT_OK is set as soon as the order exists, so the caller sees a created order
                // even if payment later fails or is cancelled.
                isOrderCreated = true;
                setResult(RESULT_OK);
            }

            @Override
            public void onCreateOrderFailed() {
                isOrderCreated = false;
            }

            @Override
            public void onPaySuccess() {
                ToastUtil.show(R.string.store_pay_success);
                mIsPaySuccess = true;
                toPayResultActivity();
            }

            @Override
            public void onPayWaiting() {
                // Waiting only shows a toast and stays on this screen; the success, cancel and
                // fail callbacks go to the result page.
                ToastUtil.show(R.string.store_charge_search_pay_success);
            }

            @Override
            public void onPayCancel() {
                ToastUtil.show(R.string.store_pay_cancel);
                mIsPaySuccess = false;
                toPayResultActivity();
            }

            @Override
            public void onPayFail(String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.show(error);
                } else {
                    ToastUtil.show(R.string.store_pay_failed);
                }
                mIsPaySuccess = false;
                toPayResultActivity();
            }

        });
    }

    // 点击立即购买回调
    private void buyNow() {
        // 不是虚拟商品且未选择地址
        if (!mIsVirtualProduct && TextUtils.isEmpty(mAddressId)) {
            ToastUtil.show(R.string.store_receive_address_empty_hint);
        }
        else {
            mOrderBeanList.clear();
            OrderPostBean orderPostBean;
            if (mGiveToCb.isChecked()) {
                // With gifting checked, a recipient is required; the method returns here before
                // building any bean.
                if (TextUtils.isEmpty(mGiftReceiver)) {
                    ToastUtil.show(R.string.store_give_to_persion_empty_hint);
                    return;
                }
                // The count comes from the counter, while totals use mToBuyNum; the counter
                // listener keeps the two equal.
                orderPostBean = new OrderPostBean(mProductId, mSelectedSkuInfo.getId(),
                    mBuyNumCounter.getTargetNum(), mGiftReceiver, mGiveToRemarkEt.getText().toString());
            } else {
                orderPostBean = new OrderPostBean(mProductId, mSelectedSkuInfo.getId(),
                    mBuyNumCounter.getTargetNum());
            }
            mOrderBeanList.add(orderPostBean);
            // 若购买的是真钞商品
            if (mIsRealMoney) {
                payByRealMoney();
            }
            // 否则就是虚拟货币
            else if (checkVirtualMoney()) {
                payByVirtualMoney();
            }
        }
    }

    // 用真钞
    private void payByRealMoney() {
        // Reading only the first price is enough here, because mIsRealMoney guarantees exactly one
        // RMB price.
        double singleGoodAmount = mSelectedSkuInfo.getPrice().get(0).getNewPrice();
        // mIsVip is set only when PBL data was fetched, which on the real-money path happens only
        // when the product has a VIP discount.
        if (mIsVip) {
            singleGoodAmount = mSelectedSkuInfo.getPrice().get(0).getVipPrice();
        }
        // 商品总价
        double goodsAmount = NumberUtil.doubleCalculate(singleGoodAmount, mToBuyNum);
        // 订单总价(包含商品总价与运费)
        double totalAmount = NumberUtil.doubleCalculate(goodsAmount, mShipFee);
        // 检验订单总额, 且是否选择了支付方式
        if (!isTotalAmountValid(totalAmount)) {
            ToastUtil.show(R.string.store_amount_overflow_err);
        } else if (mFzfPayCb.isChecked()) {
            mPayUtil.createOrderAndPayWithMobile(mOrderBeanList, mAddressId, goodsAmount, mShipFee,
                totalAmount, "", false);
        } else if (mAlipayCb.isChecked()) {
            mPayUtil.createOrderAndPayWithAlipay(mOrderBeanList, mAddressId, goodsAmount, mShipFee,
                totalAmount, "", false);
        } else {
            ToastUtil.show(R.string.store_select_pay_way_hint);
        }
    }

    private boolean isTotalAmountValid(double totalAmount) {
        // Inclusive range: 0.01 and 50000 pass, while 0.005 and 50000.01 are rejected.
        return totalAmount >= 0.01 && totalAmount <= 50000;
    }

    // 用E币或金币
    private void payByVirtualMoney() {
        // No currency or amount is passed; the order beans and address id are all that PayUtil
        // receives here.
        mPayUtil.createVirtualOrderAndPay(mOrderBeanList, mAddressId, "");
    }

    private void getDefaultAddress() {
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return getDefaultAddressInfo();
            }

            public ReceiptAddressInfo getDefaultAddressInfo() throws Exception {
                // Runs in the background request; a null result means the user has no default
                // address.
                return ServiceFactory.INSTANCE.getAddressService().getDefaultAddress();
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object response) {
                handleDefaultAddress((ReceiptAddressInfo) response);
            }

            public void handleDefaultAddress(ReceiptAddressInfo result) {
                mIsGetDefaultFinished = true;
                // Passes a null result on to refreshAddressData, which shows the hint panel.
                refreshAddressData(result);
            }

            @Override
            public void onFail(Exception e) {
                LogHandler.d("TAG_MALL", e + "/t获取用户默认信息失败");
                // A failure is treated like having no address: the hint is shown, and a later tap
                // on the panel opens the add-address screen.
                mIsGetDefaultFinished = true;
                mAddressId = null;
                mReceiverMsgHintView.setVisibility(View.VISIBLE);
                mReceiverMsgPanelView.setVisibility(View.GONE);
            }
        });
    }

    // 获取当前策略可买数
    private void getStrategyNum() {
        // A null strategy or a pattern of 0 leaves mStrategyNum at -1, which means no limit
        // applies.
        if (mProductInfo.getSaleStrategy() != null && mProductInfo.getSaleStrategy().getPattern() != 0) {
            mStrategyNum = mProductInfo.getSaleStrategy().getMyQuantity();
        }
    }

    private void refreshPblViews() {
        refreshVipPanel();
        setTotalPrice();
    }

    /**
     * Null shows the add-address hint and clears mAddressId. Otherwise it fills name, phone and an
     * address line made of province, city and county (each skipped when empty) followed by the
     * detail address, joined with no separators.
     */
    private void refreshAddressData(ReceiptAddressInfo addressInfo) {
        // 地址为空, 加载提示信息
        if (addressInfo == null) {
            mAddressId = null;
            mReceiverMsgHintView.setVisibility(View.VISIBLE);
            mReceiverMsgPanelView.setVisibility(View.GONE);
        }
        // 刷新地址
        else {
            mReceiverMsgHintView.setVisibility(View.GONE);
            mReceiverMsgPanelView.setVisibility(View.VISIBLE);
            mAddressId = addressInfo.getId();
            mReceiverName.setText(addressInfo.getConsignee());
            mReceiverTel.setText(addressInfo.getMobile());
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(addressInfo.getProvinceName())) {
                sb.append(addressInfo.getProvinceName());
            }
            if (!TextUtils.isEmpty(addressInfo.getCityName())) {
                sb.append(addressInfo.getCityName());
            }
            if (!TextUtils.isEmpty(addressInfo.getCountyName())) {
                sb.append(addressInfo.getCountyName());
            }
            sb.append(addressInfo.getAddress());
            mReceiverAdd.setText(sb);
        }
    }

    private void refreshAddressPanel() {
        // 若购买的是非实物商品
        if (mIsVirtualProduct) {
            mReceiverMsgView.setVisibility(View.GONE);
            mReceiverBreakLineView.setVisibility(View.GONE);
        }
    }

    // 刷新可买区域
    private void refreshCanBuyPanel() {
        // Inventory is the starting limit; the strategy can only lower it.
        mCanBuyNum = mSelectedSkuInfo.getInventory();
        getStrategyNum();
        // 若有策略, 显示策略提示内容
        if (mStrategyNum > -1) {
            // For example, inventory 10 with strategy 3 caps the counter at 3 and shows the
            // strategy hint at the maximum, while inventory 2 with strategy 3 keeps 2 and shows
            // the inventory hint.
            if (mCanBuyNum > mStrategyNum) {
                mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_strategy);
                mCanBuyNum = mStrategyNum;
            } else {
                mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
            }
        }
        mBuyNumCounter.setMax(mCanBuyNum);
        // The max is set before the target count, so the initial count is placed against the final
        // limit.
        mBuyNumCounter.setTargetNum(mToBuyNum);
        if (mStrategyNum > -1) {
            // Produces text of the form " ( <formatted limit> )", using the strategy quantity and
            // not the capped counter max.
            final String arrouund = " ";
            StringBuilder sb = new StringBuilder(arrouund);
            sb.append("(").append(arrouund);
            sb.append(String.format(getString(R.string.store_arg_dialog_can_buy), mStrategyNum));
            sb.append(arrouund).append(")");
            mCanBuyNumTv.setText(sb);
        }
    }

    // 刷新运费区域
    private void refreshShipFeePanel() {
        if (mToShowShipFee) {
            mShipFeeBreakLineView.setVisibility(View.VISIBLE);
            mShipFeeContainerView.setVisibility(View.VISIBLE);
            // A fee of exactly 0 shows the free-shipping text; any other value shows the ¥ sign, a
            // space, and the fee formatted with store_price_format.
            if (mShipFee == 0) {
                mShipFeeTv.setText(R.string.store_free_shipping);
            } else {
                StringBuilder sb = new StringBuilder("\u00a5").append(" ");
                sb.append(String.format(getString(R.string.store_price_format), mShipFee));
                mShipFeeTv.setText(sb);
            }
        }
    }

    // 刷新可得区域
    private void refreshCanGetPanel() {
        // Needs a rebate type, a positive unit rebate and a positive count; for example a unit
        // rebate of 5 and a count of 3 shows 15 in the experience or gold unit.
        if (!TextUtils.isEmpty(mProductInfo.getRebateType()) && mCanGet > 0 && mToBuyNum > 0) {
            mCanGetBreakLineView.setVisibility(View.VISIBLE);
            mCanGetContainerView.setVisibility(View.VISIBLE);
            ServiceConstants.REBATE_TYPE rebateType = ServiceConstants.getRebateType(mProductInfo.getRebateType());
            // Rebate types other than EXP and GOLD leave the text unchanged, although the panel is
            // already visible.
            if (rebateType == ServiceConstants.REBATE_TYPE.EXP) {
                mCanGetTv.setText(
                    StringUtils.formatVirtualPrice(mCanGet * mToBuyNum) + getString(R.string.store_experience));
            } else if (rebateType == ServiceConstants.REBATE_TYPE.GOLD) {
                mCanGetTv.setText(
                    StringUtils.formatVirtualPrice(mCanGet * mToBuyNum) + getString(R.string.store_integral));
            }
        }
    }

    // 刷新VIP区域
    private void refreshVipPanel() {
        // Needs both a PBL-reported membership and a positive discount, so it stays hidden until
        // the PBL reply arrives.
        if (mIsVip && mVipDiscount > 0) {
            mVipBreakLineView.setVisibility(View.VISIBLE);
            mVipContainerView.setVisibility(View.VISIBLE);
            mVipTv.setText(
                String.format(getString(R.string.store_vip_discount_formater), StringUtils.formatVirtualPrice(mVipDiscount)));
        }
    }

    // 刷新支付方式区域
    private void refreshPayTypePanel() {
        if (mIsRealMoney) {
            mPayTypeHintView.setVisibility(View.VISIBLE);
            // Each method's row appears only when its StoreComponent flag is on; neither is
            // pre-checked when both are shown.
            if (StoreComponent.SHOW_PAY_WAY_ALI) {
                mAliPayContainerView.setVisibility(View.VISIBLE);
            }
            if (StoreComponent.SHOW_PAY_WAY_FZF) {
                mFzfPayContainerView.setVisibility(View.VISIBLE);
            }
            // 若两个都展示
            if (StoreComponent.SHOW_PAY_WAY_ALI && StoreComponent.SHOW_PAY_WAY_FZF) {
                mAlipayBreakLine.setVisibility(View.VISIBLE);
                mFzfPayBreakLine.setVisibility(View.GONE);
            }
            // 若只显示fzf支付
            else if (StoreComponent.SHOW_PAY_WAY_FZF) {
                mFzfPayCb.setChecked(true);
            }
        }
    }

    // 刷新赠送区域
    private void refreshGiveToPanel() {
        // Gifting needs a giftable product and a registered IM component, because the recipient is
        // chosen through that component's contact page.
        if (mProductInfo.isGiftable() && ComponentUtil.isCmpRegistered("com.nd.social.im")) {
            mGiveToBreakLineView.setVisibility(View.VISIBLE);
            mGiveToContainerView.setVisibility(View.VISIBLE);
            mGiveToCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The recipient and remark rows follow the checkbox; buyNow reads
                    // mGiftReceiver only while it is checked.
                    mGiveToPersionPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    mGiveToRemarkPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            mGiveToPersionPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳通讯录组件, 返回后执行onActivityResult()方法
                    String uri = "cmp://com.nd.social.im/contact_choose?showVOrg=0";
                    // The request code ties the returned uid to the contact branch of
                    // onActivityResult.
                    AppFactory.instance().goPageForResult(new PageUri(uri), new ICallBackListener() {

                        @Override
                        public int getRequestCode() {
                            return REQUEST_SELECT_CONTACT;
                        }

                        @Override
                        public Activity getActivityContext() {
                            return NewStoreOrderConfirmActivity.this;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 地址界面返回结果
            if (requestCode == REQUEST_SELECT_ADDRESS && data != null) {
                ReceiptAddressInfo addressInfo = (ReceiptAddressInfo) data
                    .getSerializableExtra("KEY_ADDRESS_INFO");
                boolean isAddressListEmpty = data.getBooleanExtra("EDIT_ADDRESS_EMPTY", false);
                if (addressInfo == null && !isAddressListEmpty) {
                    getDefaultAddress();
                } else {
                    refreshAddressData(addressInfo);
                }
            }
            // 通讯录界面返回结果
            else if (requestCode == REQUEST_SELECT_CONTACT && data != null) {
                String uid = data.getStringExtra("uid");
                if (!TextUtils.isEmpty(uid)) {
                    long currentUid = UCManager.getInstance().getCurrentUser().getUser().getUid();
                    // Choosing the current user is rejected with a toast and leaves any earlier
                    // recipient in place.
                    if (String.valueOf(currentUid).equals(uid)) {
                        ToastUtil.show(R.string.store_give_to_persion_not_self);
                    } else {
                        // The receiver id is stored before parsing, so it is kept even when the
                        // display name below cannot be built.
                        mGiftReceiver = uid;
                        User userInfo = null;
                        try {
                            // On a cache miss a User is built whose nickname is the uid itself, so
                            // there is still a name to display.
                            userInfo = User.getUserInfoFromCache(Long.parseLong(uid));
                            if (userInfo == null) {
                                userInfo = new User(Long.parseLong(uid));
                                userInfo.setNickName(uid);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            LogUtil.d(e.getMessage());
                        }

                        // userInfo stays null only when the uid does not parse as a long, and then
                        // the name text is left unchanged.
                        if (userInfo != null) {
                            String uidNickName = UserHelper.getUserDisplayName(userInfo);
                            mGiveToPersionTv.setText(uidNickName);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBuyConfirmTv) {
            buyNow();
        } else if (v == mReceiverMsgView) {
            // Taps are ignored until the default-address request finishes, so the add-or-list
            // choice uses a loaded mAddressId.
            if (mIsGetDefaultFinished) {
                // 当没有收货地址时, 添加收货地址
                if (mAddressId == null) {
                    // With no address the add screen opens; otherwise the list opens with the
                    // current id, and both report back under REQUEST_SELECT_ADDRESS.
                    DeliverAddressActivity.startForResult(this, REQUEST_SELECT_ADDRESS, 1, null);
                }
                // 跳转到选择地址界面
                else {
                    AddressListActivity.startForResult(this, REQUEST_SELECT_ADDRESS, mAddressId);
                }
            }
        } else if (v == mAliPayContainerView) {
            // Keeps the two pay methods mutually exclusive; tapping the already-checked one does
            // nothing, so a chosen method cannot be cleared this way.
            if (!mAlipayCb.isChecked()) {
                mAlipayCb.setChecked(true);
                mFzfPayCb.setChecked(false);
            }
        } else if (v == mFzfPayContainerView) {
            if (!mFzfPayCb.isChecked()) {
                mFzfPayCb.setChecked(true);
                mAlipayCb.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases PayUtil before the activity goes away and drops the reference.
        if (mPayUtil != null) {
            mPayUtil.onDestroy();
            mPayUtil = null;
        }
        super.onDestroy();
    }

    /**
     * Writes the four extras under the keys initDatas reads; the product and SKU must be non-null,
     * since initDatas dereferences them.
     */
    public static void startForResult(Activity context, int requestCode, GoodsDetailInfo goodsDetailInfo,
                                      SkuInfo skuInfo, String selectedArgs, int toBuyNum) {
        Intent intent = new Intent(context, NewStoreOrderConfirmActivity.class);
        intent.putExtra("goods_detail_info", goodsDetailInfo);
        intent.putExtra("order_price", skuInfo);
        intent.putExtra("order_selected_args", selectedArgs);
        intent.putExtra("order_to_buy_num", toBuyNum);
        context.startActivityForResult(intent, requestCode);
    }

    // 跳转到支付结果页面
    private void toPayResultActivity() {
        // If no order was created, the user stays on this screen and can try again.
        if (isOrderCreated) {
            if (mIsPaySuccess) {
                // The cast assumes the SKU's price list is an ArrayList; the membership flag and
                // ship fee are passed so the result page can show the same totals.
                PayResultActivity.startWhenSuc(this, mPayUtil.getOrderId(), mProductInfo.getRebateType() != null,
                    (ArrayList<PriceInfo>) mSelectedSkuInfo.getPrice(), mToBuyNum, mShipFee, mIsVip);
            } else {
                PayResultActivity.startWhenFail(this, mPayUtil.getOrderId());
            }
            // Finishes only after the result page is started, so this screen does not remain under
            // it.
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes the activity, then lets the support library handle the rest of the up
        // navigation.
        finish();
        return super.onSupportNavigateUp();
    }
}
