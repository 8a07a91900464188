/*
 * Wraps the address REST resource: it creates, reads, updates by PUT or PATCH, deletes and pages
 * through receipt addresses, and it reads area lists. Each method builds its URL from the address
 * path plus an id, a /default suffix or a query string. It then calls the inherited RestDao get,
 * post, put, patch or delete, which returns the bound response object or throws DaoException.
 * Nothing is cached. getDistrictList sends the same query that AddressCacheDao caches, but it
 * always goes to the network.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.common.ConstDefine;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class AddressDao extends RestDao<ReceiptAddressInfo> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.ADDRESS_URL;
    }
    
    /**
     * 新增地址信息
     * 
     * @param info 地址信息
     * @return 地址信息
     * @throws DaoException 网络异常或服务端异常
     */
    public ReceiptAddressInfo addAddress(ReceiptAddressInfo info) throws DaoException {
        ReceiptAddressInfo data = post(info, null,
                ReceiptAddressInfo.class);
        return data;
    }
    
    /**
     * 修改地址信息,PUT方法
     * 
     * @param info 地址信息
     * @return 地址信息
     * @throws DaoException 网络异常或服务端异常
     */
    public ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo info) throws DaoException {
        ReceiptAddressInfo data = null;
        // A null info skips the request and returns null instead of throwing.
        if (info != null) {
            StringBuilder url = new StringBuilder(getResourceUri());
            // The target address comes from info.getId(), so the id must be set before calling;
            // for example, id 12 gives ${baseURL}address/12.
            url.append("/").append(info.getId());
            data = put(url.toString(), info, null,
                    ReceiptAddressInfo.class);
        }
        return data;
    }
    
    /**
     * 修改地址信息,PATCH方法
     * 
     * @param info 地址信息
     * @return 地址信息
     * @throws DaoException 网络异常或服务端异常
     */
    public ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo info) throws DaoException {
        ReceiptAddressInfo data = null;
        if (info != null) {
            // Builds a partial body. A null or empty consignee, mobile, area name or street
            // address is left out of the body rather than sent as empty.
            Map<String, Object> map = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(info.getConsignee())) {
                map.put("consignee", info.getConsignee());
            }
            if (!TextUtils.isEmpty(info.getMobile())) {
                map.put("mobile", info.getMobile());
            }
            // 以下4个区域编码总是提交
            map.put("area_code0", info.getCountryCode());
            map.put("area_code1", info.getProvinceCode());
            map.put("area_code2", info.getCityCode());
            map.put("area_code3", info.getCountyCode());
            if (!TextUtils.isEmpty(info.getCountryName())) {
                map.put("area_name0", info.getCountryName());
            }
            if (!TextUtils.isEmpty(info.getProvinceName())) {
                map.put("area_name1", info.getProvinceName());
            }
            if (!TextUtils.isEmpty(info.getCityName())) {
                map.put("area_name2", info.getCityName());
            }
            if (!TextUtils.isEmpty(info.getCountyName())) {
                map.put("area_name3", info.getCountyName());
            }
            if (!TextUtils.isEmpty(info.getAddress())) {
                map.put("address", info.getAddress());
            }
            // is_default is also always sent, so every PATCH carries the default flag held in
            // info.
            map.put("is_default", info.getIsDefault());
            
            StringBuilder url = new StringBuilder(getResourceUri());
            url.append("/").append(info.getId());
            // Sends the map, not the info bean, so only the keys collected above go out in the
            // request.
            data = patch(url.toString(), map, null,
                    ReceiptAddressInfo.class);
        }
        return data;
    }
    
    /**
     * 获取地址详情
     * 
     * @param id 地址id
     * @return ReceiptAddressInfo
     * @throws DaoException 网络异常或服务端异常
     */
    public ReceiptAddressInfo getAddressDetail(String id) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/").append(id);
        
        return get(url.toString(), null,
                ReceiptAddressInfo.class);
    }
    
    /**
     * 获取默认地址信息
     * 
     * @return ReceiptAddressInfo
     * @throws DaoException 网络异常或服务端异常
     */
    public ReceiptAddressInfo getDefaultAddress() throws DaoException {
        ReceiptAddressInfoList data = null;
        
        StringBuilder url = new StringBuilder(getResourceUri());
        // Asks the /default sub-resource, whose reply is read as a list rather than as a single
        // address.
        url.append("/default");
        data = get(url.toString(), null,
                ReceiptAddressInfoList.class);
        
        // Returns the first item. A null or empty items list yields null, so callers must treat
        // null as meaning there is no default address.
        if (data.getItems() != null && data.getItems().size() != 0) {
            return data.getItems().get(0);
        }
        
        return null;
    }
    
    /**
     * 删除地址
     * 
     * @param id 地址id
     * @return ReceiptAddressInfo
     * @throws DaoException 网络异常或服务端异常
     */
    public ReceiptAddressInfo deleteAddress(String id) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/").append(id);
        
        return delete(url.toString(), null,
                ReceiptAddressInfo.class);
    }
    
    /**
     * 获取地址列表
     * 
     * @param offset 获取偏移量
     * @param size 获取个数
     * @return ReceiptAddressInfoList
     * @throws DaoException 网络异常或服务端异常
     */
    public ReceiptAddressInfoList getAddressList(long offset, int size) throws DaoException {
        Map<String, String> map = new HashMap<String, String>();
        // offset and limit page the list, and count=true is always added. For example, offset 20
        // with size 10 requests the third page of ten.
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(size));
        map.put("count", "true");

        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("?").append(ToolUtils.getParamString(map));
        return get(url.toString(), null,
                ReceiptAddressInfoList.class);
    }
    
    /**
     * 获取行政区域信息（省市县）
     * 
     * @param id 上级区域id
     * @return DistrictList
     * @throws DaoException 网络异常或服务端异常
     */
    public DistrictList getDistrictList(String id) throws DaoException {
        // Starts from the bare placeholder and appends "areas?", which gives the same path as
        // AREAS_URL followed by "?".
        StringBuilder url = new StringBuilder(ConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT);
        // Same default as AddressCacheDao: a null or empty id queries the children of 100000, with
        // at most 100 results.
        String parentId = "100000";
        if (!TextUtils.isEmpty(id)) {
            parentId = id;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("filter", "parent_id eq " + parentId);
        map.put("limit", "100");
        url.append("areas?").append(ToolUtils.getParamString(map));
        // Unlike AddressCacheDao, this goes to the network on every call.
        return get(url.toString(), null,
                DistrictList.class);
    }
}
