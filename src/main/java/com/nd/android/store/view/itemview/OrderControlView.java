/*
 * Shows up to three action buttons for one order and routes their clicks. setData stores the order
 * id, goods type, flow URL, comment status and delete flag, then updateFuncLayout hides all three
 * buttons and shows a set chosen by order status. Clicks are dispatched by comparing a button's
 * current label with string resources, so a button's role is whatever text updateFuncLayout last
 * gave it. Receive and delete ask for confirmation, post a network command, lock a progress dialog
 * until the callback, then redo the layout and notify the OrderControlListener. Comment, pay and
 * preview go straight to the listener.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 订单列表和订单详情页的中的功能按钮面板
 */
public class OrderControlView extends LinearLayout {
    private Button btnNegative;
    private Button btnPositive;
    private Button btnMiddle;

    /**
     * Backs the overridden single-argument setTag/getTag pair, so the tag is kept here and super
     * is never called.
     */
    private Object mTag;

    private OrderControlListener mOrderListener;
    private String mOrderId;
    private ServiceConstants.GOODS_TYPE mGoodsType;
    /**
     * Used only by showPreviewFlow; an empty value hides the preview button.
     */
    private String mFlowUrl;
    /**
     * Kept as a field so the dialog's own button callbacks can dismiss it.
     */
    private MaterialDialog mRecvDlg;
    private Activity mActivity;
    private MaterialDialog mDeleteDlg;
    private LoadDataProgressDialog mProgressDialog;
    /**
     * Stored so layouts redone after a receive or delete result keep the caller's choice about
     * showing delete.
     */
    private boolean mbShowDelete;
    /**
     * Compared with 1 in the FINISH_RECEIVE case to decide whether the comment button appears.
     */
    private int mCommentStatus;

    public OrderControlView(Context context) {
        super(context);
        init(context);
    }

    public OrderControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Dialogs, string lookups and posted commands all use this Activity rather than the raw,
        // possibly theme-wrapped context.
        mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        mProgressDialog = new LoadDataProgressDialog(mActivity);

        // Attaching to this layout makes the three buttons its children, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.store_order_control_view, this, true);

        btnNegative = (Button) findViewById(R.id.btn_negative);
        btnPositive = (Button) findViewById(R.id.btn_positive);
        btnMiddle = (Button) findViewById(R.id.btn_middle);

        // Every button gets the same label-based listener, so any slot can take any role.
        updateFuncOnClick(btnNegative);
        updateFuncOnClick(btnPositive);
        updateFuncOnClick(btnMiddle);
    }

    /**
     * Stores order fields and lays out the buttons; the click handlers later read these fields.
     */
    public void setData(String orderId, int goodTypeValue, int orderStatus,
                        String flowUrl, int commentStatus, boolean bShowDelete) {
        mOrderId = orderId;
        // Converts the raw integer into the enum that showPreviewFlow compares against REAL.
        mGoodsType = ServiceConstants.getGoodsType(goodTypeValue);
        mFlowUrl = flowUrl;
        mCommentStatus = commentStatus;
        mbShowDelete = bShowDelete;

        updateFuncLayout(orderStatus, mbShowDelete);
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    /**
     * Reads the label at click time, so a relabelled button changes behaviour with no new
     * listener; a label matching none of the five strings does nothing.
     */
    private void updateFuncOnClick(final Button button) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = button.getText().toString();
                if (mActivity.getString(R.string.store_confirm_receive).equals(text)) {
                    onReceive();
                } else if (mActivity.getString(R.string.store_preview_flow).equals(text)) {
                    onPreviewFlow();
                } else if (mActivity.getString(R.string.store_pay_for).equals(text)) {
                    onGoPay();
                } else if (mActivity.getString(R.string.store_delete_order).equals(text)) {
                    onDelete();
                } else if (mActivity.getString(R.string.store_comment).equals(text)) {
                    onComment();
                }
            }
        });
    }

    /**
     * On confirm, does nothing unless an order id is set; otherwise locks the progress dialog,
     * closes the confirm dialog and calls receiveGoods for mOrderId.
     */
    private void onReceive() {
        mRecvDlg = AppUtils.createDialog(getContext(),
                getContext().getString(R.string.store_receive_perform),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        if (!TextUtils.isEmpty(mOrderId)) {
                            mProgressDialog.lockLoadData("");
                            mRecvDlg.dismiss();
                            AppUtils.postCommand(mActivity, new CmdRequest<DeliveryDetail>(mActivity) {
                                @Override
                                public DeliveryDetail executeRequest() throws Exception {
                                    return requestReceive();
                                }

                                public DeliveryDetail requestReceive() throws Exception {
                                    return ServiceFactory.INSTANCE.getDeliveryService().receiveGoods(mOrderId);
                                }
                            }, new CmdCallback<DeliveryDetail>() {
                                @Override
                                public void onSuccess(DeliveryDetail result) {
                                    handleReceiveResult(result);
                                }

                                public void handleReceiveResult(DeliveryDetail deliveryDetail) {
                                    // The progress lock is released on both the success and the
                                    // failure path, so a failed request leaves no dialog blocking
                                    // the screen.
                                    mProgressDialog.unLockLoadData();
                                    // The layout is redone locally as FINISH_RECEIVE instead of
                                    // using the returned DeliveryDetail, so the comment button
                                    // appears unless mCommentStatus is 1.
                                    updateFuncLayout(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE), mbShowDelete);

                                    if (mOrderListener != null) {
                                        mOrderListener.onReceive();
                                    }
                                }

                                @Override
                                public void onFail(Exception ex) {
                                    mProgressDialog.unLockLoadData();
                                    // On failure the buttons stay as they were, so the user can
                                    // try again.
                                    ToastUtil.show(ex, R.string.store_network_unavailable);
                                }
                            });
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        mRecvDlg.dismiss();
                    }
                });
        mRecvDlg.show();
    }

    /**
     * Same confirm-then-command flow as onReceive, but it uses the blocking progress lock and
     * calls cancelOrder.
     */
    private void onDelete() {
        mDeleteDlg = AppUtils.createDialog(getContext(),
                getContext().getString(R.string.store_delete_perform),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (!TextUtils.isEmpty(mOrderId)) {
                            mProgressDialog.lockLoadData_Block("");
                            mDeleteDlg.dismiss();

                            AppUtils.postCommand(mActivity, new CmdRequest<OrderSummary>(mActivity) {
                                @Override
                                public OrderSummary executeRequest() throws Exception {
                                    return requestCancel();
                                }

                                public OrderSummary requestCancel() throws Exception {
                                    return ServiceFactory.INSTANCE.getOrdersService().cancelOrder(mOrderId);
                                }
                            }, new CmdCallback<OrderSummary>() {
                                @Override
                                public void onSuccess(OrderSummary result) {
                                    handleCancelResult(result);
                                }

                                public void handleCancelResult(OrderSummary orderSummary) {
                                    ToastUtil.show(R.string.store_delete_order_success);
                                    mProgressDialog.unLockLoadData_Block();
                                    // Unlike receive, the new layout uses the status returned in
                                    // the server's OrderSummary.
                                    updateFuncLayout(orderSummary.getStatus(), mbShowDelete);

                                    if (mOrderListener != null) {
                                        mOrderListener.onDelete(orderSummary);
                                    }
                                }

                                @Override
                                public void onFail(Exception ex) {
                                    mProgressDialog.unLockLoadData_Block();
                                    ToastUtil.show(ex, R.string.store_network_unavailable);
                                }
                            });

                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        mDeleteDlg.dismiss();
                    }
                });
        mDeleteDlg.show();
    }

    /**
     * Shown only for REAL goods with a non-empty flow URL; otherwise the given slot is set to
     * GONE.
     */
    private void showPreviewFlow(Button button) {
        if (mGoodsType == ServiceConstants.GOODS_TYPE.REAL && !TextUtils.isEmpty(mFlowUrl)) {
            button.setVisibility(VISIBLE);
            button.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
            button.setText(mActivity.getString(R.string.store_preview_flow));
            button.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        } else {
            button.setVisibility(GONE);
        }
    }

    /**
     * Sets background, text and colour every time, because the slot may have held a differently
     * styled button earlier.
     */
    private void showDeleteButton(Button button) {
        button.setVisibility(VISIBLE);
        button.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
        button.setText(mActivity.getString(R.string.store_delete_order));
        button.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
    }

    private void onComment() {
        if (mOrderListener != null) {
            mOrderListener.onComment();
        }
    }

    private void onGoPay() {
        if (mOrderListener != null) {
            mOrderListener.onGoPay();
        }
    }

    private void onRefund() {
        if (mOrderListener != null) {
            mOrderListener.onRefund();
        }
    }

    private void onPreviewFlow() {
        if (mOrderListener != null) {
            mOrderListener.onPreviewFlow();
        }
    }

    /**
     * Maps a status to button slots. For example, WAIT_PAY with delete on gives positive = pay,
     * middle = delete and negative = preview (if REAL with a URL).
     */
    private void updateFuncLayout(int orderStatus, boolean bShowDelete) {
        ServiceConstants.ORDER_STATUS status = ServiceConstants.getOrderStatus(orderStatus);
        // Hiding everything first keeps buttons from a previous status from staying on screen
        // after a status change.
        btnPositive.setVisibility(GONE);
        btnNegative.setVisibility(GONE);
        btnMiddle.setVisibility(GONE);

        switch (status) {
            case WAIT_PAY:
                btnPositive.setVisibility(VISIBLE);
                btnPositive.setBackgroundResource(R.drawable.store_goods_detail_buy_bg);
                btnPositive.setText(mActivity.getString(R.string.store_pay_for));
                btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_btn_white));

                if (bShowDelete) {
                    showDeleteButton(btnMiddle);
                }
                showPreviewFlow(btnNegative);
                break;
            case WAIT_SEND:     // 待发货
                // The pending-shipment case shows at most the preview button, in the positive
                // slot.
                showPreviewFlow(btnPositive);
                break;
            case CLOSE:
                if (bShowDelete) {
                    showDeleteButton(btnPositive);
                }
                showPreviewFlow(btnMiddle);
                break;
            case WAIT_RECEIVE:
                btnPositive.setVisibility(VISIBLE);
                btnPositive.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
                btnPositive.setText(mActivity.getString(R.string.store_confirm_receive));
                // Confirm-receive uses its own text colour, unlike the other round buttons.
                btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_textColorConfirm));

                showPreviewFlow(btnMiddle);
                break;

            case FINISH_RECEIVE:
                //已评价订单则不显示评价按钮
                if (mCommentStatus != 1) {
                    btnPositive.setVisibility(VISIBLE);
                    btnPositive.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
                    btnPositive.setText(mActivity.getString(R.string.store_comment));
                    btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));

                }
                if (bShowDelete) {
                    showDeleteButton(btnMiddle);
                }
                showPreviewFlow(btnNegative);
                break;
            // Any status not listed above is treated like CLOSE: an optional delete button plus
            // the preview button.
            default:
                if (bShowDelete) {
                    showDeleteButton(btnPositive);
                }
                showPreviewFlow(btnMiddle);
                break;
        }
    }

    /**
     * True when at least one button is not GONE; after updateFuncLayout, false means the status
     * offered no action.
     */
    public boolean isVisibility() {
        return btnMiddle.getVisibility() != GONE
                || btnNegative.getVisibility() != GONE
                || btnPositive.getVisibility() != GONE;
    }

    public void setOrderListener(OrderControlListener listener) {
        mOrderListener = listener;
    }

    /**
     * Callbacks for the host screen; receive and delete fire only after their network call
     * succeeds.
     */
    public interface OrderControlListener {
        void onReceive();

        void onComment();

        void onPreviewFlow();

        void onGoPay();

        void onRefund();

        /**
         * Receives the OrderSummary returned by the cancel call.
         */
        void onDelete(OrderSummary orderSummary);
    }
}
