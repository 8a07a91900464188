/*
 * Shows group avatars. The URI comes from CsManager.getRealUrl applied to the group's avatar path,
 * with SIZE_120 as the default size. A tap opens the group detail page for the numeric group id.
 * The constructor calls init right after super so both option sets exist before any display call.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.core.utils.StringUtils;

public class GroupAvatarManager extends AbstractAvatarManager {

    public GroupAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);
        init(pDefaultAvatarRes);
    }

    @Override
    public void clickAvatar(Context context, String id, Bundle pBundle) {
        long gid = StringUtils.getLong(id);
        // A parsed id of 0 is treated as invalid: a toast shows the raw id and no page opens.
        if (gid == 0) {
            ToastUtils.display(context, "error gid:" + id);
        } else {
            GroupDetailActivity.start(StyleUtils.contextThemeWrapperToActivity(context), gid);
        }
    }

    @Override
    public String getDisplayUri(String id) {
        return getDisplayUri(id, CsManager.CS_FILE_SIZE.SIZE_120);
    }

    @Override
    public String getDisplayUri(String id, CsManager.CS_FILE_SIZE pSize) {
        // A null size is passed on as null to getRealUrl.
        String size = null;
        if (pSize != null) {
            size = pSize.toString();
        }
        String realUrl = CsManager.getRealUrl(null, GroupFactory.getGroupAvatarPath(id), null, size, null, null, null);
        return realUrl;
    }

}
