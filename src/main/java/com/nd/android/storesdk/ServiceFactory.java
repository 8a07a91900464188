/*
 * Hands out one shared instance per store service, each created lazily on first request. Every
 * getter follows the same double-checked pattern over its own volatile field, locking a dedicated
 * AtomicBoolean so that creating one service never waits on another. The single INSTANCE makes the
 * factory itself a process-wide singleton. Once a field is set, its getter returns it without
 * locking.
 */
package com.nd.android.storesdk;

import com.nd.android.storesdk.service.IAddressService;
import com.nd.android.storesdk.service.ICategoryService;
import com.nd.android.storesdk.service.IContactService;
import com.nd.android.storesdk.service.IDeliveryService;
import com.nd.android.storesdk.service.IGoodsService;
import com.nd.android.storesdk.service.IGoodsTagsService;
import com.nd.android.storesdk.service.IOrdersService;
import com.nd.android.storesdk.service.IPayService;
import com.nd.android.storesdk.service.IShoppingCartService;
import com.nd.android.storesdk.service.impl.AddressService;
import com.nd.android.storesdk.service.impl.CategoryService;
import com.nd.android.storesdk.service.impl.ContactService;
import com.nd.android.storesdk.service.impl.DeliveryService;
import com.nd.android.storesdk.service.impl.GoodsService;
import com.nd.android.storesdk.service.impl.OrdersService;
import com.nd.android.storesdk.service.impl.PayService;
import com.nd.android.storesdk.service.impl.ShoppingCartService;
import com.nd.android.storesdk.service.impl.TagsService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 构建SDK具体操作的入口类
 */
public enum ServiceFactory {

    INSTANCE;

    /**
     * None of these AtomicBoolean values is read or written in this class; each serves only as the
     * monitor for one getter's synchronized block.
     */
    private final AtomicBoolean mGoodsFlag = new AtomicBoolean();
    private final AtomicBoolean mOrdersFlag = new AtomicBoolean();
    private final AtomicBoolean mPayFlag = new AtomicBoolean();
    private final AtomicBoolean mAddressFlag = new AtomicBoolean();
    private final AtomicBoolean mCategoryFlag = new AtomicBoolean();
    private final AtomicBoolean mDeliveryFlag = new AtomicBoolean();
    private final AtomicBoolean mShoppingCartFlag = new AtomicBoolean();
    private final AtomicBoolean mGoodsTagsFlag = new AtomicBoolean();
    private final AtomicBoolean mContactsTagsFlag = new AtomicBoolean();

    // 商品
    private volatile IGoodsService mIGoodsService;

    // 订单
    private volatile IOrdersService mIOrdersService;

    // 支付
    private volatile IPayService mIPayService;

    // 地址
    private volatile IAddressService mIAddressService;

    // 分类
    private volatile ICategoryService mICategoryService;

    // 配送方式（快递）
    private volatile IDeliveryService mIDeliveryService;

    // 购物车
    private volatile IShoppingCartService mIShoppingCartService;

    // 商品标签
    private volatile IGoodsTagsService mIGoodsTagsService;

    // 地址簿（通讯录）
    private volatile IContactService mIContactsService;

    /**
     * 商品操作类
     * <p/>
     * 仅当同一个操作的ServiceFactory没有初始化的时候，对其进行初始化，且只初始化一次。
     */
    public IGoodsService getGoodsService() {
        // Double-checked locking: the first check skips the lock once created, the second stops
        // two threads that both saw null from building two instances. The fields are volatile.
        if (null == mIGoodsService) {
            // Locking per service rather than on the enum lets, for example, a goods request and
            // an orders request build their services in parallel.
            synchronized (mGoodsFlag) {
                if (null == mIGoodsService) {
                    mIGoodsService = new GoodsService();
                }
            }
        }
        // The return reads the field after the block; because the field is volatile, a thread that
        // sees a non-null reference also sees the finished construction.
        return mIGoodsService;
    }

    /**
     * 获取订单操作类
     */
    public IOrdersService getOrdersService() {
        // Same pattern as getGoodsService, guarded by mOrdersFlag; the first caller pays for
        // constructing OrdersService and later callers skip the lock.
        if (null == mIOrdersService) {
            synchronized (mOrdersFlag) {
                if (null == mIOrdersService) {
                    mIOrdersService = new OrdersService();
                }
            }
        }
        return mIOrdersService;
    }

    /**
     * 获取支付操作类
     */
    public IPayService getPayService() {
        // No method here clears these fields, so once PayService is built, every later call
        // returns that same object.
        if (null == mIPayService) {
            synchronized (mPayFlag) {
                if (null == mIPayService) {
                    mIPayService = new PayService();
                }
            }
        }
        return mIPayService;
    }

    /**
     * 获取地址簿（收货地址）操作类
     */
    public IAddressService getAddressService() {
        if (null == mIAddressService) {
            synchronized (mAddressFlag) {
                if (null == mIAddressService) {
                    // Two threads that both pass the outer check queue on mAddressFlag, and the
                    // second finds the field already set, so only one AddressService is made.
                    mIAddressService = new AddressService();
                }
            }
        }
        return mIAddressService;
    }

    /**
     * 获取分类操作类
     */
    public ICategoryService getCategoryService() {
        if (null == mICategoryService) {
            synchronized (mCategoryFlag) {
                if (null == mICategoryService) {
                    mICategoryService = new CategoryService();
                }
            }
        }
        return mICategoryService;
    }

    /**
     * 获取配送方式操作类
     */
    public IDeliveryService getDeliveryService() {
        if (null == mIDeliveryService) {
            synchronized (mDeliveryFlag) {
                if (null == mIDeliveryService) {
                    // DeliveryService is constructed inside the lock; if its constructor throws,
                    // the field stays null and the next call tries again.
                    mIDeliveryService = new DeliveryService();
                }
            }
        }
        return mIDeliveryService;
    }

    /**
     * 获取购物车操作类
     */
    public IShoppingCartService getShoppingCartService() {
        if (null == mIShoppingCartService) {
            synchronized (mShoppingCartFlag) {
                if (null == mIShoppingCartService) {
                    mIShoppingCartService = new ShoppingCartService();
                }
            }
        }
        return mIShoppingCartService;
    }

    /**
     * 获取商品标签操作类
     */
    public IGoodsTagsService getGoodsTagsService() {
        if (null == mIGoodsTagsService) {
            synchronized (mGoodsTagsFlag) {
                if (null == mIGoodsTagsService) {
                    // The goods-tags getter builds TagsService as its IGoodsTagsService
                    // implementation.
                    mIGoodsTagsService = new TagsService();
                }
            }
        }
        return mIGoodsTagsService;
    }

    /**
     * 获取地址簿（通讯录）操作类
     */
    public IContactService getContactsService() {
        if (null == mIContactsService) {
            synchronized (mContactsTagsFlag) {
                if (null == mIContactsService) {
                    // The contacts service has its own lock, mContactsTagsFlag, not the one used
                    // for goods tags.
                    mIContactsService = new ContactService();
                }
            }
        }
        return mIContactsService;
    }
}
