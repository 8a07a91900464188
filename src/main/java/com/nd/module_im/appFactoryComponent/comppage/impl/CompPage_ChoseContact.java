/*
 * Handles the "contact_choose" page. It reads one optional parameter that controls whether the
 * virtual organisation is shown, and starts the single-contact picker for a result under the
 * caller's request code.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

public class CompPage_ChoseContact extends CompPage_Base {

    /**
     * 选择联系人
     */
    // 跳转页面key
    private static final String PAGE_CONTACT_CHOOSE = "contact_choose";
    /**
     * Parameter key also read by CompPage_ChoseContacts, which shares these values.
     */
    public static final String PARAM_SHOW_VORG = "showVOrg";
    public static final String VORG_GONE = "0";
    public static final String VORG_SHOW = "1";


    @Override
    public String getPageName() {
        return PAGE_CONTACT_CHOOSE;
    }

    /**
     * The virtual organisation is shown by default. It is hidden only when the parameter equals
     * exactly "0": "1", any other text, a missing key or a null or empty map all keep it shown.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Map<String, String> params = pageUri.getParam();
        boolean showVOrg = true;
        if (null != params && !params.isEmpty()) {
            String visibleVOrg = params.get(PARAM_SHOW_VORG);
            if (VORG_GONE.equals(visibleVOrg)) {
                showVOrg = false;
            }
        }
        Activity activity = listener.getActivityContext();
        SelectContactManager.startSelectContactActivity(activity, listener.getRequestCode(), showVOrg);
    }
}
