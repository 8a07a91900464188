/*
 * Shows one tab of the signed-in user's order list, filtered by a status type given at creation.
 * Views are built once and reused. init wires pull-to-refresh, the adapter's row actions, the
 * payment helper, an event receiver and scroll paging. The first page comes through a cached data
 * call once the tab is both built and visible, and later pages come from loadMoreData. Each server
 * page then triggers a comment-status lookup and a user lookup for gift receivers. Row actions and
 * payment results are posted as OrderListUpdateEvent on the EventBus, and registered receivers
 * apply them to their adapters; the mbGettingMore flag keeps requests from overlapping.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.R;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.communication.listener.CacheDataRetrieveListener;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.util.UserUtil;
import com.nd.android.store.util.pay.PayUtil;
import com.nd.android.store.view.activity.CommentActivity;
import com.nd.android.store.view.activity.PayResultActivity;
import com.nd.android.store.view.adapter.OrdersAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.WebPageLauncher;

import widgets.RecyclerView.RecyclerViewExt;

/**
 * Implements UserUtil.UserListener so that getUser receives the users looked up for gift receivers
 * in updateOrderList.
 */
public class OrdersFragment extends StoreBaseFragment implements UserUtil.UserListener
{
    /**
     * Argument key under which getInstance stores the tab type and onCreate reads it back.
     */
    private static final String ORDER_STATUS = "ORDER_STATUS";
    /**
     * Orders per request, used both for the first cached page and for each later page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Handler() binds to the looper of the thread that creates the fragment; it is handed to the
     * cache listener so that cache and server callbacks are delivered on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Kept across onCreateView calls so the inflated tree, and the rows already loaded into it,
     * survive when the view is requested again.
     */
    private View mRootView;
    protected RecyclerViewExt mRecyclerView;
    protected OrdersAdapter mAdapter;
    protected EventReceiver mReceiver;
    /**
     * Tab type read from the arguments; initType maps 0 and unknown values to the all-orders
     * setup, and 1, 2 and 3 to status filters.
     */
    private int mType;
    /**
     * Filter expression sent with every order request, set by whichever init*Receiver method
     * initType picks.
     */
    protected String mFilter;

    /**
     * Outcome of the last finished payment, read by toPayResultActivity to choose the success or
     * the failure screen.
     */
    private boolean mIsPaySuccess;

    protected PayUtil mPayUtil;

    /**
     * Order whose pay button was pressed last; onGoPay sets it before paying because the pay
     * callbacks read it when payment finishes.
     */
    protected OrderSummary mSelectedOrderSummary;

    private View mEmptyView;

    private UserUtil mUserUtil;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last value given to setUserVisibleHint; lets init start the first load when the tab became
     * visible before its views existed.
     */
    private boolean mIsVisibleToUser;

    /**
     * Stores the type in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, so onCreate can always read it back.
     */
    public static OrdersFragment getInstance(int type)
    {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ORDER_STATUS, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for a fragment built without setArguments, so instances are
        // expected to come from getInstance.
        mType = getArguments().getInt(ORDER_STATUS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // On a repeat call the cached root is detached from its old parent first, because a View
        // may have only one parent and adding it again would throw.
        if (mRootView != null)
        {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
            {
                parent.removeView(mRootView);
            }
        }
        else
        {
            // init runs only on this first inflation, so receivers, adapter and pay helper are
            // created once per fragment instance.
            mRootView = inflater.inflate(R.layout.store_orders_fragment, null);
            init(mRootView);
        }
        return mRootView;
    }

    /**
     * Picks filter and receiver for the tab, then registers the receiver under the event class's
     * simple name, the same subject every post in this class uses.
     */
    public void initType(int type)
    {
        switch (type)
        {
            case 0:
                initAllReceiver();
                break;

            case 1:
                initWaitPayReceiver();
                break;

            case 2:
                initWaitRecvReceiver();
                break;

            case 3:
                initRefundReceiver();
                break;

            default:
                initAllReceiver();
                break;
        }
        // Paired with unregisterReceiver in onDestroy.
        EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
    }

    /**
     * All-orders tab: every update event is passed whole to the adapter, which decides how to
     * apply it.
     */
    protected void initAllReceiver()
    {
        mFilter = "";
        // The null check keeps an earlier receiver, so a second call changes only mFilter.
        if (mReceiver == null)
        {
            mReceiver = new EventReceiver<Object>()
            {
                @Override
                public void onEvent(String subject, Object event)
                {
                    if (event instanceof OrderListUpdateEvent)
                    {
                        if (mAdapter != null)
                        {
                            mAdapter.update((OrderListUpdateEvent) event);
                        }
                    }
                }

            };
        }
    }

    /**
     * Waiting-payment tab: a comment event marks the order's comment as done, and any other event
     * type removes the order and refreshes the empty view. For example, ORDER_PAY posted after
     * paying for real goods drops that order from this tab.
     */
    protected void initWaitPayReceiver()
    {
        mFilter = "status eq 0";
        if (mReceiver == null)
        {
            mReceiver = new EventReceiver<Object>()
            {
                @Override
                public void onEvent(String subject, Object event)
                {
                    if (event instanceof OrderListUpdateEvent)
                    {
                        if (mAdapter != null)
                        {
                            OrderListUpdateEvent orderListUpdateEvent = (OrderListUpdateEvent) event;
                            if (orderListUpdateEvent.getEventType() == OrderListUpdateEvent.EVENT_TYPE.ORDER_COMMENTED)
                            {
                                mAdapter.setCommentFinish(orderListUpdateEvent.getOrderId());
                            }
                            else
                            {
                                mAdapter.remove(orderListUpdateEvent.getOrderId());
                                updateEmptyView();
                            }
                        }
                    }
                }

            };
        }
    }

    /**
     * Waiting-receive tab: ORDER_WAIT_RECEIVE appends the order carried in the event tag,
     * ORDER_COMMENTED marks its comment as done, and any other type removes the order by id.
     */
    protected void initWaitRecvReceiver()
    {
        mFilter = "status eq 2";
        if (mReceiver == null)
        {
            mReceiver = new EventReceiver<Object>()
            {
                @Override
                public void onEvent(String subject, Object event)
                {
                    if (event instanceof OrderListUpdateEvent)
                    {
                        if (mAdapter != null)
                        {
                            OrderListUpdateEvent orderListUpdateEvent = (OrderListUpdateEvent) event;

                            if (orderListUpdateEvent.getEventType() == OrderListUpdateEvent.EVENT_TYPE.ORDER_WAIT_RECEIVE)
                            {
                                // The event tag must hold an OrderSummary, or this cast throws
                                // ClassCastException.
                                mAdapter.addDataToFooter((OrderSummary) orderListUpdateEvent.getTag());
                            }
                            else if (orderListUpdateEvent.getEventType() == OrderListUpdateEvent.EVENT_TYPE.ORDER_COMMENTED)
                            {
                                mAdapter.setCommentFinish(orderListUpdateEvent.getOrderId());
                            }
                            else
                            {
                                mAdapter.remove(orderListUpdateEvent.getOrderId());
                                updateEmptyView();
                            }
                        }
                    }
                }

            };
        }
    }

    protected void initRefundReceiver()
    {
        mFilter = "status eq 4";
        if (mReceiver == null)
        {
            mReceiver = new EventReceiver<Object>()
            {
                @Override
                public void onEvent(String subject, Object event)
                {
                }

            };
        }
    }

    /**
     * Builds the payment helper. Its listener turns a finished payment into list events and then
     * opens the result screen; it is created once from init, after the adapter.
     */
    protected void initPay()
    {
        mPayUtil = new PayUtil(getActivity());
        mPayUtil.setPayListener(new PayUtil.PayListener()
        {
            @Override
            public void onPaySuccess()
            {
                // Goods type picks the event: real goods post ORDER_PAY, virtual goods post
                // ORDER_FINISH_RECEIVE, and any other type posts nothing, but the toast and result
                // screen still follow.
                ServiceConstants.GOODS_TYPE type = ServiceConstants.getGoodsType(mSelectedOrderSummary.getType());
                OrderListUpdateEvent orderListUpdateEvent = new OrderListUpdateEvent();
                orderListUpdateEvent.setOrderId(mSelectedOrderSummary.getOrderId());
                if (type == ServiceConstants.GOODS_TYPE.REAL)
                {
                    orderListUpdateEvent.setEventType(OrderListUpdateEvent.EVENT_TYPE.ORDER_PAY);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), orderListUpdateEvent);
                }
                else if (type == ServiceConstants.GOODS_TYPE.VIRTUAL)
                {
                    orderListUpdateEvent.setEventType(OrderListUpdateEvent.EVENT_TYPE.ORDER_FINISH_RECEIVE);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), orderListUpdateEvent);
                }

                ToastUtil.show(R.string.store_pay_success);
                // Must be set before toPayResultActivity, which reads it to choose the screen.
                mIsPaySuccess = true;
                toPayResultActivity();
            }

            @Override
            public void onPayFail(String description)
            {
                ToastUtil.show(R.string.store_pay_failed);
                mIsPaySuccess = false;
                toPayResultActivity();
            }

            @Override
            public void onPayCancel()
            {
                ToastUtil.show(R.string.store_pay_cancel);
                mIsPaySuccess = false;
                toPayResultActivity();
            }

            // A pending payment only shows a toast; the flag is left as is and no result screen
            // opens.
            @Override
            public void onPayWaiting()
            {
                ToastUtil.show(R.string.store_charge_search_pay_success);
            }

            @Override
            public void onCreateOrderFailed()
            {
            }

            @Override
            public void onCreateOrderSuccess()
            {
            }
        });
    }

    /**
     * On success, scans the selected order's goods and reports a rebate when any item has a
     * non-empty rebate type, passing the order totals too. On failure only the order id is passed.
     */
    private void toPayResultActivity()
    {
        if (mIsPaySuccess)
        {
            boolean isRebate = false;
            // Example: goods A with an empty rebate type and goods B with a non-empty one gives
            // isRebate true at B, and the loop stops there.
            if (mSelectedOrderSummary.getGoodsList() != null && !mSelectedOrderSummary.getGoodsList().isEmpty())
            {
                for (OrderGoodsInfo goodsInfo : mSelectedOrderSummary.getGoodsList())
                {
                    if (!TextUtils.isEmpty(goodsInfo.getRebateType()))
                    {
                        isRebate = true;
                        break;
                    }
                }
            }
            // The order id comes from the pay helper, not from mSelectedOrderSummary; the cast
            // requires getTotal to return an ArrayList.
            PayResultActivity.startWhenSuc(getActivity(), mPayUtil.getOrderId(), isRebate,
                    (ArrayList) mSelectedOrderSummary.getTotal());
        }
        else
        {
            PayResultActivity.startWhenFail(getActivity(), mPayUtil.getOrderId());
        }
    }

    /**
     * Unregisters the receiver so events posted after destruction no longer reach this fragment,
     * and drops the pay helper and adapter references.
     */
    @Override
    public void onDestroy()
    {
        if (mPayUtil != null)
        {
            mPayUtil.onDestroy();
            mPayUtil = null;
        }
        if (mReceiver != null)
        {
            EventBus.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mAdapter.onDestroy();
        mAdapter = null;
        mSelectedOrderSummary = null;
        mFilter = null;
        mUserUtil = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Builds the adapter and wires its row actions. Cancel and confirm-receipt only post events;
     * the lists change when the registered receivers, this one included, handle them.
     */
    protected void initAdapter()
    {
        mAdapter = new OrdersAdapter(getActivity());
        mAdapter.setOrderListener(new OrdersAdapter.OrderListener()
        {
            @Override
            public void onCancel(OrderSummary orderSummary, int position)
            {
                // Cancel is posted as ORDER_DELETE; the waiting-payment and waiting-receive
                // receivers remove the row on any non-comment event.
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_DELETE, orderSummary.getOrderId()));
            }

            @Override
            public void onComment(OrderSummary orderSummary, int position)
            {
                // Only the first goods item is sent to the comment screen; an order with no goods
                // does nothing. The price list is cast to ArrayList for the Intent extras.
                if (orderSummary.getGoodsList() != null && !orderSummary.getGoodsList().isEmpty())
                {
                    OrderGoodsInfo orderGoodsInfo = orderSummary.getGoodsList().get(0);

                    CommentActivity.start(getActivity(),
                            orderGoodsInfo.getGoodsId(),
                            orderSummary.getOrderId(),
                            orderGoodsInfo.getGoodsName(),
                            orderGoodsInfo.getThumbnail(),
                            orderGoodsInfo.getGoodsAttribute(),
                            (ArrayList) orderGoodsInfo.getPrice());
                }
            }

            @Override
            public void onReceive(OrderSummary orderSummary, int position)
            {
                OrderListUpdateEvent orderListUpdateEvent = new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_FINISH_RECEIVE, orderSummary.getOrderId());
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), orderListUpdateEvent);
            }

            @Override
            public void onGoPay(OrderSummary orderSummary, int position)
            {
                // Remembered before paying because the pay callbacks run later and read this
                // field.
                mSelectedOrderSummary = orderSummary;

                // Pay type picks the channel: REAL goes through payOrder with "alipay", VIRTUAL
                // through payOrderVirtualCurrency, and any other type starts no payment.
                ServiceConstants.PAY_TYPE type = ServiceConstants.getPayType(orderSummary.getPayType());
                if (type == ServiceConstants.PAY_TYPE.REAL)
                {
                    mPayUtil.payOrder(mSelectedOrderSummary.getOrderId(), "alipay");
                }
                else if (type == ServiceConstants.PAY_TYPE.VIRTUAL)
                {
                    mPayUtil.payOrderVirtualCurrency(mSelectedOrderSummary.getOrderId());
                }
            }

            @Override
            public void onRefund(OrderSummary orderSummary, int position)
            {

            }

            @Override
            public void onPreviewFlow(OrderSummary orderSummary, int position)
            {
                // The logistics page opens only when the order carries delivery info, loading its
                // delivery trace with a localized title.
                if (orderSummary.getDelivery() != null)
                {
                    WebPageLauncher.openPage(getActivity(), orderSummary.getDelivery().getDeliveryTrace(), getString(R.string.store_logistics_info));
                }
            }
        });
    }

    /**
     * Order matters: the adapter must exist before initType's receivers and setAdapter use it.
     * initType registers the receiver, and mIsInited is set last, once everything the first load
     * touches exists.
     */
    protected void init(View view)
    {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sfl_root);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh reloads from offset 0 and replaces the list.
                loadMoreData(true);
            }
        });
        initAdapter();
        initPay();
        initType(mType);
        mUserUtil = new UserUtil();
        mEmptyView = view.findViewById(R.id.ll_empty_view);
        mRecyclerView = (RecyclerViewExt) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Reaching the last row asks for the next page unless the last response reported the end.
        mRecyclerView.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                if (!mIsDataEnd)
                {
                    loadMoreData(false);
                }
            }
        });

        // If the tab is already visible, the first load starts now. mIsDataGot is set so that
        // setUserVisibleHint does not start it again.
        mIsInited = true;
        if (mIsVisibleToUser)
        {
            loadCacheData();
            mIsDataGot = true;
        }
    }

    /**
     * True once init has built the views; until then setUserVisibleHint only records visibility.
     */
    private boolean mIsInited;
    /**
     * End-of-data flag from the most recent response; cleared by a refresh so paging can resume.
     */
    private boolean mIsDataEnd;
    /**
     * Set once the first cache load has been started; never reset in this class.
     */
    private boolean mIsDataGot;

    /**
     * Fetches one server page in a background command. Refresh clears the end flag and later
     * replaces the rows; paging shows a footer and appends. Nothing happens while mbGettingMore is
     * set, so a pull and a scroll cannot overlap.
     */
    public void loadMoreData(boolean bRefresh)
    {
        if (!mbGettingMore)
        {
            if (!bRefresh)
            {
                mAdapter.addDefaultFooterView();
            }
            else
            {
                mIsDataEnd = false;
            }

            mbGettingMore = true;
            // Example: with 20 orders shown, a scroll asks for offset 20 and 10 items; a refresh
            // asks for offset 0.
            final int offset = bRefresh ? 0 : mAdapter.getCount();
            // Copied into a final local so the anonymous callbacks can read it.
            final boolean refresh = bRefresh;

            postCommand(new CmdRequest(getActivity())
            {

                @Override
                public Object executeRequest() throws Exception
                {
                    return fetchOrderList();
                }

                public OrderSummaryList fetchOrderList() throws Exception
                {
                    return ServiceFactory.INSTANCE.getOrdersService().getOrdersList(offset, PAGE_SIZE, mFilter);
                }

            }, new CmdCallback()
            {

                @Override
                public void onSuccess(Object data)
                {
                    handleOrderList((OrderSummaryList) data);
                }

                public void handleOrderList(OrderSummaryList result)
                {
                    // Responses that arrive after the activity starts finishing are dropped before
                    // the list is touched.
                    if (getActivity().isFinishing())
                    {
                        return;
                    }

                    mbGettingMore = false;
                    // For a server page, updateOrderList starts the comment lookup, and that
                    // lookup ends the loading UI.
                    updateOrderList(result, refresh, true);
                }

                @Override
                public void onFail(Exception e)
                {
                    if (getActivity().isFinishing())
                    {
                        return;
                    }

                    // On failure the loading UI ends here, because no comment lookup follows.
                    ToastUtil.show(e, R.string.store_network_unavailable);
                    mbGettingMore = false;
                    finishLoading(refresh);
                }

            });
        }
    }

    /**
     * Stops the pull-to-refresh spinner only for refresh loads; the paging footer is removed in
     * both cases.
     */
    private void finishLoading(boolean refresh)
    {
        if (refresh)
        {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        mAdapter.removeDefaultFooterView();
    }

    /**
     * First load of the tab. The listener may get cached data and then server data, and each
     * replaces the list; only server data starts the comment and user lookups. mbGettingMore
     * blocks paging until done() runs.
     */
    protected void loadCacheData()
    {
        mbGettingMore = true;
        CacheDataRetrieveListener<OrderSummaryList> cacheListener =
                new CacheDataRetrieveListener(getActivity())
                {
                    @Override
                    public void onCacheDataRetrieve(Object data, boolean isExpired)
                    {
                        handleCacheList((OrderSummaryList) data, isExpired);
                    }

                    @Override
                    public void onServerDataRetrieve(Object data)
                    {
                        handleServerList((OrderSummaryList) data);
                    }

                    public void handleCacheList(OrderSummaryList commodityList, boolean expired)
                    {
                        // Cache data goes in with isServerList false, so no lookups run and the
                        // loading UI is not ended from this path.
                        updateOrderList(commodityList, true, false);
                    }

                    public void handleServerList(OrderSummaryList commodityList)
                    {
                        updateOrderList(commodityList, true, true);
                    }


                    @Override
                    public void done()
                    {
                        mbGettingMore = false;
                    }

                    @Override
                    public Handler getCallBackLooperHandler()
                    {
                        return mHandler;
                    }

                    @Override
                    public void onDealException(Exception e)
                    {
                        if (getActivity() != null && !getActivity().isFinishing())
                        {
                            ToastUtil.show(e, R.string.store_network_unavailable);
                        }
                    }
                };

        postCommand(new RetrieveDataCommand()
        {
            @Override
            public void retrieveData(Object listener, Map param, boolean bpush)
            {
                requestOrderList((IDataRetrieveListener) listener, param, bpush);
            }

            public void requestOrderList(IDataRetrieveListener listener, Map<String, Object> param, boolean bpush)
            {
                // Always the first page (offset 0) for this tab's filter, with the current user id
                // passed to the data access call.
                ServiceFactory.INSTANCE.getOrdersService().getOrderListDao(0L, PAGE_SIZE,
                        mFilter, String.valueOf(AppUtils.getCurrentUid())).get(listener, param, bpush);
            }
        }, cacheListener, null, true);
    }

    /**
     * Asks the interaction service for the comment state of each order's first goods item. It
     * gives the adapter a map keyed by order id, then redraws and ends the loading UI on success
     * or failure.
     */
    private void getCommentInfo(final boolean refresh, final List<CmtIrtCommentedInfo> ids)
    {
        postCommand(new CmdRequest(getActivity())
        {

            @Override
            public Object executeRequest() throws Exception
            {
                return fetchCommentedInfo();
            }

            public List<CmtIrtCommentedInfo> fetchCommentedInfo() throws Exception
            {
                return StoreServiceManager.INSTANCE.getInteractionService().getCommentedInfoList(ids);
            }

        }, new CmdCallback()
        {

            @Override
            public void onSuccess(Object data)
            {
                handleCommentInfo((List<CmtIrtCommentedInfo>) data);
            }

            public void handleCommentInfo(List<CmtIrtCommentedInfo> result)
            {
                if (getActivity().isFinishing())
                {
                    return;
                }

                // Keyed by getObjRefId, which updateOrderList fills with the order id; a duplicate
                // id keeps the last entry.
                Map<String, CmtIrtCommentedInfo> map = new HashMap<String, CmtIrtCommentedInfo>();

                if (result != null)
                {
                    for (CmtIrtCommentedInfo info : result)
                    {
                        map.put(info.getObjRefId(), info);
                    }
                }

                // A null result is treated as a failure and toasted; an empty list only means
                // there is nothing to add.
                if (result != null && !result.isEmpty())
                {
                    mAdapter.addCommentMap(map);
                }
                else
                {
                    if (result == null)
                    {
                        ToastUtil.show(R.string.store_network_unavailable);
                    }
                }
                mAdapter.notifyDataSetChanged();
                finishLoading(refresh);
            }

            @Override
            public void onFail(Exception e)
            {
                if (getActivity().isFinishing())
                {
                    return;
                }

                ToastUtil.showToast(e, R.string.store_network_unavailable);
                mAdapter.notifyDataSetChanged();
                finishLoading(refresh);
            }

        });
    }

    /**
     * Shared sink for cache, refresh and paging results. Refresh clears first, and a null result
     * becomes an empty page so the end flag and empty view still update. For server data it
     * gathers gift-receiver ids and each order's first goods item for the lookups.
     */
    private void updateOrderList(OrderSummaryList result, boolean refresh, boolean isServerList)
    {
        if (getActivity().isFinishing())
        {
            return;
        }

        if (refresh)
        {
            mAdapter.clear();
        }

        if (result == null)
        {
            result = new OrderSummaryList();
            result.setItems(new ArrayList<OrderSummary>());
        }

        // Read from every response, so the latest page decides whether scrolling fetches more.
        mIsDataEnd = result.isEnd();

        if (result.getItems() != null && !result.getItems().isEmpty())
        {
            mAdapter.addDataToFooter(result.getItems());
            mAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
        // Example: three orders, one with no goods and one whose first goods has gift receiver
        // "123", yield two comment queries and the uid array {123}.
        if (isServerList && result.getItems() != null)
        {
            ArrayList<String> uidList = new ArrayList<>();
            List<OrderSummary> orderSummaries = result.getItems();
            List<CmtIrtCommentedInfo> list = new ArrayList<CmtIrtCommentedInfo>();
            for (OrderSummary orderSummary : orderSummaries)
            {
                List<OrderGoodsInfo> orderGoodsInfos = orderSummary.getGoodsList();
                if (orderGoodsInfos != null && !orderGoodsInfos.isEmpty() && !TextUtils.isEmpty(orderGoodsInfos.get(0).getGiftReceiver()))
                {
                    uidList.add(orderGoodsInfos.get(0).getGiftReceiver());
                }

                ServiceConstants.getOrderStatus(orderSummary.getStatus());

                if (orderGoodsInfos != null && !orderGoodsInfos.isEmpty())
                {
                    CmtIrtCommentedInfo info = new CmtIrtCommentedInfo();
                    info.setObjectId(orderSummary.getGoodsList().get(0).getGoodsId());
                    info.setObjRefId(orderSummary.getOrderId());
                    list.add(info);
                }
            }

            // When no order has goods, no comment lookup runs, so the loading UI ends here
            // instead.
            if (!list.isEmpty())
            {
                getCommentInfo(refresh, list);
            }
            else
            {
                finishLoading(refresh);
            }
            // Ids are converted with AppUtils.converStringToLong and looked up even when the array
            // is empty; the users arrive later in getUser.
            long[] uids = new long[uidList.size()];
            for (int i = 0; i < uidList.size(); i++)
            {
                String uid = uidList.get(i);
                uids[i] = AppUtils.converStringToLong(uid);
            }
            mUserUtil.getUser(uids, this);
        }
    }

    /**
     * Shows the empty view when there is no adapter or it has no rows, and hides it otherwise.
     */
    private void updateEmptyView()
    {
        if (mAdapter != null && mAdapter.getCount() > 0)
        {
            mEmptyView.setVisibility(View.GONE);
        }
        else
        {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback from UserUtil with the looked-up users. It is ignored once onDestroy has cleared
     * the adapter or while the activity is finishing.
     */
    @Override
    public void getUser(Map<Long, User> userMap)
    {
        if (mAdapter != null && !getActivity().isFinishing())
        {
            mAdapter.addUserMap(userMap);
        }
    }

    /**
     * Called when the tab's visibility changes. The first visible moment after init starts one
     * cache load; before init it only records visibility, and init acts on it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && !mIsDataGot && mIsInited)
        {
            loadCacheData();
            mIsDataGot = true;
        }
    }

    /**
     * Tells the host whether the first load has been started for this tab.
     */
    public boolean isGotData()
    {
        return mIsDataGot;
    }
}
