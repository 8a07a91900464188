package com.nd.android.storesdk.bean.goods;

import com.nd.android.storesdk.bean.common.BaseListBean;

/**
 * The type parameter is named GoodsAdditionInfo but is a fresh generic that hides the class of
 * that name; no items field is declared here.
 */
public class GoodsAdditionList<GoodsAdditionInfo> extends BaseListBean {

}
