package com.nd.android.store.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

public class ComponentUtil {
    public static final String CMP_PROTOCOL   = "cmp://";
    public static final String CMP_IM_KEY  = "com.nd.social.im";
    public static final String CMP_IM_CONTACT_LIST  = "cmp://com.nd.social.im/contact_choose";

    /**
     * 检测某个component是否被注册
     * @param component
     * @return
     */
    public static boolean isCmpRegistered(String component) {
        // A null or empty name returns false without querying AppFactory. Otherwise the result is
        // whether getComponent returns non-null.
        if (TextUtils.isEmpty(component)) {
            return false;
        }
        if (AppFactory.instance().getComponent(component) == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void goToLogin(Context context) {
        AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=fasle");
    }
    
}
