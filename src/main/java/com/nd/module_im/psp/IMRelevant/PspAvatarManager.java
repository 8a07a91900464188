/*
 * Avatar handling for subscription accounts. A tap opens the account's info screen, and display
 * URIs point at the account's avatar path on the content service download URL.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.viewInterface.common.AbstractAvatarManager;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.core.agent.AgentUserCom;

public class PspAvatarManager extends AbstractAvatarManager {


    public PspAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);
        init(pDefaultAvatarRes);
    }

    @Override
    public void clickAvatar(Context context, String pUri, Bundle pBundle) {
        // The account URI travels under the "PSP_URI" extra; pBundle is not used.
        Intent tIntent = new Intent(context, PspInfoActivity.class);
        tIntent.putExtra("PSP_URI", pUri);
        context.startActivity(tIntent);
    }

    @Override
    public String getDisplayUri(String pUri) {
        // Without an explicit size, avatars are requested at SIZE_240.
        return getDisplayUri(pUri, CsManager.CS_FILE_SIZE.SIZE_240);
    }

    @Override
    public String getDisplayUri(String pUri, CsManager.CS_FILE_SIZE pCSFileSize) {
        // A null or empty URI gives the default display URI. A null size leaves the size argument
        // null in the download URL call.
        if (TextUtils.isEmpty(pUri)) {
            return getDefaultDisplayUri();
        }
        String tSize = null;
        if (pCSFileSize != null) {
            tSize = pCSFileSize.toString();
        }
        return CsManager.getDownCsUrlByStatic(AgentUserCom.getAgentAvatarPath(pUri), null, tSize, null, null, null);
    }

}
