package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;

/**
 * The packages the signed-in user installed from the emotion mall, in the user's order.
 */
public class SdcardConfigsStragedy implements IConfigsStragedy {
    @Override
    public String[] getConfigs(Context context) {
        String[] pkgs = EmotionDbOperator.getInstance().getUserEmotionPkgs();
        return pkgs == null || pkgs.length == 0 ? null : pkgs;
    }
}
