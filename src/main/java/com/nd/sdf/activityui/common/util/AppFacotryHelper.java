package com.nd.sdf.activityui.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Page jumps of the activity screens through the host's page routing.
 */
public final class AppFacotryHelper {

    /** The user information page of the uc component; takes the uid. */
    private static final String USER_PAGE = "cmp://com.nd.sdp.uc_component/userinfo?uid=";

    private AppFacotryHelper() {
    }

    /** Opens the page of the user whose avatar was clicked; placeholder or empty uids open nothing. */
    public static void goPage4OnClickAvata(Context context, String uid) {
        if (context == null || TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid)) {
            return;
        }
        AppFactory.instance().goPage(context, USER_PAGE + uid);
    }
}
