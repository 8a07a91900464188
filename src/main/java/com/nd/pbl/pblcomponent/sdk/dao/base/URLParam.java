/*
 * Supplies the values that BaseDao.bindUri puts into request URLs: both base URLs of the current
 * PblEnv, an org name and the current user id. Account lookups are wrapped so that failures yield
 * defaults instead of exceptions.
 */
package com.nd.pbl.pblcomponent.sdk.dao.base;

import com.nd.pbl.pblcomponent.sdk.PblEnv;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Url 配置的参数
 */
public class URLParam {

    /**
     * These key strings match placeholder names in URL templates, such as ${_orgName} and
     * ${_guardUrl}.
     */
    public final static String ORG_NAME = "_orgName";

    public final static String USER_ID = "_userId";

    public final static String SERVICE_URL = "_url";

    public final static String GUARD_SERVICE_URL = "_guardUrl";

    /**
     * 获取 Url 配置的全局参数
     *
     * @return
     */
    public static Map<String, Object> getGlobalParam() {
        // A new map is built on each call, so callers can add their own entries, as
        // getGuardCoinInfo does with uid.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(SERVICE_URL, PblEnv.getCurrent().service_url);
        param.put(GUARD_SERVICE_URL,PblEnv.getCurrent().guard_service_url);
        param.put(ORG_NAME, "0");
        param.put(USER_ID, getUserId());
        return param;
    }

    /**
     * Returns 0 when there is no current user, no user object, or any exception during the lookup.
     */
    public static long getUserId() {
        try {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                User user = currentUser.getUser();
                if (user != null) {
                    return user.getUid();
                }
            }
        } catch (Exception ex) {
        }

        return 0;
    }

    /**
     * 判断当前用户是否是游客
     *
     * @return
     */
    public static boolean isGuest() {
        // Stays false if the account lookup throws.
        boolean isGuest = false;
        try {
            isGuest=UCManager.getInstance().isGuest();
        } catch (Exception ex) {

        }

        return isGuest;
    }

}
