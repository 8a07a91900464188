/*
 * Entry that opens the cloud office page by passing a component URI to AppFactory rather than
 * starting an Intent. Unlike the other entries, a tap logs no event. It is registered under "5"
 * and "cloudoffice", and "5" is first in the CLOUD order.
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.app.Activity;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

public class ContactDisplayItem_CloudOffice extends ContactDisplayItem_Base {

    @Override
    public void showTip(TextView pView, boolean pIsShort) {
        pView.setText(R.string.im_chat_cloud_office);
    }

    @Override
    public void onClick(Activity pActivity) {
        // The target is resolved by AppFactory from this component URI, not by an Activity class.
        AppFactory.instance().goPage(pActivity, "cmp://com.nd.cloudoffice.org/entrance");
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_organization;
    }

    @Override
    public String getSortKey() {
        return "5";
    }

    @Override
    public String getSortName() {
        return "cloudoffice";
    }

    @Override
    public int getId() {
        return R.id.chat_id_cloudoffice;
    }

    /**
     * Equality is by type only, matching the class-name hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ContactDisplayItem_CloudOffice;
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
