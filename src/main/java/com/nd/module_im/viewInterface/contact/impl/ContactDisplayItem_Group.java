/*
 * Entry that opens the group list. A tap logs a home-navigation event and starts
 * GroupsActivityStyle2, passing along the hosting activity's extras. It is registered under "2"
 * and "group", and is always registered.
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.GroupsActivityStyle2;

public class ContactDisplayItem_Group extends ContactDisplayItem_Base {

    @Override
    public void showTip(TextView pView, boolean pIsShort) {
        pView.setText(R.string.im_chat_groups);
    }

    @Override
    public int getId() {
        return R.id.chat_id_group;
    }

    @Override
    public void onClick(Activity pActivity) {
        EventAspect.triggerEvent("IM_home_nav", "群组");
        Intent intent = new Intent(pActivity, GroupsActivityStyle2.class);

        // Every extra from the intent that started the hosting screen is copied over, so
        // parameters given to that screen reach the group list. When it was started without
        // extras, nothing is copied.
        Bundle bundle = pActivity.getIntent().getExtras();
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        pActivity.startActivity(intent);
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_group;
    }

    @Override
    public String getSortKey() {
        return "2";
    }

    @Override
    public String getSortName() {
        return "group";
    }

    /**
     * Any two instances are equal, matching the class-name hashCode below.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ContactDisplayItem_Group;
    }
    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
