/*
 * Supplies RestDao with the URI for reading a Privilege: the privileges/mine path under the
 * ImPrivilegeBaseUrl placeholder.
 */
package com.nd.module_im.im.dao;

import com.nd.module_im.im.bean.Privilege;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * 取当前用户的聊天权限（服务地址为设置 ImPrivilegeBaseUrl）
 */
public class GetPrivilegeDao extends RestDao<Privilege> {

    @Override
    protected String getResourceUri() {
        return "${ImPrivilegeBaseUrl}/privileges/mine";
    }
}
