/*
 * Resolves a person's avatar through the content service's real-avatar lookup by numeric uid, and
 * reports avatar taps to the IM component.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 个人头像：用户中心的头像地址；点击时发出点击头像事件
 */
public class FriendAvatarManager extends AbstractAvatarManager {

    public FriendAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);
        init(pDefaultAvatarRes);
    }

    @Override
    public void clickAvatar(Context context, String id, Bundle pBundle) {
        // A tap only notifies the IM component with the id; the Bundle is not used.
        IMComponent.notifyClickPortrait(context, id);
    }

    @Override
    public String getDisplayUri(String id) {
        return getDisplayUri(id, CsManager.CS_FILE_SIZE.SIZE_120);
    }

    @Override
    public String getDisplayUri(String id, CsManager.CS_FILE_SIZE pSize) {
        long uid = StringUtils.getLong(id);
        // A uid of 0 gets the default image instead of a lookup.
        if (uid == 0) {
            return getDefaultDisplayUri();
        }
        // A null size passes 0 rather than 120, so getDisplayUri(id, null) and getDisplayUri(id)
        // ask for different sizes.
        return CsManager.getRealAvatar(uid, null, pSize == null ? 0 : pSize.getSize());
    }
}
