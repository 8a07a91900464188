/*
 * Handles the "select_org" page by starting the virtual organisation picker for a result, with an
 * optional title.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.android.mycontact.VOrgTreeManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class CompPage_SelOrg extends CompPage_Base {
    private static final String PAGE_SELECT_ORG = "select_org";

    @Override
    public String getPageName() {
        return PAGE_SELECT_ORG;
    }

    /**
     * The title is null when pageUri, its parameters or the "title" key is missing. The listener
     * must be non-null, because it supplies the activity and the request code.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        String msg = null;
        if (pageUri != null && pageUri.getParam() != null && pageUri.getParam().containsKey("title")) {
            msg = pageUri.getParam().get("title");
        }
        VOrgTreeManager.getInstance().startSelVOrg(listener.getActivityContext(), listener.getRequestCode(),
                2, msg, null);
    }
}
