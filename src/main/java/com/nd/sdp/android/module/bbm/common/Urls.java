/*
 * Builds REST endpoint addresses for the module from one mutable host value. initENV_TYPE picks
 * the host from the runtime environment. Each URL method joins the current host with a fixed path
 * at call time, so the addresses follow any later change to SEVER_HOST. The host must be set
 * before URLs are built, and Component.onInit does this at startup.
 */
package com.nd.sdp.android.module.bbm.common;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 网络请求地址
 */
public class Urls {

    /**
     * Default host, used until initENV_TYPE or a later assignment replaces it.
     */
    public static String SEVER_HOST = "https://legacy.dev.example";

    /**
     * Maps each environment to a host. AWS keeps whatever host is already set, either the default
     * or an earlier assignment. Any environment not listed falls back to the DEV host.
     */
    public static void initENV_TYPE(ProtocolConstant.ENV_TYPE ENV) {
        switch (ENV) {
            case DEV:
                SEVER_HOST = "https://api.dev.example";
                break;
            case TEST:
                SEVER_HOST = "https://api.debug.example";
                break;
            case PRE_FORMAL:
                SEVER_HOST = "https://api.beta.example";
                break;
            case FORMAL:
                SEVER_HOST = "https://api.formal.example";
                break;
            case AWS:
                // 保持当前地址不变
                break;
            default:
                SEVER_HOST = "https://api.dev.example";
                break;
        }
    }

    /**
     * The id is concatenated as given. For example, user_id "42" gives the current host followed
     * by /api/v0.1/bbm/sale/42/list.
     */
    public static String URL_SALE_USER_LIST_GET(String user_id) {
        return SEVER_HOST + "/api/v0.1/bbm/sale/" + user_id + "/list";
    }

    public final static String URL_SALE_LIST_GET() {
        return SEVER_HOST + "/api/v0.1/bbm/sale/list";
    }

    public final static String URL_SALE_POST() {
        return SEVER_HOST + "/api/v0.1/bbm/sale";
    }

    public final static String URL_SALE_GET(String sale_id) {
        return SEVER_HOST + "/api/v0.1/bbm/sale/" + sale_id;
    }

    public final static String URL_SALE_PUT() {
        return SEVER_HOST + "/api/v0.1/bbm/sale";
    }

    /**
     * Like and unlike share one path. HttpDao.likeSale tells them apart by sending GET to like and
     * DELETE to unlike.
     */
    public final static String URL_SALE_LIKE_GET(String sale_id) {
        return SEVER_HOST + "/api/v0.1/bbm/sale/" + sale_id + "/like";
    }

    public final static String URL_SALE_LIKE_DELETE(String sale_id) {
        return SEVER_HOST + "/api/v0.1/bbm/sale/" + sale_id + "/like";
    }

    public static String URL_HELP_USER_LIST_GET(String user_id) {
        return SEVER_HOST + "/api/v0.1/bbm/help/" + user_id + "/list";
    }

    public final static String URL_HELP_LIST_GET() {
        return SEVER_HOST + "/api/v0.1/bbm/help/list";
    }

    public final static String URL_HELP_POST() {
        return SEVER_HOST + "/api/v0.1/bbm/help";
    }

    public final static String URL_HELP_GET(String help_id) {
        return SEVER_HOST + "/api/v0.1/bbm/help/" + help_id;
    }

    public final static String URL_HELP_PUT() {
        return SEVER_HOST + "/api/v0.1/bbm/help";
    }

    public final static String URL_HELP_DELETE(String help_id) {
        return SEVER_HOST + "/api/v0.1/bbm/help/" + help_id;
    }

    public final static String URL_SALE_DELETE(String sale_id) {
        return SEVER_HOST + "/api/v0.1/bbm/sale/" + sale_id;
    }

    public final static String URL_BBM_KEYWORDS_GET() {
        return SEVER_HOST + "/api/v0.1/bbm/keywords/list";
    }

    public static final String URL_HELP_RELEVANT_GET(String help_id) {
        return SEVER_HOST + "/api/v0.1/bbm/help/relevant/" + help_id;
    }

    public static final String URL_COMPONENT_UPLOAD_POST() {
        return SEVER_HOST + "/api/v0.1/bbm/component/upload";
    }

    public static final String URL_SYSTEM_DATETIME_GET() {
        return SEVER_HOST + "/api/v0.1/bbm/system/datetime";
    }

}
