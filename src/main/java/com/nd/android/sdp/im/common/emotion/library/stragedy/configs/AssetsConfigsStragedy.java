package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;

import java.io.IOException;

/**
 * The system groups shipped in the app's assets: the folders under assets/emotion/.
 */
public class AssetsConfigsStragedy implements IConfigsStragedy {

    protected String getRoot() {
        return AssetsFileStragedy.ROOT;
    }

    @Override
    public String[] getConfigs(Context context) {
        try {
            String[] names = context.getAssets().list(getRoot());
            return names == null || names.length == 0 ? null : names;
        } catch (IOException e) {
            Log.w("EmotionConfigs", "no " + getRoot() + " in assets", e);
            return null;
        }
    }
}
