package com.nd.android.store.view.userInterface;

import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

/**
 * 商城操作地址的接口类
 */
public interface IOperateMallAddressCallBack {
    /**
     * 选择收件地址后的操作
     *
     * @param info 收件地址
     */
    public void chooseAddress(ReceiptAddressInfo info);

    /**
     * 编辑地址
     *
     * @param addressInfo 收件地址
     */
    public void editAddress(ReceiptAddressInfo addressInfo);

    /**
     * 删除收件地址
     *
     * @param addressId 收件地址ID
     */
    public void deleteAddress(String addressId);

    /**
     * 设置默认收件地址
     *
     * @param addressId 收件地址 ID
     */
    public void setDefaultAddress(String addressId);
}
