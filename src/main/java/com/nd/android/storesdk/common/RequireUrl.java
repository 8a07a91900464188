/*
 * Builds every store REST endpoint path by joining the shared base-URL placeholder with a fixed
 * resource name.
 */
package com.nd.android.storesdk.common;

public class RequireUrl {
    /**
     * Each endpoint follows the placeholder with no slash in between; for example, ORDER_URL is
     * "${baseURL}orders". The text that replaces the placeholder must therefore supply any
     * separating slash.
     */
    public static final String BASE_URL = ConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT;

    // 商品信息
    public static final String GOODS_URL = BASE_URL + "goods";

    // 商品标签
    public static final String GOODS_TAG = BASE_URL + "tags";

    // 商品类目
    public static final String CATEGORY_URL = BASE_URL + "categories";

    // 联系人信息
    public static final String CONTACT_TAG = BASE_URL + "contacts";

    // 物流信息
    public static final String DELIVERY_URL = BASE_URL + "deliveries";

    // 购物车信息
    public static final String SHOPPING_CART_URL = BASE_URL + "carts";

    // 订单信息
    public static final String ORDER_URL = BASE_URL + "orders";

    // 地址相关信息
    public static final String ADDRESS_URL = BASE_URL + "address";

    // 行政区域信息
    public static final String AREAS_URL = BASE_URL + "areas";

    // 支付信息
    public static final String PAY_URL = BASE_URL + "pay";
}
