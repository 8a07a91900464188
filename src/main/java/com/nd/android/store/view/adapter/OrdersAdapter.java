/*
 * Renders the user's order list in a RecyclerView. Each row shows up to two goods, the creation
 * time, the total quantity, a status text and an OrderControlView whose buttons are forwarded to
 * an OrderListener with the row's order and position. Two side maps are merged in by addUserMap
 * and addCommentMap and read while binding: users keyed by Long and comment state keyed by order
 * id. update applies an OrderListUpdateEvent to the order that getDataIndex finds by order id.
 * Mutating methods call notifyDataSetChanged, so every row rebinds.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.store.R;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.TimeUtil;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.store.view.itemview.OrderControlView;
import com.nd.android.store.view.itemview.OrderGoodsItemView;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单Adapter
 */
public class OrdersAdapter extends StoreBaseAdapter<OrderSummary, OrdersAdapter.ViewHolder> {

    /**
     * Users keyed by Long, passed to AppUtils.getOrderStatusString when a row's status text is
     * built; entries are only merged in, and the map is dropped in onDestroy.
     */
    private Map<Long, User> mUserMap = new HashMap<>();
    /**
     * Comment state keyed by order id; at bind time its oper value becomes the commentStatus given
     * to OrderControlView, and setCommentFinish writes 1 into it.
     */
    private Map<String, CmtIrtCommentedInfo> mCommentMap = new HashMap<>();
    /**
     * Stays null until setOrderListener is called; while null, every control action is dropped
     * except the local status change in onReceive.
     */
    private OrderListener mOrderListener;

    public OrdersAdapter(Context context) {
        super(context);
    }

    @Override
    public void addDataToFooter(List<OrderSummary> data) {
        if (data != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(data);
        }
    }

    /**
     * A null or empty map returns early with no rebind; otherwise entries are merged with putAll,
     * so a repeated key takes the new User, and all rows rebind so status texts can use the new
     * users. The map is recreated if onDestroy has nulled it.
     */
    public void addUserMap(Map<Long, User> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (mUserMap == null) {
            mUserMap = new HashMap<>();
        }
        mUserMap.putAll(data);
        notifyDataSetChanged();
    }

    /**
     * Same merge rule as addUserMap, keyed by order id; later entries replace earlier ones for the
     * same order, and rows rebind so control views see the new comment state.
     */
    public void addCommentMap(Map<String, CmtIrtCommentedInfo> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        if (mCommentMap == null) {
            mCommentMap = new HashMap<>();
        }
        mCommentMap.putAll(map);
        notifyDataSetChanged();
    }

    /**
     * Sets oper to 1, the same value bind uses by default when an order has no entry. An unknown
     * id still triggers a rebind, but an empty or null map returns before any rebind.
     */
    public void setCommentFinish(String orderId) {
        if (mCommentMap == null || mCommentMap.size() == 0) {
            return;
        }
        CmtIrtCommentedInfo cmtIrtCommentedInfo = mCommentMap.get(orderId);
        if (cmtIrtCommentedInfo != null) {
            cmtIrtCommentedInfo.setOper(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one order and rebinds, unlike the list overload, which does not notify.
     */
    public void addDataToFooter(OrderSummary data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onDestroy() {
        // After the base cleanup, both maps are cleared and nulled; addUserMap and addCommentMap
        // recreate them if called afterwards.
        super.onDestroy();
        if (mCommentMap != null) {
            mCommentMap.clear();
            mCommentMap = null;
        }
        if (mUserMap != null) {
            mUserMap.clear();
            mUserMap = null;
        }
    }

    /**
     * 删除指定的条目
     *
     * @param orderId 订单id
     */
    public void remove(String orderId) {
        // Removes the first order with a matching id; an unknown or empty id leaves the list alone
        // and skips the rebind.
        int pos = getDataIndex(orderId);
        if (pos != -1) {
            mData.remove(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据索引
     */
    private int getDataIndex(String orderId) {
        // An empty or null id returns -1 without scanning; otherwise a linear scan compares each
        // getOrderId, and the first match wins: ids A, B, C with "B" give 1.
        if (!TextUtils.isEmpty(orderId)) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getOrderId().equals(orderId)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 更新指定的条目
     *
     * @param event #OrderListUpdateEvent
     */
    public void update(OrderListUpdateEvent event) {
        if (event != null) {
            int pos = getDataIndex(event.getOrderId());
            if (pos != -1) {
                // Each status event maps to a new status through
                // ServiceConstants.getOrderStatusValue, for example ORDER_PAY to WAIT_SEND; delete
                // removes the row and commented delegates to setCommentFinish. An unhandled type
                // returns before notifying, so nothing rebinds.
                switch (event.getEventType()) {
                    case OrderListUpdateEvent.EVENT_TYPE.ORDER_PAY:
                        mData.get(pos).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_SEND));
                        break;
                    case OrderListUpdateEvent.EVENT_TYPE.ORDER_DELETE:
                        mData.remove(pos);
                        break;
                    case OrderListUpdateEvent.EVENT_TYPE.ORDER_WAIT_RECEIVE:
                        mData.get(pos).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_RECEIVE));
                        break;
                    case OrderListUpdateEvent.EVENT_TYPE.ORDER_FINISH_RECEIVE:
                        mData.get(pos).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE));
                        break;
                    case OrderListUpdateEvent.EVENT_TYPE.ORDER_CANCEL:
                        mData.get(pos).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.CLOSE));
                        break;
                    case OrderListUpdateEvent.EVENT_TYPE.ORDER_COMMENTED:
                        setCommentFinish(event.getOrderId());
                        break;
                    default:
                        return;
                }
                // Runs only for handled types; for ORDER_COMMENTED it is a second rebind after the
                // one inside setCommentFinish.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public ViewHolder onCreateRealViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.store_order_item_fragment, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final OrderSummary item = getItem(position);
        List<OrderGoodsInfo> list = item.getGoodsList();
        // Holders are recycled, so the goods views are rebuilt on each bind; without clearing, a
        // reused row would keep the previous order's goods.
        holder.goodsLayout.removeAllViews();
        if (list != null) {
            int i = 0;
            // Caps the shown goods at two: a list of 5 shows 2, a list of 1 shows 1, an empty list
            // shows none. Each item view also gets the order total.
            if (list.size() < 2) {
                i = list.size();
            } else {
                i = 2;
            }
            for (int i1 = 0; i1 < i; i1++) {
                OrderGoodsItemView orderGoodsItemView = new OrderGoodsItemView(mContext);
                orderGoodsItemView.setData(list.get(i1), item.getTotal());
                holder.goodsLayout.addView(orderGoodsItemView);
            }
        }


        // The status text uses the first good's gift receiver, so it is set only when the list has
        // at least one good; otherwise it is cleared.
        if (item.getGoodsList() != null && !item.getGoodsList().isEmpty()) {
            holder.txtStatusDescribe.setText(AppUtils.getOrderStatusString(mContext, item.getType(), item.getGoodsList().get(0).getGiftReceiver(), mUserMap, item.getStatus()));
        } else {
            holder.txtStatusDescribe.setText("");
        }
        holder.txtCreateTime.setText(TimeUtil.convertTimeToDate(item.getCreateTime()));
        // Sums the quantities of all goods, not only the two shown: quantities 1, 2 and 3 give 6.
        int total = 0;
        if (list != null) {
            for (OrderGoodsInfo info : list) {
                total += info.getQuantity();
            }
        }
        holder.txtTotalQuantity.setText(mContext.getString(R.string.store_goods_total_count, total));


        // Defaults to empty when the order has no delivery object.
        String flowURL = "";
        if (item.getDelivery() != null) {
            flowURL = item.getDelivery().getDeliveryTrace();
        }

        // 1 is used when the map is null or empty or has no entry for this order.
        int commentStatus = 1;
        if (mCommentMap != null && !mCommentMap.isEmpty()) {
            CmtIrtCommentedInfo cmtIrtCommentedInfo = mCommentMap.get(item.getOrderId());
            if (cmtIrtCommentedInfo != null) {
                commentStatus = cmtIrtCommentedInfo.getOper();
            }
        }
        holder.orderControlView.setData(item.getOrderId(), item.getType(), item.getStatus(), flowURL, commentStatus, false);


        // Hides the tail area when the control view reports it is not visible, so a row with no
        // actions shows no empty footer.
        if (!holder.orderControlView.isVisibility()) {
            holder.tailLayout.setVisibility(View.GONE);
        } else {
            holder.tailLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inner class, so its listeners reach mData, getItem, mOrderListener and notifyDataSetChanged
     * of this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCreateTime;
        private final TextView txtStatusDescribe;
        private final TextView txtTotalQuantity;
        private final TextView txtTotalPrice;
        private final TextView txtExpirationDescribe;
        private final LinearLayout goodsLayout;
        private final LinearLayout tailLayout;
        private final OrderControlView orderControlView;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCreateTime = (TextView) itemView.findViewById(R.id.txt_create_time);
            txtStatusDescribe = (TextView) itemView.findViewById(R.id.txt_status_describe);
            txtTotalQuantity = (TextView) itemView.findViewById(R.id.txt_total_number);
            txtTotalPrice = (TextView) itemView.findViewById(R.id.txt_total_price);
            txtExpirationDescribe = (TextView) itemView.findViewById(R.id.txt_expiration_describe);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.goods_layout);
            tailLayout = (LinearLayout) itemView.findViewById(R.id.tail_layout);
            // A tap on the goods area opens the detail page of the order at the current adapter
            // position; NO_POSITION is ignored.
            goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    goToOrderDetailActivity(mData.get(pos).getOrderId());
                }
            });


            orderControlView = (OrderControlView) itemView.findViewById(R.id.order_control_view);
            // Every action reads the adapter position at click time rather than at bind time, so
            // it still matches after rows are removed; onDelete is forwarded as onCancel.
            orderControlView.setOrderListener(new OrderControlView.OrderControlListener() {
                @Override
                public void onDelete(OrderSummary detail) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mOrderListener != null) {
                        mOrderListener.onCancel(getItem(getAdapterPosition()), pos);
                    }

                }

                @Override
                public void onComment() {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mOrderListener != null) {
                        mOrderListener.onComment(getItem(getAdapterPosition()), pos);
                    }
                }

                @Override
                public void onReceive() {
                    // Unlike the other actions, receive first sets the local status to
                    // FINISH_RECEIVE, then calls the listener, then rebinds all rows even when no
                    // listener is set.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mData.get(getAdapterPosition()).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE));
                    int pos = getAdapterPosition();
                    if (mOrderListener != null) {
                        mOrderListener.onReceive(getItem(getAdapterPosition()), pos);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onGoPay() {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    OrderSummary data = getItem(getAdapterPosition());
                    if (mOrderListener != null) {
                        mOrderListener.onGoPay(data, pos);
                    }
                }

                @Override
                public void onRefund() {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mOrderListener != null) {
                        mOrderListener.onRefund(getItem(getAdapterPosition()), pos);
                    }
                }

                @Override
                public void onPreviewFlow() {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mOrderListener != null) {
                        mOrderListener.onPreviewFlow(getItem(getAdapterPosition()), pos);
                    }

                }
            });

        }

    }


    private void goToOrderDetailActivity(String orderId) {
        OrderDetailActivity.start(mContext, orderId);
    }

    /**
     * 设置订单的操作监听
     */
    public void setOrderListener(OrderListener orderListener) {
        mOrderListener = orderListener;
    }

    /**
     * Each callback gets the order and its adapter position read at the moment of the click.
     */
    public interface OrderListener {
        void onCancel(OrderSummary item, int position);

        void onReceive(OrderSummary item, int position);

        void onRefund(OrderSummary item, int position);

        void onComment(OrderSummary item, int position);

        void onGoPay(OrderSummary item, int position);

        void onPreviewFlow(OrderSummary item, int position);

    }
}
