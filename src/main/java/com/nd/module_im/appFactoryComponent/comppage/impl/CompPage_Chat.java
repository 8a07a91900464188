/*
 * Opens a chat with the party named in the page URI's parameters by passing the whole parameter
 * map to the shared chat launcher in ActivityUtil.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 聊天页：参数 id（或 uid）为对方，可带 custom、system
 */
public class CompPage_Chat extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_CHAT = "chat";

    @Override
    public String getPageName() {
        return PAGE_CHAT;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        // A URI without parameters only logs a warning, and no activity starts.
        if (params == null) {
            Logger.w("imComponent", "params is null");
            return;
        }
        ActivityUtil.gotoChatActivityFromOtherModule(context, params);
    }
}
