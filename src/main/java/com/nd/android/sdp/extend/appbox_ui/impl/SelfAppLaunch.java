/*
 * Launch strategy that does nothing with the entry and always returns false, reporting it as not
 * launched.
 */
package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.Context;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.proxy.AbsAppLaunch;

public class SelfAppLaunch extends AbsAppLaunch {

    @Override
    protected boolean _launchApp(Context context, AppCategoryItem app) {
        return false;
    }
}
