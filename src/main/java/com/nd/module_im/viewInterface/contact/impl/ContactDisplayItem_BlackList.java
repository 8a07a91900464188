/*
 * Entry that opens blacklist management. Its label ignores pIsShort, and a tap logs a
 * home-navigation event and starts BlackListManagerActivity. It is registered under "7" and
 * "blacklist", which the CLOUD order does not list, so it appears only where the configured order
 * names it.
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.activity.BlackListManagerActivity;

public class ContactDisplayItem_BlackList extends ContactDisplayItem_Base {

    @Override
    public void showTip(TextView pView, boolean pIsShort) {
        pView.setText(R.string.im_chat_blacklist_manager);
    }

    @Override
    public void onClick(Activity pActivity) {
        // The event is recorded before the activity starts.
        EventAspect.triggerEvent("IM_home_nav", "黑名单");
        Intent intent = new Intent(pActivity, BlackListManagerActivity.class);
        pActivity.startActivity(intent);
    }

    @Override
    public int getImage() {
        return R.drawable.chat_contact_main_list_blacklist;
    }

    @Override
    public String getSortKey() {
        return "7";
    }

    @Override
    public String getSortName() {
        return "blacklist";
    }

    @Override
    public int getId() {
        return R.id.chat_id_blacklist;
    }

    /**
     * Any two instances are equal, and hashCode comes from the class name, so equal objects hash
     * alike and map or set lookups treat them as one.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ContactDisplayItem_BlackList;
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
