/*
 * Address operations: add, replace, partly update, read one, read the default, delete, page
 * through the list from an offset, and list districts under a district id.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.dao.AddressCacheDao;
import com.nd.smartcan.frame.exception.DaoException;

public interface IAddressService {

    public ReceiptAddressInfo addAddress(ReceiptAddressInfo addressInfo) throws DaoException;

    /**
     * The two update methods take the same bean and differ only in whether the request is sent as
     * a PUT or as a PATCH.
     */
    public ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo addressParam) throws DaoException;

    public ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo addressParam) throws DaoException;

    public ReceiptAddressInfo getAddressDetail(String addressId) throws DaoException;

    public ReceiptAddressInfo getDefaultAddress() throws DaoException;

    public ReceiptAddressInfo deleteAddress(String addressId) throws DaoException;

    public ReceiptAddressInfoList getAddressList(long offset, int size) throws DaoException;

    public DistrictList getDistrictList(String districtId) throws DaoException;

    /**
     * Unlike the other methods, getAddressCacheDao declares no DaoException. It returns a cache
     * DAO keyed by an extra string.
     */
    public AddressCacheDao getAddressCacheDao(String extraKey);
}
