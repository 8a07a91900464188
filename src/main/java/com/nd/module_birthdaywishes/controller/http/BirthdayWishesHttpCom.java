/*
 * Builds each request URL by appending a path from BirthdayWishesRequestConst to the shared base
 * URL, wraps it in a ClientResource, and adds the contact header through
 * BirthdayWishesClientResourceTool. It then performs a GET or POST and has the client map the
 * response body to the requested model class. Every method is static and keeps no state, reading
 * the base URL at call time, so a base URL changed through setEnvinmentConfig applies to later
 * requests. Failures reach the caller as ResourceException.
 */
package com.nd.module_birthdaywishes.controller.http;

import com.nd.module_birthdaywishes.common.utils.BirthdayWishesClientResourceTool;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesFactory;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesRequestConst;
import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessCounts;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessInfo;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

public final class BirthdayWishesHttpCom {

    /**
     * 获取可贺生日的用户列表
     *
     * @return
     * @throws ResourceException
     */
    public static BirthdayWishesUsers getBirthdayUsers() throws ResourceException {
        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesFactory.instance.getBaseUrl());
        stringBuffer.append(BirthdayWishesRequestConst.GET_BIRTHDAY_USERS);
        ClientResource cr = new ClientResource(stringBuffer.toString());
        // The header is added before get is called, so the request carries it when it is sent.
        BirthdayWishesClientResourceTool.addContactHeader(cr);
        return cr.get(BirthdayWishesUsers.class);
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
    public static BirthdayWishesBlessLogs getBirthdayWishesBlessLogs(String user_id, int year, int offset, int limit) throws ResourceException {
        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesFactory.instance.getBaseUrl());
        // The user id is formatted into the path before the query string is appended, and offset
        // and limit are always sent. For example, id u1 with offset 0 and limit 20 gives
        // base/birthday_users/u1/bless_logs?$offset=0&$limit=20.
        stringBuffer.append(String.format(BirthdayWishesRequestConst.GET_BIRTHDAY_USER_BLESS_LOGS,user_id))
                .append(BirthdayWishesRequestConst.URL_QUESTION_MARK).append(BirthdayWishesRequestConst.OFFSET).append(BirthdayWishesRequestConst.URL_EQUAL_SIGN).append(offset)
                .append(BirthdayWishesRequestConst.URL_AND).append(BirthdayWishesRequestConst.LIMIT).append(BirthdayWishesRequestConst.URL_EQUAL_SIGN).append(limit);
        // A year of zero or below leaves out the bless_year filter; a positive year y appends
        // &bless_year=y after the limit.
        if (year>0) {
            stringBuffer.append(BirthdayWishesRequestConst.URL_AND).append("bless_year").append(BirthdayWishesRequestConst.URL_EQUAL_SIGN).append(year);
        }
        ClientResource cr = new ClientResource(stringBuffer.toString());
        BirthdayWishesClientResourceTool.addContactHeader(cr);
        return cr.get(BirthdayWishesBlessLogs.class);
    }

    /**
     * 贺我生日
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    public static BirthdayWishesBless doBirthdayWishesBless(String user_id) throws ResourceException {
        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesFactory.instance.getBaseUrl());
        stringBuffer.append(String.format(BirthdayWishesRequestConst.POST_BIRTHDAY_USER_BLESS, user_id));
        ClientResource cr = new ClientResource(stringBuffer.toString());
        BirthdayWishesClientResourceTool.addContactHeader(cr);
        // This is the only method here that uses POST; all the others use GET.
        return cr.post(BirthdayWishesBless.class);
    }


    /**
     * 获取用户生日
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    public static BirthdayWishesBlessInfo getBirthdayWishesBlessInfo(String user_id) throws ResourceException {
        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesFactory.instance.getBaseUrl());
        stringBuffer.append(String.format(BirthdayWishesRequestConst.GET_BIRTHDAY_USER_BLESS_INFO, user_id));
        ClientResource cr = new ClientResource(stringBuffer.toString());
        BirthdayWishesClientResourceTool.addContactHeader(cr);
        return cr.get(BirthdayWishesBlessInfo.class);
    }

    /**
     * 获取用户生日历史
     *
     * @param user_id 用户id
     * @return
     * @throws ResourceException
     */
    public static BirthdayWishesBlessCounts getBirthdayWishesHistory(String user_id) throws ResourceException {
        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesFactory.instance.getBaseUrl());
        stringBuffer.append(String.format(BirthdayWishesRequestConst.GET_BIRTHDAY_USER_BLESS_COUNTS, user_id));
        ClientResource cr = new ClientResource(stringBuffer.toString());
        BirthdayWishesClientResourceTool.addContactHeader(cr);
        // The response is read as BirthdayWishesBlessCounts, a list of per-year entries.
        return cr.get(BirthdayWishesBlessCounts.class);
    }


}
