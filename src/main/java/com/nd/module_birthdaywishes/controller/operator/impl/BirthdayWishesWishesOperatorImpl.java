/*
 * Implements BirthdayWishesOperator by forwarding every call, with unchanged arguments, to
 * BirthdayWishesHttpCom. Callers that get an operator from BirthdayWishesFactory therefore receive
 * network results and ResourceException exactly as the HTTP layer produces them. It adds no
 * caching, retry or error handling of its own, and each call builds and sends a fresh request.
 */
package com.nd.module_birthdaywishes.controller.operator.impl;

import com.nd.module_birthdaywishes.controller.http.BirthdayWishesHttpCom;
import com.nd.module_birthdaywishes.controller.operator.BirthdayWishesOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessCounts;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessInfo;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.smartcan.core.restful.ResourceException;

public class BirthdayWishesWishesOperatorImpl implements BirthdayWishesOperator {
    /**
     * Every method of this class is static, so the calls below resolve to those static methods and
     * this field holds no state that matters.
     */
    private BirthdayWishesHttpCom mBirthdayWishesHttpCom = new BirthdayWishesHttpCom();

    /**
     * 获取可贺生日的用户列表
     *
     * @return
     * @throws ResourceException
     */
    @Override
    public BirthdayWishesUsers getBirthdayUsers() throws ResourceException {
        return mBirthdayWishesHttpCom.getBirthdayUsers();
    }

    /**
     * 获取生日记录列表
     *
     * @param user_id 用户id
     * @param year    年份
     * @param offset  偏移量
     * @param limit   每页记录数
     * @return
     * @throws ResourceException
     */
    @Override
    public BirthdayWishesBlessLogs getBirthdayWishesBlessLogs(String user_id, int year, int offset, int limit) throws ResourceException {
        // The arguments pass through as given, so a year of zero or below still means no year
        // filter in the request.
        return mBirthdayWishesHttpCom.getBirthdayWishesBlessLogs(user_id, year, offset, limit);
    }

    /**
     * 贺我生日
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    @Override
    public BirthdayWishesBless doBirthdayWishesBless(String user_id) throws ResourceException {
        // This is the only operation that writes; it sends a POST for the given user id.
        return mBirthdayWishesHttpCom.doBirthdayWishesBless(user_id);
    }

    /**
     * 获取用户生日
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    @Override
    public BirthdayWishesBlessInfo getBirthdayWishesBlessInfo(String user_id) throws ResourceException {
        return mBirthdayWishesHttpCom.getBirthdayWishesBlessInfo(user_id);
    }

    /**
     * 获取用户生日历史
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    @Override
    public BirthdayWishesBlessCounts getBirthdayWishesHistory(String user_id) throws ResourceException {
        // The history is the per-year count list from the bless_counts path.
        return mBirthdayWishesHttpCom.getBirthdayWishesHistory(user_id);
    }
}
