package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * 登录用户的持久化：同一时间只保存一个登录用户
 */
public interface CurrentUserDao {
    /**
     * 保存登录用户，替换原有的
     */
    void save(CurrentUser currentUser);

    /**
     * @return 保存的登录用户，没有时为null
     */
    CurrentUser get();

    /**
     * 删除指定用户的登录信息
     */
    void delete(long uid);
}
