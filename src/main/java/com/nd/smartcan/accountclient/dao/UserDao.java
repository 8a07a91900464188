package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 用户数据访问
 */
public interface UserDao {
    /**
     * @param uid        用户id
     * @param realm      域
     * @param needDetail true时不使用缓存，从服务端获取
     */
    User get(long uid, String realm, boolean needDetail) throws DaoException;

    /**
     * 按关键字搜索用户
     */
    List<User> search(String keyword, int pageSize, int pageNum) throws DaoException;

    /**
     * 组织节点下的用户，nodeId为0时取整个组织的用户
     */
    List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException;
}
