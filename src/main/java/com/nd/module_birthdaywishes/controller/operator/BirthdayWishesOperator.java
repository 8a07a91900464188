package com.nd.module_birthdaywishes.controller.operator;

import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessCounts;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessInfo;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Contract for the birthday wishes requests. Every method makes a network call and throws
 * ResourceException on failure, so callers should keep it off the UI thread.
 */
public interface BirthdayWishesOperator {

    /**
     * 获取可贺生日的用户列表
     *
     * @return
     * @throws ResourceException
     */
    BirthdayWishesUsers getBirthdayUsers() throws ResourceException;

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
    BirthdayWishesBlessLogs getBirthdayWishesBlessLogs(String user_id, int year, int offset, int limit) throws ResourceException;

    /**
     * 贺我生日
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    BirthdayWishesBless doBirthdayWishesBless(String user_id) throws ResourceException;


    /**
     * 获取用户生日
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    BirthdayWishesBlessInfo getBirthdayWishesBlessInfo(String user_id) throws ResourceException;

    /**
     * 获取用户生日历史
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    BirthdayWishesBlessCounts getBirthdayWishesHistory(String user_id) throws ResourceException;

}
