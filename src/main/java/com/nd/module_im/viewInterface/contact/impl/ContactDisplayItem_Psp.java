/*
 * Entry that opens the official-account list. It is the only entry here that uses pIsShort to
 * choose a label, and it implements IContactDisplayItem directly instead of extending
 * ContactDisplayItem_Base. It is registered under "4" and "official".
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.psp.ui.activity.PspListActivity;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

public class ContactDisplayItem_Psp implements IContactDisplayItem {

    @Override
    public void showTip(TextView pView, boolean pIsShort) {
        // A true pIsShort shows the short name; otherwise the full name is shown.
        if (pIsShort) {
            pView.setText(R.string.im_psp_psp_name_short);
        } else {
            pView.setText(R.string.im_psp_psp_name);
        }
    }

    @Override
    public int getId() {
        return R.id.chat_id_psp;
    }

    @Override
    public void onClick(Activity pActivity) {
        // A home-navigation event is logged before PspListActivity starts.
        EventAspect.triggerEvent("IM_home_nav", "公众号");
        Intent intent = new Intent(pActivity, PspListActivity.class);
        pActivity.startActivity(intent);
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_public;
    }

    @Override
    public String getSortKey() {
        return "4";
    }

    @Override
    public String getSortName() {
        return "official";
    }

    /**
     * Any two instances are equal, and hashCode comes from the class name, so equal objects hash
     * alike.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ContactDisplayItem_Psp;
    }
    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
