/*
 * Entry that opens the organisation tree. A tap picks an OrgTreeManager.openOrgTree overload
 * according to which listener interface the hosting activity implements, checked in a fixed order,
 * so results are sent back to the activity when it can take them. It is registered under "3" and
 * "org" only when IMComConfig makes the org tree visible.
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.app.Activity;
import android.widget.TextView;

import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.viewInterface.contact.OnOrgTreeLimitMultiResultListener;

public class ContactDisplayItem_Org extends ContactDisplayItem_Base {
    /**
     * Public constant for callers that need a request code for org selection.
     */
    public static final int REQUEST_CODE_SELECT_FROM_ORG = 1001;

    @Override
    public void showTip(TextView pView, boolean pIsShort) {
        pView.setText(R.string.im_chat_org);
    }

    @Override
    public int getId() {
        return R.id.chat_id_org;
    }

    @Override
    public void onClick(Activity pActivity) {

        EventAspect.triggerEvent("IM_home_nav", "组织");

        // The order of checks matters: an activity implementing several listener interfaces gets
        // the first match, so the single-result listener takes precedence.
        if (pActivity instanceof OnOrgTreeResultListner) {
            OrgTreeManager.getInstance().openOrgTree(pActivity, (OnOrgTreeResultListner) pActivity);

        }else if(pActivity instanceof OnOrgTreeLimitMultiResultListener){
            final OnOrgTreeLimitMultiResultListener listener = (OnOrgTreeLimitMultiResultListener) pActivity;
            int maxSelectNum = listener.limit();
            // A limit of -1 opens nothing. Any other value, including 0, is passed as the maximum
            // selection together with the users the activity already has selected.
            if (maxSelectNum != -1) {
                OrgTreeManager.getInstance().openOrgTree(pActivity, maxSelectNum, listener.getSelectUsers(), listener);
            }

        }else if(pActivity instanceof OnOrgTreeMultiResultListener){
            OrgTreeManager.getInstance().openOrgTree(pActivity, (OnOrgTreeMultiResultListener) pActivity);
        }else {
            // The activity implements none of the listener interfaces, so the tree opens without a
            // result callback.
            OrgTreeManager.getInstance().openOrgTree(pActivity);
        }
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_organization;
    }

    @Override
    public String getSortKey() {
        return "3";
    }

    @Override
    public String getSortName() {
        return "org";
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ContactDisplayItem_Org;
    }
    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
