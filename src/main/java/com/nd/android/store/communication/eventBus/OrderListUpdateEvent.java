/*
 * Carries one order-list change through the event bus. It holds an event type from EVENT_TYPE, the
 * affected order id and an optional tag object that a receiver reads back with getTag. Every field
 * is plain mutable state, so a receiver sees whatever the sender set last.
 */
package com.nd.android.store.communication.eventBus;

/**
 * 用于订单列表刷新
 */
public class OrderListUpdateEvent {

    /**
     * Starts at 0, which no EVENT_TYPE constant uses, so an event built with the no-argument
     * constructor has no type until setEventType is called.
     */
    private int mEventType = 0;
    private String mOrderId = null;
    private Object mObj;

    public OrderListUpdateEvent() {}

    public OrderListUpdateEvent(int eventType, String orderId) {
        setEventType(eventType);
        setOrderId(orderId);
    }

    public static final class EVENT_TYPE{
        /** 已支付 */
        public static final int ORDER_PAY = 1;
        /** 用户删除订单*/
        public static final int ORDER_DELETE = 2;
        /** 商家发货 */
        public static final int ORDER_WAIT_RECEIVE = 3;
        /** 用户确认收货 */
        public static final int ORDER_FINISH_RECEIVE = 4;
        /** 用户取消订单 */
        public static final int ORDER_CANCEL = 5;
        /** 订单已被评论 */
        public static final int ORDER_COMMENTED = 6;
    }

    public void setTag(Object obj) {
        mObj = obj;
    }

    public Object getTag() {
        return mObj;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setEventType(int eventType) {
        mEventType = eventType;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
