/*
 * Exposes receipt-address operations by forwarding each call, arguments unchanged, to one
 * AddressDao created with the service. Results and any DaoException therefore come straight from
 * that DAO. The exception is the cache-DAO method, which never touches the shared DAO and instead
 * builds a fresh AddressCacheDao keyed by the caller's extra key.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.dao.AddressCacheDao;
import com.nd.android.storesdk.dao.AddressDao;
import com.nd.android.storesdk.service.IAddressService;
import com.nd.smartcan.frame.exception.DaoException;

public class AddressService implements IAddressService{

    /**
     * Created once per service instance and reused by every forwarding method; nothing reassigns
     * it.
     */
    private AddressDao mAddressDao = new AddressDao();

    @Override
    public ReceiptAddressInfo addAddress(ReceiptAddressInfo addressInfo) throws DaoException {
        return mAddressDao.addAddress(addressInfo);
    }

    @Override
    public ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo addressParam) throws DaoException {
        return mAddressDao.modifyAddressByPut(addressParam);
    }

    @Override
    public ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo addressParam) throws DaoException {
        return mAddressDao.modifyAddressByPatch(addressParam);
    }

    @Override
    public ReceiptAddressInfo getAddressDetail(String addressId) throws DaoException {
        return mAddressDao.getAddressDetail(addressId);
    }

    @Override
    public ReceiptAddressInfo getDefaultAddress() throws DaoException {
        return mAddressDao.getDefaultAddress();
    }

    @Override
    public ReceiptAddressInfo deleteAddress(String addressId) throws DaoException {
        return mAddressDao.deleteAddress(addressId);
    }

    @Override
    public ReceiptAddressInfoList getAddressList(long offset, int size) throws DaoException {
        return mAddressDao.getAddressList(offset, size);
    }

    @Override
    public DistrictList getDistrictList(String districtId) throws DaoException {
        return mAddressDao.getDistrictList(districtId);
    }

    /**
     * Returns a new object on every call, so two calls with the same key give two separate cache
     * DAOs.
     */
    @Override
    public AddressCacheDao getAddressCacheDao(String extraKey) {
        return new AddressCacheDao(extraKey);
    }
}
