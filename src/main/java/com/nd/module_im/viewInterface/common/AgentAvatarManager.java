/*
 * Builds avatar addresses for agent users from their agent avatar path through the content
 * service. An empty id falls back to the default image.
 */
package com.nd.module_im.viewInterface.common;

import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.core.agent.AgentUserCom;

/**
 * 应用、助手类（代理用户）头像：代理用户的头像地址，没有时为默认图
 */
public class AgentAvatarManager extends AbstractAvatarManager {

    public AgentAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);
        init(pDefaultAvatarRes);
    }

    @Override
    public String getDisplayUri(String id) {
        // Without a size argument, the 120 size is used.
        return getDisplayUri(id, CsManager.CS_FILE_SIZE.SIZE_120);
    }

    @Override
    public String getDisplayUri(String id, CsManager.CS_FILE_SIZE pSize) {
        if (TextUtils.isEmpty(id)) {
            return getDefaultDisplayUri();
        }
        // A null size leaves the size parameter of the download address null.
        return CsManager.getDownCsUrlByStatic(AgentUserCom.getAgentAvatarPath(id), null,
                pSize == null ? null : pSize.toString(), null, null, null);
    }
}
