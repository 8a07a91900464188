/*
 * Entry that opens the friend list. A tap logs a home-navigation event and starts FriendActivity.
 * It is registered under "1" and "friend", but only when friends are not closed in IMComConfig;
 * otherwise any sort list naming it simply skips it.
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.FriendActivity;
import com.nd.module_im.common.helper.aop.EventAspect;

public class ContactDisplayItem_Friend extends ContactDisplayItem_Base {

    /**
     * The label is the same whether pIsShort is true or false.
     */
    @Override
    public void showTip(TextView pView, boolean pIsShort) {
        pView.setText(R.string.im_chat_friend);
    }

    @Override
    public int getId() {
        return R.id.chat_id_friend;
    }

    @Override
    public void onClick(Activity pActivity) {
        EventAspect.triggerEvent("IM_home_nav", "好友");
        Intent intent = new Intent(pActivity, FriendActivity.class);
        pActivity.startActivity(intent);
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_friends;
    }

    @Override
    public String getSortKey() {
        return "1";
    }

    @Override
    public String getSortName() {
        return "friend";
    }

    /**
     * Any two instances are equal, and the class-name hashCode keeps equal objects hashing alike.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ContactDisplayItem_Friend;
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
