/*
 * Handles the "selLocalFile" page by opening the local file explorer for a result from the
 * top-level activity. Page parameters are ignored.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.module_file_explorer.FMLocalFileActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 选择本地文件
 */
public class CompPage_SelLocalFile extends CompPage_Base {
    private static final String PAGE_SEL_LOCAL_FILE = "selLocalFile";

    @Override
    public String getPageName() {
        return PAGE_SEL_LOCAL_FILE;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (context == null) {
            Logger.e("CompPage_SelLocalFile", "context is null");
            return;
        }

        // The context must be an Activity, because the explorer is started with
        // startActivityForResult.
        if (!(context instanceof Activity)) {
            Logger.e("CompPage_SelLocalFile", "context is not a activity");
            return;
        }

        // An embedded activity is replaced by its parent, which then receives the result under
        // request code 0.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        Intent i = new Intent(activity, FMLocalFileActivity.class);
        activity.startActivityForResult(i, 0);
    }
}
