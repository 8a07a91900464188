/*
 * Shows one order's details, fetched by the id passed in the intent, and drives the actions a user
 * can take on that order. Loading happens in steps. The order detail request fills the static
 * fields, then starts a gift receiver user lookup, a default contact request and a comment status
 * request, and each callback refreshes part of the screen. The cached order, comment map and user
 * map are shared state that updateStatus reads to rebuild the status text, action bar and footer.
 * Local actions such as paying, confirming receipt or deleting post an OrderListUpdateEvent so
 * other screens can update, and an incoming commented event refreshes this screen.
 */
package com.nd.android.store.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.R;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ComponentUtil;
import com.nd.android.store.util.TimeUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.util.UserUtil;
import com.nd.android.store.util.pay.PayUtil;
import com.nd.android.store.view.itemview.OrderControlView;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.bean.order.OrderAmountInfo;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SysIntent;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.WebPageLauncher;
import utils.login.LoginListener;
import utils.login.LoginListenerManager;

/**
 * Acts as its own click listener for the call and contact rows, as the callback for user lookups
 * and as a login listener. Each of these roles is wired up in init or in the request callbacks
 * below.
 */
public class OrderDetailActivity extends NewStoreBaseActivity implements View.OnClickListener, UserUtil.UserListener,LoginListener {
    private OrderControlView mControlView;
    private String mOrderId;
    private PayUtil mPayUtil;
    private View mFooterView;
    private OrderDetail mOrderDetail;
    /**
     * Comment status records keyed by their object reference id. getCommentInfo sets that id to
     * the order id, so updateStatus looks entries up by mOrderId. The map stays null until the
     * first comment response or failure handling creates it.
     */
    private Map<String, CmtIrtCommentedInfo> mCommentMap;
    /**
     * Holds the confirmation dialog that is built anew on each tap of the call row.
     */
    private MaterialDialog mPhoneDlg;
    //联系人信息
    private ContactInfo mContactInfo;
    /**
     * Users keyed by uid from the gift receiver lookup, handed to the status text builder. It
     * stays null until getUser first runs.
     */
    private Map<Long, User> mUserMap;
    //获取用户信息
    private UserUtil mUserUtil;
    //展示状态描述的View
    private TextView mTxtStatusDescribe;

    /**
     * The extra key must match the one read in onCreate. An empty or missing id makes the activity
     * show a toast and close at once.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_order_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_order_detail_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty id ends the activity before init runs, so no receiver, login listener or pay
        // helper is set up. onDestroy checks each of them for null before releasing it.
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtil.show(R.string.store_invalid_order_id);
            Logger.e(OrderDetailActivity.class.getSimpleName(), "order id is empty");
            this.finish();
            return;
        }

        // init must run before the request so the control view, status text and footer views exist
        // when the detail callback writes to them.
        init();
        getOrderDetailInfo();
    }

    /**
     * Kept as a field so onDestroy can unregister the same instance that was registered.
     */
    protected EventReceiver mReceiver;

    /**
     * 注册事件接收者
     */
    private void initReceiver() {
        if (mReceiver == null) {
            mReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String categoryID, Object vGPBEventArgs) {
                    // Posts from this activity use the same category name, so its own delete, pay
                    // and receive events also arrive here. Only the commented event is acted on.
                    if (vGPBEventArgs instanceof OrderListUpdateEvent) {
                        OrderListUpdateEvent event = (OrderListUpdateEvent) vGPBEventArgs;
                        // Event type 6 marks a comment as made. The cached record's oper is set to
                        // 1 so the control view hides the comment action. An event arriving
                        // before the order detail loads is ignored.
                        if (event.getEventType() == OrderListUpdateEvent.EVENT_TYPE.ORDER_COMMENTED && mOrderDetail != null) {
                            //发生变化
                            CmtIrtCommentedInfo cmtIrtCommentedInfo = mCommentMap == null ? null : mCommentMap.get(event.getOrderId());
                            // Without a cached record nothing is changed, and updateStatus still
                            // rebuilds the view from whatever the map holds.
                            if (cmtIrtCommentedInfo != null)
                                cmtIrtCommentedInfo.setOper(1);

                            // The order status itself is unchanged; the current value is passed
                            // back so only the comment state differs in the rebuilt control view.
                            updateStatus(ServiceConstants.getOrderStatus(mOrderDetail.getStatus()));
                        }
                    }
                }
            };
        }
        // The category is the event class's simple name, which is the same string every postEvent
        // call in this activity uses.
        EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
    }

    private void init() {
        initPay();
        initReceiver();
        // Registered under a fixed key; onDestroy removes it with the same key, and onLogin
        // triggers a full reload.
        LoginListenerManager.getInstance().addListener("store_login_logout_broadcast",this);
        mUserUtil = new UserUtil();
        mTxtStatusDescribe = (TextView) findViewById(R.id.txt_status_describe);
        mFooterView = findViewById(R.id.footer_layout);
        // The call and contact rows start disabled with grey icons and text. handleContactInfo
        // enables each row and attaches the click listener only when its field is present, which
        // is why onClick can assume mContactInfo is set.
        findViewById(R.id.call_layout).setEnabled(false);
        findViewById(R.id.contact_layout).setEnabled(false);
        ((TextView) findViewById(R.id.btn_contact_customer)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.social_mall_icon_message_grey), null, null, null);
        ((TextView) findViewById(R.id.btn_contact_customer)).setTextColor(getResources().getColor(R.color.store_common_bottom_btn_disabled));
        ((TextView) findViewById(R.id.btn_phone)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.social_mall_icon_call_grey), null, null, null);
        ((TextView) findViewById(R.id.btn_phone)).setTextColor(getResources().getColor(R.color.store_common_bottom_btn_disabled));
        // Each callback below acts on the cached order, so it relies on the control view only
        // firing after handleOrderDetail has stored a non-null detail.
        mControlView = (OrderControlView) findViewById(R.id.order_control_view);
        mControlView.setOrderListener(new OrderControlView.OrderControlListener() {
            @Override
            public void onDelete(OrderSummary orderDetailInfo) {
                // Other screens are told to drop the order before this one closes. The event also
                // comes back to this activity's own receiver, which ignores it.
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_DELETE, mOrderId));
                finish();
            }

            @Override
            public void onComment() {
                // Only the first goods item is ever commented on, and an order with no goods does
                // nothing.
                if (mOrderDetail.getGoodsList() == null || mOrderDetail.getGoodsList().isEmpty()) {
                    return;
                }
                OrderGoodsInfo orderGoodsInfo = mOrderDetail.getGoodsList().get(0);
                // The price list is passed as a raw ArrayList to fit the start method's parameter.
                CommentActivity.start(OrderDetailActivity.this, orderGoodsInfo.getGoodsId(), mOrderDetail.getOrderId(), orderGoodsInfo.getGoodsName(), orderGoodsInfo.getThumbnail(), orderGoodsInfo.getGoodsAttribute(), (ArrayList) orderGoodsInfo.getPrice());
            }

            @Override
            public void onReceive() {
                // Other screens learn of the receipt through the bus, while this screen sets the
                // new status locally instead of fetching the order again.
                OrderListUpdateEvent event = new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_FINISH_RECEIVE, mOrderDetail.getOrderId());
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), event);

                updateStatus(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE);
                // Comment status is requested only when none has been loaded yet and a goods item
                // exists to build the query from, so the control view can then offer commenting.
                if ((mCommentMap == null || mCommentMap.isEmpty())
                        && mOrderDetail.getGoodsList() != null && !mOrderDetail.getGoodsList().isEmpty()) {
                    getCommentInfo();
                }

            }

            @Override
            public void onGoPay() {
                // The order's pay type picks the channel: real payment goes through the external
                // pay channel, virtual payment through in-app currency. Any other type does
                // nothing.
                ServiceConstants.PAY_TYPE payType = ServiceConstants.getPayType(mOrderDetail.getPayType());
                if (payType == ServiceConstants.PAY_TYPE.REAL) {//真实的购买使用支付宝 调取支付
                    mPayUtil.payOrder(mOrderDetail.getOrderId(), "alipay");

                } else if (payType == ServiceConstants.PAY_TYPE.VIRTUAL) {
                    mPayUtil.payOrderVirtualCurrency(mOrderDetail.getOrderId());
                }
            }

            @Override
            public void onRefund() {

            }

            @Override
            public void onPreviewFlow() {
                // The logistics trace page opens only when the order carries delivery data.
                if (mOrderDetail.getDelivery() != null) {
                    WebPageLauncher.openPage(OrderDetailActivity.this, mOrderDetail.getDelivery().getDeliveryTrace());
                }

            }
        });

    }

    private void initPay() {
        // The pay helper must exist before any pay action or result callback. Its order id is also
        // read back later for the result screen.
        mPayUtil = new PayUtil(this);
        mPayUtil.setPayListener(new PayUtil.PayListener() {
            @Override
            public void onCreateOrderSuccess() {
            }

            @Override
            public void onCreateOrderFailed() {
            }

            @Override
            public void onPaySuccess() {
                //支付成功的回调
                ServiceConstants.GOODS_TYPE goodsType = ServiceConstants.getGoodsType(mOrderDetail.getType());
                // The goods type, not the pay type, decides the new status. Real goods move to
                // waiting for shipment with a pay event, while virtual goods go straight to
                // finished receiving. Any other type posts no event and keeps the status, but
                // still shows the toast and the success screen.
                OrderListUpdateEvent endevent = new OrderListUpdateEvent();
                endevent.setOrderId(mOrderDetail.getOrderId());
                if (goodsType == ServiceConstants.GOODS_TYPE.REAL) {//真实商品
                    endevent.setEventType(OrderListUpdateEvent.EVENT_TYPE.ORDER_PAY);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), endevent);
                    updateStatus(ServiceConstants.ORDER_STATUS.WAIT_SEND);
                } else if (goodsType == ServiceConstants.GOODS_TYPE.VIRTUAL) {
                    endevent.setEventType(OrderListUpdateEvent.EVENT_TYPE.ORDER_FINISH_RECEIVE);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), endevent);
                    updateStatus(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE);
                }
                ToastUtil.show(R.string.store_pay_success);
                toPayResultActivity(true);
            }

            @Override
            public void onPayWaiting() {
            }

            @Override
            public void onPayCancel() {
                // A cancelled payment goes to the failure result screen and leaves the order
                // status as it was.
                toPayResultActivity(false);
            }

            @Override
            public void onPayFail(String errorMsg) {
                // A failed payment is treated like a cancel, and the error message is not shown
                // here.
                toPayResultActivity(false);
            }
        });
    }

    private void getOrderDetailInfo() {
        // The load lock taken here is released on a null result, on failure, or on the no goods
        // path. When goods exist, the comment status callbacks release it later, so the screen
        // stays locked until the comment state is known.
        lockLoadData();
        postCommand(new CmdRequest(OrderDetailActivity.this) {
            @Override
            public Object executeRequest() throws Exception {
                return requestOrderDetail();
            }

            public OrderDetail requestOrderDetail() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(mOrderId);
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                handleOrderDetail((OrderDetail) data);
            }

            public void handleOrderDetail(OrderDetail result) {
                // A response that arrives after the activity began finishing is dropped, so views
                // of a closing screen are never touched.
                if (isFinishing()) {
                    return;
                }
                mOrderDetail = result;
                if (mOrderDetail != null) {
                    initOrderInfo();
                    List<OrderGoodsInfo> goodsList = mOrderDetail.getGoodsList();
                    // For a gift, the receiver's uid is looked up, and the result arrives in
                    // getUser to fill the receiver name and status text.
                    if (goodsList != null && !goodsList.isEmpty() && !TextUtils.isEmpty(goodsList.get(0).getGiftReceiver())) {//针对转赠的 展示谁@谁
                        long[] l = {AppUtils.converStringToLong(goodsList.get(0).getGiftReceiver())};
                        mUserUtil.getUser(l, OrderDetailActivity.this);
                    }
                    // The contact is fetched only once, so a reload after login keeps the contact
                    // already shown.
                    if (mContactInfo == null) {
                        //请求默认的联系人信息
                        getContactInfo();
                    }
                    ServiceConstants.getOrderStatus(mOrderDetail.getStatus());
                    // With goods, the status render is left to the comment callbacks; without
                    // goods, it happens here with the default comment state.
                    if (mOrderDetail.getGoodsList() != null && !mOrderDetail.getGoodsList().isEmpty()) {
                        //请求评论状态
                        getCommentInfo();
                    } else {
                        updateStatus(ServiceConstants.getOrderStatus(mOrderDetail.getStatus()));
                        unLockLoadData();
                    }
                } else {
                    // A null detail is treated like a network failure: the lock is released and
                    // the fields are left as they were.
                    unLockLoadData();
                    ToastUtil.show(R.string.store_network_unavailable);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (isFinishing()) {
                    return;
                }
                unLockLoadData();
                ToastUtil.showToast(e, R.string.store_network_unavailable);
            }
        });
    }

    /**
     * Builds a one-item query from the first goods id and the order id. updateStatus later looks
     * the record up by that same order id.
     */
    private void getCommentInfo() {
        List<CmtIrtCommentedInfo> cmtIrtCommentedInfos = new ArrayList<>();
        CmtIrtCommentedInfo cmtIrtCommentedInfo = new CmtIrtCommentedInfo();
        cmtIrtCommentedInfo.setObjectId(mOrderDetail.getGoodsList().get(0).getGoodsId());
        cmtIrtCommentedInfo.setObjRefId(mOrderId);
        cmtIrtCommentedInfos.add(cmtIrtCommentedInfo);
        getCommentInfo(cmtIrtCommentedInfos);
    }

    private void getCommentInfo(final List<CmtIrtCommentedInfo> ids) {
        postCommand(new CmdRequest(OrderDetailActivity.this) {
            @Override
            public Object executeRequest() throws Exception {
                return requestCommentedInfo();
            }

            public List<CmtIrtCommentedInfo> requestCommentedInfo() throws Exception {
                return StoreServiceManager.INSTANCE.getInteractionService().getCommentedInfoList(ids);
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                handleCommentInfo((List<CmtIrtCommentedInfo>) data);
            }

            public void handleCommentInfo(List<CmtIrtCommentedInfo> result) {
                if (isFinishing()) {
                    return;
                }
                unLockLoadData();
                // The map is created even for a null result, so onReceive sees it as empty rather
                // than null and can request the status again.
                if (mCommentMap == null) {
                    mCommentMap = new HashMap<>();
                }
                if (result != null) {
                    for (CmtIrtCommentedInfo cmtIrtCommentedInfo : result
                            ) {
                        // Records that share a reference id replace earlier ones, so the latest
                        // response wins.
                        mCommentMap.put(cmtIrtCommentedInfo.getObjRefId(), cmtIrtCommentedInfo);

                    }
                }
                updateStatus(ServiceConstants.getOrderStatus(mOrderDetail.getStatus()));
                // A null result still renders the status with the default comment state before the
                // toast appears.
                if (result == null) {
                    ToastUtil.show(R.string.store_network_unavailable);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (isFinishing()) {
                    return;
                }
                unLockLoadData();
                // On failure, the status is still rendered with whatever comment state is cached,
                // so the action bar and footer appear.
                updateStatus(ServiceConstants.getOrderStatus(mOrderDetail.getStatus()));
                ToastUtil.showToast(e, R.string.store_network_unavailable);
            }
        });

    }

    /**
     * 请求默认的联系人信息
     */
    private void getContactInfo() {
        // This request does not touch the load lock, so it can finish before or after the order
        // detail render.
        postCommand(new CmdRequest(OrderDetailActivity.this) {
            @Override
            public Object executeRequest() throws Exception {
                return requestDefaultContact();
            }

            public ContactInfo requestDefaultContact() throws Exception {
                return ServiceFactory.INSTANCE.getContactsService().getDefaultContact();
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                handleContactInfo((ContactInfo) data);
            }

            @TargetApi(21)
            public void handleContactInfo(ContactInfo result) {
                if (isFinishing()) {
                    return;
                }
                mContactInfo = result;
                if (mContactInfo != null) {
                    // Messaging is enabled only when the contact has an IM id and the named IM
                    // component is registered in the app.
                    if (!TextUtils.isEmpty(mContactInfo.getContactIm()) && ComponentUtil.isCmpRegistered("com.nd.social.im")) {
                        findViewById(R.id.contact_layout).setEnabled(true);
                        findViewById(R.id.contact_layout).setOnClickListener(OrderDetailActivity.this);
                        ((TextView) findViewById(R.id.btn_contact_customer)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.social_mall_icon_message), null, null, null);
                        ((TextView) findViewById(R.id.btn_contact_customer)).setTextColor(getResources().getColor(R.color.store_textColorPrimary));
                    }
                    if (!TextUtils.isEmpty(mContactInfo.getContactPhone())) {
                        findViewById(R.id.call_layout).setEnabled(true);
                        findViewById(R.id.call_layout).setOnClickListener(OrderDetailActivity.this);
                        ((TextView) findViewById(R.id.btn_phone)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.social_mall_icon_call), null, null, null);
                        ((TextView) findViewById(R.id.btn_phone)).setTextColor(getResources().getColor(R.color.store_textColorPrimary));
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                // On failure, both rows stay disabled and grey.
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    private void initOrderInfo() {
        if (mOrderDetail == null) {
            return;
        }
        ((TextView) findViewById(R.id.txt_order_id)).setText(mOrderDetail.getOrderId());
        ((TextView) findViewById(R.id.txt_create_time)).setText(TimeUtil.convertTimeToDate(mOrderDetail.getCreateTime()));
        ((TextView) findViewById(R.id.txt_total_amount)).setText(AppUtils.getTotalPrice(this, mOrderDetail.getTotal(), "+"));

        //收货人信息列表
        DeliveryDetail deliveryDetail = mOrderDetail.getDelivery();
        // The receiver block is hidden first and shown again only when delivery data exists, so a
        // reused layout never shows stale receiver data.
        findViewById(R.id.receiver_layout).setVisibility(View.GONE);
        if (deliveryDetail != null) {
            //有收货人信息
            findViewById(R.id.receiver_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_receiver)).setText(deliveryDetail.getConsignee());
            ((TextView) findViewById(R.id.txt_tel)).setText(deliveryDetail.getMobile());
            ((TextView) findViewById(R.id.txt_address)).setText(deliveryDetail.getAddress());
        }

        //商品列表
        if (mOrderDetail.getGoodsList() != null && !mOrderDetail.getGoodsList().isEmpty()) {
            //图片
            OrderGoodsInfo orderGoodsInfo = mOrderDetail.getGoodsList().get(0);
            // Only the first goods item is shown, with its thumbnail requested at the 160 size.
            AppUtils.displayImage(this, orderGoodsInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, (ImageView) findViewById(R.id.iv_goods));
            ((TextView) findViewById(R.id.tv_title)).setText(orderGoodsInfo.getGoodsName());
            ((TextView) findViewById(R.id.tv_price)).setText(AppUtils.getNewPrice(this, orderGoodsInfo.getPrice(), "+"));

            //描述
            TextView tvDescribe = (TextView) findViewById(R.id.tv_describe);
            // An empty attribute hides the description row instead of showing a blank line.
            if (TextUtils.isEmpty(orderGoodsInfo.getGoodsAttribute())) {
                tvDescribe.setVisibility(View.GONE);
            } else {
                tvDescribe.setVisibility(View.VISIBLE);
                tvDescribe.setText(orderGoodsInfo.getGoodsAttribute());
            }
            //数量
            ((TextView) findViewById(R.id.txt_goods_count)).setText(getString(R.string.store_goods_price, orderGoodsInfo.getQuantity()));
            //优惠信息
            ((TextView) findViewById(R.id.txt_discount)).setText(getString(R.string.store_price_discount, (int) orderGoodsInfo.getVipDiscount()));
        }

        //支付方式
        ((TextView) findViewById(R.id.tv_pay_type)).setText(getPayType(mOrderDetail.getTotal()));

        //运费
        Double shipFee = mOrderDetail.getShipFee();
        // A zero shipping fee hides the fee row. Any other value shows it formatted as an RMB
        // price.
        if (shipFee.equals(0.0))
            findViewById(R.id.free_layout).setVisibility(View.GONE);
        else {
            findViewById(R.id.free_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_free)).setText(AppUtils.getPrice(this,ServiceConstants.CURRENCY_TYPE.RMB ,mOrderDetail.getShipFee()));
        }
        //优惠信息
        List<OrderAmountInfo> amountInfos = mOrderDetail.getTotal();
        // The discount row is hidden unless at least one amount entry saves more than zero. For
        // example, savings of 0 and 5 leave it visible, while all zeros or a null list hide it.
        // The saved and goods amount texts are filled either way.
        boolean isNotZero = false;
        if (amountInfos != null) {
            for (OrderAmountInfo info : amountInfos
                    ) {
                if (info.getSaveAmount() > 0) {
                    isNotZero = true;
                    break;
                }
            }
        }
        if (!isNotZero) {
            findViewById(R.id.discount_layout).setVisibility(View.GONE);
        }
        //优惠
        ((TextView) findViewById(R.id.txt_discount_amount)).setText("-" + AppUtils.getSavePrice(this, mOrderDetail.getTotal(), "/"));
        //商品金额
        ((TextView) findViewById(R.id.txt_old_total_price)).setText("+" + AppUtils.getNewGoodsAmount(this, mOrderDetail.getTotal(), "/"));

        //展示转赠人
        View donateLayout = findViewById(R.id.donate_layout);
        // The gift row is hidden first and shown only for a real gift.
        donateLayout.setVisibility(View.GONE);
        if (mOrderDetail.getGoodsList() != null && !mOrderDetail.getGoodsList().isEmpty()) {
            String tempId = mOrderDetail.getGoodsList().get(0).getGiftReceiver();
            if (!TextUtils.isEmpty(tempId)) {
                long temp = AppUtils.converStringToLong(tempId);
                // The row is shown only when the receiver differs from the current user, so an
                // order received by the current user looks like an ordinary one.
                if (temp != AppUtils.getCurrentUid()) {// 转赠的情况
                    donateLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取支付方式描述
     *
     * @param amountInfos 订单金额列表
     * @return 按代币、金币、人民币三种转换，以"/"分隔
     */
    private String getPayType(List<OrderAmountInfo> amountInfos) {
        // Each amount adds its currency label followed by a slash, and the last slash is trimmed
        // before the pay suffix. For example, a token entry and an RMB entry give the token label,
        // a slash, the real money label, then the suffix; an empty list gives only the suffix. Any
        // currency other than token or gold is labelled as real money.
        StringBuffer payType = new StringBuffer();
        for (OrderAmountInfo info : amountInfos
                ) {
            ServiceConstants.CURRENCY_TYPE currencyType = ServiceConstants.getCurrencyType(info.getCurrency());
            if (currencyType == ServiceConstants.CURRENCY_TYPE.TOKENMONEY) {
                payType.append(getString(R.string.store_token_money));
            } else if (currencyType == ServiceConstants.CURRENCY_TYPE.GOLD) {
                payType.append(getString(R.string.store_gold_unit));
            } else {
                payType.append(getString(R.string.store_real_money));
            }
            payType.append("/");
        }
        if (payType.length() > 0) {
            payType.delete(payType.length() - 1, payType.length());
        }
        payType.append(getString(R.string.store_pay));
        return payType.toString();
    }

    /**
     * 更新描述文字 再主动状态更新之后会用到
     */
    private void updateStatusDescribe() {
        // Requires a loaded order. With no goods, the existing text is left unchanged because the
        // gift receiver comes from the first item.
        List<OrderGoodsInfo> orderGoodsInfos = mOrderDetail.getGoodsList();
        if (orderGoodsInfos == null || orderGoodsInfos.isEmpty()) {
            return;
        }
        OrderGoodsInfo orderGoodsInfo = orderGoodsInfos.get(0);
        mTxtStatusDescribe.setText(AppUtils.getOrderStatusString(this, mOrderDetail.getType(), orderGoodsInfo.getGiftReceiver(), mUserMap, mOrderDetail.getStatus()));
    }

    private void updateStatus(ServiceConstants.ORDER_STATUS status) {
        // The new status is written into the cached order first, because the status text built
        // below and every later call read it from there.
        mOrderDetail.setStatus(ServiceConstants.getOrderStatusValue(status));
        updateStatusDescribe();
        String flowURL = "";
        if (mOrderDetail.getDelivery() != null)
            flowURL = mOrderDetail.getDelivery().getDeliveryTrace();
        // The comment state defaults to 1 and is replaced only when the map holds a record for
        // this order id.
        int commentStatus = 1;
        if (mCommentMap != null && !mCommentMap.isEmpty()) {
            CmtIrtCommentedInfo cmtIrtCommentedInfo = mCommentMap.get(mOrderId);
            if (cmtIrtCommentedInfo != null)
                commentStatus = cmtIrtCommentedInfo.getOper();
        }
        // The control view decides which actions to show from the order id, type, status, trace
        // URL and comment state, and the trailing flag is always true here.
        mControlView.setData(mOrderDetail.getOrderId(), mOrderDetail.getType(), ServiceConstants.getOrderStatusValue(status), flowURL, commentStatus, true);

        TextView statusDescribe = (TextView) findViewById(R.id.txt_status_describe);
        List<OrderGoodsInfo> orderGoodsInfos = mOrderDetail.getGoodsList();
        if (orderGoodsInfos != null && !orderGoodsInfos.isEmpty()) {
            OrderGoodsInfo orderGoodsInfo = orderGoodsInfos.get(0);
            statusDescribe.setText(AppUtils.getOrderStatusString(this, mOrderDetail.getType(), orderGoodsInfo.getGiftReceiver(), mUserMap, mOrderDetail.getStatus()));

        }
        // The footer's visibility follows the control view, so the footer disappears when no
        // action applies to the current status.
        if (mControlView.isVisibility()) {
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.GONE);
        }

    }

    private void toPayResultActivity(boolean isSuccess) {
        if (isSuccess) {
            // The rebate flag is true as soon as any goods item has a non-empty rebate type. An
            // order with no goods passes false.
            boolean hasRebateType = false;
            if (!(mOrderDetail.getGoodsList() == null || mOrderDetail.getGoodsList().isEmpty())) {
                for (OrderGoodsInfo goodsInfo : mOrderDetail.getGoodsList()
                        ) {
                    if (!TextUtils.isEmpty(goodsInfo.getRebateType())) {
                        hasRebateType = true;
                        break;
                    }

                }
            }
            // The result screen gets the order id from the pay helper and the order's amount list,
            // cast to a raw ArrayList.
            PayResultActivity.startWhenSuc(OrderDetailActivity.this, mPayUtil.getOrderId(), hasRebateType, (ArrayList) mOrderDetail.getTotal());
        } else {
            PayResultActivity.startWhenFail(OrderDetailActivity.this, mPayUtil.getOrderId());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The activity is finished before the default handling, so going up always closes this
        // screen.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are cleared after the base teardown so late callbacks find null state. The
        // request callbacks return early because isFinishing is already true.
        mOrderId = null;
        mOrderDetail = null;
        mContactInfo = null;
        if (mCommentMap != null) {
            mCommentMap.clear();
            mCommentMap = null;
        }
        if (mUserMap != null) {
            mUserMap.clear();
            mUserMap = null;
        }
        mUserUtil = null;
        if (mPayUtil != null)
            mPayUtil.onDestroy();
        mPayUtil = null;
        if (mReceiver != null) {
            // The same receiver instance registered in initReceiver is unregistered, so no further
            // bus events reach this screen.
            EventBus.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // The key matches the one used in init.
        LoginListenerManager.getInstance().removeListener("store_login_logout_broadcast", this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.call_layout) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            // The dialog shows the phone number and dials only on confirmation; cancel just closes
            // it.
            builder.content(mContactInfo.getContactPhone());
            builder.positiveText(R.string.store_call).positiveColor(getResources().getColor(R.color.store_textColorConfirm));
            builder.negativeText(R.string.store_cancel).negativeColor(getResources().getColor(R.color.store_textColorConfirm));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    SysIntent.dial(OrderDetailActivity.this, mContactInfo.getContactPhone());
                }
            });
            mPhoneDlg = builder.build();
            mPhoneDlg.show();

        } else if (i == R.id.contact_layout) {
            // Opens a chat with the contact's IM id. This row only has a listener when that id was
            // non-empty.
            AppUtils.contactCustomer(this, mContactInfo.getContactIm());
        }
    }

    @Override
    public void getUser(Map<Long, User> userMap) {
        // Lookups that arrive before the order loads, with no data, or while the activity is
        // finishing are ignored.
        if (mOrderDetail == null || userMap == null || isFinishing()) {
            return;
        }
        // The first map received becomes the cache, and later lookups are merged into it.
        if (mUserMap == null) {
            mUserMap = userMap;
        }
        mUserMap.putAll(userMap);
        updateStatusDescribe();
        if (mOrderDetail.getGoodsList() == null || mOrderDetail.getGoodsList().isEmpty()) {
            return;
        }
        TextView donateName = (TextView) findViewById(R.id.tv_recv_donate_name);
        // The receiver name is filled from the first goods item's gift receiver, parsed the same
        // way as the uid used for the lookup.
        User user = userMap.get(AppUtils.converStringToLong(mOrderDetail.getGoodsList().get(0).getGiftReceiver()));
        if (user != null) {
            donateName.setText(AppUtils.getNickName(user));
        }
    }

    @Override
    public void onLogin() {
        // Logging in again reloads the whole order detail, which also refreshes the comment status
        // while keeping the cached contact.
        getOrderDetailInfo();
    }

    @Override
    public void onLoginCancel() {

    }

}
