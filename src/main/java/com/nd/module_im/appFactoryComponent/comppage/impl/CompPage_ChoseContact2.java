/*
 * Handles the "contact_choose_v2" page by starting the second contact picker for a result.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class CompPage_ChoseContact2 extends CompPage_Base {

    // 跳转页面key
    private static final String PAGE_CONTACT_CHOOSE2 = "contact_choose_v2";

    @Override
    public String getPageName() {
        return PAGE_CONTACT_CHOOSE2;
    }

    /**
     * Ignores every page parameter and takes only the activity and request code from the listener.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Activity activity = listener.getActivityContext();
        SelectContactManager.startSelectContactActivity2(activity, listener.getRequestCode());
    }
}
